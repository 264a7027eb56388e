package com.fenvatec.customrecruter.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;

/**
 * HandyListView with a pull-to-refresh header. Pulling the list down past its top shows the
 * header; letting go once it is fully out refreshes. onManualRefresh does the same from code, and
 * onRefreshComplete hides the header again. No footer is added here: the screens add their own.
 */
public class RefreshListView extends HandyListView {
	/** The header moves by a third of the finger's travel. */
	private static final int RATIO = 3;

	private enum State {
		DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private LinearLayout mLayoutHeader;
	private ImageView mIvLoading;
	private TextView mTvTitle;
	private AnimationDrawable mLoadingDrawable;

	private int mHeaderHeight;
	private State mState = State.DONE;
	/** Set while a pull that started with the first row on screen is being followed. */
	private boolean mIsRecording = false;
	private int mStartY;

	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mLayoutHeader = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_pull_to_refreshing_header, null);
		mIvLoading = (ImageView) mLayoutHeader.findViewById(R.id.refreshing_header_iv_loading);
		mTvTitle = (TextView) mLayoutHeader.findViewById(R.id.refreshing_header_htv_title);
		if (!isInEditMode()) {
			mIvLoading.setBackgroundResource(R.drawable.ic_loading);
			mLoadingDrawable = (AnimationDrawable) mIvLoading.getBackground();
		}

		// The header is measured once so it can be pushed out of sight by its own height.
		mLayoutHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mLayoutHeader.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);

		addHeaderView(mLayoutHeader, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mIsRecording = true;
					mStartY = (int) ev.getY();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int y = (int) ev.getY();
				// A pull may also begin in the middle of a move that reaches the top.
				if (!mIsRecording && getFirstVisiblePosition() == 0) {
					mIsRecording = true;
					mStartY = y;
				}
				if (mIsRecording && mState != State.REFRESHING) {
					int distance = (y - mStartY) / RATIO;
					if (distance > 0) {
						changeState(distance >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
						setHeaderTop(distance - mHeaderHeight);
						// Keeps the header at the top while it is being pulled, instead of the
						// list scrolling under the finger.
						setSelection(0);
						return true;
					} else if (mState != State.DONE) {
						changeState(State.DONE);
						setHeaderTop(-mHeaderHeight);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsRecording = false;
				if (mState == State.RELEASE_TO_REFRESH) {
					refresh();
				} else if (mState == State.PULL_TO_REFRESH) {
					changeState(State.DONE);
					setHeaderTop(-mHeaderHeight);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows the header as refreshing and calls onRefresh, as a pull would.
	 */
	public void onManualRefresh() {
		setSelection(0);
		refresh();
	}

	/**
	 * Hides the header. The screens call it when the refresh they started has its answer.
	 */
	public void onRefreshComplete() {
		changeState(State.DONE);
		setHeaderTop(-mHeaderHeight);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	private void refresh() {
		changeState(State.REFRESHING);
		setHeaderTop(0);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	private void changeState(State state) {
		mState = state;
		switch (mState) {
			case DONE:
				mTvTitle.setText("下拉刷新");
				stopLoading();
				break;
			case PULL_TO_REFRESH:
				mTvTitle.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				mTvTitle.setText("松开刷新");
				break;
			case REFRESHING:
				mTvTitle.setText("正在刷新...");
				if (mLoadingDrawable != null) {
					mLoadingDrawable.start();
				}
				break;
		}
	}

	private void stopLoading() {
		if (mLoadingDrawable != null) {
			mLoadingDrawable.stop();
		}
	}

	private void setHeaderTop(int top) {
		mLayoutHeader.setPadding(0, top, 0, 0);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
