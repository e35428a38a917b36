/*
 * Shows a rating prompt: it inflates the rate layout, wires its four buttons to one shared
 * listener, puts a random count before the Google Plus text and tries to set a preview background.
 * Tapping the first button slides the first button group out and brings the second group in. The
 * two refusal buttons close the screen. The rate button opens the store page built from this
 * package name.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtp.nextlauncher.theme.halloween.R;
import com.jiubang.business.advert.util.AppUtil;

public class RateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);

		// Listeners are attached after setContentView, because the lookups inside need the
		// inflated layout.
		setOnClickListener();

		/* modify google plus TextView text */
		final TextView gp =(TextView) findViewById(R.id.rate_google_plus_text);
		final int range = 2000;
		final int base = 3000;
		// Math.random() is in [0, 1), so the value falls in 3000..4999; for example 0.25 gives
		// 3000 + 500 = 3500, shown as "+3500 " before the layout's text.
		int randomValue = base + (int)(Math.random() * range);
		gp.setText(String.format("+%d ", randomValue) + gp.getText());

		// A failure to load or set the preview, including running out of memory on a large image,
		// is swallowed so the screen still opens.
		try {
			final ImageView i = (ImageView) findViewById(R.id.rate_bg);
			final Drawable d = getResources().getDrawable(R.drawable.themepreview);
			i.setImageDrawable(d);
		} catch (OutOfMemoryError ex) {
			/* ignore */
		} catch (Exception e) {
			/* ignore */
		}
	}

	void setOnClickListener() {
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.rate_i_love_it_btn : {
						/* hide */
						final View b1 = findViewById(R.id.rate_button_group1);
						final Animation outAnim = AnimationUtils.loadAnimation(RateActivity.this, R.anim.rate_out);
						b1.startAnimation(outAnim);
						// The animation reports its end on a later frame, so attaching the
						// listener after start still gets onAnimationEnd. A view animation does
						// not change visibility, so without the INVISIBLE step the group would
						// show again once it ends.
						outAnim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								final View view = findViewById(R.id.rate_button_group1);
								view.setVisibility(View.INVISIBLE);
							}

						});

						/* shown */
						final View b2 = findViewById(R.id.rate_button_group2);
						// Group two is made visible before its animation starts, so the animation
						// runs on a view that is drawn.
						b2.setVisibility(View.VISIBLE);
						final Animation inAnim = AnimationUtils.loadAnimation(RateActivity.this, R.anim.rate_in);
						b2.startAnimation(inAnim);
					}
						break;

					case R.id.rate_not_really_btn :
					// Both refusal buttons share this case and close the screen.
					case R.id.rate_no_thanks_btn :
						finish();
						break;

					case R.id.rate_rate_on_gp_btn : {
						/* go to gp */
						final String themeUrl = AppUtil.getThemeUrl(RateActivity.this, getPackageName());
						AppUtil.gotoDownload(themeUrl, RateActivity.this);
					}
						break;
				}
			}
		};

		findViewById(R.id.rate_i_love_it_btn).setOnClickListener(listener);
		findViewById(R.id.rate_not_really_btn).setOnClickListener(listener);
		findViewById(R.id.rate_rate_on_gp_btn).setOnClickListener(listener);
		findViewById(R.id.rate_no_thanks_btn).setOnClickListener(listener);
	}
}
