/*
 * Shows two message lists in one container and switches between them with two title tabs.
 * initContent adds both fragments hidden, then changeTab makes one visible and restyles the title
 * background and tab text colours to match. mTab remembers the current tab, so tapping the active
 * tab does nothing.
 */
package com.fenvatec.customrecruter.base.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.fragment.RecordMessageFragment;
import com.fenvatec.customrecruter.base.fragment.SystemMessageFragment;
import com.don.libirary.activity.BaseActivity;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private LinearLayout mLayoutTitle;
	private TextView mTvRecord;
	private TextView mTvSystem;
	private RecordMessageFragment mRecordMessageFragment;
	private SystemMessageFragment mSystemMessageFragment;

	/**
	 * Starts null, so the first changeTab(RECORD) call always passes the inequality check.
	 */
	private Tab mTab;
	private enum Tab{
		RECORD,
		SYSTEM
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_message;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.message_iv_back);
		mLayoutTitle = (LinearLayout) findViewById(R.id.message_layout_title);
		mTvRecord = (TextView) findViewById(R.id.message_tv_record);
		mTvSystem = (TextView) findViewById(R.id.message_tv_system);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvRecord.setOnClickListener(this);
		mTvSystem.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mRecordMessageFragment = new RecordMessageFragment();
		mSystemMessageFragment = new SystemMessageFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace clears anything already in the container, and add then places the second
		// fragment beside the first. Both are hidden so that only changeTab decides what is
		// visible.
		ft.replace(R.id.message_layout_container, mRecordMessageFragment);
		ft.add(R.id.message_layout_container,mSystemMessageFragment);
		ft.hide(mRecordMessageFragment);
		ft.hide(mSystemMessageFragment);
		// This transaction is committed before changeTab commits its own, and transactions run in
		// commit order, so the show always follows the add.
		ft.commitAllowingStateLoss();

		changeTab(Tab.RECORD);
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.message_iv_back){
			finish();
		}
		if(v.getId() == R.id.message_tv_record){
			changeTab(Tab.RECORD);
		}
		if(v.getId() == R.id.message_tv_system){
			changeTab(Tab.SYSTEM);
		}
	}

	private void changeTab(Tab tab){
		// Repeating the current tab returns without building a transaction.
		if(mTab != tab){
			mTab = tab;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (mTab){
				case RECORD:
					ft.show(mRecordMessageFragment);
					ft.hide(mSystemMessageFragment);
					// The selected tab's text becomes #00ACEA and the other white, while the left
					// or right background drawable marks the same side.
					mLayoutTitle.setBackgroundResource(R.drawable.bg_title_tab_left);
					mTvSystem.setTextColor(Color.parseColor("#FFFFFF"));
					mTvRecord.setTextColor(Color.parseColor("#00ACEA"));
					break;
				case SYSTEM:
					ft.show(mSystemMessageFragment);
					ft.hide(mRecordMessageFragment);
					mLayoutTitle.setBackgroundResource(R.drawable.bg_title_tab_right);
					mTvSystem.setTextColor(Color.parseColor("#00ACEA"));
					mTvRecord.setTextColor(Color.parseColor("#FFFFFF"));
					break;
			}
			ft.commit();
		}
	}

}
