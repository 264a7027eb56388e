/*
 * Wraps a RefreshListView in a frame that switches between the list and full-size loading, error
 * and empty panels. init inflates the panel layout first and the list second, so the list is the
 * last child, which show and showError reach through getChildAt(count - 1). show changes
 * visibility only when the requested Type differs from mType, while showError clears mType so that
 * the next show call is always applied. Taps on the error panel reach the OnTryAgainClickListener
 * only while the retry view is shown.
 */
package com.fenvatec.customrecruter.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;

public class ListViewLayout extends FrameLayout implements View.OnClickListener {

	/** 加载中的控件 */
	private LinearLayout mLayoutLoading;
	private ImageView mIvLoading;

	/** 加载错误的控件 */
	private LinearLayout mLayoutLoadingError;
	private ImageView mIvError;
	private TextView mTvError;

	/** 重试的控件 */
	private RelativeLayout mLayoutRetry;

	/** 内容控件 */
	private RefreshListView mLvDisplay;

	/** 加载中的动画 */
	private AnimationDrawable mLoadingDrawable;

	/**
	 * States handled by show: CONTENT reveals the list, LOADING runs the animation, ERROR and
	 * EMPTY_RETRY show the message with the retry view, and EMPTY shows the message without it.
	 */
	public enum Type {
		CONTENT, LOADING, ERROR, EMPTY, EMPTY_RETRY
	}

	/** 当前的类型*/
	private Type mType;

	public ListViewLayout(Context context){
		this(context, null);
	}
	
	/**
	 * In the layout editor init is skipped, so every view field stays null there.
	 */
	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			init(context);
		}
	}

	private void init(Context context) {
		// The panel layout is added before the list so the list stays the last child; adding
		// another child after init would make show and showError hide or reveal that child instead
		// of the list.
		View v = LayoutInflater.from(context).inflate(R.layout.include_contentlayout, null);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLvDisplay = (RefreshListView) LayoutInflater.from(context).inflate(R.layout.include_contentlayout_listview, null);
		addView(mLvDisplay, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLayoutLoading = (LinearLayout) v.findViewById(R.id.loading_layout_container);
		mIvLoading = (ImageView) v.findViewById(R.id.loading_iv_image);
		mIvLoading.setBackgroundResource(R.drawable.ic_loading);
		// This cast needs the ic_loading background to be an AnimationDrawable; show and showError
		// start and stop it.
		mLoadingDrawable = (AnimationDrawable) mIvLoading.getBackground();
		mLayoutLoading.setVisibility(View.GONE);

		mLayoutLoadingError = (LinearLayout) v.findViewById(R.id.loading_error_container);
		mIvError = (ImageView) v.findViewById(R.id.loading_error_iv_image);
		mTvError = (TextView) v.findViewById(R.id.loading_error_tv_text);
		mLayoutLoadingError.setVisibility(View.GONE);
		// The whole error panel takes clicks, and onClick decides from the retry view whether to
		// act.
		mLayoutLoadingError.setOnClickListener(this);

		mLayoutRetry = (RelativeLayout) v.findViewById(R.id.loading_error_layout_retry);
		// mType is still null here, so this call is always applied and the layout starts in the
		// loading state.
		show(Type.LOADING);
	}

	/**
	 * 添加错误的点击事件监听器
	 */
	private OnTryAgainClickListener mOnTryAgainClickListener;
	@Override
	public void onClick(View v) {
		// isShown is false when the retry view or any of its ancestors is not visible, so in the
		// EMPTY state, or after showError with retry false, taps are ignored.
		if (mOnTryAgainClickListener != null) {
			// 如果重试的View能显示，那么就进行重试
			// 如果重试的view不能显示，那么整个loaderror的view就不能响应事件
			if (mLayoutRetry.isShown()) {
				mOnTryAgainClickListener.onTry();
			}
		}
	}

	public interface OnTryAgainClickListener {
		public void onTry();
	}

	/**
	 * 获得ListView
	 * 
	 * @return
	 */
	public RefreshListView getListView() {
		return mLvDisplay;
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		mLvDisplay.setAdapter(adapter);
	}

	/**
	 * 添加一个footer
	 * 
	 * @param v
	 */
	public void addFooterView(View v) {
		mLvDisplay.addFooterView(v);
	}

	/**
	 * 移除一个footer
	 * 
	 * @param v
	 */
	public void removeFooterView(View v) {
		mLvDisplay.removeFooterView(v);
	}

	/**
	 * 显示
	 * 
	 * @param type
	 */
	public void show(Type type) {
		// Repeating the current type does nothing, so a second show(LOADING) does not restart the
		// animation; after showError mType is null and any type is applied.
		if (mType != type) {
			mType = type;
			int count = getChildCount();
			View v = getChildAt(count - 1);
			switch (type) {
			case LOADING:
				v.setVisibility(View.GONE);
				mLayoutLoadingError.setVisibility(View.GONE);
				mLayoutLoading.setVisibility(View.VISIBLE);
				mLoadingDrawable.start();
				break;

			case ERROR:
				v.setVisibility(View.GONE);
				mLayoutLoadingError.setVisibility(View.VISIBLE);
				mLayoutLoading.setVisibility(View.GONE);
				mIvError.setImageResource(R.drawable.ic_load_fail_netlink_fail);
				mTvError.setText("网络或服务器出错~");
				mLayoutRetry.setVisibility(View.VISIBLE);
				mLoadingDrawable.stop();
				break;

			case EMPTY:
				v.setVisibility(View.GONE);
				mLayoutLoadingError.setVisibility(View.VISIBLE);
				mLayoutLoading.setVisibility(View.GONE);
				mIvError.setImageResource(R.drawable.ic_load_fail_nodata);
				mTvError.setText("暂无数据~");
				mLayoutRetry.setVisibility(View.GONE);
				mLoadingDrawable.stop();
				break;

			case EMPTY_RETRY:
				v.setVisibility(View.GONE);
				mLayoutLoadingError.setVisibility(View.VISIBLE);
				mLayoutLoading.setVisibility(View.GONE);
				mIvError.setImageResource(R.drawable.ic_load_fail_nodata);
				mTvError.setText("暂无数据~");
				mLayoutRetry.setVisibility(View.VISIBLE);
				mLoadingDrawable.stop();
				break;

			case CONTENT:
				v.setVisibility(View.VISIBLE);
				mLayoutLoading.setVisibility(View.GONE);
				mLayoutLoadingError.setVisibility(View.GONE);
				mLoadingDrawable.stop();
				break;
			}
		}
	}

	/**
	 * 显示错误或者其他
	 * 
	 * @param error
	 * @param resId
	 * @param retry
	 */
	public void showError(String error, int resId, boolean retry) {
		// Resetting mType lets the next show call redraw even the type held before; show(ERROR),
		// then showError(...), then show(ERROR) applies the ERROR panel again.
		mType = null;
		int count = getChildCount();
		View v = getChildAt(count - 1);
		v.setVisibility(View.GONE);
		mLayoutLoadingError.setVisibility(View.VISIBLE);
		mLayoutLoading.setVisibility(View.GONE);
		mIvError.setImageResource(resId);
		mTvError.setText(error);
		mLayoutRetry.setVisibility(retry ? View.VISIBLE : View.GONE);
		mLoadingDrawable.stop();
	}

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 */
	public void setOnTryAgainClickListener(OnTryAgainClickListener listener) {
		mOnTryAgainClickListener = listener;
	}
}
