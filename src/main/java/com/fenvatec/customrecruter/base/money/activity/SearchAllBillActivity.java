/*
 * Keeps a per-screen history of bill searches in a local database and launches the bill search
 * results screen. Three AsyncTask subclasses do the database reads, inserts and deletes off the
 * main thread. Each then updates the shared mSearchRecords list, the adapter and the title and
 * clear layouts in onPostExecute on the main thread. Submitting a search first stores the text as
 * a record, then opens SearchAllBillResultActivity with that text and closes this screen.
 */
package com.fenvatec.customrecruter.base.money.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.SearchAllBillRecord;
import com.fenvatec.customrecruter.base.money.adapter.SearchAllBillRecordAdapter;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAllBillActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private DeleteEditText mEtInput;
	private Button mBtnSearch;
	private LinearLayout mLayoutTitle;
	private ListView mLvRecord;
	private LinearLayout mLayoutClear;

	private QueryRecordsAsyncTask mQueryRecordsAsyncTask;
	private InsertRecordsAsyncTask mInsertRecordsAsyncTask;
	private DeleteRecordsAsyncTask mDeleteRecordsAsyncTask;
	private LoadingDialog mLoadingDialog;

	private SearchAllBillRecordAdapter mSearchAllBillRecordAdapter;

	/**
	 * Backing list for the adapter; it is only changed in onPostExecute, so on the main thread.
	 */
	private List<SearchAllBillRecord> mSearchRecords = new ArrayList<SearchAllBillRecord>();

	@Override
	protected int getContentView() {
		return R.layout.activity_search_all_bill;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.search_all_bill_iv_back);
		mEtInput = (DeleteEditText) findViewById(R.id.search_all_bill_et_input);
		mBtnSearch = (Button) findViewById(R.id.search_all_bill_btn_search);
		mLayoutTitle = (LinearLayout) findViewById(R.id.search_all_bill_layout_title);
		mLvRecord = (ListView) findViewById(R.id.search_all_bill_lv_record);
		mLayoutClear = (LinearLayout) findViewById(R.id.search_all_bill_layout_clear);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mLayoutClear.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mQueryRecordsAsyncTask = new QueryRecordsAsyncTask();
		mQueryRecordsAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_all_bill_iv_back) {
			finish();
		}

		if (v.getId() == R.id.search_all_bill_btn_search) {
			// Trimming makes whitespace-only input count as empty, so it is rejected with a toast.
			String content = mEtInput.getText().toString().trim();
			if (EmptyUtil.isEmpty(content)) {
				Toast.makeText(mContext, "请填写搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}

			SearchAllBillRecord record = new SearchAllBillRecord();
			// Each stored record carries the id of the user held by DataManager.
			record.setUserId(DataManager.getInstance().mUser.getUserid());
			record.setContent(content);

			mInsertRecordsAsyncTask = new InsertRecordsAsyncTask();
			mInsertRecordsAsyncTask.execute(record);
		}

		if (v.getId() == R.id.search_all_bill_layout_clear) {
			mDeleteRecordsAsyncTask = new DeleteRecordsAsyncTask();
			mDeleteRecordsAsyncTask.execute();
		}
	}

	/**
	 * Ends this screen after starting the results one, so going back from the results does not
	 * return here.
	 */
	public void search(String content) {
		Intent intent = new Intent(mContext, SearchAllBillResultActivity.class);
		intent.putExtra("content", content);
		startActivity(intent);
		finish();
	}

	private class QueryRecordsAsyncTask extends AsyncTask<Void, Void, List<SearchAllBillRecord>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected List<SearchAllBillRecord> doInBackground(Void... params) {
			// Runs on a worker thread; the result is delivered to onPostExecute on the main
			// thread.
			return DBManager.getInstance(mContext).queryAllBillSearchRecords();
		}

		@Override
		protected void onPostExecute(List<SearchAllBillRecord> result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			mSearchRecords.clear();

			// A null or empty result hides the history title and the clear button.
			if (!EmptyUtil.isEmpty(result)) {
				mSearchRecords.addAll(result);
				mLayoutTitle.setVisibility(View.VISIBLE);
				mLayoutClear.setVisibility(View.VISIBLE);
			} else {
				mLayoutTitle.setVisibility(View.GONE);
				mLayoutClear.setVisibility(View.GONE);
			}

			mSearchAllBillRecordAdapter = new SearchAllBillRecordAdapter(mContext, mSearchRecords);
			mLvRecord.setAdapter(mSearchAllBillRecordAdapter);
		}
	}

	private class InsertRecordsAsyncTask extends AsyncTask<SearchAllBillRecord, Void, SearchAllBillRecord> {

		@Override
		protected SearchAllBillRecord doInBackground(SearchAllBillRecord... params) {
			// The insert runs off the main thread; the same record is passed on so onPostExecute
			// can list it and search with its text.
			DBManager.getInstance(mContext).insertAllBillSearchRecord(params[0]);
			return params[0];
		}

		@Override
		protected void onPostExecute(SearchAllBillRecord result) {
			super.onPostExecute(result);
			// The new record goes to the front of the adapter's list, on the main thread, so the
			// newest query is listed first.
			mSearchRecords.add(0, result);
			// The adapter is still null if this insert finishes before the initial query has
			// delivered its result.
			if (mSearchAllBillRecordAdapter == null) {
				mSearchAllBillRecordAdapter = new SearchAllBillRecordAdapter(mContext, mSearchRecords);
				mLvRecord.setAdapter(mSearchAllBillRecordAdapter);
			} else {
				mSearchAllBillRecordAdapter.notifyDataSetChanged();
			}

			// After the add the list always holds at least one record, so the title and clear
			// layouts end up visible.
			if (EmptyUtil.isEmpty(mSearchRecords)) {
				mLayoutTitle.setVisibility(View.GONE);
				mLayoutClear.setVisibility(View.GONE);
			} else {
				mLayoutTitle.setVisibility(View.VISIBLE);
				mLayoutClear.setVisibility(View.VISIBLE);
			}

			// The screen navigates to the results right after the record is listed.
			search(result.getContent());
		}
	}

	private class DeleteRecordsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			DBManager.getInstance(mContext).deleteAllBillSearchRecord();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			// The local list is cleared directly rather than queried again, and a new adapter is
			// bound to the emptied list.
			mSearchRecords.clear();
			mLayoutTitle.setVisibility(View.GONE);
			mLayoutClear.setVisibility(View.GONE);
			mSearchAllBillRecordAdapter = new SearchAllBillRecordAdapter(mContext, mSearchRecords);
			mLvRecord.setAdapter(mSearchAllBillRecordAdapter);
		}
	}
}
