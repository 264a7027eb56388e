/*
 * Lets the user select people from an interview history detail, split across three tabs, then
 * delete them or mark them passed or not passed. initContent reads the company, history and detail
 * from the intent and builds three instances of the same fragment that differ only in their "type"
 * argument (0, 1, 2). Each action button takes the selection from the visible tab's fragment, asks
 * for confirmation, runs an AsyncTask against DBManager and then refreshes the affected lists. Any
 * finished task sets mRefresh, which turns leaving the screen into RESULT_OK so the caller knows
 * to reload.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.ContentType;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.OnCustomDialogClickListener;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.Type;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.fragment.ChangeHistoryPeopleStateFragment;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

/**
 * 改变面试人员的状态
 * 
 */
public class ChangeHistoryPeopleStateActivity extends BaseActivity implements OnClickListener {

	private ImageView mIvBack;
	private LinearLayout mLayoutPeople;
	private View mVPeople;
	private LinearLayout mLayoutPassed;
	private View mVPassed;
	private LinearLayout mLayoutNoPassed;
	private View mVNoPassed;

	private Button mBtnDelete;
	private Button mBtnPassed;
	private Button mBtnNoPassed;

	private Company mCompany;
	private InterViewHistory mHistory;
	private InterViewHistoryDetail mDetail;
	private LoadingDialog mLoadingDialog;

	private ChangeHistoryPeopleStateFragment mPeopleFragment;
	private ChangeHistoryPeopleStateFragment mPassedFragment;
	private ChangeHistoryPeopleStateFragment mNoPassedFragment;
	/**
	 * Starts as null, so the first changeTab call always differs from it and applies the full tab
	 * state.
	 */
	private Tab mTab;

	private UpdatePeoplesTypeAsyncTask mUpdatePeoplesTypeAsyncTask;
	private DeletePeoplesAsyncTask mDeletePeoplesAsyncTask;
	/**
	 * Selection captured when an action button is clicked; the confirmation callbacks read this
	 * field when the user confirms, not a copy made at click time.
	 */
	private PeopleHistory[] mPeoples;
	/**
	 * Set by either task once it finishes; read by both exit paths to decide whether to return
	 * RESULT_OK.
	 */
	private boolean mRefresh;

	private enum Tab {
		PEOPLE, PASSED, NO_PASSED
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_change_history_people_state;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.change_history_people_state_iv_back);
		mLayoutPeople = (LinearLayout) findViewById(R.id.change_history_people_state_layout_people);
		mVPeople = (View) findViewById(R.id.change_history_people_state_v_people);
		mLayoutPassed = (LinearLayout) findViewById(R.id.change_history_people_state_layout_passed);
		mVPassed = (View) findViewById(R.id.change_history_people_state_v_passed);
		mLayoutNoPassed = (LinearLayout) findViewById(R.id.change_history_people_state_layout_no_passed);
		mVNoPassed = (View) findViewById(R.id.change_history_people_state_v_no_passed);

		mBtnDelete = (Button) findViewById(R.id.change_history_people_state_btn_delete);
		mBtnPassed = (Button) findViewById(R.id.change_history_people_state_btn_passed);
		mBtnNoPassed = (Button) findViewById(R.id.change_history_people_state_btn_no_passed);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLayoutPeople.setOnClickListener(this);
		mLayoutPassed.setOnClickListener(this);
		mLayoutNoPassed.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnPassed.setOnClickListener(this);
		mBtnNoPassed.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		// The same three parcelables are forwarded unchanged into each fragment's arguments below.
		mCompany = getIntent().getParcelableExtra("company");
		mHistory = getIntent().getParcelableExtra("history");
		mDetail = getIntent().getParcelableExtra("detail");

		Bundle peopleBundle = new Bundle();
		peopleBundle.putParcelable("company", mCompany);
		peopleBundle.putParcelable("history", mHistory);
		peopleBundle.putParcelable("detail", mDetail);
		// The fragment type is the only argument that differs between tabs; the passed tab gets 1
		// and the not-passed tab 2, the same values the update task writes.
		peopleBundle.putInt("type", 0);
		mPeopleFragment = new ChangeHistoryPeopleStateFragment();
		mPeopleFragment.setArguments(peopleBundle);

		Bundle passedBundle = new Bundle();
		passedBundle.putParcelable("company", mCompany);
		passedBundle.putParcelable("history", mHistory);
		passedBundle.putParcelable("detail", mDetail);
		passedBundle.putInt("type", 1);
		mPassedFragment = new ChangeHistoryPeopleStateFragment();
		mPassedFragment.setArguments(passedBundle);

