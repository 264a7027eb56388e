/*
 * Shows a paged list of bill workers fetched through RequestManager.billWorker, with summary
 * figures (total, gender ratio, age range) and a two-level channel picker that narrows the list.
 * billWorker() is the single fetch path: initContent calls it once with the intent extras,
 * onRefresh calls it after resetting to page 1, and onScrollToBottom calls it for the next page.
 * The flags mIsGetting, mIsPullRefresh and mIsSuccess coordinate those entry points, and
 * mRequestSeq lets each callback drop a response whose request was superseded. One ListView,
 * mLvChannel, serves both picker levels and is swapped in place of the worker list; back hides it
 * before the screen can close.
 */
package com.fenvatec.customrecruter.base.money.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.BillWorker;
import com.fenvatec.customrecruter.base.model.BillWorkerChannel;
import com.fenvatec.customrecruter.base.money.adapter.BillWorkerAdapter;
import com.fenvatec.customrecruter.base.money.adapter.BillWorkerChannelAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillWorkerActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener,
		HandyListView.OnScrollToBottomListener {

	private ImageView mIvBack;
	private TextView mTvCount;
	private TextView mTvGender;
	private TextView mTvAge;
	private TextView mTvType;
	private TextView mTvChannel;
	private RefreshListView mLvDisplay;
	private BillWorkerAdapter mAdapter;
	private ListView mLvChannel;

	/**
	 * mPage is the 1-based page being requested; mMaxPage is the page count from the last
	 * successful response and bounds scroll loading.
	 */
	private int mPage = 1;
	private int mMaxPage = 1;

	/**
	 * While a pull refresh is outstanding this is true, so billWorker skips the loading dialog and
	 * the callback calls onRefreshComplete instead of dismissing it.
	 */
	private boolean mIsPullRefresh = false;
	/**
	 * Set for the whole life of a request so a scroll to bottom cannot start a second one.
	 */
	private boolean mIsGetting = false;
	/**
	 * False after a failed request, so the next scroll asks for the same page again instead of
	 * skipping it.
	 */
	private boolean mIsSuccess = false;
	/**
	 * Bumped once per request; each callback compares it with the value it captured.
	 */
	private int mRequestSeq = 0;

	/**
	 * Selected channel type id, used both as a request parameter and, as a string, as the key into
	 * mChannelItems.
	 */
	private int mChannelType = 0;
	private String mIds = "0";
	private String mTime;
	private String mId;

	private List<BillWorker> mBillWorkers = new ArrayList<BillWorker>();
	private List<BillWorkerChannel> mChannels = new ArrayList<BillWorkerChannel>();
	/**
	 * Maps each channel type id (the "channeltype" value) to the channels inside it; mChannels
	 * holds the types themselves. Both are rebuilt only from page 1 responses.
	 */
	private Map<String, List<BillWorkerChannel>> mChannelItems = new HashMap<String, List<BillWorkerChannel>>();

	/**
	 * Footer with a spinning image, attached while more pages may remain and removed on the last
	 * page.
	 */
	private View mFoot;
	private ImageView mIvFootLoading;
	private LoadingDialog mLoadingDialog;
	private Animation mFootAnimation;

	@Override
	public void onBackPressed() {
		// With the picker open, back returns to the worker list instead of finishing.
		if (mLvChannel.getVisibility() == View.VISIBLE) {
			mLvChannel.setVisibility(View.GONE);
			mLvDisplay.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_bill_worker;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.bill_worker_iv_back);
		mTvCount = (TextView) findViewById(R.id.bill_worker_tv_count);
		mTvGender = (TextView) findViewById(R.id.bill_worker_tv_gender);
		mTvAge = (TextView) findViewById(R.id.bill_worker_tv_age);
		mTvType = (TextView) findViewById(R.id.bill_worker_tv_type);
		mTvChannel = (TextView) findViewById(R.id.bill_worker_tv_channel);
		mLvDisplay = (RefreshListView) findViewById(R.id.bill_worker_lv_display);
		mLvChannel = (ListView) findViewById(R.id.bill_worker_lv_channel);

		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvType.setOnClickListener(this);
		mTvChannel.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		mIvFootLoading.startAnimation(mFootAnimation);
		// The extras must be read before the first fetch because billWorker sends them as request
		// parameters.
		mChannelType = getIntent().getIntExtra("type", 0);
		mIds = getIntent().getStringExtra("ids");
		mTime = getIntent().getStringExtra("time");
		mId = getIntent().getStringExtra("id");
		billWorker();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bill_worker_iv_back) {
			if (mLvChannel.getVisibility() == View.VISIBLE) {
				mLvChannel.setVisibility(View.GONE);
				mLvDisplay.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}

		if (v.getId() == R.id.bill_worker_tv_type) {
			// The type picker can open only after a page 1 response has filled mChannels.
			if (EmptyUtil.isEmpty(mChannels)) {
				return;
			}

			mLvDisplay.setVisibility(View.GONE);
			mLvChannel.setVisibility(View.VISIBLE);
			// 0: channel type list
			mLvChannel.setAdapter(new BillWorkerChannelAdapter(mContext, 0, mIds, mChannels));
		}


		if (v.getId() == R.id.bill_worker_tv_channel) {
			// The key is the type id as text; for example, type 2 looks up "2".
			List<BillWorkerChannel> list = mChannelItems.get(mChannelType + "");
			if (EmptyUtil.isEmpty(list)) {
				return;
			}

			mLvDisplay.setVisibility(View.GONE);
			mLvChannel.setVisibility(View.VISIBLE);
			// 1: channels inside the selected type
			mLvChannel.setAdapter(new BillWorkerChannelAdapter(mContext, 1, mIds, list));
		}
	}

	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		// The "more" footer is hidden while the list reloads; the page 1 response attaches it
		// again.
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		// With mMaxPage at 1, the page guard blocks scroll loads until the response sets the real
		// count.
		mMaxPage = 1;
		billWorker();
	}

	@Override
	public void onScrollToBottom() {
		if (mIsPullRefresh || mIsGetting) {
			return;
		}

		if (mPage >= mMaxPage) {
			return;
		}

		// After a failure the page is not advanced. For example, if page 2 failed, the next scroll
		// requests page 2 again.
		if (mIsSuccess) {
			mPage = mPage + 1;
		}

		billWorker();
	}

	public void refresh() {
		mLvDisplay.onManualRefresh();
	}

	/**
	 * Type 0 picks a channel type and shows its channels; type 1 picks a channel, shows its name,
	 * stores its ids and reloads. For type 0 the id must be numeric text, because Integer.parseInt
	 * throws NumberFormatException otherwise.
	 */
	public void click(int type, String id, String name) {
		if (type == 0) {
			mChannelType = Integer.parseInt(id);
			List<BillWorkerChannel> list = mChannelItems.get(mChannelType + "");
			mLvChannel.setAdapter(new BillWorkerChannelAdapter(mContext, 1, mIds, list));
		}

		if (type == 1) {
			mTvChannel.setText(name);
			mLvDisplay.setVisibility(View.VISIBLE);
			mLvChannel.setVisibility(View.GONE);
			mIds = id;
			mLvDisplay.onManualRefresh();
		}
	}

	private void billWorker() {
		// The dialog is used only for a first page loaded without pull-to-refresh; later pages
		// rely on the footer spinner.
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}

		mIsGetting = true;
		// The captured number identifies this request. If a newer request starts before this one
		// answers, the counter moves on and this response is ignored.
		final int requestSeq = ++mRequestSeq;
		// Pages are requested 10 items at a time.
		RequestManager.getInstance(mContext).billWorker(mChannelType, mIds, mTime, mPage, 10, mId, new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject object) {
				// A response to a request superseded by a newer one is ignored.
				if (requestSeq != mRequestSeq) {
					return;
				}
				// A state of 1 means success; any other value shows the server's "msg" as a toast.
				int state = object.optInt("state");
				if (state == 1) {
					JSONObject quantityObject = object.optJSONObject("quantity");
					if (quantityObject != null) {
						mTvCount.setText(quantityObject.optString("total"));
						mTvGender.setText(quantityObject.optString("manratio") + "/" + quantityObject.optString("womanratio"));
						mTvAge.setText(quantityObject.optString("minage") + "-" + quantityObject.optString("maxage"));
					}

					try {
						// optInt returns 0 when "pagecount" is missing or not a number; that ends
						// paging after this page just as a count of 1 would.
						mMaxPage = object.optInt("pagecount");
					} catch (Exception e) {
						mMaxPage = 1;
					}

					int isManageJob = object.optInt("isManageJob");
					List<BillWorker> billWorkers = new ArrayList<BillWorker>();
					JSONArray array = object.optJSONArray("items");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject workerObject = array.optJSONObject(i);
							BillWorker worker = new BillWorker();
							worker.parse(workerObject);
							billWorkers.add(worker);
						}
					}

					// On page 1 the channel lists are rebuilt and the worker list is emptied, so
					// the new page replaces the old rows instead of being appended.
					if (mPage == 1) {
						JSONArray channelArray = object.optJSONArray("channel");
						if (channelArray != null) {
							mChannels.clear();
							mChannelItems.clear();
							for (int i = 0; i < channelArray.length(); i++) {
								JSONObject obj = channelArray.optJSONObject(i);
								//获取渠道类型数据
								BillWorkerChannel channel = new BillWorkerChannel();
								channel.setId(obj.optString("channeltype"));
								channel.setName(obj.optString("name"));

								//获取渠道类型内部渠道数据
								JSONArray array2 = obj.optJSONArray("items");
								List<BillWorkerChannel> list = new ArrayList<BillWorkerChannel>();
								if (array2 != null) {
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2.optJSONObject(j);
										BillWorkerChannel channel2 = new BillWorkerChannel();
										channel2.setId(obj2.optString("ids"));
										channel2.setName(obj2.optString("songren_mendianname"));
										list.add(channel2);
									}
								}

								mChannels.add(channel);
								// Types with the same channeltype id overwrite each other's
								// channel list here.
								mChannelItems.put(channel.getId(), list);
							}
						}
						mBillWorkers.clear();
					}

					mBillWorkers.addAll(billWorkers);
					// Page 1 attaches the footer and a fresh adapter. Later pages only notify the
					// existing adapter, because it wraps the same mBillWorkers list that addAll
					// just grew.
					if (mPage == 1) {
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
						// The footer is added before setAdapter, which older Android ListView
						// versions require.
						mLvDisplay.addFooterView(mFoot);
						mAdapter = new BillWorkerAdapter(mContext, mBillWorkers, isManageJob);
						mLvDisplay.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}

					// On the last page the footer goes. For example, with pagecount 3, the
					// response for page 3 removes it.
					if (mPage >= mMaxPage) {
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
					}

					mIsSuccess = true;
				} else {
					mIsSuccess = false;
					Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
				}

				// Cleared for both success and a non-1 state so that scrolling can fetch again.
				mIsGetting = false;

				// Each request closes whichever indicator it opened: the pull header or the
				// dialog.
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

			@Override
			public void onError(String msg) {
				// A stale failure is ignored, like a stale result, so it cannot clear the flags of
				// the newer request.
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
		});
	}
}
