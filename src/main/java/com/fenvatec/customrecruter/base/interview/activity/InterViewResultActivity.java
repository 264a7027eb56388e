/*
 * Finishes an interview session for one company. It loads per-channel interview summaries from the
 * local database into the list. The finish button either warns about people still unhandled or
 * submits them. Submission is a chain of steps: SubmitInterViewResultsAsyncTask reads the
 * company's people and builds a JSON payload, RequestManager uploads it, and
 * DeleteInsertPeopleAsyncTask removes the people locally and stores them as success or retry
 * history depending on the upload outcome. The single mLoadingDialog is shown when a task starts
 * and stays up across this chain until its last step dismisses it, after which the activity
 * finishes.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.OnCustomDialogClickListener;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.Type;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.InterViewResultAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewResult;
import com.fenvatec.customrecruter.base.model.People;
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

public class InterViewResultActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mIvBack;
	private TextView mTvFinish;
	private ListView mLvDisplay;

	private Company mCompany;
	/**
	 * Filled by QueryInterViewResultsAsyncTask; onClick reads it to decide whether any workers
	 * were recorded and to total the people still unhandled.
	 */
	private List<InterViewResult> mInterViewResults = new ArrayList<InterViewResult>();

	private QueryInterViewResultsAsyncTask mQueryInterViewResultsAsyncTask;
	private SubmitInterViewResultsAsyncTask mSubmitInterViewResultsAsyncTask;
	private LoadingDialog mLoadingDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_interview_result;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.interview_result_iv_back);
		mTvFinish = (TextView) findViewById(R.id.interview_result_tv_finish);
		mLvDisplay = (ListView) findViewById(R.id.interview_result_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvFinish.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		// Every later step needs mCompany (database queries, intents, the post lookup), so a
		// "company" extra must be present.
		mCompany = getIntent().getParcelableExtra("company");

		mQueryInterViewResultsAsyncTask = new QueryInterViewResultsAsyncTask();
		mQueryInterViewResultsAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.interview_result_iv_back) {
			finish();
		}

		if (v.getId() == R.id.interview_result_tv_finish) {
			// An empty list means no workers were recorded for this company, which leads to the
			// entry prompt below instead of a submit.
			if (!EmptyUtil.isEmpty(mInterViewResults)) {
				// Sums each channel's getPeopleCount, the number the warning reports as still
				// lacking a result; channels with 2 and 3 give 5, which triggers the warning
				// dialog.
				int spotPeople = 0;
				for (InterViewResult ir : mInterViewResults) {
					spotPeople = spotPeople + ir.getPeopleCount();
				}

				if (spotPeople > 0) {
					CustomDialog cd = new CustomDialog(mContext);
					// The left button goes back to edit people states; the right one submits
					// anyway, and the unhandled people are then counted as untreated (type 0) in
					// the payload.
					cd.init("提示",
							Html.fromHtml("本次面试还有<font color=#FA0000>" + spotPeople
									+ "人</font>尚未处理面试结果!"
									+ "<br><br><font color=#FA0000>您之后可以在面试历史记录中继续处理</font>"),
							"返回处理", "完成本次面试",
							new OnCustomDialogClickListener() {

								@Override
								public void onClick(CustomDialog dialog,
										Type type) {
									dialog.dismiss();

									if (type == Type.LEFT) {
										Intent iIntent = new Intent(mContext,
												ChangePeopleStateActivity.class);
										iIntent.putExtra("company", mCompany);
										startActivity(iIntent);

										// Finishing here removes this screen from the back stack,
										// so leaving ChangePeopleStateActivity does not return to
										// it.
										finish();
									}

									if (type == Type.RIGHT) {
										mSubmitInterViewResultsAsyncTask = new SubmitInterViewResultsAsyncTask();
										mSubmitInterViewResultsAsyncTask
												.execute();
									}

								}
							});

					cd.show();
				} else {
					// Nobody is pending, so submission starts without asking.
					mSubmitInterViewResultsAsyncTask = new SubmitInterViewResultsAsyncTask();
					mSubmitInterViewResultsAsyncTask.execute();
				}
			} else {
				// With nothing recorded, the right button sends the user to enter workers and the
				// left one only closes the dialog.
				CustomDialog cd = new CustomDialog(mContext);
				cd.init("提示", "还没有录入工友信息", "取消", "录入",
						new OnCustomDialogClickListener() {

							@Override
							public void onClick(CustomDialog dialog, Type type) {
								dialog.dismiss();
								if (type == Type.RIGHT) {
									// With exactly one post for the company, the post choice is
									// skipped and that post goes straight to channel selection;
									// any other count opens the post chooser. The map must hold an
									// entry for this company id.
									if (DataManager.getInstance().mPosts
											.get(mCompany.getId()).size() == 1) {
										Intent iIntent = new Intent(mContext,
												ChooseChannelActivity.class);
										iIntent.putExtra("company", mCompany);
										iIntent.putExtra(
												"post",
												DataManager.getInstance().mPosts
														.get(mCompany.getId())
														.get(0));
										startActivity(iIntent);
									} else {
										Intent iIntent = new Intent(mContext,
												ChooseCompanyPostActivity.class);
										iIntent.putExtra("company", mCompany);
										startActivity(iIntent);
									}

									finish();
								}
							}
						});

				cd.show();
			}

		}
	}

	private class QueryInterViewResultsAsyncTask extends
			AsyncTask<Void, Void, List<InterViewResult>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoadingDialog.show();
		}

		@Override
		protected List<InterViewResult> doInBackground(Void... params) {
			// Runs off the main thread; a null or empty result is turned into an empty list by
			// onPostExecute.
			List<InterViewResult> interViewResults = DBManager
					.getInstance(mContext).queryInterViewResultChannels(
							mCompany.getId());
			return interViewResults;
		}

		@Override
		protected void onPostExecute(List<InterViewResult> result) {
			super.onPostExecute(result);

			mLoadingDialog.dismiss();

			mInterViewResults.clear();

			if (!EmptyUtil.isEmpty(result)) {
				mInterViewResults.addAll(result);
			}

			mLvDisplay.setAdapter(new InterViewResultAdapter(mContext, mCompany,
					mInterViewResults));
		}
	}

	private class SubmitInterViewResultsAsyncTask extends
			AsyncTask<Void, Void, String> {

		private List<People> mList = new ArrayList<People>();
		private List<PeopleHistory> mHistories = new ArrayList<PeopleHistory>();
		private List<PeopleSuccessHistory> mSuccessHistories = new ArrayList<PeopleSuccessHistory>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoadingDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reads all people of the company; with none the task returns null, which
			// onPostExecute reports as a generation failure.
			mList = DBManager.getInstance(mContext).queryPeoples(
					mCompany.getId());

			// One millisecond timestamp string is shared by every history record and the payload,
			// so they all refer to the same submission.
			String time = System.currentTimeMillis() + "";
			if (EmptyUtil.isEmpty(mList)) {
				return null;
			} else {
				try {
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

					for (People p : mList) {
						// Both history kinds are built for every person;
						// DeleteInsertPeopleAsyncTask later stores only one kind, depending on the
						// upload result.
						mHistories.add(new PeopleHistory(p, time));

						mSuccessHistories
								.add(new PeopleSuccessHistory(p, time));

						// Channels are deduplicated by name: the first person seen for a channel
						// name supplies its id, phone and type, so two people from one channel add
						// a single entry.
						if (!channels.contains(p.getChannelName())) {
							channels.add(p.getChannelName());

							JSONObject object = new JSONObject();
							object.put("id", p.getChannelId());
							object.put("name", p.getChannelName());
							object.put("phone", p.getChannelPhone());
							object.put("type", p.getChannelType());
							aChannels.put(object);
						}

						// Overwritten on every pass, so the company block carries the last
						// person's company fields.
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
						// Sex code 0 is sent as the male character and any other value as the
						// female one.
						object.put("sex", p.getSex() == 0 ? "男" : "女");
						object.put("type", p.getType());
						object.put("remarks", p.getRemarks());
						object.put("companyId", p.getCompanyId());
						object.put("companyName", p.getCompanyName());
						object.put("postId", p.getPostId());
						object.put("postName", p.getPostName());
						object.put("postRecruitId", p.getPostRecruitId());
						object.put("postHistoryRecruitId",
								p.getPostHistoryRecruitId());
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
					// The payload time is in whole seconds: a time string of 12345678 ms becomes
					// 12345.
					oPositive.put("time", Long.parseLong(time) / 1000);

					return oPositive.toString();
				} catch (JSONException e) {
					// A JSON failure falls through to return null and is reported like an empty
					// people list.
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null or empty payload ends here: the dialog is dismissed and nothing is uploaded
			// or deleted.
			if (EmptyUtil.isEmpty(result)) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "生成面试结果失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				RequestManager.getInstance(mContext).uploadInterViewResult(
						result, new RequestCallBack<JSONObject>() {

							@Override
							public void onResult(JSONObject t) {
								int state = t.optInt("state");

								// State 1 means the server accepted the result, so success
								// histories are stored; any other state shows the server's msg and
								// keeps the people as retry history.
								if (state == 1) {
									new DeleteInsertPeopleAsyncTask(mList,
											mHistories, mSuccessHistories, false)
											.execute();
								} else {
									Toast.makeText(mContext,
											t.optString("msg"),
											Toast.LENGTH_SHORT).show();

									new DeleteInsertPeopleAsyncTask(mList,
											mHistories, mSuccessHistories, true)
											.execute();
								}
							}

							@Override
							public void onReLogin() {
								// On a re-login demand the dialog is closed and the local people
								// are left untouched, with no history written.
								mLoadingDialog.dismiss();

								ReLogin.reLogin(mContext);
							}

							@Override
							public void onError(String exception) {
								// A transport error is handled like a rejected upload, so the
								// people move to retry history.
								new DeleteInsertPeopleAsyncTask(mList,
										mHistories, mSuccessHistories, true)
										.execute();
							}
						});
			}
		}
	}

	/**
	 * Moves the submitted people out of the current-session table into one of two history tables,
	 * then closes the screen.
	 */
	private class DeleteInsertPeopleAsyncTask extends
			AsyncTask<Void, Void, Void> {

		private List<People> mList = new ArrayList<People>();
		private List<PeopleHistory> mHistories = new ArrayList<PeopleHistory>();
		private List<PeopleSuccessHistory> mSuccessHistories = new ArrayList<PeopleSuccessHistory>();
		// true when the upload failed and the people are kept as history for a later retry
		private boolean mInsert;

		public DeleteInsertPeopleAsyncTask(List<People> list,
				List<PeopleHistory> histories,
				List<PeopleSuccessHistory> successHistories, boolean insert) {
			mList = list;
			mHistories = histories;
			mSuccessHistories = successHistories;
			mInsert = insert;
		}

		@Override
		protected Void doInBackground(Void... params) {

			People[] peoples = new People[mList.size()];
			mList.toArray(peoples);
			// People are deleted whatever the outcome; the flag only picks which history table
			// receives them, so at most one of the two inserts below runs.
			DBManager.getInstance(mContext).deletePeoples(peoples);

			if (!EmptyUtil.isEmpty(mSuccessHistories) && !mInsert) {
				DBManager.getInstance(mContext).insertPeopleSuccessHistories(
						mSuccessHistories);
			}

			if (!EmptyUtil.isEmpty(mHistories) && mInsert) {
				DBManager.getInstance(mContext).insertPeopleHistories(
						mHistories);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog shown by SubmitInterViewResultsAsyncTask is dismissed here on every
			// upload outcome except re-login.
			mLoadingDialog.dismiss();

			if (mInsert) {
				Toast.makeText(mContext, "上传面试结果失败,可在历史记录中重新上传",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "上传面试结果成功", Toast.LENGTH_SHORT)
						.show();
			}

			finish();
		}
	}

}
