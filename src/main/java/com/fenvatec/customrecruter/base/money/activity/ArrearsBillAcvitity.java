/*
 * Shows the user's arrears bills as a paged list with pull-to-refresh and load-more, plus totals
 * split across three payment counters. arrearsBill is the single loader: onRefresh resets to page
 * 1, onScrollToBottom moves forward, and the request callback fills the list and headers, then
 * clears the busy flags. mPage, mMaxPage and the three boolean flags are shared between these
 * callbacks and decide whether a load runs, which spinner shows, and whether the page number
 * advances. The footer view works as the load-more spinner and is removed once the last page has
 * arrived.
 */
package com.fenvatec.customrecruter.base.money.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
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
 * 欠费账单
 */
public class ArrearsBillAcvitity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener {

	/**
	 * Blocking dialog, used only for non-pull loads of page 1; later pages show the footer spinner
	 * instead.
	 */
	private LoadingDialog mLoadingDialog;
	private ImageView mIvBack;
	private TextView mTvAll;
	private TextView mTvTotal;
	private TextView mTvCount1;
	private TextView mTvCount2;
	private TextView mTvCount3;
	private RefreshListView mLvDisplay;
	private View mFoot;
	private ImageView mIvFootLoading;
	private Animation mFootAnimation;

	private BillAdapter mAdapter;

	// 分页加载
	private int mPage = 1;
	/**
	 * Set from the server's "pagecount" on each successful response; it bounds onScrollToBottom.
	 */
	private int mMaxPage = 1;
	/**是否为下拉刷新时的请求加载*/
	private boolean mIsPullRefresh = false;
	/**是否正在请求加载*/
	private boolean mIsGetting = false;
	/**是否请求加载成功*/
	private boolean mIsSuccess = false;

	/**
	 * Backing list handed to the adapter; page 1 replaces its contents and later pages append to
	 * it.
	 */
	private List<Bill> mAllBills = new ArrayList<Bill>();
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to the foreground, including right after the first start, when
		// initContent has already issued its own load.
		mLvDisplay.onManualRefresh();
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_arrears_bill;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.arrears_bill_iv_back);
		mTvAll = (TextView) findViewById(R.id.arrears_bill_tv_all);
		mTvTotal = (TextView) findViewById(R.id.arrears_bill_tv_total);
		mTvCount1 = (TextView) findViewById(R.id.arrears_bill_tv_count1);
		mTvCount2 = (TextView) findViewById(R.id.arrears_bill_tv_count2);
		mTvCount3 = (TextView) findViewById(R.id.arrears_bill_tv_count3);
		mLvDisplay = (RefreshListView) findViewById(R.id.arrears_bill_lv_display);
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		mIvFootLoading.startAnimation(mFootAnimation);
		
		// First load, on page 1 with no pull-refresh, so the loading dialog is shown.
		arrearsBill();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.arrears_bill_iv_back) {
			finish();
		}
		
		if (v.getId() == R.id.arrears_bill_tv_all) {
			Intent intent = new Intent(mContext, HomeActivity.class);
			// Tells HomeActivity which section to open; this screen then closes.
			intent.putExtra("action", 2);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		if (mLvDisplay.getFooterViewsCount() > 0) {
			// Drops the load-more footer during a refresh; a successful page-1 response adds it
			// back.
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		mMaxPage = 1;
		arrearsBill();
	}

	@Override
	public void onScrollToBottom() {
		// Loads more only when no refresh or request is in flight and pages remain. If the last
		// request failed, the page is not advanced, so the same page is requested again. Example:
		// with pagecount 3, scrolling loads page 2, then page 3, and after that 3 < 3 stops
		// further loads.
		if (!mIsPullRefresh && !mIsGetting && mPage < mMaxPage) {
			if (mIsSuccess) {
				mPage++;
			}
			arrearsBill();
		}
	}
	
	/**
	 * 欠费账单
	 */
	private void arrearsBill() {
		// 非下拉刷新且加载第一页时显示加载框
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		// Cleared in onResult and onError; it keeps a scroll from starting a second concurrent
		// request.
		mIsGetting = true;

		RequestManager.getInstance(mContext).arrearsBill(mPage,
		new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				if (result.optInt("state") == 1) {
					// 欠费金额
					JSONObject debtmoney = result.optJSONObject("debtmoney");
					if (debtmoney != null) {
						mTvTotal.setText(debtmoney.optString("total"));
						mTvCount1.setText(debtmoney.optString("zhiduoduo_pay"));
						mTvCount2.setText(debtmoney.optString("private_pay"));
						mTvCount3.setText(debtmoney.optString("salesman_pay"));
					}

					// 计算分页加载的总页数
					try {
						// optInt yields 0 when the key is missing; mPage 1 >= 0 then removes the
						// footer, so no more pages are requested.
						mMaxPage = result.optInt("pagecount");
					} catch (Exception e) {
						mMaxPage = 1;
					}

					// 解析
					List<Bill> bills = new ArrayList<Bill>();
					JSONArray items = result.optJSONArray("items");
					if (items != null) {
						for (int i = 0; i < items.length(); i++) {
							// Each array element is parsed into its own Bill, in server order.
							JSONObject obj = items.optJSONObject(i);
							Bill bill = new Bill();
							bill.parse(obj);
							bills.add(bill);
						}
					}
					// 数据清除处理
					if (mPage == 1) {
						// Page 1, whether from the first load or a refresh, starts from an empty
						// list so rows are not duplicated.
						mAllBills.clear();
					}
					mAllBills.addAll(bills);

					// 显示适配器和清除数据以及移除加载条
					if (mPage == 1) {
						// 最后添加使其在首次加载分页时也能显示
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
						// Removing first and then adding keeps exactly one footer in the list
						// while more pages may follow.
						mLvDisplay.addFooterView(mFoot);
						mAdapter = new BillAdapter(mContext, mAllBills);
						mLvDisplay.setAdapter(mAdapter);
					}
					else {
						// Later pages appended to the same backing list, so the existing adapter
						// only needs notifying.
						mAdapter.notifyDataSetChanged();
					}
					// Example: page 3 of 3 removes the footer, so the list shows no spinner at its
					// end.
					if (mPage >= mMaxPage) {
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
					}
					
					mIsSuccess = true;
				}
				else {
					mIsSuccess = false;
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
				
				mIsGetting = false;
				// 下拉刷新或者移除窗口
				if (mIsPullRefresh) {
					mIsPullRefresh = false;
					// A pull-refresh ends the list's refresh animation; other loads close the
					// blocking dialog instead.
					mLvDisplay.onRefreshComplete();
				}
				else {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				
				mIsSuccess = false;
				mIsGetting = false;
				// 下拉刷新或者移除窗口
				if (mIsPullRefresh) {
					mIsPullRefresh = false;
					mLvDisplay.onRefreshComplete();
				}
				else {
					mLoadingDialog.dismiss();
				}
			}
		});
	}
}
