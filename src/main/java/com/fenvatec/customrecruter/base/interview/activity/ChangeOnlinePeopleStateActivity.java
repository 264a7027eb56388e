/*
 * Shows the candidates recorded for one interview history entry and lets the user tick them one by
 * one or all at once, then delete them or mark them passed or not passed on the server. Start-up
 * reads the history and detail from the intent, builds a floating letter overlay and loads the
 * list. Each load replaces the adapter over the shared mPeoples list. A state change sends the
 * ticked user ids joined by commas, and on success sets mRefresh and reloads, so the caller gets
 * RESULT_OK when the screen is closed.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.ContentType;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.OnCustomDialogClickListener;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.Type;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.ChangeOnlinePeopleStateAdapter;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.MyLetterListView;
import com.fenvatec.customrecruter.base.view.MyLetterListView.OnTouchingLetterChangedListener;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更改在线工友状态界面
 */
public class ChangeOnlinePeopleStateActivity extends BaseActivity
		implements OnClickListener, OnTouchingLetterChangedListener {
	private ImageView mIvBack;
	private LinearLayout mLayoutSelectAll;
	private TextView mTvCount;
	private ListView mLvDisplay;
	private MyLetterListView mLvLetter;
	private TextView mOverlay;
	/**
	 * Schedules the delayed hide of the letter overlay; onDestroy clears its pending callbacks.
	 */
	private Handler mHandler = new Handler();
	private OverlayThread mOverlayThread;
	private WindowManager mWindowManager;
	private Button mBtnDelete;
	private Button mBtnPassed;
	private Button mBtnNoPassed;
	private LoadingDialog mLoadingDialog;
	// 适配器
	private ChangeOnlinePeopleStateAdapter mAdapter;
	private Company mCompany;
	/**
	 * Supplies the id for the people request; getHistoryPeople reads it with no null check, so the
	 * intent must carry a "history" extra.
	 */
	private InterViewHistory mHistory;
	/**
	 * May be absent, in which case the request sends channel id "0".
	 */
	private InterViewHistoryDetail mDetail;
	// 是否需要刷新的标识
	private boolean mRefresh;
	// 工友集合
	private List<PeopleHistory> mPeoples = new ArrayList<PeopleHistory>();
	// 已选择工友
	private PeopleHistory[] mSelectedPeoples;

	@Override
	public void onBackPressed() {
		// mRefresh becomes true only after a successful state change, so the caller is told to
		// reload only when something changed on the server.
		if (mRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		// Dropping the pending hide stops OverlayThread from touching the overlay after it has
		// been removed from the window.
		if (mOverlayThread != null) {
			mHandler.removeCallbacks(mOverlayThread);
		}
		// 移除布局
		if (mOverlay != null) {
			// The overlay was added directly to the WindowManager rather than to this layout, so
			// it has to be removed here explicitly.
			mWindowManager.removeView(mOverlay);
		}
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_change_online_people_state;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.change_online_people_state_iv_back);
		mLayoutSelectAll = (LinearLayout) findViewById(R.id.change_online_people_state_layout_select_all);
		mTvCount = (TextView) findViewById(R.id.change_online_people_state_tv_count);
		mLvDisplay = (ListView) findViewById(R.id.change_online_people_state_lv_display);
		mLvLetter = (MyLetterListView) findViewById(R.id.change_online_people_state_lv_letter);
		mBtnDelete = (Button) findViewById(R.id.change_online_people_state_btn_delete);
		mBtnPassed = (Button) findViewById(R.id.change_online_people_state_btn_passed);
		mBtnNoPassed = (Button) findViewById(R.id.change_online_people_state_btn_no_passed);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLayoutSelectAll.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnPassed.setOnClickListener(this);
		mBtnNoPassed.setOnClickListener(this);
		mLvLetter.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void initContent() {
		// The loading dialog and the overlay must exist before getHistoryPeople runs, because the
		// request shows the dialog at once and letter touches write to the overlay.
		mLoadingDialog = new LoadingDialog(mContext);
		initOverlay();
		mCompany = getIntent().getParcelableExtra("company");
		mHistory = getIntent().getParcelableExtra("history");
		mDetail = getIntent().getParcelableExtra("detail");
		getHistoryPeople();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_online_people_state_iv_back) {
			if (mRefresh) {
				setResult(RESULT_OK);
			}
			finish();
		}
		if (v.getId() == R.id.change_online_people_state_layout_select_all) {
			if (mAdapter != null && !EmptyUtil.isEmpty(mPeoples)) {
				// The layout's selected flag records whether every row is ticked, so a second tap
				// on it unticks them all.
				if (mLayoutSelectAll.isSelected()) {
					mAdapter.removeAll();
					mLayoutSelectAll.setSelected(false);
				} else {
					mAdapter.selectAll();
					mLayoutSelectAll.setSelected(true);
				}
			}
		}
		
		if (v.getId() == R.id.change_online_people_state_btn_delete
				|| v.getId() == R.id.change_online_people_state_btn_passed
				|| v.getId() == R.id.change_online_people_state_btn_no_passed) {
			// The selection is kept in a field so the dialog callbacks can still read it after
			// onClick returns; a null result, as when no adapter exists yet, shows a prompt and
			// stops.
			mSelectedPeoples = null;
			mSelectedPeoples = getSelectedPeople();
			if (mSelectedPeoples == null) {
				Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			CustomDialog dialog = new CustomDialog(mContext);
			// 删除
			if (v.getId() == R.id.change_online_people_state_btn_delete) {
				dialog.init("提示", "删除选择的工友吗?", "取消", "确定",
						new OnCustomDialogClickListener() {
							@Override
							public void onClick(CustomDialog dialog,
									Type type) {
								dialog.dismiss();
								if (type == Type.RIGHT) {
									// State code 3 means delete, and the success toast in
									// changePeopleState checks for this same value.
									changePeopleState(mSelectedPeoples, 3, null);
								}
							}
						}).show();
			}
			// 通过
			if (v.getId() == R.id.change_online_people_state_btn_passed) {
				dialog.init("提示", "操作选择的工友面试通过吗?", "取消", "确定",
						new OnCustomDialogClickListener() {
							@Override
							public void onClick(CustomDialog dialog,
									Type type) {
								dialog.dismiss();
								if (type == Type.RIGHT) {
									// State code 1 marks the ticked people as passed.
									changePeopleState(mSelectedPeoples, 1, null);
								}
							}
						}).show();
			}
			// 未通过
			if (v.getId() == R.id.change_online_people_state_btn_no_passed) {
				dialog.init("提示", "操作选择的工友未面试通过吗?", "取消", "确定",
						new OnCustomDialogClickListener() {
							@Override
							public void onClick(CustomDialog dialog,
									Type type) {
								dialog.dismiss();
								if (type == Type.RIGHT) {
									// A "not passed" result needs a second, text-entry dialog for
									// the reason, and the request is sent only when both dialogs
									// are confirmed.
									CustomDialog reasonDialog = new CustomDialog(
											mContext, ContentType.EDITTEXT);
									reasonDialog.init("提示", "请输入面试未通过原因", "取消", "确定",
											new OnCustomDialogClickListener() {
												@Override
												public void onClick(
														CustomDialog dialog,
														Type type) {
													dialog.dismiss();
													// 确认
													if (type == Type.RIGHT) {
														// State code 2; an empty reason is sent as "".
														changePeopleState(mSelectedPeoples,
																2,
																EmptyUtil
																		.isEmpty(dialog
																				.getEtContent()) ? ""
																		: dialog.getEtContent());
													}
												}
											}).show();
								}
							}
						}).show();
			}
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Touches are ignored until the list has loaded and for letters that have no entry in the
		// adapter's letter-to-position map.
		if (mAdapter != null && !EmptyUtil.isEmpty(s)) {
			if (mAdapter.getAlphaIndexer().containsKey(s)) {
				int position = mAdapter.getAlphaIndexer().get(s);
				mLvDisplay.setSelection(position);
				// Each touch cancels the earlier hide and posts a new one, so during a fast drag
				// the overlay stays visible until 1500 ms after the last letter.
				mOverlay.setText(mAdapter.getSections()[position]);
				mOverlay.setVisibility(View.VISIBLE);
				mHandler.removeCallbacks(mOverlayThread);
				mHandler.postDelayed(mOverlayThread, 1500);
			}
		}
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		mWindowManager = mActivity.getWindowManager();
		mOverlayThread = new OverlayThread();
		mOverlay = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.include_contacts_overlay, null);
		mOverlay.setVisibility(View.INVISIBLE);
		// The not-touchable and not-focusable flags let touches and key focus pass through the
		// overlay to the activity underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mOverlay, lp);
	}

	/**
	 * A plain Runnable posted on mHandler; it runs on the main thread, not on a thread of its own.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			mOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 改变全选状态
	 * 
	 * @param isSelectedAll
	 */
	public void changeSelect(boolean isSelectedAll) {
		// Changes only the indicator; it neither ticks nor unticks any row.
		mLayoutSelectAll.setSelected(isSelectedAll);
	}

	/**
	 * 获取选择的工友
	 */
	public PeopleHistory[] getSelectedPeople() {
		return mAdapter != null ? mAdapter.getSelectedPeople() : null;
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// The indicator is reset before reloading because the reload installs a new adapter.
		mLayoutSelectAll.setSelected(false);
		getHistoryPeople();
	}

	/**
	 * 网络请求获取面试历史记录工友
	 */
	private void getHistoryPeople() {
		mLoadingDialog.show();
		// Sends the history id, the channel id (or "0") and a fixed 1.
		RequestManager.getInstance(mContext).getInterviewHistoryPeople(
				mHistory.getId(),
				mDetail == null ? "0" : mDetail.getChannelId(), 1,
				new RequestCallBack<JSONObject>() {
					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// Clearing first means a failed or empty response leaves an empty list
						// rather than the rows from the earlier load.
						mPeoples.clear();
						if (result.optInt("state") == 1) {
							JSONArray array = result.optJSONArray("items");
							if (array != null) {
								List<PeopleHistory> list = new ArrayList<PeopleHistory>();
								// Each JSON item becomes one PeopleHistory, and "sort" is stored
								// as its pinyin sort key.
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.optJSONObject(i);
									PeopleHistory history = new PeopleHistory();
									history.setUserId(object.optString("id"));
									history.setPostId(object
											.optString("zhaopinid"));
									history.setPostName(object
											.optString("jobname"));
									history.setName(object
											.optString("truename"));
									history.setIdCard(object
											.optString("idcard"));
									history.setPinYinSort(object
											.optString("sort"));
									list.add(history);
								}
								if (!EmptyUtil.isEmpty(list)) {
									mPeoples.addAll(list);
								}
							}
						} else {
							Toast.makeText(mContext,
									result.optString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
						// The adapter is rebuilt on every result, failures included, and it wraps
						// the same mPeoples instance.
						mAdapter = new ChangeOnlinePeopleStateAdapter(mContext,
								ChangeOnlinePeopleStateActivity.this, mPeoples);
						mLvDisplay.setAdapter(mAdapter);
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						// Dismisses the spinner before handing control to ReLogin.
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						// The error text from the request is not shown; a fixed network-error
						// message is shown instead.
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 更改工友面试状态
	 * 
	 * @param state
	 *            面试状态
	 * @param reason
	 *            未通过原因
	 */
	private void changePeopleState(PeopleHistory[] peoples, final int state,
			String reason) {
		// 拼串
		StringBuffer buffer = new StringBuffer();
		// The ids are joined with commas; for ids 12 and 15 the loop builds "12,15," and the
		// trailing comma is then removed, giving "12,15".
		for (PeopleHistory people : peoples) {
			buffer.append(people.getUserId());
			buffer.append(",");
		}
		// With an empty array the loop appends nothing, so this check stops deleteCharAt from
		// running at index -1.
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).changeInterviewPeopleState(
				buffer.toString(), state, reason,
				new RequestCallBack<JSONObject>() {
					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							mRefresh = true;
							// Only state 3 gets the delete wording; codes 1 and 2 share the
							// generic success message.
							if (state == 3) {
								Toast.makeText(mContext, "删除成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "修改成功",
										Toast.LENGTH_SHORT).show();
							}
							// Reloads the list and clears select-all, so rows that were deleted or
							// changed on the server drop out or update.
							refresh();
						} else {
							// On failure the server's message is shown and mRefresh is left
							// unchanged.
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						// As with the list load, the spinner is dismissed before re-login.
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						// A transport failure leaves the selection and the list exactly as they
						// were.
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
