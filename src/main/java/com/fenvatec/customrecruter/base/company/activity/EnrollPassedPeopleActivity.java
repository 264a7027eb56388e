/*
 * Shows one channel contact's workers for a recruitment post as a paged, pull-to-refresh list, and
 * lets the user mark the selected workers as lost, as having passed the interview, or as having
 * joined on a chosen date. The contact can also be called or messaged through RongIM private chat.
 * initContent reads the intent extras, then loads page 1. Scrolling loads later pages, while a
 * refresh or any successful action reloads from page 1. Paging and in-flight state are shared
 * through mPage, mMaxPage and the boolean flags. mRefresh records any change and is returned to
 * the caller as RESULT_OK on back.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.EnrollPassedPeopleAdapter;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.ContentType;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.OnCustomDialogClickListener;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.Type;
import com.fenvatec.customrecruter.base.dialog.DateDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.IntentUtil;
import com.don.libirary.utils.TimeUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 渠道工友详情
 */
public class EnrollPassedPeopleActivity extends BaseActivity implements
		OnClickListener, RefreshListView.OnRefreshListener,
		HandyListView.OnScrollToBottomListener {

	private ImageView mIvBack;
	private TextView mTvTitle;
	private TextView mTvSearch;
	private TextView mTvName;
	private TextView mTvPhone;
	private LinearLayout mLayoutCall;
	private LinearLayout mLayoutChat;
	private RefreshListView mLvDisplay;
	private Button mBtn1;
	private Button mBtn2;
	/**
	 * Loading footer with a spinning image. It is attached only after page 1 loads and removed
	 * once the last page is reached or a refresh starts.
	 */
	private View mFoot;
	private ImageView mIvFootLoading;
	private Animation mFootAnimation;

	/**
	 * Filled once from intent extras in initContent. getPeople uses mPost, mType, mDate and
	 * mChannelId as request filters.
	 */
	private Company mCompany;
	private Post mPost;
	private String mDate;
	/**
	 * Also chooses the second button's action: 1 marks interview passed, and 2 opens the join-date
	 * dialog.
	 */
	private int mType;
	private String mChannelUserId;
	private String mChannelId;
	private String mChannelName;
	private int mChannelType;
	private String mChannelMobile;
	private String mName;

	/**
	 * Pages are 1-based and hold 10 items per request. mMaxPage comes from the response's
	 * "pagecount".
	 */
	private int mPage = 1;
	private int mMaxPage = 1;

	/**
	 * mIsPullRefresh suppresses the loading dialog and makes the callback end the list's refresh
	 * state. mIsGetting blocks scroll-triggered loads while a request is pending. mIsSuccess tells
	 * onScrollToBottom whether to advance or retry the page.
	 */
	private boolean mIsPullRefresh = false;
	private boolean mIsGetting = false;
	private boolean mIsSuccess = false;

	/**
	 * Increases with every people-list request. Only the latest request's response is applied.
	 */
	private int mRequestSeq = 0;

	private EnrollPassedPeopleAdapter mAdapter;

	private List<CompanyPeople> mPeoples = new ArrayList<CompanyPeople>();

	private CustomDialog mCustomDialog;
	private LoadingDialog mLoadingDialog;

	private LinearLayout mLayoutBottom;

	/**
	 * Set after a successful action or a search result. It makes back navigation report RESULT_OK
	 * so the caller can reload.
	 */
	private boolean mRefresh;

	/**
	 * Request code 0 is the search screen opened from the search text. An OK result reloads the
	 * list and flags a change.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			mRefresh = true;
			onRefresh();
		}
	}

	/**
	 * Sets the result before finish so the caller receives it.
	 */
	@Override
	public void onBackPressed() {
		if (mRefresh) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_enroll_passed_people;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.enroll_passed_people_iv_back);
		mTvTitle = (TextView) findViewById(R.id.enroll_passed_people_tv_title);
		mTvSearch = (TextView) findViewById(R.id.enroll_passed_people_tv_search);
		mTvName = (TextView) findViewById(R.id.enroll_passed_people_tv_name);
		mTvPhone = (TextView) findViewById(R.id.enroll_passed_people_tv_phone);
		mLayoutCall = (LinearLayout) findViewById(R.id.enroll_passed_people_layout_call);
		mLayoutChat = (LinearLayout) findViewById(R.id.enroll_passed_people_layout_chat);
		mLvDisplay = (RefreshListView) findViewById(R.id.enroll_passed_people_lv_display);
		mLayoutBottom = (LinearLayout) findViewById(R.id.enroll_passed_people_layout_bottom);
		mBtn1 = (Button) findViewById(R.id.enroll_passed_people_btn_1);
		mBtn2 = (Button) findViewById(R.id.enroll_passed_people_btn_2);

		// Inflated here but added to the list only in getPeople's page-1 branch.
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mLayoutCall.setOnClickListener(this);
		mLayoutChat.setOnClickListener(this);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		mLvDisplay.setOnRefreshListener(this);
		mLvDisplay.setOnScrollToBottomListener(this);
	}

	/**
	 * The extras must be read before getPeople, because the request is built from them.
	 */
	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		mIvFootLoading.startAnimation(mFootAnimation);

		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		mDate = getIntent().getStringExtra("date");
		mType = getIntent().getIntExtra("type", 0);
		mChannelUserId = getIntent().getStringExtra("channelUserId");
		mChannelId = getIntent().getStringExtra("channelId");
		mChannelName = getIntent().getStringExtra("channelName");
		mChannelType = getIntent().getIntExtra("channelType", 0);
		mChannelMobile = getIntent().getStringExtra("channelMobile");
		mName = getIntent().getStringExtra("name");

		mTvTitle.setText("渠道工友详情");
		mTvName.setText(mChannelName);
		mTvPhone.setText(mChannelMobile);
		// mCompany is dereferenced directly, so the "company" extra must be present. The bottom
		// action bar appears only when the company is allowed to handle workers.
		mLayoutBottom.setVisibility(mCompany.isDealGongyou() ? View.VISIBLE
				: View.GONE);
		mBtn1.setText("流失");

		// 类型1为面试通过操作，其余为入职
		if (mType == 1) {
			mBtn2.setText("面试通过");
		} else {
			mBtn2.setText("入职");
		}

		getPeople();
	}

	/**
	 * Separate id checks run in turn; a click matches at most one of them.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.enroll_passed_people_iv_back) {
			if (mRefresh) {
				setResult(Activity.RESULT_OK);
			}
			finish();
		}

		if (v.getId() == R.id.enroll_passed_people_tv_search) {
			startActivityForResult(
					new Intent(mContext, SearchPeopleActivity.class), 0);
		}

		// Confirms before dialing; only the right-hand "拨打" button places the call.
		if (v.getId() == R.id.enroll_passed_people_layout_call) {
			mCustomDialog = new CustomDialog(mContext);
			mCustomDialog.init("提示", "拨打电话" + mChannelMobile + "吗?", "取消", "拨打",
					new OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							if (type == Type.RIGHT) {
								IntentUtil.intentToCall(mContext, mChannelMobile);
							}
						}
					}).show();
		}

		if (v.getId() == R.id.enroll_passed_people_layout_chat) {
			// 会话参数一为 context，参数二为会话类型 ConversationType.PRIVATE 私聊，
			// 参数三为对方用户ID，参数四为标题。
			RongIM.getInstance().startConversation(mContext,
					ConversationType.PRIVATE, mChannelUserId, mName);
		}

		// Two steps follow: a confirmation, then a text-entry dialog for remarks. An empty entry
		// is sent to joinFail as "".
		if (v.getId() == R.id.enroll_passed_people_btn_1) {
			if (mAdapter == null) {
				return;
			}
			// Captured as final so the nested dialog callbacks can use the same map when the user
			// confirms.
			final Map<String, CompanyPeople> selected = mAdapter.getSelected();
			if (EmptyUtil.isEmpty(selected)) {
				Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			mCustomDialog = new CustomDialog(mContext);
			mCustomDialog.init("提示", "操作选择的工友流失吗?", "取消", "确定",
					new OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							if (type == Type.RIGHT) {
								mCustomDialog = new CustomDialog(mContext,
										ContentType.EDITTEXT);
								mCustomDialog.init("提示", "请输入面试未通过原因",
										"取消", "确定",
										new OnCustomDialogClickListener() {

											@Override
											public void onClick(
													CustomDialog dialog,
													Type type) {
												dialog.dismiss();
												if (type == Type.RIGHT) {
													joinFail(
															selected.values(),
															EmptyUtil
																	.isEmpty(dialog
																			.getEtContent()) ? ""
																	: dialog.getEtContent());
												}
											}
										}).show();
							}
						}
					}).show();
		}
		if (v.getId() == R.id.enroll_passed_people_btn_2) {
			if (mAdapter == null) {
				return;
			}
			final Map<String, CompanyPeople> selected = mAdapter.getSelected();
			if (EmptyUtil.isEmpty(selected)) {
				Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 面试通过
				if (mType == 1) {
					mCustomDialog = new CustomDialog(mContext);
					mCustomDialog.init("提示", "操作选择的工友面试通过吗?", "取消", "确定",
							new OnCustomDialogClickListener() {

								@Override
								public void onClick(CustomDialog dialog,
										Type type) {
									dialog.dismiss();
									if (type == Type.RIGHT) {
										interviewPass(selected.values());
									}
								}
							}).show();
				}

				// 入职
				if (mType == 2) {
					// The date dialog opens only when mType is 2. Picking a date calls join
					// immediately, with no further confirmation.
					final DateDialog dateDialog = new DateDialog(mContext);
					dateDialog.setTitle("选择入职时间");
					dateDialog
							.setOnDateClickListener(new DateDialog.OnDateClickListener() {

								@Override
								public void onClick(int year, int month, int day) {
									// Month and day are zero-padded to two digits, so month 3 and
									// day 12 become "03" and "12" in the yyyy-MM-dd string.
									join(selected.values(), year + "-"
											+ (month < 10 ? "0" + month : month)
											+ "-" + (day < 10 ? "0" + day : day));
								}
							});
					dateDialog.show();
				}
			}
		}
	}

	/**
	 * Also called after actions and search results, not only by a pull gesture. Removing the
	 * footer first lets page 1 re-add it exactly once.
	 */
	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}

		mPage = 1;
		mMaxPage = 1;
		getPeople();
	}

	/**
	 * Skipped while a refresh or load is pending. mPage advances only after a success, so with
	 * mPage 2 and mMaxPage 3 a good previous load fetches page 3, while a failed one refetches
	 * page 2.
	 */
	@Override
	public void onScrollToBottom() {
		if (mIsPullRefresh || mIsGetting) {
			return;
		}

		if (mPage < mMaxPage) {
			if (mIsSuccess) {
				mPage++;
			}
			getPeople();
		}
	}

	/**
	 * Lets other code mark the list as changed so back navigation reports RESULT_OK.
	 */
	public void setRefresh(boolean refresh) {
		mRefresh = refresh;
	}

	// 获取工友列表
	private void getPeople() {
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		mIsGetting = true;
		// Each call takes a new sequence number that its callbacks compare against the latest.
		final int requestSeq = ++mRequestSeq;
		RequestManager.getInstance(mContext).getPeople(mPost.getRecruitId(),
				mType, null, null, 0, mDate, mChannelId, null, mPage, 10,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						// Drops stale responses. If a refresh starts while page 3 is loading, the
						// older response is ignored and mIsGetting stays set until the newer one
						// answers.
						if (requestSeq != mRequestSeq) {
							return;
						}
						if (result.optInt("state") == 1) {
							List<CompanyPeople> peoples = new ArrayList<CompanyPeople>();
							try {
								mMaxPage = result.optInt("pagecount");
							} catch (Exception e) {
								mMaxPage = 1;
							}
							JSONArray array = result.optJSONArray("items");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.optJSONObject(i);
									CompanyPeople people = new CompanyPeople();
									people.toObject(o);
									peoples.add(people);
								}
							}
							// Page 1 replaces the list contents; later pages append to the same
							// list that the adapter holds.
							if (mPage == 1) {
								mPeoples.clear();
							}
							mPeoples.addAll(peoples);

							// On page 1 a fresh adapter is built over mPeoples, and the footer is
							// re-added before setAdapter. Later pages only notify the existing
							// adapter.
							if (mPage == 1) {
								if (mLvDisplay.getFooterViewsCount() > 0) {
									mLvDisplay.removeFooterView(mFoot);
								}
								mLvDisplay.addFooterView(mFoot);
								mAdapter = new EnrollPassedPeopleAdapter(
										mContext, mPeoples, mCompany);
								mLvDisplay.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}

							// Removes the footer on the last page; with a pagecount of 1 it is
							// removed right after being added.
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

						// A pull refresh ends the list's refresh header; other loads dismiss the
						// loading dialog.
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
						// Stale errors are ignored like stale results. A current error clears
						// mIsSuccess so the next scroll retries the same page.
						if (requestSeq != mRequestSeq) {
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

	// 面试通过
	private void interviewPass(Collection<CompanyPeople> peoples) {
		// Sends the selected enroll ids joined by commas, e.g. ids 11 and 12 become "11,12", with
		// today's date in yyyy-MM-dd. The trailing comma is removed only when at least one id was
		// added.
		StringBuffer buffer = new StringBuffer();
		for (CompanyPeople people : peoples) {
			buffer.append(people.getEnrollId()).append(",");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).peopleInterViewPass(
				buffer.toString(), TimeUtil.getCurrentTime("yyyy-MM-dd"),
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							// On success, marks the screen as changed and reloads from page 1 so
							// the updated workers leave or refresh in the list.
							mRefresh = true;
							Toast.makeText(mContext, "面试通过成功",
									Toast.LENGTH_SHORT).show();
							onRefresh();
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 入职
	private void join(Collection<CompanyPeople> peoples, String time) {
		// Builds the same comma-joined enroll ids as interviewPass, but sends the date picked in
		// the dialog instead of today's date.
		StringBuffer buffer = new StringBuffer();
		for (CompanyPeople people : peoples) {
			buffer.append(people.getEnrollId()).append(",");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).peopleJoin(buffer.toString(),
				time, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							// Success flags the change and reloads from page 1, as in the other
							// actions.
							mRefresh = true;
							Toast.makeText(mContext, "入职成功", Toast.LENGTH_SHORT)
									.show();
							onRefresh();
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 流失
	private void joinFail(Collection<CompanyPeople> peoples, String remarks) {
		// Sends the comma-joined enroll ids with the remarks typed in the second dialog; the
		// remarks may be "".
		StringBuffer buffer = new StringBuffer();
		for (CompanyPeople people : peoples) {
			buffer.append(people.getEnrollId()).append(",");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).peopleJoinFail(buffer.toString(),
				remarks, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							// Success flags the change and reloads the first page; a failure shows
							// the server's "msg" text.
							mRefresh = true;
							Toast.makeText(mContext, "流失成功", Toast.LENGTH_SHORT)
									.show();
							onRefresh();
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
