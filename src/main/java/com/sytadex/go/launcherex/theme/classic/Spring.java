package com.sytadex.go.launcherex.theme.classic;

import android.view.animation.Interpolator;

/**
 * A damped spring of unit mass as an Interpolator: it starts SpringOptions.mPosition away from
 * rest (in units of the animation's range), is let go toward rest at the options' velocity,
 * swings through and settles. getInterpolation gives 0 at the start and 1 at rest.
 */
public class Spring implements Interpolator {

	public static class SpringOptions {
		final float mStiffness;
		final float mDamping;
		final float mVelocity;
		/** How close to rest counts as resting. */
		public float mTolerance = 1e-3f;
		/** Offset from rest at the start. */
		public float mPosition = 1f;

		/** The damping must be under 2 * sqrt(stiffness), so that the spring swings. */
		public SpringOptions(float stiffness, float damping, float velocity) {
			mStiffness = stiffness;
			mDamping = damping;
			mVelocity = velocity;
		}
	}

	private final SpringOptions mOptions;
	private final double mDecay;
	private final double mDampedOmega;
	private double mCosAmplitude;
	private double mSinAmplitude;
	private double mDurationSeconds;

	public Spring(SpringOptions options) {
		mOptions = options;
		mDecay = options.mDamping / 2.0;
		mDampedOmega = Math.sqrt(options.mStiffness - mDecay * mDecay);
		reset();
	}

	/** Puts the spring back at its start offset. */
	public void reset() {
		mCosAmplitude = mOptions.mPosition;
		mSinAmplitude = (mDecay * mOptions.mPosition - mOptions.mVelocity) / mDampedOmega;
		double amplitude = Math.hypot(mCosAmplitude, mSinAmplitude);
		mDurationSeconds = Math.log(amplitude / mOptions.mTolerance) / mDecay;
	}

	/** Milliseconds until the swing stays within the tolerance of rest. */
	public float getDuration() {
		return (float) (mDurationSeconds * 1000);
	}

	@Override
	public float getInterpolation(float input) {
		double t = input * mDurationSeconds;
		double offset = Math.exp(-mDecay * t)
				* (mCosAmplitude * Math.cos(mDampedOmega * t)
						+ mSinAmplitude * Math.sin(mDampedOmega * t));
		return (float) (1 - offset);
	}
}
