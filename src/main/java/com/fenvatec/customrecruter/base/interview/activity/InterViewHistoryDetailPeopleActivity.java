/*
 * Shows the people of one channel in an interview history batch, with counts by interview state.
 * Type 0 batches read them from the local database on a background task, and other types read them
 * from the server. The intent supplies company, history and the channel detail. The header starts
 * from the detail's counts, and each load refills the adapter's list and recomputes those counts
 * from the people themselves. The continue screen also gets the channel, and its RESULT_OK
 * triggers a reload and is passed up. Sharing fetches the record's share data anew and reuses the
 * batch detail screen's share dialog.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.InterViewHistoryDetailPeopleAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The people of one channel in an interview history batch, with their states. "继续处理" opens the
 * matching screen to change them; the second button uploads a local batch or shares a server
 * record, as on the batch's detail screen.
 */
public class InterViewHistoryDetailPeopleActivity extends BaseActivity
		implements OnClickListener {

	private ImageView mIvBack;
	private TextView mTvName;
	private TextView mTvPrivate;
	private TextView mTvNew;
	private TextView mTvTotalCount;
	private TextView mTvPeopleCount;
	private TextView mTvPassedCount;
	private TextView mTvNoPassedCount;
	private ListView mLvDisplay;
	private Button mBtnContinue;
	private Button mBtnShareOrUpload;

	private Company mCompany;
	private InterViewHistory mHistory;
	private InterViewHistoryDetail mDetail;
	/**
	 * The adapter holds this same object, so showPeoples refills it in place.
	 */
	private List<PeopleHistory> mPeoples = new ArrayList<PeopleHistory>();
	private InterViewHistoryDetailPeopleAdapter mAdapter;

	private QueryPeopleAsyncTask mQueryPeopleAsyncTask;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// States were changed: reload, and let the detail screen reload too.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			getPeoples();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_interview_history_detail_people;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_history_detail_people_iv_back);
		mTvName = (TextView) findViewById(R.id.interview_history_detail_people_tv_name);
		mTvPrivate = (TextView) findViewById(R.id.interview_history_detail_people_tv_private);
		mTvNew = (TextView) findViewById(R.id.interview_history_detail_people_tv_new);
		mTvTotalCount = (TextView) findViewById(R.id.interview_history_detail_people_tv_total_count);
		mTvPeopleCount = (TextView) findViewById(R.id.interview_history_detail_people_tv_people_count);
		mTvPassedCount = (TextView) findViewById(R.id.interview_history_detail_people_tv_passed_count);
		mTvNoPassedCount = (TextView) findViewById(R.id.interview_history_detail_people_tv_no_passed_count);
		mLvDisplay = (ListView) findViewById(R.id.interview_history_detail_people_lv_display);
		mBtnContinue = (Button) findViewById(R.id.interview_history_detail_people_btn_continue);
		mBtnShareOrUpload = (Button) findViewById(R.id.interview_history_detail_people_btn_share_or_upload);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnContinue.setOnClickListener(this);
		mBtnShareOrUpload.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		// Built before getPeoples runs, since both load paths show it at once.
		mLoadingDialog = new LoadingDialog(mContext);

		mCompany = getIntent().getParcelableExtra("company");
		mHistory = getIntent().getParcelableExtra("history");
		mDetail = getIntent().getParcelableExtra("detail");

		mTvName.setText(mDetail.getChannelName());
		// Channel type 1 shows the private tag and channel online 0 shows the new tag; any other
		// values hide them.
		mTvPrivate.setVisibility(mDetail.getChannelType() == 1 ? View.VISIBLE
				: View.GONE);
		mTvNew.setVisibility(mDetail.getChannelOnline() == 0 ? View.VISIBLE
				: View.GONE);
		// Provisional counts from the detail passed in, replaced once the people are loaded.
		setCounts(mDetail.getTotalCount(), mDetail.getPeopleCount(),
				mDetail.getPassedCount(), mDetail.getNoPassedCount());
		mBtnShareOrUpload.setText(mHistory.getType() == 0 ? "重新上传" : "分享");

		mAdapter = new InterViewHistoryDetailPeopleAdapter(mContext, mPeoples);
		mLvDisplay.setAdapter(mAdapter);

		getPeoples();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interview_history_detail_people_iv_back) {
			finish();
		}
		if (v.getId() == R.id.interview_history_detail_people_btn_continue) {
			// Sends the same extras as the batch screen plus the channel detail; request code 0
			// links the result back to onActivityResult.
			Intent intent = new Intent(mContext,
					mHistory.getType() == 0 ? ChangeHistoryPeopleStateActivity.class
							: ChangeOnlinePeopleStateActivity.class);
			intent.putExtra("company", mCompany);
			intent.putExtra("history", mHistory);
			intent.putExtra("detail", mDetail);
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.interview_history_detail_people_btn_share_or_upload) {
			if (mHistory.getType() == 0) {
				// The whole batch is uploaded, as from the detail screen. Afterwards it has left
				// the local history, so this screen closes.
				new InterViewHistoryActivity.UploadHistoryAsyncTask(mContext,
						mLoadingDialog, mHistory, new Runnable() {

							@Override
							public void run() {
								setResult(RESULT_OK);
								finish();
							}
						}).execute();
			} else {
				// Server records fetch their share data at the time of the click rather than
				// keeping it from a load.
				shareOnline();
			}
		}
	}

	private void setCounts(int totalCount, int peopleCount, int passedCount,
			int noPassedCount) {
		// The total and the unconfirmed count go through Html.fromHtml for their colour tags;
		// passed and not passed are plain text.
		mTvTotalCount.setText(Html.fromHtml("共<font color=#00ADEB>"
				+ totalCount + "</font>人"));
		mTvPeopleCount.setText(Html.fromHtml("未确认 : <font color=#FA0000>"
				+ peopleCount + "</font>人"));
		mTvPassedCount.setText("通过 : " + passedCount + "人");
		mTvNoPassedCount.setText("未通过 : " + noPassedCount + "人");
	}

	/**
	 * The counts follow the loaded people, so they are right again after a change.
	 */
	private void showPeoples(List<PeopleHistory> peoples) {
		// Cleared first so a missing or empty result shows zero people instead of old rows.
		mPeoples.clear();
		if (!EmptyUtil.isEmpty(peoples)) {
			mPeoples.addAll(peoples);
		}
		int peopleCount = 0;
		int passedCount = 0;
		int noPassedCount = 0;
		for (PeopleHistory people : mPeoples) {
			// Example: types 0, 1, 1, 2 and 5 give a total of 5, with 未确认 1, 通过 2 and 未通过 1; the
			// type 5 person counts only in the total.
			switch (people.getType()) {
			case 0:
				peopleCount++;
				break;
			case 1:
				passedCount++;
				break;
			case 2:
				noPassedCount++;
				break;
			default:
				break;
			}
		}
		// The total is the list size, not the sum of the three state counts.
		setCounts(mPeoples.size(), peopleCount, passedCount, noPassedCount);
		mAdapter.notifyDataSetChanged();
	}

	private void getPeoples() {
		// Type 0 is a local batch; any other type is loaded from the server.
		if (mHistory.getType() == 0) {
			mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
			mQueryPeopleAsyncTask.execute();
		} else {
			getOnlinePeoples();
		}
	}

	/**
	 * 本地批次: the channel's people, by channel name as the batch groups them.
	 */
	private class QueryPeopleAsyncTask extends
			AsyncTask<Void, Void, List<PeopleHistory>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoadingDialog.show();
		}

		@Override
		protected List<PeopleHistory> doInBackground(Void... params) {
			// Worker thread; people are matched by batch date, company id and the channel's name,
			// not its id.
			return DBManager.getInstance(mContext).queryHistoryPeoples(
					mHistory.getDate(), mHistory.getCompanyId(),
					mDetail.getChannelName());
		}

		@Override
		protected void onPostExecute(List<PeopleHistory> result) {
			super.onPostExecute(result);

			mLoadingDialog.dismiss();
			// On the UI thread again, where the list and the adapter may change.
			showPeoples(result);
		}
	}

	/**
	 * 服务器记录: the channel's people of the record, read as ChangeOnlinePeopleStateActivity
	 * reads them, plus each one's interview state (0 untreated, 1 passed, 2 not passed). State 0
	 * asks for the people in every state.
	 */
	private void getOnlinePeoples() {
		mLoadingDialog.show();
		// Asks by record id and channel id; every callback branch dismisses the loading dialog.
		RequestManager.getInstance(mContext).getInterviewHistoryPeople(
				mHistory.getId(), mDetail.getChannelId(), 0,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// state 1 is success; otherwise the server's msg is shown and the list
						// stays as it was.
						if (result.optInt("state") == 1) {
							List<PeopleHistory> list = new ArrayList<PeopleHistory>();
							JSONArray array = result.optJSONArray("items");
							// No items array means an empty list, shown as zero people.
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.optJSONObject(i);
									PeopleHistory history = new PeopleHistory();
									history.setUserId(object.optString("id"));
									history.setPostId(object.optString("zhaopinid"));
									history.setPostName(object.optString("jobname"));
									history.setName(object.optString("truename"));
									history.setIdCard(object.optString("idcard"));
									history.setPinYinSort(object.optString("sort"));
									// The server's state value becomes the type that showPeoples
									// counts.
									history.setType(object.optInt("state"));
									list.add(history);
								}
							}
							showPeoples(list);
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * The share title, content and link of a server record come with its details
	 * (zinterview/interviewRecordInfo, "shareitems").
	 */
	private void shareOnline() {
		// Shown while the record info is requested, and dismissed in every callback branch.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getInterviewHistoryInfo(
				mHistory.getId(), new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							JSONObject shareitems = result.optJSONObject("shareitems");
							// A successful reply without shareitems closes the loading dialog and
							// shows nothing else.
							if (shareitems != null) {
								InterViewHistoryDetailActivity.share(mContext,
										shareitems.optString("title"),
										shareitems.optString("content"),
										shareitems.optString("url"));
							}
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
