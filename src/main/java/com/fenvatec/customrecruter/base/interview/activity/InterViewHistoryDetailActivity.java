/*
 * Shows one interview history batch as a list of channels with a total head count. Type 0 batches
 * load their channels from the local database on a background task; all other types load them from
 * the server. The intent's company and history drive everything: initContent fills the header from
 * them, binds the adapter to a list the class owns, and then loads. Each load refills that list
 * and recomputes the total from it. The continue screen's RESULT_OK triggers a fresh load here,
 * and both it and an upload report RESULT_OK to the caller.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Context;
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
import com.fenvatec.customrecruter.base.dialog.ShareDialog;
import com.fenvatec.customrecruter.base.interview.adapter.InterViewHistoryDetailAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.fenvatec.customrecruter.base.share.Share;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One interview history batch, by channel. A local batch (type 0) is read from the local history
 * and can be uploaded again; a server record is read from zinterview/interviewRecordInfo and can
 * be shared. "继续处理" opens the matching screen to change the people's states.
 */
public class InterViewHistoryDetailActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mIvBack;
	private TextView mTvDate;
	private TextView mTvTotalCount;
	private TextView mTvName;
	private ListView mLvDisplay;
	private Button mBtnContinue;
	private Button mBtnShareOrUpload;

	private Company mCompany;
	private InterViewHistory mHistory;
	/**
	 * The adapter holds this same list object, so showDetails refills it in place and never swaps
	 * it for a new one.
	 */
	private List<InterViewHistoryDetail> mDetails = new ArrayList<InterViewHistoryDetail>();
	private InterViewHistoryDetailAdapter mAdapter;
	// 分享内容, from the server record's "shareitems"
	private String mShareTitle;
	private String mShareContent;
	/**
	 * These stay null until a successful server reply carrying "shareitems" arrives; onClick
	 * treats a null mShareUrl as nothing ready to share.
	 */
	private String mShareUrl;

	private QueryDetailsAsyncTask mQueryDetailsAsyncTask;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child changed people or uploaded the batch: reload, and let the history list reload
		// too.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			getDetails();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_interview_history_detail;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_history_detail_iv_back);
		mTvDate = (TextView) findViewById(R.id.interview_history_detail_tv_date);
		mTvTotalCount = (TextView) findViewById(R.id.interview_history_detail_tv_total_count);
		mTvName = (TextView) findViewById(R.id.interview_history_detail_tv_name);
		mLvDisplay = (ListView) findViewById(R.id.interview_history_detail_lv_display);
		mBtnContinue = (Button) findViewById(R.id.interview_history_detail_btn_continue);
		mBtnShareOrUpload = (Button) findViewById(R.id.interview_history_detail_btn_share_or_upload);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnContinue.setOnClickListener(this);
		mBtnShareOrUpload.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		// Created first because getDetails, called at the end of this method, shows this dialog
		// straight away on either load path.
		mLoadingDialog = new LoadingDialog(mContext);

		mCompany = getIntent().getParcelableExtra("company");
		mHistory = getIntent().getParcelableExtra("history");

		// A local batch's date is its millisecond time, shown as a day, as the list shows it.
		mTvDate.setText(mHistory.getType() == 0 ? TimeUtil
				.getFormatTimeFromTimestamp(Long.parseLong(mHistory.getDate()),
						"yyyy-MM-dd") : mHistory.getDate());
		mTvName.setText(mHistory.getCompanyName());
		// Provisional head count taken from the batch itself, replaced by the sum over channels
		// once showDetails runs.
		setTotalCount(mHistory.getTotalCount());
		mBtnShareOrUpload.setText(mHistory.getType() == 0 ? "重新上传" : "分享");

		mAdapter = new InterViewHistoryDetailAdapter(mContext, mCompany,
				mHistory, mDetails);
		mLvDisplay.setAdapter(mAdapter);

		getDetails();
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs, but a view has only one id, so at most one branch runs per
		// click.
		if (v.getId() == R.id.interview_history_detail_iv_back) {
			finish();
		}
		if (v.getId() == R.id.interview_history_detail_btn_continue) {
			// The state screen is picked by batch type, and request code 0 ties its result back to
			// onActivityResult.
			Intent intent = new Intent(mContext,
					mHistory.getType() == 0 ? ChangeHistoryPeopleStateActivity.class
							: ChangeOnlinePeopleStateActivity.class);
			intent.putExtra("company", mCompany);
			intent.putExtra("history", mHistory);
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.interview_history_detail_btn_share_or_upload) {
			if (mHistory.getType() == 0) {
				// Once uploaded the batch has left the local history: back to the list, which
				// reloads.
				new InterViewHistoryActivity.UploadHistoryAsyncTask(mContext,
						mLoadingDialog, mHistory, new Runnable() {

							@Override
							public void run() {
								setResult(RESULT_OK);
								finish();
							}
						}).execute();
			} else if (mShareUrl == null) {
				Toast.makeText(mContext, "暂无分享内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				share(mContext, mShareTitle, mShareContent, mShareUrl);
			}
		}
	}

	/**
	 * Offers the share targets for a server record and shares its page there.
	 */
	static void share(final Context context, final String title,
			final String content, final String url) {
		// Static so the people screen can reuse it. The dialog is dismissed before the share call,
		// and a type outside the four listed only closes it.
		final ShareDialog shareDialog = new ShareDialog(context);
		shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {

			@Override
			public void onShare(ShareDialog.ShareType type) {
				shareDialog.dismiss();
				switch (type) {
				case QQ:
					Share.shareToQQ(context, title, content, url, null);
					break;
				case QQZONE:
					Share.shareToQQzone(context, title, content, url, null);
					break;
				case WECHAT:
					Share.shareToWxWeb(context, false, title, content, url);
					break;
				case WECHAT_CIRCLE:
					Share.shareToWxWeb(context, true, title, content, url);
					break;
				default:
					break;
				}
			}
		});
		shareDialog.show();
	}

	private void setTotalCount(int totalCount) {
		// Html.fromHtml renders the font tag, so a total of 8 reads 共8人 with the 8 in blue.
		mTvTotalCount.setText(Html.fromHtml("共<font color=#00ADEB>"
				+ totalCount + "</font>人"));
	}

	/**
	 * The total follows the loaded channels, so it is right again after people were deleted.
	 */
	private void showDetails(List<InterViewHistoryDetail> details) {
		// Cleared first so an empty or missing result leaves an empty list and a total of 0 rather
		// than stale channels.
		mDetails.clear();
		if (!EmptyUtil.isEmpty(details)) {
			mDetails.addAll(details);
		}
		// The header total is the sum of channel totals; for example, channels with totals 3 and 5
		// give 共8人.
		int totalCount = 0;
		for (InterViewHistoryDetail detail : mDetails) {
			totalCount = totalCount + detail.getTotalCount();
		}
		setTotalCount(totalCount);
		mAdapter.notifyDataSetChanged();
	}

	private void getDetails() {
		// Type 0 means a local batch read from the database; every other type goes to the server.
		if (mHistory.getType() == 0) {
			mQueryDetailsAsyncTask = new QueryDetailsAsyncTask();
			mQueryDetailsAsyncTask.execute();
		} else {
			getOnlineDetails();
		}
	}

	/**
	 * 本地批次: the channels of the batch's people.
	 */
	private class QueryDetailsAsyncTask extends
			AsyncTask<Void, Void, List<InterViewHistoryDetail>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onPreExecute runs on the UI thread, so the dialog is up before the query starts.
			mLoadingDialog.show();
		}

		@Override
		protected List<InterViewHistoryDetail> doInBackground(Void... params) {
			// Runs on a worker thread; the batch's people are found by its date string and company
			// id together.
			return DBManager.getInstance(mContext).queryInterViewHistoryDetails(
					mHistory.getDate(), mHistory.getCompanyId());
		}

		@Override
		protected void onPostExecute(List<InterViewHistoryDetail> result) {
			super.onPostExecute(result);

			// Back on the UI thread, where the list and the adapter may be touched.
			mLoadingDialog.dismiss();
			showDetails(result);
		}
	}

	/**
	 * 服务器记录: the record's channels, and what to share.
	 */
	private void getOnlineDetails() {
		// Every callback branch (success, relogin or error) dismisses this dialog.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getInterviewHistoryInfo(
				mHistory.getId(), new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// state 1 marks success; any other value shows the server's msg text and
						// leaves the list as it was.
						if (result.optInt("state") == 1) {
							List<InterViewHistoryDetail> details = new ArrayList<InterViewHistoryDetail>();
							JSONArray array = result.optJSONArray("items");
							// A missing items array gives an empty channel list and a total of 0.
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									details.add(getOnlineDetail(array.optJSONObject(i)));
								}
							}
							JSONObject shareitems = result.optJSONObject("shareitems");
							// Without shareitems, the share fields keep whatever an earlier reply
							// set.
							if (shareitems != null) {
								mShareTitle = shareitems.optString("title");
								mShareContent = shareitems.optString("content");
								mShareUrl = shareitems.optString("url");
							}
							showDetails(details);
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
	 * One channel of a server record. Its id is what zinterview/interviewGongyou takes as
	 * songren_mendianid; the counts use the keys the upload sends in "count", the total is their
	 * sum.
	 */
	private InterViewHistoryDetail getOnlineDetail(JSONObject object) {
		// optInt yields 0 for a missing key, so an absent count adds nothing; for example,
		// untreated 2, passed 1 and noPassed 0 give a total of 3.
		int peopleCount = object.optInt("untreated");
		int passedCount = object.optInt("passed");
		int noPassedCount = object.optInt("noPassed");
		return new InterViewHistoryDetail(object.optString("songren_mendianid"),
				object.optString("songren_mendianname"),
				object.optInt("channeltype"), object.optInt("online"),
				peopleCount + passedCount + noPassedCount, peopleCount,
				passedCount, noPassedCount);
	}

}
