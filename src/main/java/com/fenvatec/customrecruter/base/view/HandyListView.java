package com.fenvatec.customrecruter.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that tells its listener when the list has been scrolled to its last item, so the
 * screens can load their next page there.
 */
public class HandyListView extends ListView implements AbsListView.OnScrollListener {
	private OnScrollToBottomListener mOnScrollToBottomListener;
	private boolean mIsAtBottom = false;
	private int mLastTotalItemCount = 0;

	public HandyListView(Context context) {
		this(context, null);
	}

	public HandyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public HandyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Also called after each layout, so a first page short enough to show its last row (or the
		// screens' loading footer) asks for the next page without any scrolling. The listener is
		// told once on reaching the end, and again only after leaving it or when the count changes.
		boolean isAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (isAtBottom && (!mIsAtBottom || totalItemCount != mLastTotalItemCount)) {
			if (mOnScrollToBottomListener != null) {
				mOnScrollToBottomListener.onScrollToBottom();
			}
		}
		mIsAtBottom = isAtBottom;
		mLastTotalItemCount = totalItemCount;
	}

	public void setOnScrollToBottomListener(OnScrollToBottomListener onScrollToBottomListener) {
		mOnScrollToBottomListener = onScrollToBottomListener;
	}

	public interface OnScrollToBottomListener {
		void onScrollToBottom();
	}
}
