/*
 * Loads a paged list of feedback entries, ten per request, into a pull-to-refresh list; the entry
 * type comes from the "type" argument. Pull refresh restarts at page 1, and scrolling to the
 * bottom requests the next page. The callback in getFeedback parses each page, replaces or extends
 * mFeedbacks, and shows or removes the loading footer. mRequestSeq tags each request so a response
 * that is no longer the latest is ignored. mIsGetting, mIsPullRefresh and mIsSuccess decide which
 * request may start and how its completion is shown.
 */
package com.fenvatec.customrecruter.base.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.FeedBackAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.FeedBack;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @declaration : 反馈
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener,
		HandyListView.OnScrollToBottomListener {

	private RefreshListView mLvDisplay;
	
	private View mFoot;
	private ImageView mIvFootLoading;
	
	private Animation mFootAnimation;
	private LoadingDialog mLoadingDialog;
	
	/**
	 * mPage is the page last requested. mMaxPage is the page count from the latest accepted
	 * response and decides whether more pages may be requested.
	 */
	private int mPage = 1;
	private int mMaxPage = 1;
	
	private int mType;
	
	/**
	 * mIsPullRefresh picks the completion UI: the refresh header or the dialog. mIsGetting blocks
	 * bottom-scroll loads while a request is in flight. mIsSuccess records whether the last
	 * request succeeded, so a failed page is retried rather than skipped.
	 */
	private boolean mIsPullRefresh = false;
	private boolean mIsGetting = false;
	private boolean mIsSuccess = false;
	/**
	 * Incremented for every request; only the callback whose captured value still matches may
	 * change state.
	 */
	private int mRequestSeq = 0;
	
	private FeedBackAdapter mAdapter;
	private List<FeedBack> mFeedbacks = new ArrayList<FeedBack>();
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_feedback;
	}

	@Override
	protected void initViews() {
		mLvDisplay = (RefreshListView) findViewById(R.id.feedback_lv_display);
		mFoot = View.inflate(mContext, R.layout.include_foot, null);
		mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
	}

	@Override
	protected void setListener() {
		mLvDisplay.setOnRefreshListener(FeedbackFragment.this);
		mLvDisplay.setOnScrollToBottomListener(FeedbackFragment.this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        // The footer's spinner is started once here; the same footer view is added back on later
        // first-page loads.
        mIvFootLoading.startAnimation(mFootAnimation);
		
		mType = getArguments().getInt("type");
		getFeedback();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onRefresh() {
		mIsPullRefresh = true;
		// Removes the load-more footer for the duration of the refresh; the first-page response
		// adds it back. Page bounds reset so the refresh reloads from page 1.
		if (mLvDisplay.getFooterViewsCount() > 0) {
			mLvDisplay.removeFooterView(mFoot);
		}
		mPage = 1;
		mMaxPage = 1;
		getFeedback();
	}

	@Override
	public void onScrollToBottom() {
		// No page loads during a pull refresh or while another request is pending. Example: with
		// mPage 1, mMaxPage 3 and a successful last request, mPage becomes 2 and page 2 is
		// requested. If that fails, mIsSuccess is false and the next scroll asks for page 2 again
		// instead of 3.
		if (!mIsPullRefresh && !mIsGetting) {
			if (mPage < mMaxPage) {
				if (mIsSuccess) {
					mPage++;
				}
				getFeedback();
			}
		}
	}
	
	private void getFeedback() {
		// The blocking dialog is shown only for a first-page load that isn't a pull refresh. Pull
		// refresh uses the list header, and later pages use the footer.
		if (!mIsPullRefresh && mPage == 1) {
			mLoadingDialog.show();
		}
		
		mIsGetting = true;
		// Captured by both callbacks to recognise responses that a newer request has superseded.
		final int requestSeq = ++mRequestSeq;
		RequestManager.getInstance(mContext).getFeedback(mType, 10, mPage, new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				// A newer request started after this one, such as a pull refresh during a page
				// load. Its result is dropped and only the dialog is closed.
				if (requestSeq != mRequestSeq) {
					mLoadingDialog.dismiss();
					return;
				}
				if (result.optInt("state") == 1) {
					List<FeedBack> feedbacks = new ArrayList<FeedBack>();
					
					try {
						// optInt yields 0 when "pagecount" is missing. Then the last-page check
						// below holds for page 1 and removes the footer.
						mMaxPage = result.optInt("pagecount");
					} catch (Exception e) {
						mMaxPage = 1;
					}
					
					JSONArray array = result.optJSONArray("item");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.optJSONObject(i);
							FeedBack feedback = new FeedBack();
							// An empty answer is stored as null, and a present one gets the reply
							// prefix.
							if (EmptyUtil.isEmpty(o.optString("answer"))) {
								feedback.setAnswer(null);
							} else {
								feedback.setAnswer("回复："+ o.optString("answer"));
							}
							
							feedback.setQuestion(o.optString("question"));
							feedback.setServiceStation(o.optString("mendianname"));
							feedback.setState(o.optInt("state"));
							
							// Only the first ten characters of the trimmed time are kept; an empty
							// time becomes an empty string.
							String time = o.optString("qtime").trim();
							feedback.setTime(EmptyUtil.isEmpty(time) ? "" : time.substring(0, 10));
							
							feedbacks.add(feedback);
						}
					}
					
					// Page 1 replaces the list; later pages append to it.
					if (mPage == 1) {
						mFeedbacks.clear();
					}
					mFeedbacks.addAll(feedbacks);
					
					// On page 1 the footer is removed first so it is never added twice, then added
					// before setAdapter. ListView before API 19 only accepts footers added before
					// the adapter is set.
					if (mPage == 1) {
						if (mLvDisplay.getFooterViewsCount() > 0) {
							mLvDisplay.removeFooterView(mFoot);
						}
						
						mLvDisplay.addFooterView(mFoot);
						mAdapter = new FeedBackAdapter(mContext, mFeedbacks);
						mLvDisplay.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
					
					// Once the current page reaches the page count, the footer is removed so no
					// more loading is shown.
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
				// Clears the in-flight flag and ends whichever progress UI this load used.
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
				// Same staleness check as onResult. A failed latest request leaves mPage
				// unchanged, so the next bottom scroll retries that page.
				if (requestSeq != mRequestSeq) {
					mLoadingDialog.dismiss();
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
