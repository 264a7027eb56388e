/*
 * Lets the user pick a recruiting channel for a given company and post. It searches channels in
 * the local database on a background task and lists them through ChannelAdapter. The company and
 * post arrive as parcelable extras and are handed both to the adapter and to the add-channel
 * screen. A search can come from typed text, from voice input that fills the search box, or from a
 * phone number picked in ContactsActivity, which fills the box and clicks the search button in
 * code. Only the latest query task is kept, and each new search cancels the one before it.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.ChannelAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.VoiceManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

public class ChooseChannelActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private ImageView mIvBack;
	private TextView mTvPost;
	private DeleteEditText mEtSearch;
	private Button mBtnSearch;
	private Button mBtnVoice;
	private Button mBtnContacts;
	private LinearLayout mLayoutTitle;
	private ListView mLvDisplay;
	private TextView mTvAdd;

	/**
	 * Shown while a channel query runs and dismissed when its result arrives.
	 */
	private LoadingDialog mLoadingDialog;
	private Company mCompany;
	private Post mPost;

	private VoiceManager mVoiceManager;

	/**
	 * Latest query task, replaced on each search so the one before it can be cancelled.
	 */
	private QueryChannelAsyncTask mQueryChannelAsyncTask;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				String phone = data.getStringExtra("phone");
				mEtSearch.setText(phone);
				mBtnSearch.performClick();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVoiceManager != null) {
			mVoiceManager.stop();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_choose_channel;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.choose_channel_iv_back);
		mTvPost = (TextView) findViewById(R.id.choose_channel_tv_post);
		mEtSearch = (DeleteEditText) findViewById(R.id.choose_channel_et_search);
		mBtnSearch = (Button) findViewById(R.id.choose_channel_btn_search);
		mBtnVoice = (Button) findViewById(R.id.choose_channel_btn_voice);
		mBtnContacts = (Button) findViewById(R.id.choose_channel_btn_contacts);
		mLayoutTitle = (LinearLayout) findViewById(R.id.choose_channel_layout_title);
		mLvDisplay = (ListView) findViewById(R.id.choose_channel_lv_display);
		mTvAdd = (TextView) findViewById(R.id.choose_channel_tv_add);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnVoice.setOnClickListener(this);
		mBtnContacts.setOnClickListener(this);
		mTvAdd.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		mLoadingDialog = new LoadingDialog(mContext);
		// The header reads company name, a dash, then post name, for example "Acme-Driver". Both
		// extras are required here because both are dereferenced.
		mTvPost.setText(mCompany.getName() + "-" + mPost.getName());

		// Built as HTML so that part of the sentence renders underlined and coloured as a link.
		String content = "未搜索到相关渠道?<u><font color=#00ADEB>点击这里添加</font></u>";
		mTvAdd.setText(Html.fromHtml(content));

		mQueryChannelAsyncTask = new QueryChannelAsyncTask();
		// The first load passes an empty string, the same value a search with a blank box sends.
		mQueryChannelAsyncTask.execute("");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_channel_iv_back) {
			finish();
		}
		if (v.getId() == R.id.choose_channel_btn_search) {
			String searchStr = mEtSearch.getText().toString().trim();
			// Cancelling with true stops the earlier task's onPostExecute from running, so a
			// slower earlier result cannot overwrite the list for this search.
			if (mQueryChannelAsyncTask != null) {
				mQueryChannelAsyncTask.cancel(true);
			}

			if (EmptyUtil.isEmpty(searchStr)) {
				searchStr = "";
			} else {
				// Removes every character in the class, covering ASCII and full-width punctuation
				// as well as spaces and hyphens. For example, "ab-12 3" becomes "ab123".
				searchStr = searchStr.replaceAll(
						"[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& *（）——+|{}【】‘；：”“’。，、？|-]", "");
			}

			mQueryChannelAsyncTask = new QueryChannelAsyncTask();
			mQueryChannelAsyncTask.execute(searchStr);
		}
		if (v.getId() == R.id.choose_channel_btn_voice) {
			// A fresh VoiceManager is created on each tap and is given the search box to write
			// recognised speech into.
			mVoiceManager = new VoiceManager(mContext);
			mVoiceManager.start(mEtSearch, false);
		}
		if (v.getId() == R.id.choose_channel_btn_contacts) {
			startActivityForResult(new Intent(mContext, ContactsActivity.class), 0);
		}
		if (v.getId() == R.id.choose_channel_tv_add) {
			Intent intent = new Intent(mContext, AddChannelActivity.class);
			intent.putExtra("company", mCompany);
			intent.putExtra("post", mPost);
			startActivity(intent);
		}
	}

	/**
	 * 查询渠道的异步任务
	 */
	private class QueryChannelAsyncTask extends AsyncTask<String, Void, List<Channel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is up before the database
			// read starts.
			mLoadingDialog.show();
		}

		@Override
		protected List<Channel> doInBackground(String... params) {
			// params[0] is the sanitised search text, and the query runs off the UI thread.
			List<Channel> channels = DBManager.getInstance(mContext).queryChannel(params[0]);
			return channels;
		}

		@Override
		protected void onPostExecute(List<Channel> result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			// The column title row is hidden when EmptyUtil reports the result empty. The add link
			// is shown after every completed query, so a channel can be added whether or not any
			// were found.
			mLayoutTitle.setVisibility(EmptyUtil.isEmpty(result) ? View.GONE : View.VISIBLE);
			// A new adapter is built for each result, so every search replaces the whole list.
			mLvDisplay.setAdapter(new ChannelAdapter(mContext, result, mCompany, mPost));
			mTvAdd.setVisibility(View.VISIBLE);
		}

	}

}
