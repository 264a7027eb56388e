/*
 * Shows the bills that match a search keyword, ten per request, along with a header of total, paid
 * and unpaid amounts. The keyword comes from the launching intent's "content" extra. initContent
 * issues the first request. Pull-to-refresh resets paging to page 1, scrolling to the bottom asks
 * for the next page, and a new date range picked in TimeActivity starts a manual refresh of the
 * list. Every load goes through allBill, whose callback replaces or extends mAllBills and shows or
 * hides the footer loading view. mIsGetting, mIsPullRefresh and mIsSuccess gate scroll loads, and
 * mRefreshCount lets callbacks from before the latest refresh be dropped.
 */
package com.fenvatec.customrecruter.base.money.activity;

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
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.money.adapter.BillAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索全部对账单结果
 */
public class SearchAllBillResultActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener {

	//view
	private ImageView mIvBack;
	private TextView mTvTitle;
	private LinearLayout mLayoutDate;
	private TextView mTvDate;
	private TextView mTvCount1;
	private TextView mTvCount2;
	private TextView mTvCount3;
	private RefreshListView mLvDisplay;
	private View mFoot;
	private ImageView mIvFootLoading;
	
	//util
	private LoadingDialog mLoadingDialog;
	
	//listView
	private Animation mFootAnimation;
	private BillAdapter mAdapter;
	/**
	 * Starts at 2, the type onActivityResult labels as the recent-month range; 2 is also the
	 * fallback when a result carries no "type".
	 */
	private int mTimeType = 2; //日期类型
	private String mTimeStart; //开始时间
	private String mTimeEnd; //结束时间
	/**
	 * Pages are 1-based; page 1 replaces the list, and any higher page appends to it.
	 */
	private int mPage = 1; //页数
	/**
	 * Taken from the server's "pagecount"; onScrollToBottom loads more only while mPage is below
	 * it.
	 */
	private int mMaxPage = 1; //最大页数
	private boolean mIsPullRefresh = false; //是否是下拉刷新
	//是否正在加载
	private boolean mIsGetting = false;
	//是否成功获取数据
	private boolean mIsSuccess = false; 
	//下拉刷新次数，用于丢弃刷新前发出的请求结果
	private int mRefreshCount = 0;
	//data
	private String mKeyword; //关键字
	/**
	 * This same list instance is handed to each new BillAdapter, so appending here and notifying
	 * the adapter is enough to show more rows.
	 */
	private List<Bill> mAllBills = new ArrayList<Bill>(); //全部账单
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// start and end may be absent and stay null; they are passed to the request
				// unchanged.
				mTimeType = data.getIntExtra("type", 2);
				mTimeStart = data.getStringExtra("start");
				mTimeEnd = data.getStringExtra("end");
				// Type 0 is a custom range shown as start至end; types 1 to 4 use fixed labels, and
				// any other type leaves the previous label on screen.
				switch (mTimeType) {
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

				default:
					break;
				}
				mLvDisplay.onManualRefresh();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_search_all_bill_result;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.search_all_bill_result_iv_back);
		mTvTitle = (TextView) findViewById(R.id.search_all_bill_result_tv_title);
		mLayoutDate = (LinearLayout) findViewById(R.id.search_all_bill_result_layout_date);
		mTvDate = (TextView) findViewById(R.id.search_all_bill_result_tv_date);
		mTvCount1 = (TextView) findViewById(R.id.search_all_bill_result_tv_count1);
		mTvCount2 = (TextView) findViewById(R.id.search_all_bill_result_tv_count2);
		mTvCount3 = (TextView) findViewById(R.id.search_all_bill_result_tv_count3);
		mLvDisplay = (RefreshListView) findViewById(R.id.search_all_bill_result_lv_display);
		// The footer is inflated once and reused; allBill adds and removes this single instance as
		// pages load.
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLayoutDate.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		// Started once here; the animation stays attached to the reused footer view.
		mIvFootLoading.startAnimation(mFootAnimation);
		
		mKeyword = getIntent().getStringExtra("content");
		mTvTitle.setText("\"" + mKeyword + "\"搜索所有对账单");
		
		// Runs with mIsPullRefresh false and mPage 1, so the loading dialog is shown for this
		// first load.
		allBill();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_all_bill_result_iv_back) {
			finish();
		}
		
		if (v.getId() == R.id.search_all_bill_result_layout_date) {
			Intent intent = new Intent(mContext, TimeActivity.class);
			intent.putExtra("type", mTimeType);
			intent.putExtra("start", mTimeStart);
			intent.putExtra("end", mTimeEnd);
			// Request code 0 is the one case handled in onActivityResult.
			mActivity.startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		// Drops the footer so it does not show while page 1 is reloading; allBill adds it back on
		// success.
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		mMaxPage = 1;
		// Any request still in flight now holds an older count, so its onResult returns early and
		// cannot write a stale page over page 1.
		mRefreshCount++;
		allBill();
	}

	@Override
	public void onScrollToBottom() {
		// Blocks scroll loads during a pull refresh and while another request is pending, so a
		// single page request is in flight at a time.
		if (!mIsPullRefresh && !mIsGetting) {
			if (mPage < mMaxPage) {
				// The page advances only after a success, so a failed page is retried with the
				// same number; for example, if page 2 fails, the next scroll requests page 2
				// again.
				if (mIsSuccess) {
					mPage++;
				}
				allBill();
			}
		}
	}
	
	/**
	 * 全部对账单列表
	 */
	private void allBill() {
		// The dialog appears only for a first-page load that is not a pull refresh; pull refresh
		// uses the list's own indicator, and later pages rely on the footer.
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		
		mIsGetting = true;
		// Snapshot compared in onResult against the live counter.
		final int refreshCount = mRefreshCount;
		
		RequestManager.getInstance(mContext).allBill(mTimeStart, mTimeEnd, mTimeType, mKeyword, mPage, 10, new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				// A response to a request sent before the latest refresh no longer matches mPage.
				if (refreshCount != mRefreshCount) {
					return;
				}
				// State 1 marks success; any other state shows the server's "msg" and leaves the
				// list as it was.
				if (result.optInt("state") == 1) {
					//头部
					JSONObject moneyitems = result.optJSONObject("moneyitems");
					if (moneyitems != null) {
						mTvCount1.setText(moneyitems.optString("total"));
						mTvCount2.setText(moneyitems.optString("already_pay"));
						mTvCount3.setText(moneyitems.optString("wait_pay"));
					}
					//列表
					try {
						// optInt gives 0 when "pagecount" is missing, so mPage >= mMaxPage holds,
						// the footer is removed and scroll loads stop.
						mMaxPage = result.optInt("pagecount");
					} catch (Exception e) {
						mMaxPage = 1;
					}
					List<Bill> newAllBills = new ArrayList<Bill>();
					JSONArray items = result.optJSONArray("items");
					if (items != null) {
						for (int i = 0; i < items.length(); i++) {
							JSONObject object = items.optJSONObject(i);
							Bill bill = new Bill();
							bill.parse(object);
							newAllBills.add(bill);
						}
					}
					if (mPage == 1) {
						mAllBills.clear();
					}
					mAllBills.addAll(newAllBills);
					if (mPage == 1) {
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
						// Removing before adding keeps exactly one footer after a page-1 load,
						// even when the footer was already attached.
						mLvDisplay.addFooterView(mFoot);
						// A fresh adapter is built only for page 1; later pages just notify the
						// existing one, which shares mAllBills.
						mAdapter = new BillAdapter(mContext, mAllBills);
						mLvDisplay.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
					// On the last page the footer is removed; with pagecount 3, loading page 3
					// hides it.
					if (mPage >= mMaxPage) {
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
					}
					mIsSuccess = true;
				} else {
					mIsSuccess = false;
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
				// Cleared before the UI reset so the next scroll-to-bottom can start a load.
				mIsGetting = false;
				// Only one of the two loading indicators is active at a time, so only that one is
				// closed; dismiss also runs for later pages whose dialog was never shown.
				if (mIsPullRefresh) {
					mIsPullRefresh = false;
					mLvDisplay.onRefreshComplete();
				} else {
					mLoadingDialog.dismiss();
				}
			}
			
			@Override
			public void onReLogin() {
				// Only the dialog is closed here; mIsGetting and mIsPullRefresh keep their current
				// values.
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}
			
			@Override
			public void onError(String error) {
				// Failure handling mirrors a non-1 state: mIsSuccess false keeps mPage from
				// advancing on the next scroll.
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				mIsSuccess = false;
				mIsGetting = false;
				if (mIsPullRefresh) {
					mIsPullRefresh = false;
					mLvDisplay.onRefreshComplete();
				} else {
					mLoadingDialog.dismiss();
				}
			}
		});
	}
}
