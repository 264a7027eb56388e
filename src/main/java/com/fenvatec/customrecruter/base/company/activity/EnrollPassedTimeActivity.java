/*
 * Shows a paged, pull-to-refresh list of per-date enrollment or interview-passed statistics for
 * one post, with summary counts above it, fetched through RequestManager. initContent reads the
 * company, post and type from the intent and loads page 1. The date picker, the search screen,
 * pull refresh and scroll-to-bottom each reset or advance mPage and then call getEnrollPassedTime.
 * The flags mIsGetting, mIsPullRefresh and mIsSuccess coordinate these triggers, and mRequestSeq
 * lets only the newest response update the screen.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.TimeActivity;
import com.fenvatec.customrecruter.base.company.adapter.EnrollPassedTimeAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.EnrollPassedTime;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnrollPassedTimeActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener{
	
	private ImageView mIvBack;
	private TextView mTvTitle;
	private TextView mTvSearch;
	private LinearLayout mLayoutDate;
	private TextView mTvDate;
	private TextView mTvCount;
	private TextView mTvSex;
	private TextView mTvAge;
	private TextView mTvChannel;
	private RefreshListView mLvDisplay;
	private View mFoot;
	private ImageView mIvFootLoading;
	private Animation mFootAnimation;
	
	private Company mCompany;
	private Post mPost;
	private int mType;//0面试通过，1报名
	private boolean mRefresh;
	/**
	 * Range code sent to TimeActivity and to the request; 2 is the range that onActivityResult
	 * labels as the last month.
	 */
	private int mTimeType = 2;
	/**
	 * Start and end stay null until TimeActivity returns them and are passed to the request as
	 * they are.
	 */
	private String mTimeStart;
	private String mTimeEnd;
	private List<EnrollPassedTime> mTimes = new ArrayList<>();
	private EnrollPassedTimeAdapter mAdapter;
	/**
	 * Pages are 1-based, and page 1 means replace the list rather than append to it; mMaxPage
	 * comes from the response's pagecount.
	 */
	private int mPage = 1;
	private int mMaxPage = 1;
	private boolean mIsPullRefresh = false;
	private boolean mIsGetting = false;
	private boolean mIsSuccess = false;
	/**
	 * Counts every request sent, so a callback can tell whether a newer request has replaced it.
	 */
	private int mRequestSeq = 0;
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the date picker and 1 is the search screen, as started in onClick.
		if(requestCode == 0) {
			if(resultCode == RESULT_OK) {
				mTimeType = data.getIntExtra("type", 2);
				mTimeStart = data.getStringExtra("start");
				mTimeEnd = data.getStringExtra("end");
				// Range codes outside 0 to 4 leave the date label unchanged, but the new range is
				// still used for the request.
				switch(mTimeType){
				case 0:
					mTvDate.setText(mTimeStart + "至" + mTimeEnd);
					break;
				case 1:
					mTvDate.setText("最近一周");
					break;
				case 2:
					mTvDate.setText("最近一月");
					break;
				case 3:
					mTvDate.setText("最近三月");
					break;
				case 4:
					mTvDate.setText("最近一年");
					break;
				}
				// Going back to page 1 makes the callback clear mTimes and build a new adapter for
				// the new range.
				mPage = 1;
				getEnrollPassedTime();
			}
		}else {
			if(resultCode == RESULT_OK) {
				// Remembered so the back button and back key report RESULT_OK to the screen that
				// opened this one.
				mRefresh = true;
				mPage = 1;
				getEnrollPassedTime();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if(mRefresh) setResult(RESULT_OK);
		finish();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_enroll_passed_time;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.enroll_passed_time_iv_back);
		mTvTitle = (TextView) findViewById(R.id.enroll_passed_time_tv_title);
		mTvSearch = (TextView) findViewById(R.id.enroll_passed_time_tv_search);
		mLayoutDate = (LinearLayout) findViewById(R.id.enroll_passed_time_layout_date);
		mTvDate = (TextView) findViewById(R.id.enroll_passed_time_tv_date);
		mTvCount = (TextView) findViewById(R.id.enroll_passed_time_tv_count);
		mTvSex = (TextView) findViewById(R.id.enroll_passed_time_tv_sex);
		mTvAge = (TextView) findViewById(R.id.enroll_passed_time_tv_age);
		mTvChannel = (TextView) findViewById(R.id.enroll_passed_time_tv_channel);
		mLvDisplay = (RefreshListView) findViewById(R.id.enroll_passed_time_lv_display);
		// The footer is inflated once and then added and removed as paging state changes.
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mLayoutDate.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		mIvFootLoading.startAnimation(mFootAnimation);
		
		mCompany = (Company) getIntent().getParcelableExtra("company");
		mPost = (Post) getIntent().getParcelableExtra("post");
		mType = getIntent().getIntExtra("type", 0);
		
		mTvTitle.setText(mType == 1? "报名列表-按时间": "面试通过-按时间");
		// Initial load: mPage is 1 and this is not a pull refresh, so the loading dialog is shown.
		getEnrollPassedTime();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.enroll_passed_time_iv_back) {
			if(mRefresh) setResult(RESULT_OK);
			finish();
		}
		
		if(v.getId() == R.id.enroll_passed_time_tv_search) {
			startActivityForResult(new Intent(mContext, SearchPeopleActivity.class), 1);
		}
		
		if(v.getId() == R.id.enroll_passed_time_layout_date) {
			Intent intent = new Intent(mContext, TimeActivity.class);
			intent.putExtra("type", mTimeType);
			intent.putExtra("start", mTimeStart);
			intent.putExtra("end", mTimeEnd);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		// Resetting mMaxPage to 1 blocks scroll-to-bottom paging until the refresh response sets
		// the real page count.
		if(mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		mMaxPage = 1;
		getEnrollPassedTime();
	}

	@Override
	public void onScrollToBottom() {
		if(!mIsPullRefresh && !mIsGetting) {
			if(mPage < mMaxPage) {
				// The page advances only after a successful load, so a failed page is retried: if
				// page 2 fails, the next scroll asks for page 2 again.
				if(mIsSuccess) mPage++;
				getEnrollPassedTime();
			}
		}
	}
	
	private void getEnrollPassedTime() {
		// Only a first-page load that is not a pull refresh shows the dialog; later pages rely on
		// the spinning footer.
		if(!mIsPullRefresh && mPage == 1) mLoadingDialog.show();
		mIsGetting = true;
		// The callback keeps its own sequence number, so a response that arrives after a newer
		// request is ignored.
		final int requestSeq = ++mRequestSeq;
		// Pages hold 10 rows; mPost must be set by the starting intent.
		RequestManager.getInstance(mContext).getEnrollPassedTime(mPost.getRecruitId(), mType, mTimeStart, mTimeEnd, mTimeType, mPage, 10, new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				if (requestSeq != mRequestSeq) {
					return;
				}
				if(result.optInt("state") == 1) {
					JSONObject counts = result.optJSONObject("statistics_items");
					if(counts != null) {
						mTvCount.setText(counts.optString("num"));
						mTvSex.setText(counts.optString("man_num") + "/" + counts.optString("woman_num"));
						mTvAge.setText(counts.optString("min_age") + "-" + counts.optString("max_age"));
						mTvChannel.setText(counts.optString("channel_num"));
					}
					try{
						// optInt returns 0 when pagecount is missing, so mPage >= mMaxPage below
						// removes the footer.
						mMaxPage = result.optInt("pagecount");
					}catch (Exception e) {
						mMaxPage = 1;
					}
					List<EnrollPassedTime> times = new ArrayList<>();
					JSONArray array = result.optJSONArray("items");
					if(array != null) {
						for(int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							
							EnrollPassedTime time = new EnrollPassedTime(object.optString("datetime"), object.optString("num"), object.optString("man_num"), object.optString("woman_num"), object.optString("min_age"), object.optString("max_age"));
							
							times.add(time);
						}
					}
					// Page 1 replaces the rows and later pages append, which keeps scroll order
					// when paging.
					if(mPage == 1) mTimes.clear();
					mTimes.addAll(times);
					if(mPage == 1) {
						if(mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
						// The footer is added before setAdapter, which older ListView versions
						// require for footers to show.
						mLvDisplay.addFooterView(mFoot);
						mAdapter = new EnrollPassedTimeAdapter(mContext, mTimes, mCompany, mPost, mType);
						mLvDisplay.setAdapter(mAdapter);
					}else {
						mAdapter.notifyDataSetChanged();
					}
					
					// Example: with pagecount 3, loading page 3 removes the footer, and
					// onScrollToBottom stops paging because 3 < 3 is false.
					if(mPage >= mMaxPage) {
						if(mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
					}
					
					mIsSuccess = true;
				}else {
					mIsSuccess = false;
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
				// Clears the busy flag and closes whichever indicator this load opened: the
				// refresh header or the dialog.
				mIsGetting = false;
				if(mIsPullRefresh) {
					mIsPullRefresh = false;
					mLvDisplay.onRefreshComplete();
				}else {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onReLogin() {
				// Only the dialog is closed here; control then passes to ReLogin.
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				// Same staleness check as in onResult, so an old failure does not toast or reset
				// flags for a newer request.
				if (requestSeq != mRequestSeq) {
					return;
				}
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				mIsSuccess = false;
				mIsGetting = false;
				if(mIsPullRefresh) {
					mIsPullRefresh = false;
					mLvDisplay.onRefreshComplete();
				}else {
					mLoadingDialog.dismiss();
				}
			}
		});
	}

}
