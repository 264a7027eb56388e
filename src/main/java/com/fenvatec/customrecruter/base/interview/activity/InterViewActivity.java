/*
 * Dashboard for one company's interviews. It shows a count of interview history records and the
 * total, passed and not-passed candidate counts, and it opens the screens that add, handle, search
 * and finish interview records. The company arrives in the "company" extra and is forwarded to
 * every screen opened from here. Both counts are read from the local database on background tasks
 * started in onResume, so they refresh each time the user comes back from one of those screens.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.don.libirary.activity.BaseActivity;

/**
 * 面试管理界面
 */
public class InterViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private ImageView mIvBack;
	private TextView mTvHistory;
	private TextView mTvCount;
	private LinearLayout mLayoutTotalCount;
	private TextView mTvTotalCount;
	private LinearLayout mLayoutPassedCount;
	private TextView mTvPassedCount;
	private LinearLayout mLayoutNoPassedCount;
	private TextView mTvNoPassedCount;
	private Button mBtnInsert;
	private Button mBtnHandle;
	private Button mBtnSearch;
	private Button mBtnFinish;

	private GetCountAsyncTask mGetCountAsyncTask;
	private GetPeopleCountAsyncTask mGetPeopleCountAsyncTask;

	/**
	 * Read once in initContent and then used by the candidate count task and by every navigation
	 * click.
	 */
	private Company mCompany;

	@Override
	protected void onResume() {
		super.onResume();
		// New task instances are made on every resume because an AsyncTask can be executed only
		// once.
		mGetPeopleCountAsyncTask = new GetPeopleCountAsyncTask();
		mGetPeopleCountAsyncTask.execute();
		mGetCountAsyncTask = new GetCountAsyncTask();
		mGetCountAsyncTask.execute();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_interview;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_iv_back);
		mTvHistory = (TextView) findViewById(R.id.interview_tv_history);
		mTvCount = (TextView) findViewById(R.id.interview_tv_count);
		mLayoutTotalCount = (LinearLayout) findViewById(R.id.interview_layout_total_count);
		mTvTotalCount = (TextView) findViewById(R.id.interview_tv_total_count);
		mLayoutPassedCount = (LinearLayout) findViewById(R.id.interview_layout_passed_count);
		mTvPassedCount = (TextView) findViewById(R.id.interview_tv_passed_count);
		mLayoutNoPassedCount = (LinearLayout) findViewById(R.id.interview_layout_no_passed_count);
		mTvNoPassedCount = (TextView) findViewById(R.id.interview_tv_no_passed_count);
		mBtnInsert = (Button) findViewById(R.id.interview_btn_insert);
		mBtnHandle = (Button) findViewById(R.id.interview_btn_handle);
		mBtnSearch = (Button) findViewById(R.id.interview_btn_search);
		mBtnFinish = (Button) findViewById(R.id.interview_btn_finish);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvHistory.setOnClickListener(this);
		mBtnInsert.setOnClickListener(this);
		mBtnHandle.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mCompany = getIntent().getParcelableExtra("company");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interview_iv_back) {
			finish();
		}
		if (v.getId() == R.id.interview_tv_history) {
			Intent intent = new Intent(mContext, InterViewHistoryActivity.class);
			intent.putExtra("company", mCompany);
			startActivity(intent);
		}
		if (v.getId() == R.id.interview_btn_insert) {
			// When the company has exactly one post, the post chooser is skipped and that post
			// goes straight to channel selection; otherwise the user picks a post first. Either
			// way, the company's id must have an entry in mPosts.
			if ((DataManager.getInstance().mPosts.get(mCompany.getId())).size() == 1) {
				Intent intent = new Intent(mContext, ChooseChannelActivity.class);
				intent.putExtra("company", mCompany);
				intent.putExtra("post", DataManager.getInstance().mPosts.get(mCompany.getId()).get(0));
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, ChooseCompanyPostActivity.class);
				intent.putExtra("company", mCompany);
				startActivity(intent);
			}
		}
		if (v.getId() == R.id.interview_btn_handle) {
			Intent intent = new Intent(mContext, ChangePeopleStateActivity.class);
			intent.putExtra("company", mCompany);
			startActivity(intent);
		}
		if (v.getId() == R.id.interview_btn_search) {
			Intent intent = new Intent(mContext, SearchChangePeopleStateActivity.class);
			intent.putExtra("company", mCompany);
			startActivity(intent);
		}
		if (v.getId() == R.id.interview_btn_finish) {
			Intent intent = new Intent(mContext, InterViewResultActivity.class);
			intent.putExtra("company", mCompany);
			startActivity(intent);
		}
	}

	/**
	 * 统计面试历史数量的异步任务
	 */
	private class GetCountAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Called with no company argument, unlike the candidate count query below.
			return DBManager.getInstance(mContext).queryInterViewHistoryCount();

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A count of zero hides the badge entirely rather than showing "0".
			if (result == 0) {
				mTvCount.setVisibility(View.GONE);
			} else {
				mTvCount.setVisibility(View.VISIBLE);
				mTvCount.setText("" + result);
			}
		}

	}

	/**
	 * 统计候选人数量的异步任务
	 */
	private class GetPeopleCountAsyncTask extends AsyncTask<Void, Void, Integer[]> {

		@Override
		protected Integer[] doInBackground(Void... params) {
			// Returns three counts for the company's candidates, which are read by position below.
			return DBManager.getInstance(mContext).queryPeopleCount(mCompany.getId());
		}

		@Override
		protected void onPostExecute(Integer[] result) {
			super.onPostExecute(result);
			// Index 0 fills the total, 1 the passed and 2 the not-passed count, so the array needs
			// at least three entries. For example, {12, 5, 7} shows 12, 5 and 7.
			mTvTotalCount.setText("" + result[0]);
			mTvPassedCount.setText("" + result[1]);
			mTvNoPassedCount.setText("" + result[2]);
		}

	}

}
