/*
 * Hosts a two-tab screen that switches between an unclaimed list and a claimed list, each a
 * ZhiduoduoPeopleFragment built with state 0 or 1. initContent adds both fragments hidden in one
 * transaction, then calls changeTab(Tab.NO), which shows the chosen fragment, hides the other and
 * restyles the title. Taps on the state bar go to whichever fragment is current. The fragments
 * call back into changeState and refreshYes to update the bar label and reload the claimed tab.
 */
package com.fenvatec.customrecruter.base.zhiduoduo_people.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.zhiduoduo_people.fragment.ZhiduoduoPeopleFragment;
import com.don.libirary.activity.BaseActivity;

public class ZhiduoduoPeopleActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private LinearLayout mLayoutTitle, mLayoutState;
	private TextView mTvYes, mTvNo, mTvState;
	private ZhiduoduoPeopleFragment mYesFragment, mNoFragment;
	/**
	 * Starts null, so the first changeTab call always differs from it and runs the show/hide
	 * transaction.
	 */
	private Tab mTab; // 当前选中的tab
	private static enum Tab {
		NO, YES
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_zhiduoduo_people;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.zhiduoduo_people_iv_back);
		mLayoutTitle = (LinearLayout) findViewById(R.id.zhiduoduo_people_layout_title);
		mTvYes = (TextView) findViewById(R.id.zhiduoduo_people_tv_yes);
		mTvNo = (TextView) findViewById(R.id.zhiduoduo_people_tv_no);
		mLayoutState = (LinearLayout) findViewById(R.id.zhiduoduo_people_layout_state);
		mTvState = (TextView) findViewById(R.id.zhiduoduo_people_tv_state);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvYes.setOnClickListener(this);
		mTvNo.setOnClickListener(this);
		mLayoutState.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mNoFragment = new ZhiduoduoPeopleFragment(0);
		mYesFragment = new ZhiduoduoPeopleFragment(1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace clears the container first, then add puts the second fragment beside it; both
		// start hidden so changeTab alone decides which one appears.
		transaction.replace(R.id.zhiduoduo_people_layout_container, mNoFragment);
		transaction.add(R.id.zhiduoduo_people_layout_container, mYesFragment);
		transaction.hide(mNoFragment);
		transaction.hide(mYesFragment);
		transaction.commitAllowingStateLoss();
		changeTab(Tab.NO);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhiduoduo_people_iv_back) { // 返回
			finish();
		}
		if (v.getId() == R.id.zhiduoduo_people_tv_yes) { // 已领取
			changeTab(Tab.YES);
		}
		if (v.getId() == R.id.zhiduoduo_people_tv_no) { // 未领取
			changeTab(Tab.NO);
		}
		// Relies on mTab having been set by the changeTab call in initContent; only the current
		// tab's fragment toggles its dropdown.
		if (v.getId() == R.id.zhiduoduo_people_layout_state) { // 状态
			switch (mTab) {
			case YES:
				mYesFragment.showOrDismissState();
				break;
			case NO:
				mNoFragment.showOrDismissState();
				break;
			}
		}
	}

	/**
	 * Called by the fragments to show their selected collector name in the state bar.
	 */
	public void changeState(String state) {
		mTvState.setText(state);
	}

	public void refreshYes() {
		mYesFragment.refresh();
	}

	/** 切换选项卡 */
	private void changeTab(Tab tab) {
		// Both dropdowns are closed on every call, even when tab equals mTab, so tapping the
		// active tab still closes an open dropdown; dismissState tolerates fragments whose views
		// do not exist yet.
		mNoFragment.dismissState();
		mYesFragment.dismissState();
		if (mTab != tab) {
			mTab = tab;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			switch (tab) {
			case YES:
				transaction.show(mYesFragment);
				transaction.hide(mNoFragment);
				mLayoutTitle.setBackgroundResource(R.drawable.bg_title_tab_right);
				// The active tab label gets the accent colour and the other turns white, while the
				// title background switches between its left and right images to match.
				mTvYes.setTextColor(Color.parseColor("#00ACEA"));
				mTvNo.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case NO:
				transaction.show(mNoFragment);
				transaction.hide(mYesFragment);
				mLayoutTitle.setBackgroundResource(R.drawable.bg_title_tab_left);
				mTvYes.setTextColor(Color.parseColor("#FFFFFF"));
				mTvNo.setTextColor(Color.parseColor("#00ACEA"));
				break;
			}
			transaction.commit();
		}
	}
}
