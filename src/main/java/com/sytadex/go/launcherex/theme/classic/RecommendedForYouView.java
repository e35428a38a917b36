/*
 * A FrameLayout that adjusts two heights after the normal measure pass. The row holding the theme
 * tiles gets one tile's height: the image scaled to a third of the row width, less the middle
 * tile's margins, plus the caption height. The native ad's media view, or the preset cover when
 * the media is hidden, gets a height that keeps the cover ratio that RecommendedForYouActivity
 * writes into the static fields. Each change calls requestLayout, so the new height applies on a
 * later pass.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gtp.nextlauncher.theme.halloween.R;

public class RecommendedForYouView extends FrameLayout {

	public RecommendedForYouView(Context context) {
		super(context);
	}

	public RecommendedForYouView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendedForYouView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both start at 1, so the divisor is non-zero before any ad is bound, and the media is then
	 * square.
	 */
	static int sFBNativeAdCoverWidth = 1;
	static int sFBNativeAdCoverHeight = 1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		{
			View item = findViewById(R.id.similar_theme_item2);

			if (null != item) {
				// The casts require the tile's parent layout to give it margin-carrying layout
				// params.
				int leftMargin = ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).leftMargin;
				int rightMargin = ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).rightMargin;

				View container = (View) item.getParent();

				int containerWidth = container.getMeasuredWidth();

				ImageView img = (ImageView) item.findViewById(R.id.similar_theme_item_image);

				View txt = item.findViewById(R.id.similar_theme_item_text);

				BitmapDrawable bitmapDrawable = (BitmapDrawable) img.getDrawable();
				if (bitmapDrawable != null) {
					// For example, a 1080 px row with 20 px margins on each side gives (1080 - 40)
					// / 3 = 346 per tile; a 300x200 image then scales to 346 * 200 / 300 = 230,
					// plus the caption height.
					int itemWidth = (containerWidth - leftMargin - rightMargin) / 3;
					int itemHeight = bitmapDrawable.getIntrinsicHeight() * itemWidth
							/ bitmapDrawable.getIntrinsicWidth()
							+ txt.getMeasuredHeight();

					// Only a changed height triggers requestLayout, which keeps onMeasure from
					// requesting layout again and again.
					if (container.getLayoutParams().height != itemHeight) {
						container.getLayoutParams().height = itemHeight;
						container.requestLayout();
					}
				}
			}
		}

		/* 根据 FB NativeAd 小图尺寸强制设定 横幅式广告的 height */
		View containerView = findViewById(R.id.facebook_native_ad_container);
		// A gone container is skipped, and its children keep their current height.
		if (containerView.getVisibility() != View.GONE) {
			int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			View nativeAdMedia = containerView.findViewById(R.id.nativeAdMedia);
			if (nativeAdMedia.getVisibility() != View.VISIBLE) {
				nativeAdMedia = containerView.findViewById(R.id.presetCover);
			}
			// The cover ratio scales this view's measured width; for example, a 1200x628 cover at
			// width 1080 gives 565, whatever height the spec offers.
			int targetHeight = (int) ((float) (sFBNativeAdCoverHeight * measuredWidth) / sFBNativeAdCoverWidth);
			// The same change check as above keeps the remeasure from repeating.
			if (nativeAdMedia.getLayoutParams().height != targetHeight) {
				nativeAdMedia.getLayoutParams().height = targetHeight;
				nativeAdMedia.requestLayout();
			}
		}
	}
}
