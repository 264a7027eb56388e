/*
 * Shows the company's posts, taken from DataManager's cached post map, through
 * InterViewReturnFeeAdapter before an interview starts. Confirming opens InterViewActivity only
 * when the company grants interview permission; otherwise a toast explains the refusal. Both back
 * controls simply finish.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.adapter.InterViewReturnFeeAdapter;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.don.libirary.activity.BaseActivity;

public class InterViewReturnFeeActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mIvBack;
	private ListView mLvDisplay;
	private Button mBtnBack;
	private Button mBtnOk;

	private Company mCompany;
	private InterViewReturnFeeAdapter mAdapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 with RESULT_OK is handled, and it just redraws the existing adapter
		// over the same post list without reloading it; the null check covers a result arriving
		// before initContent built the adapter.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_interview_return_fee;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_return_fee_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.interview_return_fee_lv_display);
		mBtnBack = (Button) findViewById(R.id.interview_return_fee_btn_back);
		mBtnOk = (Button) findViewById(R.id.interview_return_fee_btn_ok);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mCompany = getIntent().getParcelableExtra("company");

		// The map must hold an entry for this company id, and the adapter receives that cached
		// list directly.
		mAdapter = new InterViewReturnFeeAdapter(mContext, mCompany, DataManager.getInstance().mPosts.get(mCompany.getId()));
		mLvDisplay.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interview_return_fee_iv_back) {
			finish();
		}

		if (v.getId() == R.id.interview_return_fee_btn_back) {
			finish();
		}

		if (v.getId() == R.id.interview_return_fee_btn_ok) {
			// Without interview permission the user stays on this screen; with it, the screen is
			// finished after starting InterViewActivity, so back does not return here.
			if (!mCompany.isInterview()) {
				Toast.makeText(mContext, "您没有该企业的带人面试权限",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent iIntent = new Intent(mContext, InterViewActivity.class);
				iIntent.putExtra("company", mCompany);
				startActivity(iIntent);

				finish();
			}
		}
	}

}
