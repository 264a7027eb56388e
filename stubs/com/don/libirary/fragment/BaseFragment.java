// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getContentView(), then runs initViews(), setListener() and
 * initContent() in that order. mContext and mActivity are the host activity.
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	protected Activity mActivity;
	private View mRootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(getContentView(), container, false);
		initViews();
		setListener();
		initContent();
		return mRootView;
	}

	protected View findViewById(int id) {
		return mRootView == null ? null : mRootView.findViewById(id);
	}

	protected abstract int getContentView();

	protected abstract void initViews();

	protected abstract void setListener();

	protected abstract void initContent();
}
