/*
 * Shows one tab's paged list of people, either unclaimed (state 0) or claimed (state 1), filtered
 * by the collector id chosen in a dropdown. Pull-to-refresh and scroll-to-bottom call
 * zhiduoduoPeople, which sends state, collector id and page. Its callback appends items, rebuilds
 * the adapter and dropdown on page 1, and manages the footer by comparing mPage with the server's
 * page count. mIsGetting, mIsPullRefresh and mIsSuccess decide which indicator is shown and
 * whether the next page advances, and mRequestSeq drops outdated responses. getZhiduoduoPeople
 * claims a person and then asks both tabs to reload.
 */
package com.fenvatec.customrecruter.base.zhiduoduo_people.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.ZhiduoduoPeople;
import com.fenvatec.customrecruter.base.model.ZhiduoduoPeopleUser;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.fenvatec.customrecruter.base.zhiduoduo_people.activity.ZhiduoduoPeopleActivity;
import com.fenvatec.customrecruter.base.zhiduoduo_people.adapter.ZhiduoduoPeopleAdapter;
import com.fenvatec.customrecruter.base.zhiduoduo_people.adapter.ZhiduoduoPeopleStateAdapter;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiduoduoPeopleFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener {
	private RefreshListView mLvDisplay;
	private ZhiduoduoPeopleAdapter mAdapter;
	private LinearLayout mLayoutState;
	private ListView mLvState;
	private View mFoot;
	private ImageView mIvFootLoading;
	private Animation mFootAnimation;
	private LoadingDialog mLoadingDialog;
	/**
	 * mPage is the page last requested; mMaxPage comes from the server's pagecount and bounds
	 * scroll loading.
	 */
	private int mPage = 1, mMaxPage = 1; // 分页
	/**
	 * 0 means no filter and matches the 所有 entry placed at the front of the dropdown.
	 */
	private int mId = 0; // 选中的调查员ID
	private String mName = "所有"; // 选中的调查员名字
	private boolean mIsPullRefresh = false, mIsGetting = false, mIsSuccess = false; // 是否下拉刷新，是否正在请求，最近一次请求是否请求成功
	/**
	 * Incremented for each list request; a response whose captured number no longer matches is
	 * dropped, so a slow older page cannot overwrite a newer refresh.
	 */
	private int mRequestSeq = 0;
	private int mState; // 0 未领取 1 已领取
	private List<ZhiduoduoPeople> mPeoples = new ArrayList<ZhiduoduoPeople>();
	private List<ZhiduoduoPeopleUser> mUsers = new ArrayList<ZhiduoduoPeopleUser>();

	// The system re-creates a restored fragment with this constructor. ZhiduoduoPeopleActivity
	// then replaces it with the two tabs it builds.
	public ZhiduoduoPeopleFragment() {
	}

	/**
	 * Selects which list this instance loads; the activity passes 0 and 1.
	 */
	public ZhiduoduoPeopleFragment(int state) {
		mState = state;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each tab keeps its own filter, so the shared state bar gets this tab's name whenever the
		// tab becomes visible.
		if (!hidden) { // 显示的时候要改变标题状态
			((ZhiduoduoPeopleActivity) mContext).changeState(mName);
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_zhiduoduo_people;
	}

	@Override
	protected void initViews() {
		mLvDisplay = (RefreshListView) findViewById(R.id.zhiduoduo_people_lv_display);
		mLayoutState = (LinearLayout) findViewById(R.id.zhiduoduo_people_layout_state);
		mLvState = (ListView) findViewById(R.id.zhiduoduo_people_lv_state);
		// Inflated without a parent so it can be added to and removed from the list as pages
		// remain or run out.
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
		mLayoutState.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		mIvFootLoading.startAnimation(mFootAnimation);
		zhiduoduoPeople();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhiduoduo_people_layout_state) { // 筛选下拉列表的父布局，点击要隐藏下拉列表
			mLayoutState.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Set before the request so zhiduoduoPeople skips the loading dialog and the callback ends
		// the pull animation instead.
		mIsPullRefresh = true;
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		mMaxPage = 1;
		zhiduoduoPeople();
	}

	@Override
	public void onScrollToBottom() {
		// Loads only when no request is running and more pages remain. mPage advances only after a
		// success, so a failed page is retried: with mMaxPage 3, page 1 succeeding makes the next
		// scroll request page 2; if that fails, the following scroll requests page 2 again.
		if (!mIsPullRefresh && !mIsGetting && mPage < mMaxPage) { // 数据没有在刷新
			if (mIsSuccess) { // 判断最近一次访问是否成功，不成功则不用加
				mPage++;
			}
			zhiduoduoPeople();
		}
	}

	/** 手动刷新接口调用 */
	public void refresh() {
		mLvDisplay.onManualRefresh();
	}

	/** 显示或隐藏下拉列表 */
	public void showOrDismissState() {
		mLayoutState.setVisibility(mLayoutState.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** 强制隐藏下拉列表 */
	public void dismissState() {
		// The null check lets the activity call this before the fragment's views exist, as when
		// its first changeTab runs right after committing the add transaction, which executes
		// asynchronously.
		if (mLayoutState != null) {
			mLayoutState.setVisibility(View.GONE);
		}
	}

	/** 下拉列表是否是显示状态 */
	public boolean isShowState() {
		return mLayoutState.getVisibility() == View.VISIBLE;
	}

	/** 接收下拉列表点击事件，按选中的调查员刷新列表 */
	public void clickState(ZhiduoduoPeopleUser user) {
		// Stores the chosen id and name so the reload and later onHiddenChanged calls use this
		// filter.
		mId = user.getId();
		mName = user.getName();
		((ZhiduoduoPeopleActivity) mContext).changeState(mName);
		mLayoutState.setVisibility(View.GONE);
		mLvDisplay.onManualRefresh();
	}

	/** 智多多调查员-获取智多多人员列表 */
	private void zhiduoduoPeople() {
		// Pull-to-refresh and later pages have their own indicators, so the dialog appears only
		// for a first-page load not started by pulling.
		if (!mIsPullRefresh && mPage == 1) { // 不是下拉刷新且是第一页时才显示加载框
			mLoadingDialog.show();
		}
		mIsGetting = true;
		final int requestSeq = ++mRequestSeq;
		RequestManager.getInstance(mContext).zhiduoduoPeople(mState, mId, mPage, new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				if (requestSeq != mRequestSeq) {
					return;
				}
				if (result.optInt("state") == 1) {
					List<ZhiduoduoPeople> peoples = new ArrayList<ZhiduoduoPeople>();
					JSONObject data = result.optJSONObject("data");
					// 得到总页数
					try {
						// pagecount is read from the data object when the response has one,
						// otherwise from the top level; a missing value gives 0, which makes the
						// mPage >= mMaxPage check below remove the footer.
						mMaxPage = (data == null) ? result.optInt("pagecount") : data.optInt("pagecount");
					} catch (Exception e) {
						mMaxPage = 1;
					}
					JSONArray array;
					if (data == null) {
						array = result.optJSONArray("items");
					} else {
						array = data.optJSONArray("items");
					}
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.optJSONObject(i);
							ZhiduoduoPeople people = new ZhiduoduoPeople();
							people.parse(o);
							peoples.add(people);
						}
					}
					// Only a first-page response rebuilds the collector dropdown and clears the
					// accumulated list; later pages are appended.
					if (mPage == 1) {
						// 设置调查员筛选下拉列表
						JSONArray collecters;
						if (data == null) {
							collecters = result.optJSONArray("collecter");
						} else {
							collecters = data.optJSONArray("collecter");
						}
						// Without a collecter array in the response, the previous dropdown entries
						// are kept.
						if (collecters != null) {
							mUsers.clear();
							// 默认添加一个所有
							ZhiduoduoPeopleUser all = new ZhiduoduoPeopleUser();
							all.setId(0);
							all.setName("所有");
							mUsers.add(all);
							for (int i = 0; i < collecters.length(); i++) {
								JSONObject o = collecters.optJSONObject(i);
								ZhiduoduoPeopleUser user = new ZhiduoduoPeopleUser();
								user.parse(o);
								mUsers.add(user);
							}
							mLvState.setAdapter(new ZhiduoduoPeopleStateAdapter(mContext, ZhiduoduoPeopleFragment.this, mUsers));
						}
						mPeoples.clear();
					}
					mPeoples.addAll(peoples);
					// 填充主界面
					if (mPage == 1) { // 第一页则新建Adapter
						if (mLvDisplay.getFooterViewsCount() > 0) { // 先移除尾部
							mLvDisplay.removeFooterView(mFoot);
						}
						mLvDisplay.addFooterView(mFoot);
						mAdapter = new ZhiduoduoPeopleAdapter(mContext, ZhiduoduoPeopleFragment.this, mState, mPeoples);
						mLvDisplay.setAdapter(mAdapter);
					} else { // 其余页就刷新一下
						mAdapter.notifyDataSetChanged();
					}
					// Example: pagecount 1 on page 1 removes the footer just added, so a single
					// page shows no loading row.
					if (mPage >= mMaxPage) {
						if (mLvDisplay.getFooterViewsCount() > 0) { // 先移除尾部
							mLvDisplay.removeFooterView(mFoot);
						}
					}
					mIsSuccess = true;
				} else {
					mIsSuccess = false;
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
				// Cleared on success and failure alike so onScrollToBottom can start another
				// request.
				mIsGetting = false;
				// The pull flag also picks which indicator to close; non-pull loads dismiss the
				// dialog even when it was never shown.
				if (mIsPullRefresh) {
					mIsPullRefresh = false;
					mLvDisplay.onRefreshComplete();
				} else {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onError(String error) {
				// Stale errors are ignored the same way as stale results.
				if (requestSeq != mRequestSeq) {
					return;
				}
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

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}
		});
	}

	/** 智多多调查员-获取智多多人员 */
	public void getZhiduoduoPeople(ZhiduoduoPeople people) {
		mLoadingDialog.show();
		// Claims the person using the row's user id and enroll id; on success this list reloads
		// and the activity reloads the claimed tab, so both tabs are fetched again.
		RequestManager.getInstance(mContext).getZhiduoduoPeople(people.getUserId(), people.getEnrollId(), new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				if (result.optInt("state") == 1) {
					Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
					refresh();
					((ZhiduoduoPeopleActivity) mContext).refreshYes();
				} else {
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String error) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}
		});
	}

}
