/*
 * Shows one person's paged list of either dynamic-trail entries or note records, 20 per page,
 * chosen by the intent's "type" extra (1 or 2, default 1). Pull-to-refresh and scroll-to-bottom
 * both go through getDynamic or getRecord, which share the page counters and busy flags. Each
 * callback ignores a reply whose requested page no longer equals mPage. Adding a note posts it
 * and, on success, reloads from page 1 via onRefresh. A footer with a looping animation stays
 * under the list while more pages remain.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.PeopleDetailDynamicAdapter;
import com.fenvatec.customrecruter.base.company.adapter.PeopleDetailRecordAdapter;
import com.fenvatec.customrecruter.base.company.dialog.AddRecordDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Dynamic;
import com.fenvatec.customrecruter.base.model.Record;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 人才详情-动态轨迹/备注记录
 * */
public class PeopleDetailMoreActivity extends BaseActivity implements
		View.OnClickListener, RefreshListView.OnRefreshListener,
		HandyListView.OnScrollToBottomListener {

	private ImageView mIvBack;
	private TextView mTvTitle;
	private TextView mTvAdd;
	private RefreshListView mLvDisplay;

	/**
	 * The footer is inflated once and reused: it is re-added on each page-1 success and removed on
	 * refresh or when the last page arrives.
	 */
	private View mFoot;
	private ImageView mIvFootLoading;
	private Animation mFootAnimation;

	private LoadingDialog mLoadingDialog;
	private PeopleDetailDynamicAdapter mPeopleDetailDynamicAdapter;
	private PeopleDetailRecordAdapter mPeopleDetailRecordAdapter;

	private String mUserId;
	private int mType;
	/**
	 * mPage is the page last requested and mMaxPage is the server's "pagecount". Both start at 1,
	 * so onScrollToBottom loads nothing until a first reply raises mMaxPage.
	 */
	private int mPage = 1;
	private int mMaxPage = 1;
	/**
	 * mIsPullRefresh chooses how a load finishes (stop the header or dismiss the dialog).
	 * mIsGetting blocks overlapping scroll loads. mIsSuccess tells onScrollToBottom whether to
	 * move to the next page or retry the same one.
	 */
	private boolean mIsPullRefresh = false;
	private boolean mIsGetting = false;
	private boolean mIsSuccess = false;
	/**
	 * The adapters get these lists themselves, so appending a page and calling
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<Dynamic> mDynamics = new ArrayList<Dynamic>();
	private List<Record> mRecords = new ArrayList<Record>();

	@Override
	protected int getContentView() {
		return R.layout.activity_people_detail_more;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.people_detail_more_iv_back);
		mTvTitle = (TextView) findViewById(R.id.people_detail_more_tv_title);
		mTvAdd = (TextView) findViewById(R.id.people_detail_more_tv_add);
		mLvDisplay = (RefreshListView) findViewById(R.id.people_detail_more_lv_display);

		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvAdd.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.loading);
		mIvFootLoading.startAnimation(mFootAnimation);

		/* 获取到数据 */
		mUserId = getIntent().getStringExtra("userId");
		// 1: 动态轨迹, 2: 备注记录
		mType = getIntent().getIntExtra("type", 1);

		// Any type other than 1 or 2 sets no title and starts no load.
		switch (mType) {
		case 1:
			mTvTitle.setText("动态轨迹");
			mTvAdd.setVisibility(View.GONE);
			getDynamic();
			break;
		case 2:
			mTvTitle.setText("备注记录");
			mTvAdd.setVisibility(View.VISIBLE);
			getRecord();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mIvBack.getId()) {
			finish();
		}
		if (v.getId() == mTvAdd.getId()) {
			final AddRecordDialog dialog = new AddRecordDialog(mContext);
			dialog.setOnAddRecordClickListener(new AddRecordDialog.OnAddRecordClickListener() {

				@Override
				public void onClick(String content) {
					// On empty input the dialog stays open so the user can keep typing.
					if (EmptyUtil.isEmpty(content)) {
						Toast.makeText(mContext, "您还没有填写备注信息呢",
								Toast.LENGTH_SHORT).show();
					} else {
						dialog.dismiss();
						addRecord(content);
					}
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onRefresh() {
		// This is set before loading so the load skips the loading dialog and ends with
		// onRefreshComplete.
		mIsPullRefresh = true;
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		// Resetting mPage to 1 also makes any callback still pending for a later page fail its
		// page check and be dropped.
		mPage = 1;
		mMaxPage = 1;
		switch (mType) {
		case 1:
			getDynamic();
			break;
		case 2:
			getRecord();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollToBottom() {
		if (mIsPullRefresh) {
			return;
		}
		if (mIsGetting) {
			return;
		}
		// Stops at the last page, e.g. mMaxPage 3 and mPage 3.
		if (mPage >= mMaxPage) {
			return;
		}
		// After a failed load of page 2, mIsSuccess is false and mPage stays 2, so scrolling
		// retries page 2. After a success, page 2 becomes 3.
		if (mIsSuccess) {
			mPage++;
		}
		switch (mType) {
		case 1:
			getDynamic();
			break;
		case 2:
			getRecord();
			break;
		default:
			break;
		}
	}

	// 获取动态轨迹
	private void getDynamic() {
		// The blocking dialog appears only for the first page of a normal load, not for
		// pull-refresh or later pages.
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		mIsGetting = true;
		// This captures the requested page so the callbacks can compare it with mPage when the
		// reply arrives.
		final int page = mPage;
		RequestManager.getInstance(mContext).getPeopleDynamic(this.mUserId,
				this.mPage, 20, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						// Example: a pull-refresh while page 3 is loading sets mPage to 1, so the
						// page-3 reply is ignored and cannot append old rows.
						if (page != mPage) {
							return;
						}
						if (result.optInt("state") == 1) {
							List<Dynamic> dynamics = new ArrayList<Dynamic>();
							// 总页数
							try {
								// optInt returns 0 instead of throwing when "pagecount" is
								// missing. With mMaxPage 0, the footer is removed and further
								// scroll loads stop.
								mMaxPage = result.optInt("pagecount");
							} catch (Exception e) {
								mMaxPage = 1;
							}
							// 具体数据
							JSONArray items = result.optJSONArray("items");
							if (items != null) {
								JSONObject o = null;
								for (int i = 0; i < items.length(); i++) {
									o = items.optJSONObject(i);
									Dynamic dynamic = new Dynamic();
									dynamic.toObject(o);
									dynamics.add(dynamic);
								}
							}
							// Page 1 replaces the whole list, and later pages append to it.
							if (mPage == 1) {
								mDynamics.clear();
							}
							mDynamics.addAll(dynamics);
							if (mPage == 1) {
								// The footer is removed before it is added so a reload never
								// leaves two footers, and it is added before setAdapter.
								if (mLvDisplay.getFooterViewsCount() > 0) {
									mLvDisplay.removeFooterView(mFoot);
								}
								mLvDisplay.addFooterView(mFoot);
								mPeopleDetailDynamicAdapter = new PeopleDetailDynamicAdapter(
										mContext, mDynamics);
								mLvDisplay
										.setAdapter(mPeopleDetailDynamicAdapter);
							} else {
								mPeopleDetailDynamicAdapter
										.notifyDataSetChanged();
							}
							// Example: with pagecount 3, the reply for page 3 removes the footer
							// to show there is nothing more to load.
							if (mPage >= mMaxPage) {
								if (mLvDisplay.getFooterViewsCount() > 0) {
									mLvDisplay.removeFooterView(mFoot);
								}
							}
							mIsSuccess = true;
						} else {
							mIsSuccess = false;
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
						mIsGetting = false;
						// The load ends in the same mode it started in: a pull-refresh stops the
						// list header, and any other load dismisses the dialog.
						if (mIsPullRefresh) {
							mIsPullRefresh = false;
							mLvDisplay.onRefreshComplete();
						} else {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onReLogin() {
						// When the session has expired, the dialog is closed and control passes to
						// ReLogin.
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						// This error comes from a superseded page, so it is dropped without a
						// toast.
						if (page != mPage) {
							return;
						}
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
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

	// 获取备注信息
	private void getRecord() {
		// Same flow as getDynamic, but it fills mRecords and uses the record adapter and endpoint.
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		mIsGetting = true;
		final int page = mPage;
		RequestManager.getInstance(mContext).getPeopleRecord(this.mUserId,
				this.mPage, 20, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						// This drops a record reply whose page was superseded by a refresh, as in
						// getDynamic.
						if (page != mPage) {
							return;
						}
						if (result.optInt("state") == 1) {
							List<Record> records = new ArrayList<Record>();
							// 总页数
							try {
								// A missing "pagecount" yields 0, which removes the footer and
								// ends paging.
								mMaxPage = result.optInt("pagecount");
							} catch (Exception e) {
								mMaxPage = 1;
							}
							// 具体数据
							JSONArray items = result.optJSONArray("items");
							if (items != null) {
								JSONObject o = null;
								for (int i = 0; i < items.length(); i++) {
									o = items.optJSONObject(i);
									Record record = new Record();
									record.toObject(o);
									records.add(record);
								}
							}
							// Page 1 clears mRecords first, so a refresh after adding a note shows
							// the list from the server again.
							if (mPage == 1) {
								mRecords.clear();
							}
							mRecords.addAll(records);
							if (mPage == 1) {
								if (mLvDisplay.getFooterViewsCount() > 0) {
									mLvDisplay.removeFooterView(mFoot);
								}
								mLvDisplay.addFooterView(mFoot);
								mPeopleDetailRecordAdapter = new PeopleDetailRecordAdapter(
										mContext, mRecords);
								mLvDisplay.setAdapter(mPeopleDetailRecordAdapter);
							} else {
								mPeopleDetailRecordAdapter.notifyDataSetChanged();
							}
							// When this page is the last, the footer is removed.
							if (mPage >= mMaxPage) {
								if (mLvDisplay.getFooterViewsCount() > 0) {
									mLvDisplay.removeFooterView(mFoot);
								}
							}
							mIsSuccess = true;
						} else {
							mIsSuccess = false;
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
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

					@Override
					public void onError(String error) {
						// This ignores a stale error, as in getDynamic.
						if (page != mPage) {
							return;
						}
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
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

	// 添加备注信息
	private void addRecord(String content) {
		// The dialog blocks the screen while the note is being posted.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).addPeopleRecord(mUserId, content,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject response) {
						mLoadingDialog.dismiss();
						// The server's "msg" is shown whether the post succeeded or failed.
						Toast.makeText(mContext, response.optString("msg"),
								Toast.LENGTH_SHORT).show();
						if (response.optInt("state") == 1) {
							// On success, the list reloads from page 1 through the pull-refresh
							// path, so the load ends with onRefreshComplete and not with the
							// dialog.
							onRefresh();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						// On a network failure nothing is reloaded, and the note must be entered
						// again.
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