		Bundle noPassedBundle = new Bundle();
		noPassedBundle.putParcelable("company", mCompany);
		noPassedBundle.putParcelable("history", mHistory);
		noPassedBundle.putParcelable("detail", mDetail);
		noPassedBundle.putInt("type", 2);
		mNoPassedFragment = new ChangeHistoryPeopleStateFragment();
		mNoPassedFragment.setArguments(noPassedBundle);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// All three fragments are added once and only shown or hidden after this. Each one keeps
		// its list and selection across tab switches. The first one replaces any fragments the
		// container still holds from a recreated activity.
		transaction.replace(R.id.change_history_people_state_layout_container, mPeopleFragment);
		transaction.add(R.id.change_history_people_state_layout_container, mPassedFragment);
		transaction.add(R.id.change_history_people_state_layout_container, mNoPassedFragment);
		transaction.hide(mPeopleFragment);
		transaction.hide(mPassedFragment);
		transaction.hide(mNoPassedFragment);
		transaction.commitAllowingStateLoss();

		// Runs after the add/hide transaction is queued, and its show transaction is committed
		// after it, so the people tab becomes visible once all three fragments are in place.
		changeTab(Tab.PEOPLE);
	}

	@Override
	public void onClick(View v) {
		// The ids are tested one after another rather than with else-if; each click matches at
		// most one of these branches.
		if (v.getId() == R.id.change_history_people_state_iv_back) {
			if (mRefresh) {
				setResult(RESULT_OK);
			}
			finish();
		}
		if (v.getId() == R.id.change_history_people_state_layout_people) {
			changeTab(Tab.PEOPLE);
		}
		if (v.getId() == R.id.change_history_people_state_layout_passed) {
			changeTab(Tab.PASSED);
		}
		if (v.getId() == R.id.change_history_people_state_layout_no_passed) {
			changeTab(Tab.NO_PASSED);
		}
		if (v.getId() == R.id.change_history_people_state_btn_delete || v.getId() == R.id.change_history_people_state_btn_passed
				|| v.getId() == R.id.change_history_people_state_btn_no_passed) {
			// Cleared first so a selection from an earlier click is never reused; only a null
			// result from the fragment counts as nothing selected.
			mPeoples = null;
			switch (mTab) {
			case PEOPLE:
				mPeoples = mPeopleFragment.getSelectedPeople();
				break;
			case PASSED:
				mPeoples = mPassedFragment.getSelectedPeople();
				break;
			case NO_PASSED:
				mPeoples = mNoPassedFragment.getSelectedPeople();
				break;
			}
			if (mPeoples == null) {
				Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
			} else {
				// One dialog object is created here and initialized by whichever of the three
				// buttons was clicked.
				CustomDialog dialog = new CustomDialog(mContext);
				if (v.getId() == R.id.change_history_people_state_btn_delete) {
					dialog.init("提示", "删除选择的工友吗?", "取消", "确定", new OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							// The delete task starts only when the dialog reports Type.RIGHT; any
							// other button just closes it.
							if (type == Type.RIGHT) {
								mDeletePeoplesAsyncTask = new DeletePeoplesAsyncTask();
								mDeletePeoplesAsyncTask.execute(mPeoples);
							}
						}
					}).show();
				}
				if (v.getId() == R.id.change_history_people_state_btn_passed) {
					dialog.init("提示", "操作选择的工友面试通过吗?", "取消", "确定", new OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							if (type == Type.RIGHT) {
								// Type 1 marks the selection as passed; no remarks are needed, so
								// an empty string is sent.
								mUpdatePeoplesTypeAsyncTask = new UpdatePeoplesTypeAsyncTask(1, "");
								mUpdatePeoplesTypeAsyncTask.execute(mPeoples);
							}
						}
					}).show();
				}
				if (v.getId() == R.id.change_history_people_state_btn_no_passed) {
					dialog.init("提示", "操作选择的工友未面试通过吗?", "取消", "确定", new OnCustomDialogClickListener() {

						@Override
						public void onClick(final CustomDialog dialog, Type type) {
							dialog.dismiss();
							if (type == Type.RIGHT) {
								// Marking not passed needs two confirmations: this second dialog
								// has a text field for the reason, and the update starts only
								// after it is also confirmed.
								final CustomDialog editDialog = new CustomDialog(mContext, ContentType.EDITTEXT);
								editDialog.init("提示", "请输入面试未通过原因", "取消", "确定", new OnCustomDialogClickListener() {

									@Override
									public void onClick(CustomDialog dialog, Type type) {
										dialog.dismiss();
										if (type == Type.RIGHT) {
											// Input that EmptyUtil treats as empty is stored as an
											// empty string, so the remarks passed to the task are
											// never the raw empty value.
											mUpdatePeoplesTypeAsyncTask = new UpdatePeoplesTypeAsyncTask(2, EmptyUtil.isEmpty(dialog.getEtContent()) ? ""
													: dialog.getEtContent());
											mUpdatePeoplesTypeAsyncTask.execute(mPeoples);
										}
									}
								}).show();
							}
						}
					}).show();
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors the back icon: finishes directly instead of calling super, setting RESULT_OK
		// first if the data changed.
		if (mRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 处理tab的切换
	 * 
	 * @param tab
	 */
	private void changeTab(Tab tab) {
		// Clicking the tab that is already active does nothing, so no extra fragment transaction
		// is committed.
		if (mTab != tab) {
			mTab = tab;
			mLayoutPeople.setSelected(mTab == Tab.PEOPLE);
			mVPeople.setVisibility(mTab == Tab.PEOPLE ? View.VISIBLE : View.INVISIBLE);
			mLayoutPassed.setSelected(mTab == Tab.PASSED);
			mVPassed.setVisibility(mTab == Tab.PASSED ? View.VISIBLE : View.INVISIBLE);
			mLayoutNoPassed.setSelected(mTab == Tab.NO_PASSED);
			mVNoPassed.setVisibility(mTab == Tab.NO_PASSED ? View.VISIBLE : View.INVISIBLE);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			switch (mTab) {
			case PEOPLE:
				transaction.show(mPeopleFragment);
				transaction.hide(mPassedFragment);
				transaction.hide(mNoPassedFragment);
				// Each tab hides the button for its own state: all three show on the people tab,
				// passed is hidden on the passed tab and not-passed on the not-passed tab.
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnPassed.setVisibility(View.VISIBLE);
				mBtnNoPassed.setVisibility(View.VISIBLE);
				break;
			case PASSED:
				transaction.show(mPassedFragment);
				transaction.hide(mPeopleFragment);
				transaction.hide(mNoPassedFragment);
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnPassed.setVisibility(View.GONE);
				mBtnNoPassed.setVisibility(View.VISIBLE);
				break;
			case NO_PASSED:
				transaction.show(mNoPassedFragment);
				transaction.hide(mPeopleFragment);
				transaction.hide(mPassedFragment);
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnPassed.setVisibility(View.VISIBLE);
				mBtnNoPassed.setVisibility(View.GONE);
				break;
			}
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Writes the new state (1 passed, 2 not passed) and the remarks for every selected person,
	 * then refreshes the lists that person moves between.
	 */
	private class UpdatePeoplesTypeAsyncTask extends AsyncTask<PeopleHistory, Void, Void> {

		private int mType;
		private String mRemarks;

		public UpdatePeoplesTypeAsyncTask(int type, String remarks) {
			this.mType = type;
			this.mRemarks = remarks;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the loading dialog is visible before the
			// database work starts.
			mLoadingDialog.show();
		}

		@Override
		protected Void doInBackground(PeopleHistory... params) {
			// Runs on a worker thread; the whole selected array goes to DBManager in one call.
			DBManager.getInstance(mContext).updateHistoryPeoplesType(mType, mRemarks, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mRefresh = true;
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			// From the people tab, the people list and the target list for mType are refreshed. On
			// the passed tab only the not-passed button is visible, and on the not-passed tab only
			// the passed button, so an update there always moves people between those two lists
			// and both are refreshed. For example, marking two people not passed from the passed
			// tab refreshes the passed list and the not-passed list.
			switch (mTab) {
			case PEOPLE:
				mPeopleFragment.refresh();
				if (mType == 1) {
					mPassedFragment.refresh();
				}
				if (mType == 2) {
					mNoPassedFragment.refresh();
				}
				break;
			case PASSED:
				mPassedFragment.refresh();
				mNoPassedFragment.refresh();
				break;
			case NO_PASSED:
				mPassedFragment.refresh();
				mNoPassedFragment.refresh();
				break;
			}
		}

	}

	/**
	 * Deletes the selected people through DBManager and refreshes only the list they were taken
	 * from.
	 */
	private class DeletePeoplesAsyncTask extends AsyncTask<PeopleHistory, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected Void doInBackground(PeopleHistory... params) {
			DBManager.getInstance(mContext).deleteHistoryPeoples(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mRefresh = true;
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
			// The selection always comes from the current tab's fragment, so refreshing that
			// fragment alone is enough to drop the deleted rows.
			switch (mTab) {
			case PEOPLE:
				mPeopleFragment.refresh();
				break;
			case PASSED:
				mPassedFragment.refresh();
				break;
			case NO_PASSED:
				mNoPassedFragment.refresh();
				break;
			}
		}

	}

}
