/*
 * A paging container. onMeasure makes every child as wide as this view, onLayout places the
 * children in a row, and touch handling drags the scroll offset and then snaps to a neighbouring
 * page. A Runnable posted each animation frame reads the Scroller to drive the snap. When the
 * Scroller finishes, the Runnable tells the listener which page it settled on.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each one screen (this view's width) wide. A horizontal drag
 * pages it one page on, and it snaps to that page with its Scroller.
 */
public class ScrollLayout extends ViewGroup {
	private Scroller mScroller;
	private OnPagerChangedListener mListener;
	private int mCurScreen;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the animation ends; that stops the reposting
			// and reports the page a single time.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mListener != null) {
				mListener.onPagerSelected(mCurScreen);
			}
		}
	};

	public ScrollLayout(Context context, int defaultScreen) {
		super(context);
		mScroller = new Scroller(context);
		mCurScreen = defaultScreen;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScroller(Scroller scroller) {
		mScroller = scroller;
	}

	public void setOnPageChangedListener(OnPagerChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int pageWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(pageWidthSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
		if (changed) {
			// Runs only on a size or position change, to keep the current page aligned: page 2 at
			// width 720 scrolls to 1440.
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				// A touch that lands while a snap is still animating is claimed at once.
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only horizontal travel past the touch slop turns the gesture into a drag;
				// vertical moves stay with the children.
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
				}
				break;
			default:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mScroller.abortAnimation();
				mDownX = mLastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left makes the distance positive, which scrolls toward later
				// pages.
				int distance = (int) (mLastX - x);
				mLastX = x;
				scrollBy(distance, 0);
				if (mListener != null) {
					mListener.onPagerScrolled(distance, mCurScreen);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dragged = mDownX - x;
				int page = mCurScreen;
				// A net drag beyond the slop moves exactly one page: dragging 200 px left from
				// page 1 picks page 2.
				if (dragged > mTouchSlop) {
					page++;
				} else if (dragged < -mTouchSlop) {
					page--;
				}
				snapToScreen(page);
				break;
			default:
				break;
		}
		return true;
	}

	void snapToScreen(int page) {
		// Clamped to the range 0 to childCount-1, so page -1 becomes 0.
		mCurScreen = Math.max(0, Math.min(page, getChildCount() - 1));
		int delta = mCurScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance, so 300 px takes 300 ms. A FixedSpeedScroller
		// given through setScroller makes every snap 400 ms instead.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		// Removing any pending step first keeps only one frame loop running.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}
}
