/*
 * Shows the interview result of one channel within a company. The header is filled at once from
 * the InterViewResult passed in the intent. QueryPeopleAsyncTask then loads that channel's people
 * from the local database and hands them to a new adapter. The screen is read-only; the back
 * button only finishes it.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.InterViewResultDetailAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewResult;
import com.fenvatec.customrecruter.base.model.People;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class InterViewResultDetailActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mIvBack;
	private TextView mTvName;
	private TextView mTvPrivate;
	private TextView mTvNew;
	private TextView mTvTotalCount;
	private TextView mTvPeopleCount;
	private TextView mTvPassedCount;
	private TextView mTvNoPassedCount;
	private ListView mLvDisplay;

	private Company mCompany;
	private InterViewResult mInterViewResult;
	private List<People> mPeoples = new ArrayList<People>();

	private QueryPeopleAsyncTask mQueryPeopleAsyncTask;
	private LoadingDialog mLoadingDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_interview_result_detail;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_result_detail_iv_back);
		mTvName = (TextView) findViewById(R.id.interview_result_detail_tv_name);
		mTvPrivate = (TextView) findViewById(R.id.interview_result_detail_tv_private);
		mTvNew = (TextView) findViewById(R.id.interview_result_detail_tv_new);
		mTvTotalCount = (TextView) findViewById(R.id.interview_result_detail_tv_total_count);
		mTvPeopleCount = (TextView) findViewById(R.id.interview_result_detail_tv_people_count);
		mTvPassedCount = (TextView) findViewById(R.id.interview_result_detail_tv_passed_count);
		mTvNoPassedCount = (TextView) findViewById(R.id.interview_result_detail_tv_no_passed_count);
		mLvDisplay = (ListView) findViewById(R.id.interview_result_detail_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		mCompany = getIntent().getParcelableExtra("company");
		// Both extras must be present, since initContent reads the result immediately and the
		// query task needs the company id.
		mInterViewResult = getIntent()
				.getParcelableExtra("interviewResult");

		mTvName.setText(mInterViewResult.getChannelName());
		// Channel type 1 shows the private tag and channelOnline 0 shows the new tag; other values
		// hide them.
		mTvPrivate
				.setVisibility(mInterViewResult.getChannelType() == 1 ? View.VISIBLE
						: View.GONE);
		mTvNew.setVisibility(mInterViewResult.getChannelOnline() == 0 ? View.VISIBLE
				: View.GONE);
		// Html.fromHtml colours only the number: a total of 8 shows 8 in blue between the
		// surrounding characters.
		mTvTotalCount.setText(Html.fromHtml("共<font color=#00ADEB>"
				+ mInterViewResult.getTotalCount() + "</font>人"));
		// getPeopleCount is shown as the unconfirmed count in red, the same figure the result
		// screen sums for its warning.
		mTvPeopleCount.setText(Html.fromHtml("未确认 : <font color=#FA0000>"
				+ mInterViewResult.getPeopleCount() + "</font>人"));
		mTvPassedCount.setText("通过 : " + mInterViewResult.getPassedCount()
				+ "人");
		mTvNoPassedCount.setText("未通过 : " + mInterViewResult.getNoPassedCount()
				+ "人");

		mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
		mQueryPeopleAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interview_result_detail_iv_back) {
			finish();
		}
	}

	private class QueryPeopleAsyncTask extends
			AsyncTask<Void, Void, List<People>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoadingDialog.show();
		}

		@Override
		protected List<People> doInBackground(Void... params) {
			// People are matched by company id and channel name, the same name key the submit step
			// uses to group channels.
			List<People> peoples = DBManager.getInstance(mContext)
					.queryPeoples(mCompany.getId(),
							mInterViewResult.getChannelName());
			return peoples;
		}

		@Override
		protected void onPostExecute(List<People> result) {
			super.onPostExecute(result);

			mLoadingDialog.dismiss();

			// A null or empty result leaves the list empty, so the adapter always gets a non-null
			// list.
			mPeoples.clear();

			if (!EmptyUtil.isEmpty(result)) {
				mPeoples.addAll(result);
			}

			mLvDisplay.setAdapter(new InterViewResultDetailAdapter(mContext,
					mPeoples));
		}
	}

}
