package com.fenvatec.customrecruter.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves on to the next page by itself: startAutoScroll waits the given delay, then
 * turns one page every interval until the view is detached.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final long DEFAULT_INTERVAL = 3000;

	private long mInterval = DEFAULT_INTERVAL;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && getCurrentItem() + 1 < adapter.getCount()) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	/**
	 * Calling it again restarts the wait, so the pager never runs two timers.
	 */
	public void startAutoScroll(int delayTimeInMills) {
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, delayTimeInMills);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}
}
