/*
 * Shows per-channel statistics for one recruitment post, either as an enrollment list or as
 * interview-passed results, chosen by the "type" intent extra. initContent reads the company,
 * post, date and type extras, then getEnrollPassedChannel requests the data and fills the summary
 * text views and the channel list. mRefresh records that a reload happened after a child screen
 * returned RESULT_OK, so that leaving by the back key or the back icon reports RESULT_OK to the
 * caller.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.EnrollPassedChannelAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.EnrollPassedChannel;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 *
 * 功能：面试通过-按渠道，报名列表-按渠道
 */
public class EnrollPassedChannelActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private TextView mTvTitle;
	private TextView mTvSearch;

	private TextView mTvCount;
	private TextView mTvSex;
	private TextView mTvAge;
	private TextView mTvChannel;

	private ListView mLvDisplay;

	private LoadingDialog mLoadingDialog;

	private int mType;
	private String mDate;
	private Company mCompany;
	private Post mPost;
	/**
	 * Reused across reloads; it is cleared only when a response carries an "items" array.
	 */
	private List<EnrollPassedChannel> mChannels = new ArrayList<EnrollPassedChannel>();
    /**
     * Once set, it stays true for the rest of this activity's life.
     */
    private boolean mRefresh;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code is not checked, so any child activity that returns RESULT_OK triggers a
		// reload.
		if (resultCode == RESULT_OK) {
			mRefresh = true;
			getEnrollPassedChannel();
		}
	}

	@Override
	public void onBackPressed() {
	    if (mRefresh) {
	        setResult(RESULT_OK);
	    }
	    finish();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_enroll_passed_channel;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.enroll_passed_channel_iv_back);
		mTvTitle = (TextView) findViewById(R.id.enroll_passed_channel_tv_title);
		mTvSearch = (TextView) findViewById(R.id.enroll_passed_channel_tv_search);
		mTvCount = (TextView) findViewById(R.id.enroll_passed_channel_tv_count);
		mTvSex = (TextView) findViewById(R.id.enroll_passed_channel_tv_sex);
		mTvAge = (TextView) findViewById(R.id.enroll_passed_channel_tv_age);
		mTvChannel = (TextView) findViewById(R.id.enroll_passed_channel_tv_channel);
		mLvDisplay = (ListView) findViewById(R.id.enroll_passed_channel_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		mDate = getIntent().getStringExtra("date");
		// Defaults to 0 when the extra is absent, which selects the interview-passed title and
		// query.
		mType = getIntent().getIntExtra("type", 0);
		// type 1: enrollment list, otherwise interview passed
		mTvTitle.setText(mType == 1 ? "报名列表-按渠道"
				: "面试通过-按渠道");

		// Needs the "post" extra, because the request reads its recruit id.
		getEnrollPassedChannel();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.enroll_passed_channel_iv_back) {
		    if (mRefresh) {
		        setResult(RESULT_OK);
		    }
			finish();
		}

		if (v.getId() == R.id.enroll_passed_channel_tv_search) {

			// Request code 0; onActivityResult reloads the list on RESULT_OK.
			startActivityForResult(new Intent(mContext, SearchPeopleActivity.class), 0);
		}
	}

	/**
	 * 报名列表or面试通过-按渠道
	 */
	private void getEnrollPassedChannel() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getEnrollPassedChannel(mPost.getRecruitId(), mType,
				mDate, new RequestCallBack<JSONObject>() {

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// org.json's optInt gives 0 for a missing or non-numeric "state", so such
						// a response takes the toast branch.
						if (result.optInt("state") == 1) {
							// 解析
							JSONObject statisticsItems = result.optJSONObject("statistics_items");
							if (statisticsItems != null) {
								mTvCount.setText(statisticsItems.optString("num"));
								// Shown as "man/woman". For example, man_num 3 and woman_num 5
								// give "3/5". A missing key gives "" from optString, so the text
								// would read "/5".
								mTvSex.setText(new StringBuilder()
										.append(statisticsItems.optString("man_num")).append("/")
										.append(statisticsItems.optString("woman_num")).toString());
								// Shown as "min-max". For example, min_age 20 and max_age 35 give
								// "20-35".
								mTvAge.setText(new StringBuilder()
										.append(statisticsItems.optString("min_age")).append("-")
										.append(statisticsItems.optString("max_age")).toString());
								mTvChannel.setText(statisticsItems.optString("channel_num"));
							}

							// If "items" is absent, the previous channels stay in mChannels and
							// are shown again.
							JSONArray jsonArray = result.optJSONArray("items");
							if (jsonArray != null) {
								mChannels.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									// optJSONObject returns null for an entry that is not an
									// object, and the calls below expect an object.
									JSONObject channelItem = jsonArray.optJSONObject(i);
									EnrollPassedChannel channel = new EnrollPassedChannel(
											channelItem.optString("num"), channelItem
													.optString("man_num"), channelItem
													.optString("woman_num"), channelItem
													.optString("min_age"), channelItem
													.optString("max_age"), channelItem
													.optString("fuwuuserid"), channelItem
													.optString("fuwumendianid"), channelItem
													.optString("fuwuname"),
											channelItem.optInt("channeltype"),
											channelItem.optString("mobile"),
											channelItem.optString("truename"));
									mChannels.add(channel);
								}
							}
						} else {
							Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT)
									.show();
						}

						// A new adapter is built after every response, even a failed one, so the
						// list then shows whatever mChannels already holds. The adapter also
						// receives the company, post, date and type.
						mLvDisplay.setAdapter(new EnrollPassedChannelAdapter(mContext, mChannels,
								mCompany, mPost, mDate, mType));
					}

					@Override
					public void onError(String msg) {
						mLoadingDialog.dismiss();
						// Only the dialog and a generic network toast; the summary views and the
						// list keep their earlier contents.
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
