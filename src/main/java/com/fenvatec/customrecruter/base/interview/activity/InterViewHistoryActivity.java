package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.InterViewHistoryAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.fenvatec.customrecruter.base.model.PeopleSuccessHistory;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面试历史记录: the local batches whose upload failed (type 0, keyed by their time) first, then the
 * company's records on the server. A local batch can be uploaded again from its row.
 */
public class InterViewHistoryActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mIvBack;
	private ListView mLvDisplay;

	private Company mCompany;
	// true: the local batches of every company ("0"), false: only those of mCompany
	private boolean mAll;
	private List<InterViewHistory> mHistories = new ArrayList<InterViewHistory>();
	private InterViewHistoryAdapter mAdapter;

	private QueryHistoriesAsyncTask mQueryHistoriesAsyncTask;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns RESULT_OK after a change or an upload.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getHistories();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_interview_history;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_history_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.interview_history_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		mCompany = getIntent().getParcelableExtra("company");
		// InterViewActivity passes no "all": its history count covers every company, and so does
		// this list then. CompanyActivity passes false.
		mAll = getIntent().getBooleanExtra("all", true);

		// The adapter keeps this list, so every load refills it and notifies.
		mAdapter = new InterViewHistoryAdapter(mContext, mCompany, mHistories);
		mLvDisplay.setAdapter(mAdapter);

		getHistories();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interview_history_iv_back) {
			finish();
		}
	}

	/**
	 * Uploads a local batch again (the adapter's "点击重新上传"). On success the list reloads.
	 */
	public void upload(InterViewHistory history) {
		new UploadHistoryAsyncTask(mContext, mLoadingDialog, history,
				new Runnable() {

					@Override
					public void run() {
						getHistories();
					}
				}).execute();
	}

	private void getHistories() {
		mQueryHistoriesAsyncTask = new QueryHistoriesAsyncTask();
		mQueryHistoriesAsyncTask.execute();
	}

	/**
	 * Reads the local batches, shows them, then asks the server for the company's records and
	 * adds them below. A failed request still leaves the local batches on screen.
	 */
	private class QueryHistoriesAsyncTask extends
			AsyncTask<Void, Void, List<InterViewHistory>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoadingDialog.show();
		}

		@Override
		protected List<InterViewHistory> doInBackground(Void... params) {
			return DBManager.getInstance(mContext)
					.queryInterViewHistoryCompamies(
							mAll ? "0" : mCompany.getId());
		}

		@Override
		protected void onPostExecute(List<InterViewHistory> result) {
			super.onPostExecute(result);

			mHistories.clear();
			if (!EmptyUtil.isEmpty(result)) {
				mHistories.addAll(result);
			}
			mAdapter.notifyDataSetChanged();

			RequestManager.getInstance(mContext).getInterviewHistory(
					mCompany.getId(), new RequestCallBack<JSONObject>() {

						@Override
						public void onResult(JSONObject result) {
							mLoadingDialog.dismiss();
							if (result.optInt("state") == 1) {
								JSONArray array = result.optJSONArray("items");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array.optJSONObject(i);
										// The counts use the keys the upload sends in "count";
										// the total is their sum.
										int peopleCount = object.optInt("untreated");
										int passedCount = object.optInt("passed");
										int noPassedCount = object.optInt("noPassed");
										// Type 1: a server record, opened by its id.
										mHistories.add(new InterViewHistory(object
												.optString("id"), object
												.optString("addtime"), object
												.optString("huangyeid"), object
												.optString("companyname"), peopleCount
												+ passedCount + noPassedCount,
												peopleCount, passedCount,
												noPassedCount, 1, object
														.optString("zhaopinid"),
												object.optString("jobname"), object
														.optString("remark")));
									}
								}
								mAdapter.notifyDataSetChanged();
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

	/**
	 * Uploads one local batch (type 0) the way InterViewResultActivity uploads a finished
	 * interview: the batch's people of the company, in the same JSON, under the batch's own time.
	 * State 1 moves the people to the success history and then runs onUploaded; any other answer
	 * leaves the batch for a later try. The two detail screens upload through it too.
	 */
	static class UploadHistoryAsyncTask extends AsyncTask<Void, Void, String> {

		private Context mContext;
		private LoadingDialog mLoadingDialog;
		private InterViewHistory mHistory;
		private Runnable mOnUploaded;
		private List<PeopleHistory> mList;

		UploadHistoryAsyncTask(Context context, LoadingDialog loadingDialog,
				InterViewHistory history, Runnable onUploaded) {
			mContext = context;
			mLoadingDialog = loadingDialog;
			mHistory = history;
			mOnUploaded = onUploaded;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoadingDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			mList = DBManager.getInstance(mContext).queryHistoryPeoples(
					mHistory.getDate(), mHistory.getCompanyId());
			if (EmptyUtil.isEmpty(mList)) {
				return null;
			}
			try {
				return getUploadData(mList, mHistory.getDate());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (EmptyUtil.isEmpty(result)) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "生成面试结果失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				RequestManager.getInstance(mContext).uploadInterViewResult(
						result, new RequestCallBack<JSONObject>() {

							@Override
							public void onResult(JSONObject t) {
								if (t.optInt("state") == 1) {
									new MoveHistoryAsyncTask(mContext,
											mLoadingDialog, mList, mOnUploaded)
											.execute();
								} else {
									mLoadingDialog.dismiss();
									Toast.makeText(mContext, t.optString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onReLogin() {
								mLoadingDialog.dismiss();
								ReLogin.reLogin(mContext);
							}

							@Override
							public void onError(String exception) {
								mLoadingDialog.dismiss();
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
	}

	/**
	 * Stores the uploaded people as success history (keeping their batch time), then removes the
	 * batch from the local history.
	 */
	private static class MoveHistoryAsyncTask extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private LoadingDialog mLoadingDialog;
		private List<PeopleHistory> mList;
		private Runnable mOnUploaded;

		MoveHistoryAsyncTask(Context context, LoadingDialog loadingDialog,
				List<PeopleHistory> list, Runnable onUploaded) {
			mContext = context;
			mLoadingDialog = loadingDialog;
			mList = list;
			mOnUploaded = onUploaded;
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<PeopleSuccessHistory> successHistories = new ArrayList<PeopleSuccessHistory>();
			for (PeopleHistory p : mList) {
				successHistories.add(new PeopleSuccessHistory(p));
			}
			DBManager.getInstance(mContext).insertPeopleSuccessHistories(
					successHistories);

			PeopleHistory[] peoples = new PeopleHistory[mList.size()];
			mList.toArray(peoples);
			DBManager.getInstance(mContext).deleteHistoryPeoples(peoples);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "上传面试结果成功", Toast.LENGTH_SHORT).show();
			mOnUploaded.run();
		}
	}

	/**
	 * The same payload InterViewResultActivity builds: channels (deduplicated by name), peoples,
	 * company, count and time (the batch's millisecond time sent in seconds).
	 */
	private static String getUploadData(List<PeopleHistory> list, String time)
			throws JSONException {
		List<String> channels = new ArrayList<String>();
		JSONObject oPositive = new JSONObject();
		JSONObject oCompany = new JSONObject();
		JSONObject oPeopleCount = new JSONObject();
		JSONArray aChannels = new JSONArray();
		JSONArray aPeoples = new JSONArray();

		String companyId = null;
		String companyName = null;
		int unTreated = 0;
		int passed = 0;
		int noPassed = 0;

		for (PeopleHistory p : list) {
			if (!channels.contains(p.getChannelName())) {
				channels.add(p.getChannelName());

				JSONObject object = new JSONObject();
				object.put("id", p.getChannelId());
				object.put("name", p.getChannelName());
				object.put("phone", p.getChannelPhone());
				object.put("type", p.getChannelType());
				aChannels.put(object);
			}

			companyId = p.getCompanyId();
			companyName = p.getCompanyName();

			// 0: untreated, 1: passed, 2: not passed
			switch (p.getType()) {
			case 0:
				unTreated++;
				break;
			case 1:
				passed++;
				break;
			case 2:
				noPassed++;
				break;
			default:
				break;
			}

			JSONObject object = new JSONObject();
			object.put("name", p.getName());
			object.put("idCard", p.getIdCard());
			object.put("phone", p.getPhone());
			object.put("sex", p.getSex() == 0 ? "男" : "女");
			object.put("type", p.getType());
			object.put("remarks", p.getRemarks());
			object.put("companyId", p.getCompanyId());
			object.put("companyName", p.getCompanyName());
			object.put("postId", p.getPostId());
			object.put("postName", p.getPostName());
			object.put("postRecruitId", p.getPostRecruitId());
			object.put("postHistoryRecruitId", p.getPostHistoryRecruitId());
			object.put("channelId", p.getChannelId());
			object.put("channelMobile", p.getChannelPhone());
			object.put("channelName", p.getChannelName());
			object.put("channelType", p.getChannelType());
			object.put("day1", p.getDay1());
			object.put("day2", p.getDay2());
			object.put("day3", p.getDay3());
			object.put("pay1", p.getPay1());
			object.put("pay2", p.getPay2());
			object.put("pay3", p.getPay3());

			object.put("womenDay1", p.getWomenDay1());
			object.put("womenDay2", p.getWomenDay2());
			object.put("womenDay3", p.getWomenDay3());
			object.put("womenPay1", p.getWomenPay1());
			object.put("womenPay2", p.getWomenPay2());
			object.put("womenPay3", p.getWomenPay3());
			object.put("managerMoney", p.getManagerMoney());
			object.put("managerMonth", p.getManagerMonth());

			object.put("addPay1", p.getAddPay1());
			object.put("addPay2", p.getAddPay2());
			object.put("addPay3", p.getAddPay3());
			object.put("addWomenPay1", p.getAddWomenPay1());
			object.put("addWomenPay2", p.getAddWomenPay2());
			object.put("addWomenPay3", p.getAddWomenPay3());
			object.put("addManagerMoney", p.getAddManagerMoney());

			aPeoples.put(object);
		}

		oCompany.put("companyId", companyId);
		oCompany.put("companyName", companyName);

		oPeopleCount.put("untreated", unTreated);
		oPeopleCount.put("passed", passed);
		oPeopleCount.put("noPassed", noPassed);

		oPositive.put("channels", aChannels);
		oPositive.put("peoples", aPeoples);
		oPositive.put("company", oCompany);
		oPositive.put("count", oPeopleCount);
		oPositive.put("time", Long.parseLong(time) / 1000);

		return oPositive.toString();
	}

}
