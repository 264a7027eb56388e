/*
 * Builds the recruiting home screen. After the views and click handlers are set up, it sends three
 * requests: ads, channels and index. The ad response decides between one static image and an
 * auto-scrolling pager with indicator dots. Channels are saved to the local database on a
 * background task. The index response sets the unread badge, notice and arrears rows and the
 * user's access. It also rebuilds the shared DataManager friends, companies, interview companies
 * and posts before binding the list. Index and channel requests run again on resume and whenever
 * the fragment is shown, but ads load only once, in initContent.
 */
package com.fenvatec.customrecruter.base.fragment.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.activity.MessageActivity;
import com.fenvatec.customrecruter.base.activity.WebActivity;
import com.fenvatec.customrecruter.base.adapter.AdAdapter;
import com.fenvatec.customrecruter.base.adapter.RercuitAdapter;
import com.fenvatec.customrecruter.base.company.activity.SearchPeopleActivity;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Ad;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Friend;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.money.activity.ArrearsBillAcvitity;
import com.fenvatec.customrecruter.base.util.From;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.AutoScrollViewPager;
import com.fenvatec.customrecruter.base.view.FixedListView;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.DisplayUtil;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 招聘
 */
public class RecruitFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mIvMsg; // 消息
	private ImageView mIvNewMsg; // 新消息
	private TextView mTvTitle; // 标题
	private TextView mTvSearch; // 搜索
	private ImageView mIvAd; // 单张广告
	private RelativeLayout mLayoutAd; // 多张广告布局
	private AutoScrollViewPager mVpAdPager; // 多张广告
	private LinearLayout mLayoutAdPoint; // 多张广告指示点
	private LinearLayout mLayoutNotice; // 系统公告布局
	private TextView mTvNotice; // 系统公告
	private LinearLayout mLayoutMoney; // 拖欠欠费布局
	private TextView mTvCount; // 公司数量
	private TextView mTvMoney; // 欠费金额
	private FixedListView mLvDisplay; // 展示招聘列表
	private AdAdapter mAdAdapter; // 广告适配器
	private RercuitAdapter mAdapter; // 招聘适配器

	/**
	 * The same list object is given to AdAdapter in initAd and is read by the click handler and
	 * the page listener. getAd clears and refills it in place rather than replacing it.
	 */
	private List<Ad> mAds = new ArrayList<Ad>(); // 广告列表
	/**
	 * These keep the values from the last response that contained them. They are only written when
	 * the matching JSON object is present, so a response without "gonggaoitems" or "billitems"
	 * leaves the previous notice or arrears values on screen.
	 */
	private int mNoticeId, mBillCompanyCount, mBillMoney;
	/**
	 * While mNoticeUrl is empty, taps on the notice row do nothing.
	 */
	private String mNoticeName, mNoticeUrl;

	@Override
	protected int getContentView() {
		return R.layout.fragment_recruit;
	}

	@Override
	protected void initViews() {
		mIvMsg = (ImageView) findViewById(R.id.recruit_iv_msg);
		mIvNewMsg = (ImageView) findViewById(R.id.recruit_iv_new_msg);
		mTvTitle = (TextView) findViewById(R.id.recruit_tv_title);
		mTvSearch = (TextView) findViewById(R.id.recruit_tv_search);
		mIvAd = (ImageView) findViewById(R.id.recruit_iv_ad);
		mLayoutAd = (RelativeLayout) findViewById(R.id.recruit_layout_ad);
		mVpAdPager = (AutoScrollViewPager) findViewById(R.id.recruit_vp_ad);
		mLayoutAdPoint = (LinearLayout) findViewById(R.id.recruit_layout_ad_point);
		mLayoutNotice = (LinearLayout) findViewById(R.id.recruit_layout_notice);
		mTvNotice = (TextView) findViewById(R.id.recruit_tv_notice);
		mLayoutMoney = (LinearLayout) findViewById(R.id.recruit_layout_money);
		mTvCount = (TextView) findViewById(R.id.recruit_tv_count);
		mTvMoney = (TextView) findViewById(R.id.recruit_tv_money);
		mLvDisplay = (FixedListView) findViewById(R.id.recruit_lv_display);
	}

	@Override
	protected void setListener() {
		mIvMsg.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mIvAd.setOnClickListener(this);
		mLayoutNotice.setOnClickListener(this);
		mLayoutMoney.setOnClickListener(this);
		mVpAdPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pager positions are reduced to a dot index by the ad count. The pager starts at
				// 3000, so with 4 ads 3000 % 4 = 0 selects the first dot, and page 3001 selects
				// dot 1.
				initPoint(position % mAds.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void initContent() {
		// The title is the source name returned by From followed by the fixed suffix "招聘系统".
		mTvTitle.setText(From.getFromName(mContext) + "招聘系统");
		// The three requests are independent and their callbacks may arrive in any order. Each one
		// updates different views, except that getIndex alone drives the list.
		getAd();
		getChannel();
		getIndex();
	}

	/***
	 * 控件点击
	 */
	@Override
	public void onClick(View v) {
		// 消息
		if (v.getId() == R.id.recruit_iv_msg) {
			// Each check is a separate if rather than else-if, but a view has only one id, so at
			// most one branch acts per click.
			startActivity(new Intent(mContext, MessageActivity.class));
		}
		// 搜索
		if (v.getId() == R.id.recruit_tv_search) {
			mContext.startActivity(new Intent(mContext, SearchPeopleActivity.class));
		}
		// 单张广告
		if (v.getId() == R.id.recruit_iv_ad) {
			// The single image only responds when there is exactly one ad. When the ad list is
			// empty the image is still visible, but a tap does nothing.
			if (mAds.size() == 1) {
				Ad ad = mAds.get(0);
				// An ad with no URL is display-only and opens no page.
				if (EmptyUtil.isEmpty(ad.getUrl())) {
					return;
				}
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", ad.getTitle());
				intent.putExtra("url", ad.getUrl());
				startActivity(intent);
			}
		}
		// 系统公告
		if (v.getId() == R.id.recruit_layout_notice) {
			if (EmptyUtil.isEmpty(mNoticeUrl)) {
				return;
			}
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("title", "系统公告");
			intent.putExtra("url", mNoticeUrl);
			startActivity(intent);
		}
		// 拖欠欠费
		if (v.getId() == R.id.recruit_layout_money) {
			startActivity(new Intent(mContext, ArrearsBillAcvitity.class));
		}
	}

	/***
	 * 初始化广告
	 */
	private void initAd() {
		// The dots are rebuilt first because initPoint(0) only restyles child views that already
		// exist.
		initPoint();
		initPoint(0);
		mAdAdapter = new AdAdapter(mContext, mAds);
		mVpAdPager.setAdapter(mAdAdapter);
		// The pager starts at item 3000 and auto-advances every 3000 ms. The page listener maps
		// each position back to a dot with the modulo.
		int position = 3000;
		mVpAdPager.setInterval(3000);
		mVpAdPager.setCurrentItem(position, false);
		mVpAdPager.startAutoScroll(3000);
	}

	/**
	 * 初始化广告指示点
	 */
	private void initPoint() {
		// Old dots are removed first so repeated loads do not pile up. One dot is added per ad,
		// with a 2dp margin on every side.
		mLayoutAdPoint.removeAllViews();
		for (int i = 0; i < mAds.size(); i++) {
			ImageView point = new ImageView(mContext);
			int margin = DisplayUtil.dip2px(mContext, 2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			mLayoutAdPoint.addView(point, params);
		}
	}

	/**
	 * 初始化广告指示点
	 */
	private void initPoint(int selectedPosition) {
		// A dot is matched by its child index. Children that are not ImageViews are skipped and
		// keep their current image.
		for (int i = 0; i < mLayoutAdPoint.getChildCount(); i++) {
			View v = mLayoutAdPoint.getChildAt(i);
			if (v instanceof ImageView) {
				ImageView point = (ImageView) v;
				if (selectedPosition == i) {
					point.setImageResource(R.drawable.ic_ad_ponit_selected);
				} else {
					point.setImageResource(R.drawable.ic_ad_ponit_normal);
				}
			}
		}
	}

	/***
	 * 获取广告
	 */
	private void getAd() {
		RequestManager.getInstance(mContext).getAd(new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject json) {
				// Only state 1 is handled. Any other state leaves the previous ads and their views
				// unchanged.
				if (json.optInt("state") == 1) {
					JSONArray result = json.optJSONArray("items");
					if (result == null) {
						return;
					}
					// The list is cleared only after the items array is confirmed present, so a
					// missing array keeps the current ads.
					mAds.clear();
					for (int i = 0; i < result.length(); i++) {
						Ad ad = new Ad();
						ad.parse(result.optJSONObject(i));
						mAds.add(ad);
					}
					// With no ads the single image view still shows, but this method loads no
					// picture into it.
					if (EmptyUtil.isEmpty(mAds)) {
						mIvAd.setVisibility(View.VISIBLE);
						mLayoutAd.setVisibility(View.GONE);
					} else if (mAds.size() == 1) {
						mIvAd.setVisibility(View.VISIBLE);
						mLayoutAd.setVisibility(View.GONE);
						ImageManager.getInstance(mContext).showImage(mIvAd, mAds.get(0).getImg());
					} else {
						// The pager and its dots are built before the layout is made visible; this
						// path runs for two or more ads.
						initAd();
						mIvAd.setVisibility(View.GONE);
						mLayoutAd.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onReLogin() {
				ReLogin.reLogin(mContext);
			}
		});
	}

	/***
	 * 获取频道
	 */
	private void getChannel() {
		RequestManager.getInstance(mContext).getChannel(new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject json) {
				if (json.optInt("state") == 1) {
					JSONArray result = json.optJSONArray("items");
					if (result == null) {
						return;
					}
					List<Channel> mChannels = new ArrayList<Channel>();
					for (int i = 0; i < result.length(); i++) {
						Channel channel = new Channel();
						channel.parse(result.optJSONObject(i));
						// Each parsed channel is tagged with the current user's id and an online
						// flag of 1 before it is stored.
						channel.setUserId(DataManager.getInstance().mUser.getUserid());
						channel.setOnline(1);
						mChannels.add(channel);
					}
					// An empty result skips the database task, so the stored channels are left as
					// they are.
					if (!EmptyUtil.isEmpty(mChannels)) {
						new AddChannelAsyncTask(mChannels).execute();
					}
				}
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onReLogin() {
				ReLogin.reLogin(mContext);
			}
		});
	}

	private void getIndex() {
		RequestManager.getInstance(mContext).getRecruitIndex(new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject response) {
				if (response.optInt("state") == 1) {
					// 新消息
					int noRead = response.optInt("noreadCount");
					// The badge shows if either the server's noreadCount or the IM manager's
					// unread count is above zero.
					mIvNewMsg.setVisibility(noRead > 0 || IMManager.getInstance().getUnReadCount() > 0 ? View.VISIBLE : View.GONE);

					// 系统公告
					JSONObject notice = response.optJSONObject("gonggaoitems");
					if (notice != null) {
						mNoticeId = notice.optInt("id");
						mNoticeName = notice.optString("title");
						mNoticeUrl = notice.optString("url");
					}
					// The notice row is hidden while mNoticeId is 0, which includes the case where
					// no notice has ever been received.
					mLayoutNotice.setVisibility(mNoticeId == 0 ? View.GONE : View.VISIBLE);
					mTvNotice.setText(mNoticeName);

					// 拖欠欠费
					JSONObject bill = response.optJSONObject("billitems");
					if (bill != null) {
						mBillCompanyCount = bill.optInt("companycount");
						mBillMoney = bill.optInt("totalmoney");
					}
					// Only the company count decides whether the arrears row is visible. Both
					// texts are set either way, with 0 shown when no data has arrived.
					mLayoutMoney.setVisibility(mBillCompanyCount == 0 ? View.GONE : View.VISIBLE);
					mTvCount.setText(mBillCompanyCount + "");
					mTvMoney.setText(mBillMoney + "");

					// 更新用户受限制功能
					String userInfo = SharedPreferenceUtil.getSharedStringData(mContext, "sp_userinfo");
					try {
						String access = response.optString("access");
						DataManager.getInstance().mUser.getAccess().parse(access);
						JSONObject json = new JSONObject(userInfo);
						json.put("access", access);
						SharedPreferenceUtil.setSharedStringData(mContext, "sp_userinfo", json.toString());
						((HomeActivity) mActivity).initMore();
					} catch (Exception e) {
					}

					// 好友
					DataManager.getInstance().mFriends.clear();
					JSONArray friends = response.optJSONArray("friends");
					if (friends != null) {
						for (int i = 0; i < friends.length(); i++) {
							Friend friend = new Friend();
							friend.parse(friends.optJSONObject(i));
							DataManager.getInstance().mFriends.put(friend.getToUserId() + "", friend);
						}
					}

					// 公司
					DataManager.getInstance().mCompanies.clear();
					DataManager.getInstance().mInterViewCompanies.clear();
					DataManager.getInstance().mPosts.clear();
					JSONArray array = response.optJSONArray("items");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							Company company = new Company();
							company.parse(array.optJSONObject(i));
							DataManager.getInstance().mCompanies.add(company);

							// 初始化约见中公司
							if (company.isInterview() && company.getState() != 2) {
								DataManager.getInstance().mInterViewCompanies.add(company);
							}

							// 公司招聘岗位
							JSONArray arrays = array.optJSONObject(i).optJSONArray("zhaopinitems");
							if (arrays != null) {
								for (int j = 0; j < arrays.length(); j++) {
									Post post = new Post();
									post.parse(arrays.optJSONObject(j));

									// 按照公司归类岗位
									if (DataManager.getInstance().mPosts.containsKey(company.getId())) {
										List<Post> posts = DataManager.getInstance().mPosts.get(company.getId());
										posts.add(post);
									} else {
										List<Post> posts = new ArrayList<Post>();
										posts.add(post);
										DataManager.getInstance().mPosts.put(company.getId(), posts);
									}
								}
							}
						}
					}
				}
				// These lines run whether or not state was 1, so the list visibility and contents
				// follow whatever DataManager currently holds.
				mLvDisplay.setVisibility(DataManager.getInstance().mUser.getAccess().isZhaopin() ? View.VISIBLE : View.GONE);
				// The adapter is created once, over DataManager's company list. Later calls refill
				// that same list in place, so notifyDataSetChanged is enough to refresh it.
				if (mAdapter == null) {
					mAdapter = new RercuitAdapter(mContext, DataManager.getInstance().mCompanies);
					mLvDisplay.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onReLogin() {
				ReLogin.reLogin(mContext);
			}
		});
	}

	/**
	 * Runs the channel database writes off the main thread.
	 */
	private class AddChannelAsyncTask extends AsyncTask<Void, Void, Void> {

		private List<Channel> mChannels = new ArrayList<Channel>();

		public AddChannelAsyncTask(List<Channel> mChannels) {
			this.mChannels = mChannels;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The delete runs before the insert, so it cannot remove the rows that are written
			// right after it.
			DBManager.getInstance(mContext).deleteOnlineChannel();
			DBManager.getInstance(mContext).insertOrUpdateChannels(mChannels);
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming refreshes the index and channels but not the ads.
		getIndex();
		getChannel();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again triggers the same refresh as onResume. Hiding it does
		// nothing.
		if (!hidden) {
			getIndex();
			getChannel();
		}
	}

}
