/*
 * Lists workers for one post, shown as the in-service, quit or lost list depending on the "type"
 * extra, and loads them ten per page through RequestManager.getPeople. Choosing a date range in
 * TimeActivity or channels in ChoosePeopleChannelActivity calls onRefresh, which resets paging and
 * reloads from page 1. Scrolling to the bottom fetches the next page. The delete, quit and
 * return-fee buttons act on the rows checked in the adapter; a successful change sets mRefresh,
 * and leaving the screen then returns RESULT_OK to the caller. mRequestSeq makes older responses
 * be dropped once a newer request has started.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.TimeActivity;
import com.fenvatec.customrecruter.base.company.adapter.JoinQuitDeleteAdapter;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.DateDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.model.PeopleChannel;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在职、离职、流失人员列表
 */
public class JoinQuitDeleteActivity extends BaseActivity implements View.OnClickListener,
		RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener {

	private ImageView mIvBack;

	private TextView mTvTitle;
	private TextView mTvSearch;

	private LinearLayout mLayoutDate;
	private TextView mTvDate;
	private TextView mTvCount;
	private TextView mTvSex;
	private TextView mTvAge;
	private TextView mTvChannel;
	private LinearLayout mLayoutChannel;
	private TextView mTvName;

	private RefreshListView mLvDisplay;

	private LinearLayout mLayoutBottom;
	private Button mBtnDelete;
	private Button mBtnQuit;
	private Button mBtnReturnFee;

	private View mFoot;
	private ImageView mIvFootLoading;

	private Company mCompany;
	private Post mPost;
	private int mType;

	/**
	 * Date-range mode sent to the server and to TimeActivity; 2 is the "最近一月" case in
	 * onActivityResult. Start and end stay null until a range is picked.
	 */
	private int mTimeType = 2;
	private String mTimeStart;
	private String mTimeEnd;
	private String mChannelId;
	/**
	 * Current page, 1-based; mMaxPage is the server's page count and stops further loads once
	 * mPage reaches it.
	 */
	private int mPage = 1;
	private int mMaxPage = 1;

	/**
	 * Set by onRefresh so the response ends the list's refresh animation instead of dismissing the
	 * loading dialog. It also blocks bottom-scroll loads while the refresh runs.
	 */
	private boolean mIsPullRefresh = false;
	/**
	 * True while a list request is in flight, so onScrollToBottom does not start a second one.
	 */
	private boolean mIsGetting = false;
	/**
	 * Whether the last list request succeeded. After a failure, onScrollToBottom asks for the same
	 * page again instead of skipping it.
	 */
	private boolean mIsSuccess = false;
	/**
	 * Incremented by each getPeople call. A callback whose captured number no longer matches
	 * belongs to an older request and is ignored.
	 */
	private int mRequestSeq = 0;

	private JoinQuitDeleteAdapter mAdapter;
	private List<CompanyPeople> mPeoples = new ArrayList<CompanyPeople>();

	// 之前选中的渠道
	private ArrayList<PeopleChannel> mSelectedType1 = new ArrayList<PeopleChannel>();
	/**
	 * Channels the user last picked in the chooser, kept per group and sent back to it so the
	 * previous choice is shown again.
	 */
	private ArrayList<PeopleChannel> mSelectedType2 = new ArrayList<PeopleChannel>();
	private ArrayList<PeopleChannel> mSelectedType3 = new ArrayList<PeopleChannel>();

	// 当前用户拥有的渠道
	private ArrayList<PeopleChannel> mType1 = new ArrayList<PeopleChannel>();
	/**
	 * Channels available to the user, one list per group. They are rebuilt from each successful
	 * list response that carries "songren_items".
	 */
	private ArrayList<PeopleChannel> mType2 = new ArrayList<PeopleChannel>();
	private ArrayList<PeopleChannel> mType3 = new ArrayList<PeopleChannel>();

	private Animation mFootAnimation;

	private LoadingDialog mLoadingDialog;
	private CustomDialog mCustomDialog;

	/**
	 * Set after a delete, quit or a result from request code 2. It makes back navigation report
	 * RESULT_OK to the caller.
	 */
	private boolean mRefresh;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is TimeActivity. Mode 0 is a custom range shown as "start至end"; modes 1 to 4
		// show fixed labels, and any other mode leaves the label unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// 选择了时间
			mTimeType = data.getIntExtra("type", 2);
			mTimeStart = data.getStringExtra("start");
			mTimeEnd = data.getStringExtra("end");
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
			// onRefresh sets mIsPullRefresh, so this reload shows no loading dialog and finishes
			// through onRefreshComplete.
			onRefresh();
		}

		// Request 1 is the channel chooser, which returns the three selected groups.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 选择了渠道
			mSelectedType1 = data.getParcelableArrayListExtra("selectedType1");
			mSelectedType2 = data.getParcelableArrayListExtra("selectedType2");
			mSelectedType3 = data.getParcelableArrayListExtra("selectedType3");
			// If any group is non-empty, the merged list has at least one entry, so list.get(0)
			// below has an element.
			if (!EmptyUtil.isEmpty(mSelectedType1) || !EmptyUtil.isEmpty(mSelectedType2)
					|| !EmptyUtil.isEmpty(mSelectedType3)) {
				// 部分渠道
				List<PeopleChannel> list = new ArrayList<PeopleChannel>();
				list.addAll(mSelectedType1);
				list.addAll(mSelectedType2);
				list.addAll(mSelectedType3);
				// Joins the ids with commas and drops the trailing comma; ids 7 and 9 give "7,9".
				StringBuffer ids = new StringBuffer();
				for (PeopleChannel channel : list) {
					ids.append(channel.getId() + ",");
				}
				if (ids.length() > 0) {
					ids.deleteCharAt(ids.length() - 1);
				}
				mChannelId = ids.toString();
				// One channel shows its own name; more show the first name followed by "等多个渠道".
				if (list.size() == 1) {
					mTvName.setText(list.get(0).getName());
				} else {
					mTvName.setText(list.get(0).getName() + "等多个渠道");
				}
			} else {
				// 全部渠道
				mChannelId = null;
				mTvName.setText("全部渠道");
			}
			onRefresh();
		}

		// Request 2 comes back from SearchPeopleActivity or ReturnFeeActivity. Changes made there
		// also have to reach this screen's caller.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// 搜索或返费页面返回后刷新
			mRefresh = true;
			onRefresh();
		}
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK only if something changed, so the caller reloads only when needed.
		if (mRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_join_quit_delete;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.join_quit_delete_iv_back);
		mTvTitle = (TextView) findViewById(R.id.join_quit_delete_tv_title);
		mTvSearch = (TextView) findViewById(R.id.join_quit_delete_tv_search);
		mLayoutDate = (LinearLayout) findViewById(R.id.join_quit_delete_layout_date);
		mTvDate = (TextView) findViewById(R.id.join_quit_delete_tv_date);
		mTvCount = (TextView) findViewById(R.id.join_quit_delete_tv_count);
		mTvSex = (TextView) findViewById(R.id.join_quit_delete_tv_sex);
		mTvAge = (TextView) findViewById(R.id.join_quit_delete_tv_age);
		mTvChannel = (TextView) findViewById(R.id.join_quit_delete_tv_channel);
		mLayoutChannel = (LinearLayout) findViewById(R.id.join_quit_delete_layout_channel);
		mTvName = (TextView) findViewById(R.id.join_quit_delete_tv_name);
		mLvDisplay = (RefreshListView) findViewById(R.id.join_quit_delete_lv_display);
		mLayoutBottom = (LinearLayout) findViewById(R.id.join_quit_delete_layout_bottom);
		mBtnDelete = (Button) findViewById(R.id.join_quit_delete_btn_delete);
		mBtnQuit = (Button) findViewById(R.id.join_quit_delete_btn_quit);
		mBtnReturnFee = (Button) findViewById(R.id.join_quit_delete_btn_return_fee);

		// The footer with a spinning loading icon is created once and is added to or removed from
		// the list as paging requires.
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mLayoutDate.setOnClickListener(this);
		mLayoutChannel.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnQuit.setOnClickListener(this);
		mBtnReturnFee.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		// The spinner animation starts once here and keeps running on the shared footer view.
		mIvFootLoading.startAnimation(mFootAnimation);
		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		mType = getIntent().getIntExtra("type", 0);

		// Type 3 gives the in-service title, 4 the quit title, and any other value the lost title.
		mTvTitle.setText(mType == 3 ? "在职列表" : (mType == 4 ? "离职列表" : "流失列表"));

		// 可处理工友时显示操作栏
		mLayoutBottom.setVisibility(mCompany.isDealGongyou() ? View.VISIBLE : View.GONE);
		// 只有在职列表有离职和返费功能
		mBtnQuit.setVisibility(mType == 3 ? View.VISIBLE : View.GONE);
		mBtnReturnFee.setVisibility(mType == 3 ? View.VISIBLE : View.GONE);

		mTvName.setText("全部渠道");
		mChannelId = null;
		getPeople();
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but each compares against a different view id, so one click
		// runs at most one branch.
		if (v.getId() == R.id.join_quit_delete_iv_back) {
			if (mRefresh) {
				setResult(RESULT_OK);
			}
			finish();
		}

		if (v.getId() == R.id.join_quit_delete_tv_search) {
			// Request code 2 here makes onActivityResult reload and set mRefresh.
			startActivityForResult(new Intent(mContext, SearchPeopleActivity.class), 2);
		}

		if (v.getId() == R.id.join_quit_delete_layout_date) {
			Intent intent = new Intent(mContext, TimeActivity.class);
			intent.putExtra("type", mTimeType);
			intent.putExtra("start", mTimeStart);
			intent.putExtra("end", mTimeEnd);
			startActivityForResult(intent, 0);
		}

		if (v.getId() == R.id.join_quit_delete_layout_channel) {
			Intent intent = new Intent(mContext, ChoosePeopleChannelActivity.class);
			// Passes both the previous selection and the available channels so the chooser can
			// show which of the available ones are picked.
			intent.putExtra("selectedType1", mSelectedType1);
			intent.putExtra("selectedType2", mSelectedType2);
			intent.putExtra("selectedType3", mSelectedType3);
			intent.putExtra("type1", mType1);
			intent.putExtra("type2", mType2);
			intent.putExtra("type3", mType3);
			startActivityForResult(intent, 1);
		}

		if (v.getId() == R.id.join_quit_delete_btn_delete) {
			// mAdapter stays null until the first page loads, so the buttons do nothing before
			// then.
			if (mAdapter != null) {
				final Map<String, CompanyPeople> selected = mAdapter.getSelected();
				if (EmptyUtil.isEmpty(selected)) {
					Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
				} else {
					mCustomDialog = new CustomDialog(mContext);
					mCustomDialog.init("提示", "操作选择的工友删除吗?", "取消", "确定",
							new CustomDialog.OnCustomDialogClickListener() {
						@Override
						public void onClick(CustomDialog dialog, CustomDialog.Type type) {
							dialog.dismiss();
							// Only the right-hand button ("确定") deletes; either button closes the
							// dialog.
							if (type == CustomDialog.Type.RIGHT) {
								delete(selected.values());
							}
						}
					}).show();
				}
			}
		}

		if (v.getId() == R.id.join_quit_delete_btn_quit) {
			if (mAdapter != null) {
				final Map<String, CompanyPeople> selected = mAdapter.getSelected();
				if (EmptyUtil.isEmpty(selected)) {
					Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
				} else {
					DateDialog dateDialog = new DateDialog(mContext);
					dateDialog.setTitle("选择离职时间");
					dateDialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {
						@Override
						public void onClick(int year, int month, int day) {
							// Pads month and day to two digits, so month 3 and day 12 become "03"
							// and "12" in the year-month-day string.
							quit(
									selected.values(),
									year
											+ "-"
											+ (month < 10 ? ("0" + month) : month)
											+ "-"
											+ (day < 10 ? ("0" + day) : day));
						}
					});
					dateDialog.show();
				}
			}
		}

		if (v.getId() == R.id.join_quit_delete_btn_return_fee) {
			if (mAdapter != null) {
				Map<String, CompanyPeople> selected = mAdapter.getSelected();
				if (!EmptyUtil.isEmpty(selected)) {
					ArrayList<CompanyPeople> peoples = new ArrayList<CompanyPeople>(selected.values());
					// 筛选出有待确认返费的工友
					ArrayList<CompanyPeople> companyPeoples = new ArrayList<CompanyPeople>();
					// Keeps a selected worker only if at least one fee has rest <= 0 and state ==
					// 0.
					for (CompanyPeople people : peoples) {
						boolean isAdd = false;
						ArrayList<CompanyPeople.ReturnFee> returnFees = new ArrayList<CompanyPeople.ReturnFee>();
						for (CompanyPeople.ReturnFee returnFee : people.getReturnFees()) {
							if (returnFee.getRest() <= 0 && returnFee.getState() == 0) {
								returnFees.add(returnFee);
								isAdd = true;
							}
						}
						if (isAdd) {
							// The filtered list is set on the selected CompanyPeople object
							// itself, which is the same object the adapter holds, until the next
							// reload replaces it.
							people.setReturnFees(returnFees);
							companyPeoples.add(people);
						}
					}

					if (EmptyUtil.isEmpty(companyPeoples)) {
						Toast.makeText(mContext, "选中的工友无待确认的返费", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(mContext, ReturnFeeActivity.class);
						intent.putExtra("people", companyPeoples);
						startActivityForResult(intent, 2);
					}
				} else {
					Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		// Removes the footer so it is not shown during the reload; page 1's response adds it back.
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		mMaxPage = 1;
		getPeople();
	}

	/**
	 * 滚动至底部加载时事件
	 */
	@Override
	public void onScrollToBottom() {
		if (!mIsPullRefresh && !mIsGetting) {
			// For example, with pagecount 3, loads stop once page 3 has arrived.
			if (mPage < mMaxPage) {
				if (mIsSuccess) {
					mPage++;
				}
				getPeople();
			}
		}
	}

	public void setRefresh(boolean refresh) {
		mRefresh = refresh;
	}

	/**
	 * 获取工友列表
	 */
	private void getPeople() {
		// The blocking dialog is shown only for a first-page load that is not a refresh. Later
		// pages show only the footer spinner.
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		mIsGetting = true;
		// The request number is captured for this call so the callbacks can detect that a newer
		// request has started.
		final int requestSeq = ++mRequestSeq;
		RequestManager.getInstance(mContext).getPeople(
				mPost.getRecruitId(),
				mType,
				mTimeStart,
				mTimeEnd,
				mTimeType,
				null,
				mChannelId,
				null,
				mPage,
				10,
				new RequestCallBack<JSONObject>() {
					@Override
					public void onResult(JSONObject result) {
						if (requestSeq != mRequestSeq) {
							return;
						}
						if (result.optInt("state") == 1) {
							List<CompanyPeople> peoples = new ArrayList<CompanyPeople>();
							// 获取总页数
							try {
								// optInt gives 0 when "pagecount" is absent. Then mPage >=
								// mMaxPage holds below and the footer is removed.
								mMaxPage = result.optInt("pagecount");
							} catch (Exception e) {
								mMaxPage = 1;
							}
							// 获取统计信息
							JSONObject counts = result.optJSONObject("statistics_items");
							// The statistics header shows the total, male/female as "12/8" and the
							// age span as "18-45".
							if (counts != null) {
								// 工友总数
								mTvCount.setText(counts.optString("num"));
								// 男/女
								mTvSex.setText(counts.optString("man_num") + "/" + counts.optString("woman_num"));
								// 年龄
								mTvAge.setText(counts.optString("min_age") + "-" + counts.optString("max_age"));
								// 渠道数
								mTvChannel.setText(counts.optString("channel_num"));
							}
							// 获取当前用户的所有渠道信息
							JSONObject channels = result.optJSONObject("songren_items");
							if (channels != null) {
								// The channel lists are cleared only when the response includes
								// channel data; otherwise the previous lists are kept.
								mType1.clear();
								mType2.clear();
								mType3.clear();
								JSONArray array;
								JSONObject object;
								PeopleChannel channel;
								// The three arrays fill groups 1, 2 and 3 in order, each item read
								// from "mendianid" and "mendianname".
								array = channels.optJSONArray("zhiduoduo_items");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										object = array.optJSONObject(i);
										channel = new PeopleChannel();
										channel.setId(object.optString("mendianid"));
										channel.setName(object.optString("mendianname"));
										mType1.add(channel);
									}
								}
								array = channels.optJSONArray("private_items");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										object = array.optJSONObject(i);
										channel = new PeopleChannel();
										channel.setId(object.optString("mendianid"));
										channel.setName(object.optString("mendianname"));
										mType2.add(channel);
									}
								}
								array = channels.optJSONArray("worker_items");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										object = array.optJSONObject(i);
										channel = new PeopleChannel();
										channel.setId(object.optString("mendianid"));
										channel.setName(object.optString("mendianname"));
										mType3.add(channel);
									}
								}
							}
							// 获取工友列表
							JSONArray array = result.optJSONArray("items");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.optJSONObject(i);
									CompanyPeople people = new CompanyPeople();
									people.toObject(o);
									peoples.add(people);
								}
							}
							// Page 1 replaces the rows; later pages append to the same list that
							// the adapter already shows.
							if (mPage == 1) {
								mPeoples.clear();
							}
							mPeoples.addAll(peoples);
							if (mPage == 1) {
								// Removes the footer before adding it again, so only one copy is
								// ever attached.
								if (mLvDisplay.getFooterViewsCount() > 0) {
									mLvDisplay.removeFooterView(mFoot);
								}
								mLvDisplay.addFooterView(mFoot);
								// A new adapter on each page-1 load also clears the rows checked
								// before the reload.
								mAdapter = new JoinQuitDeleteAdapter(mContext, mPeoples, mCompany);
								mLvDisplay.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
							// When the last page has arrived, the footer is dropped so no spinner
							// suggests more rows.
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

						// Clears the in-flight and refresh flags on both success and server
						// failure, so the next bottom-scroll or refresh can start.
						mIsGetting = false;
						if (mIsPullRefresh) {
							// 下拉刷新完成
							mIsPullRefresh = false;
							mLvDisplay.onRefreshComplete();
						} else {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onReLogin() {
						// This callback does not check the request number; it always closes the
						// dialog and starts re-login.
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						// A stale error is ignored, so it cannot clear flags that belong to a
						// newer request.
						if (requestSeq != mRequestSeq) {
							return;
						}
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						mIsSuccess = false;
						mIsGetting = false;
						if (mIsPullRefresh) {
							// 下拉刷新完成
							mIsPullRefresh = false;
							mLvDisplay.onRefreshComplete();
						} else {
							mLoadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * 删除操作
	 */
	private void delete(Collection<CompanyPeople> peoples) {
		// Builds the comma-separated enroll ids of the checked workers, the same way as for
		// channel ids.
		StringBuffer buffer = new StringBuffer();
		for (CompanyPeople people : peoples) {
			buffer.append(people.getEnrollId());
			buffer.append(",");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).peopleDelete(buffer.toString(), new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				if (result.optInt("state") == 1) {
					// On success mRefresh is marked for the caller and the list reloads from page
					// 1.
					mRefresh = true;
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					onRefresh();
				} else {
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 离职操作
	 */
	private void quit(Collection<CompanyPeople> peoples, String time) {
		StringBuffer buffer = new StringBuffer();
		for (CompanyPeople people : peoples) {
			buffer.append(people.getEnrollId());
			buffer.append(",");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		// Sends the same comma-joined enroll ids together with the chosen leave date.
		RequestManager.getInstance(mContext).peopleQuit(buffer.toString(), time, new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				if (result.optInt("state") == 1) {
					// As with delete, success marks mRefresh and reloads the list, so the workers
					// who quit drop out of the in-service list.
					mRefresh = true;
					Toast.makeText(mContext, "离职成功", Toast.LENGTH_SHORT).show();
					onRefresh();
				} else {
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
