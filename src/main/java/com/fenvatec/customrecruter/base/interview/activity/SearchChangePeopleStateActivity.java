/*
 * An Android screen that searches one company's workers by typed keyword, voice input or an ID
 * card read, then marks the ticked workers as passed, not passed, or deletes them. It opens with
 * the company's search history loaded from DBManager. Each search is stored, put on top of that
 * history, and its results fill the display list. All database work runs in AsyncTasks that show
 * the loading dialog first and, back on the main thread, refill or edit mSearchRecords and
 * mPeoples, the lists the two adapters hold. Typing brings back the history view, and a finished
 * search switches to the results view.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.ContentType;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.OnCustomDialogClickListener;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.Type;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.SearchChangePeopleStateAdapter;
import com.fenvatec.customrecruter.base.interview.adapter.SearchChangePeopleStateRecordAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.VoiceManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewSearchRecord;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.scan.BTCardReader;
import com.fenvatec.customrecruter.base.scan.IDCardReadTask;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 修改工友面试状态搜索
 */
public class SearchChangePeopleStateActivity extends BaseActivity implements
		OnClickListener, TextWatcher {
	/**
	 * Only the search task is ever cancelled, through this reference; the others are kept but
	 * never read again after execute.
	 */
	private QueryRecordsAsyncTask mQueryRecordsAsyncTask;
	private DeleteRecordsAsyncTask mDeleteRecordsAsyncTask;
	private UpdatePeoplesTypeAsyncTask mUpdatePeoplesTypeAsyncTask;
	private DeletePeoplesAsyncTask mDeletePeoplesAsyncTask;
	private QuerySearchPeopleAsyncTask mQuerySearchPeopleAsyncTask;
	// 选中的工人
	private People[] mSelectedPeoples;
	// 删除按钮
	private Button mBtnDelete;
	// 面试通过按钮
	private Button mBtnPassed;
	// 面试未通过按钮
	private Button mBtnNoPassed;
	// title布局
	private LinearLayout mLayoutTitle;
	// 清空布局
	private LinearLayout mLayoutClear;
	// 记录布局
	private LinearLayout mLayoutRecord;
	// 展示内容布局
	private LinearLayout mLayoutContent;
	// 返回控件
	private ImageView mIvBack;
	// 搜索记录,展示
	private ListView mLvRecord, mLvDisplay;
	// 搜索框
	private DeleteEditText mEtInput;
	// 搜索,语音搜索,二维码扫描按钮
	private Button mBtnSearch, mBtnVoice, mBtnScan;
	// 搜索记录适配器
	private SearchChangePeopleStateRecordAdapter mSearchChangePeopleStateRecordAdapter;
	// 展示适配器
	private SearchChangePeopleStateAdapter mAdapter;
	// 搜索记录,工友集合
	private List<InterViewSearchRecord> mSearchRecords = new ArrayList<InterViewSearchRecord>();
	/**
	 * Every SearchChangePeopleStateAdapter is built on this same list object, so the tasks change
	 * it in place and then notify rather than replacing it.
	 */
	private List<People> mPeoples = new ArrayList<People>();
	// loading对话框
	private LoadingDialog mLoadingDialog;
	// 公司
	private Company mCompany;
	/**
	 * A new instance is made on each voice click, so onDestroy can only stop the most recent one.
	 */
	private VoiceManager mVoiceManager;
	/**
	 * Comes from IDCardReadTask.getReadTask(); the callback set on it refers to this screen, which
	 * is why onDestroy clears it.
	 */
	private IDCardReadTask mReadTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVoiceManager != null) {
			mVoiceManager.stop();
		}
		// Stops the loop read and removes the callback so a card read that arrives later no longer
		// reaches mEtInput or mBtnSearch of a finished screen.
		if (mReadTask != null) {
			mReadTask.stopLoopRead();
			mReadTask.setCallback(null);
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_search_change_people_state;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.search_change_people_state_iv_back);
		mEtInput = (DeleteEditText) findViewById(R.id.search_change_people_state_et_input);
		mBtnSearch = (Button) findViewById(R.id.search_change_people_state_btn_search);
		mBtnVoice = (Button) findViewById(R.id.search_change_people_state_btn_voice);
		mBtnScan = (Button) findViewById(R.id.search_change_people_state_btn_scan);
		mLayoutRecord = (LinearLayout) findViewById(R.id.search_change_people_state_layout_record);
		mLayoutTitle = (LinearLayout) findViewById(R.id.search_change_people_state_layout_title);
		mLvRecord = (ListView) findViewById(R.id.search_change_people_state_lv_record);
		mLayoutClear = (LinearLayout) findViewById(R.id.search_change_people_state_layout_clear);
		mLayoutContent = (LinearLayout) findViewById(R.id.search_change_people_state_layout_content);
		mLvDisplay = (ListView) findViewById(R.id.search_change_people_state_lv_display);
		mBtnDelete = (Button) findViewById(R.id.search_change_people_state_btn_delete);
		mBtnPassed = (Button) findViewById(R.id.search_change_people_state_btn_passed);
		mBtnNoPassed = (Button) findViewById(R.id.search_change_people_state_btn_no_passed);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnVoice.setOnClickListener(this);
		mBtnScan.setOnClickListener(this);
		mLayoutClear.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnPassed.setOnClickListener(this);
		mBtnNoPassed.setOnClickListener(this);
		// 输入框添加输入监听
		mEtInput.addTextChangedListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		// The company from the launching intent; record queries, history clearing and every search
		// use its id with no null check, so the screen needs this extra.
		mCompany = getIntent().getParcelableExtra("company");

		// Loads the history once at start; its result replaces whatever is in mSearchRecords.
		mQueryRecordsAsyncTask = new QueryRecordsAsyncTask();
		mQueryRecordsAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		// 返回
		if (R.id.search_change_people_state_iv_back == v.getId()) {
			finish();
		}
		// 搜索
		if (R.id.search_change_people_state_btn_search == v.getId()) {
			// Trimmed and checked for emptiness before filtering; the filter then drops the listed
			// symbols, including inner spaces, so "Li Ming(1)" is searched and stored as
			// "LiMing1".
			String keyword = mEtInput.getText().toString().trim();
			if (EmptyUtil.isEmpty(keyword)) {
				Toast.makeText(mContext, "请填写搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// With cancel, AsyncTask skips onPostExecute for the old search, so its results cannot
			// overwrite the newer ones; its database insert may already have run.
			if (mQuerySearchPeopleAsyncTask != null) {
				mQuerySearchPeopleAsyncTask.cancel(true);
			}
			// 过滤输入的内容
			keyword = keyword
					.replaceAll(
							"[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& *（）——+|{}【】‘；：”“’。，、？|-]",
							"");
			// 操作对象
			InterViewSearchRecord interViewSearchRecord = new InterViewSearchRecord();
			// The record carries the current user id, the company id and the filtered keyword;
			// insert=true makes the task store it and add it to the history list.
			interViewSearchRecord
					.setUserId(DataManager.getInstance().mUser.getUserid());
			interViewSearchRecord.setCompanyId(mCompany.getId());
			interViewSearchRecord.setContent(keyword);
			// 开始搜索工友
			querySearchPeople(interViewSearchRecord, true);
		}
		// 语音输入
		if (R.id.search_change_people_state_btn_voice == v.getId()) {
			// The recognised speech goes into mEtInput; the user still presses search to run it.
			mVoiceManager = new VoiceManager(mContext);
			mVoiceManager.start(mEtInput, false);
		}
		// 扫描身份证: one card from the reader the scan screen saved; its number is searched
		if (R.id.search_change_people_state_btn_scan == v.getId()) {
			// Example path: a read with resultCode 0 sets the ID number as text, which fires
			// onTextChanged and shows the history view; performClick then runs the search branch,
			// whose result switches to the results view.
			mReadTask = IDCardReadTask.getReadTask();
			mReadTask.setCallback(new IDCardReadTask.ReaderTaskListener() {

				@Override
				public void readResult(BTCardReader.Info info, int resultCode) {
					if (resultCode == 0 && info != null) {
						mEtInput.setText(info.idNum);
						mBtnSearch.performClick();
					}
				}
			});
			// The reader address is read from shared preferences under "sp_bluetooth_mac"; a
			// return of 14 is the only code handled here, with a toast about the connection
			// address.
			if (mReadTask.readCard(SharedPreferenceUtil.getSharedStringData(mContext,
					"sp_bluetooth_mac"), false) == 14) {
				Toast.makeText(mContext, "连接地址存在问题,请检查后重试", Toast.LENGTH_SHORT).show();
			}
		}
		// 清空
		if (R.id.search_change_people_state_layout_clear == v.getId()) {
			// Clears the company's stored history in the background; the lists are reset when it
			// finishes.
			mDeleteRecordsAsyncTask = new DeleteRecordsAsyncTask();
			mDeleteRecordsAsyncTask.execute();
		}
		// 删除,面试通过,面试未通过
		if (R.id.search_change_people_state_btn_delete == v.getId()
				|| R.id.search_change_people_state_btn_passed == v.getId()
				|| R.id.search_change_people_state_btn_no_passed == v.getId()) {
			// Reset first so a selection from an earlier click is not reused when there is no
			// adapter yet, that is, before any search finished.
			mSelectedPeoples = null;
			if (null != mAdapter) {
				mSelectedPeoples = mAdapter.getSelectedPeople();
			}
			// The code treats null from getSelectedPeople as nothing ticked and stops with a
			// toast.
			if (null == mSelectedPeoples) {
				Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// One dialog object; whichever of the three branches below matches the clicked id
			// initialises and shows it.
			CustomDialog customDialog = new CustomDialog(mContext);
			if (R.id.search_change_people_state_btn_delete == v.getId()) {
				customDialog.init("提示", "删除选择的工友吗?", "取消", "确定",
						new OnCustomDialogClickListener() {

							@Override
							public void onClick(CustomDialog dialog, Type type) {
								dialog.dismiss();
								// Only the right-hand choice, labelled "确定", starts the task; the
								// left one just closes the dialog.
								if (type == Type.RIGHT) {
									mDeletePeoplesAsyncTask = new DeletePeoplesAsyncTask();
									mDeletePeoplesAsyncTask
											.execute(mSelectedPeoples);
								}
							}
						}).show();
			}
			if (R.id.search_change_people_state_btn_passed == v.getId()) {
				customDialog.init("提示", "操作选择的工友面试通过吗?", "取消", "确定",
						new OnCustomDialogClickListener() {

							@Override
							public void onClick(CustomDialog dialog, Type type) {
								dialog.dismiss();
								if (type == Type.RIGHT) {
									// Type 1 with an empty remark is what the passed button
									// writes.
									mUpdatePeoplesTypeAsyncTask = new UpdatePeoplesTypeAsyncTask(
											1, "");
									mUpdatePeoplesTypeAsyncTask
											.execute(mSelectedPeoples);
								}
							}
						}).show();
			}
			if (R.id.search_change_people_state_btn_no_passed == v.getId()) {
				customDialog.init("提示", "操作选择的工友未面试通过吗?", "取消", "确定",
						new OnCustomDialogClickListener() {

							@Override
							public void onClick(CustomDialog dialog, Type type) {
								dialog.dismiss();
								if (type == Type.RIGHT) {
									// A second dialog with a text field collects the reason before
									// anything is written.
									final CustomDialog customDialog = new CustomDialog(
											mContext,
											ContentType.EDITTEXT);
									customDialog.init("提示", "请输入面试未通过原因",
											"取消", "确定",
											new OnCustomDialogClickListener() {

												@Override
												public void onClick(
														CustomDialog dialog,
														Type type) {
													dialog.dismiss();
													if (type == Type.RIGHT) {
														// Type 2 with the typed reason, or "" when the field
														// is empty.
														mUpdatePeoplesTypeAsyncTask = new UpdatePeoplesTypeAsyncTask(
																2,
																EmptyUtil
																.isEmpty(dialog.getEtContent()) ? ""
																		: dialog.getEtContent());
														mUpdatePeoplesTypeAsyncTask
														.execute(mSelectedPeoples);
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
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * 文本改变时,回调
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Any text change, including setText from a card read, hides the results and shows the
		// history; the results view returns only when a search finishes.
		mLayoutRecord.setVisibility(View.VISIBLE);
		mLayoutContent.setVisibility(View.GONE);
	}

	private class QueryRecordsAsyncTask extends
			AsyncTask<Void, Void, List<InterViewSearchRecord>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected List<InterViewSearchRecord> doInBackground(Void... arg0) {
			// Runs off the main thread; the list it returns is copied into mSearchRecords in
			// onPostExecute.
			return DBManager.getInstance(mContext)
					.queryInterViewSearchRecords(mCompany.getId());
		}

		@Override
		protected void onPostExecute(List<InterViewSearchRecord> result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			// Cleared and refilled in place, then a new record adapter is set; the title and clear
			// layouts are shown only when history exists.
			mSearchRecords.clear();
			if (!EmptyUtil.isEmpty(result)) {
				mSearchRecords.addAll(result);
				mLayoutTitle.setVisibility(View.VISIBLE);
				mLayoutClear.setVisibility(View.VISIBLE);
			} else {
				mLayoutTitle.setVisibility(View.GONE);
				mLayoutClear.setVisibility(View.GONE);
			}
			mSearchChangePeopleStateRecordAdapter = new SearchChangePeopleStateRecordAdapter(
					mContext, mSearchRecords);
			mLvRecord.setAdapter(mSearchChangePeopleStateRecordAdapter);
		}
	}

	private class DeleteRecordsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Deletes the history rows for this company id only.
			DBManager.getInstance(mContext).deleteInterViewSearchRecord(
					mCompany.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			// Mirrors the empty case of the history load: the list is emptied and the header and
			// clear button are hidden.
			mSearchRecords.clear();
			mLayoutTitle.setVisibility(View.GONE);
			mLayoutClear.setVisibility(View.GONE);
			mSearchChangePeopleStateRecordAdapter = new SearchChangePeopleStateRecordAdapter(
					mContext, mSearchRecords);
			mLvRecord.setAdapter(mSearchChangePeopleStateRecordAdapter);
		}

	}

	private class QuerySearchPeopleAsyncTask extends
			AsyncTask<InterViewSearchRecord, Void, List<People>> {
		private boolean mInsert;

		/**
		 * Set only when inserting and read in onPostExecute, which AsyncTask runs after
		 * doInBackground, so the main thread sees the value.
		 */
		private InterViewSearchRecord mRecord;

		/**
		 * 构造器
		 * 
		 * @param insert
		 *            是否插入
		 */
		public QuerySearchPeopleAsyncTask(boolean insert) {
			this.mInsert = insert;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected List<People> doInBackground(InterViewSearchRecord... params) {
			// The record is stored before the people query, so it is saved even if this task is
			// later cancelled.
			if (mInsert) {
				DBManager.getInstance(mContext).insertInterViewSearchRecord(
						params[0]);
				mRecord = params[0];
			}

			// The query uses params[0] whether or not it was inserted.
			return DBManager.getInstance(mContext)
					.queryInterViewSearchRecordPeoples(params[0]);
		}

		@Override
		protected void onPostExecute(List<People> result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			// The new record goes first so the history shows the latest search on top. The list is
			// the adapter's, so it changes here on the main thread, right before the notify.
			if (mRecord != null) {
				mSearchRecords.add(0, mRecord);
			}
			// The adapter is null when the search finishes before the start-up history load; that
			// load later clears and refills mSearchRecords from the database.
			if (null == mSearchChangePeopleStateRecordAdapter) {
				mSearchChangePeopleStateRecordAdapter = new SearchChangePeopleStateRecordAdapter(
						mContext, mSearchRecords);
				mLvRecord.setAdapter(mSearchChangePeopleStateRecordAdapter);
			} else {
				mSearchChangePeopleStateRecordAdapter.notifyDataSetChanged();
			}

			if (EmptyUtil.isEmpty(mSearchRecords)) {
				mLayoutTitle.setVisibility(View.GONE);
				mLayoutClear.setVisibility(View.GONE);
			} else {
				mLayoutTitle.setVisibility(View.VISIBLE);
				mLayoutClear.setVisibility(View.VISIBLE);
			}

			// Results replace the previous ones in the same list; a null or empty result leaves it
			// empty, and a fresh adapter also drops earlier ticks.
			mPeoples.clear();
			if (!EmptyUtil.isEmpty(result)) {
				mPeoples.addAll(result);
			}
			mAdapter = new SearchChangePeopleStateAdapter(mContext, mPeoples);
			mLvDisplay.setAdapter(mAdapter);

			mLayoutRecord.setVisibility(View.GONE);
			mLayoutContent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 更改工友类型异步任务
	 */
	private class UpdatePeoplesTypeAsyncTask extends
			AsyncTask<People, Void, Void> {
		/**
		 * 1 for passed and 2 for not passed, as the click handlers pass them.
		 */
		private int mType;
		private String mRemarks;

		/**
		 * @param type
		 *            类型
		 * @param remarks
		 *            备注
		 */
		public UpdatePeoplesTypeAsyncTask(int type, String remarks) {
			this.mType = type;
			this.mRemarks = remarks;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected Void doInBackground(People... params) {
			// The database is updated first, then the shown rows are changed to match, so the list
			// reflects the new type without a new query.
			DBManager.getInstance(mContext).updatePeoplesType(mType, mRemarks,
					params);
			for (Object peopleObject : mPeoples) {
				People people = (People) peopleObject;
				// Rows are matched by the adapter's selection key "postId-idCard", e.g. post 7
				// with card "X1" gives "7-X1"; this loop runs on the background thread and changes
				// only fields, not the list's size.
				if (mAdapter.getSelecteds().containsKey(
						people.getPostId() + "-" + people.getIdCard())) {
					people.setType(mType);
					people.setRemarks(mRemarks);
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			// Selections are cleared before the notify so the redrawn rows show no ticks.
			mAdapter.clearSelecteds();
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 删除工友异步任务
	 */
	private class DeletePeoplesAsyncTask extends AsyncTask<People, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected Void doInBackground(People... params) {
			// Deletes the passed People from the database; the shown rows are removed afterwards
			// by the same key used for updates.
			DBManager.getInstance(mContext).deletePeoples(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
			// 通过迭代器移除,避免遍历时修改集合. mPeoples is the adapter's list, so the rows go
			// here on the main thread, right before the notify.
			Iterator<People> iterator = mPeoples.iterator();
			while (iterator.hasNext()) {
				People people = iterator.next();
				if (mAdapter.getSelecteds().containsKey(
						people.getPostId() + "-" + people.getIdCard())) {
					iterator.remove();
				}
			}
			// The ticks of the removed rows are cleared before the notify, as in the update task.
			mAdapter.clearSelecteds();
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds a new task each call, since an AsyncTask runs only once; the field keeps the latest
	 * so the next search can cancel it.
	 */
	public void querySearchPeople(InterViewSearchRecord interViewSearchRecord,
			boolean insert) {
		mQuerySearchPeopleAsyncTask = new QuerySearchPeopleAsyncTask(insert);
		mQuerySearchPeopleAsyncTask.execute(interViewSearchRecord);
	}

}
