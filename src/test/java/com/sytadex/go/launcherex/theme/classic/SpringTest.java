/*
 * Checks Spring as an interpolator: it starts at 0, peaks above 1.1, ends within 0.01 of 1 at t =
 * 1 and reports a duration between 500 and 2000.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpringTest {
	@Test
	public void giftSwingStartsAtItsOffsetSwingsThroughAndRestsWithinTolerance() {
		Spring.SpringOptions options = new Spring.SpringOptions(500f, 10f, 40f);
		options.mTolerance = 1e-2f;
		options.mPosition = 1f;
		Spring spring = new Spring(options);

		assertEquals(0f, spring.getInterpolation(0f), 1e-6f);
		float furthest = 0f;
		for (float t = 0f; t <= 1f; t += 0.01f) {
			furthest = Math.max(furthest, spring.getInterpolation(t));
		}
		assertTrue("swings past rest", furthest > 1.1f);
		assertEquals(1f, spring.getInterpolation(1f), 1e-2f);
		assertTrue(spring.getDuration() > 500 && spring.getDuration() < 2000);

		options.mPosition = 0.5f;
		// The same options object is changed before reset, and the test expects reset to use the
		// new start position.
		spring.reset();
		assertEquals(0.5f, spring.getInterpolation(0f), 1e-6f);
	}
}
