/*
 * Shows a paged, pull-to-refresh list of people loaded for one recruitment and user, and lets the
 * user mark selected people as lost or as passing the interview. getPeople loads page mPage into
 * mPeoples: page 1 replaces the list and rebuilds the adapter, later pages append, and the footer
 * spinner is removed once the last page arrives. mIsGetting, mIsPullRefresh and mIsSuccess gate
 * scroll loading and decide whether the loading dialog or the refresh header gets closed. Both
 * actions join the selected enroll ids with commas, post them, and on success call onRefresh to
 * reload from page 1.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.PushPeopleAdapter;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐出去的工友
 */
public class PushPeopleActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener {

    private ImageView mIvBack;
    private RefreshListView mLvDisplay;
    private Button mBtn1;
    private Button mBtn2;
    private View mFoot;
    private ImageView mIvFootLoading;
    private Animation mFootAnimation;
    private LoadingDialog mLoadingDialog;
    private CustomDialog mCustomDialog;

    private PushPeopleAdapter mAdapter;
    private String mUserId;
    private String mRecruitId;
    /**
     * Page currently requested, starting at 1; page 1 means replace the list, any other page means
     * append.
     */
    private int mPage = 1;
    /**
     * Page count from the last successful response; scrolling loads more only while mPage is below
     * it.
     */
    private int mMaxPage = 1;
    /**
     * True from onRefresh until the response arrives; it suppresses the loading dialog and blocks
     * scroll loading meanwhile.
     */
    private boolean mIsPullRefresh = false;
    /**
     * Set while a page request is in flight so onScrollToBottom does not start a second one.
     */
    private boolean mIsGetting = false;
    /**
     * Whether the last page request succeeded; after a failure onScrollToBottom requests the same
     * page again instead of advancing.
     */
    private boolean mIsSuccess = false;
    /**
     * List shared with the adapter; it is cleared and refilled in place, so appended pages show
     * after notifyDataSetChanged.
     */
    private List<CompanyPeople> mPeoples = new ArrayList<>();

    @Override
    protected int getContentView() {
	return R.layout.activity_push_people;
    }

    @Override
    protected void initViews() {
	mIvBack = (ImageView) findViewById(R.id.push_people_iv_back);
	mLvDisplay = (RefreshListView) findViewById(R.id.push_people_lv_display);
	mBtn1 = (Button) findViewById(R.id.push_people_btn_1);
	mBtn2 = (Button) findViewById(R.id.push_people_btn_2);

	// Footer with the spinning loading image; it is attached only after a first page loads and
	// detached when no pages remain.
	mFoot = View.inflate(mContext, R.layout.include_foot, null);
	mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
    }

    @Override
    protected void setListener() {
	mIvBack.setOnClickListener(this);
	mBtn1.setOnClickListener(this);
	mBtn2.setOnClickListener(this);
	mLvDisplay.setOnRefreshListener(this);
	mLvDisplay.setOnScrollToBottomListener(this);
    }

    @Override
    protected void initContent() {
	mLoadingDialog = new LoadingDialog(mContext);
	mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
	// Started once here; the footer keeps spinning whenever it is attached.
	mIvFootLoading.startAnimation(mFootAnimation);

	// Both extras go straight into every list request.
	mUserId = getIntent().getStringExtra("userId");
	mRecruitId = getIntent().getStringExtra("recruitId");

	mBtn1.setText("流失");
	mBtn2.setText("面试通过");

	this.getPeople();
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.push_people_iv_back) {
	    this.finish();
	}

	// 流失
	if (v.getId() == R.id.push_people_btn_1 && mAdapter != null) {
	    final Map<String, CompanyPeople> selected = mAdapter.getSelected();
	    if (EmptyUtil.isEmpty(selected)) {
		Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
		return;
	    }

	    mCustomDialog = new CustomDialog(mContext);
	    // Two dialogs in sequence: a confirmation, then an edit-text dialog for the reason; only
	    // pressing the right button on both calls joinFail, and an empty reason is sent as "".
	    mCustomDialog.init("提示", "操作选择的工友流失吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

		@Override
		public void onClick(CustomDialog dialog, CustomDialog.Type type) {
		    dialog.dismiss();
		    if (type == CustomDialog.Type.RIGHT) {
			mCustomDialog = new CustomDialog(mContext, CustomDialog.ContentType.EDITTEXT);
			mCustomDialog.init("提示", "请输入面试未通过原因", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

			    @Override
			    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
				dialog.dismiss();
				if (type == CustomDialog.Type.RIGHT) {
				    joinFail(selected.values(), EmptyUtil.isEmpty(dialog.getEtContent()) ? "" : dialog.getEtContent());
				}
			    }
			}).show();
		    }
		}
	    }).show();
	}

	// 面试通过
	if (v.getId() == R.id.push_people_btn_2 && mAdapter != null) {
	    final Map<String, CompanyPeople> selected = mAdapter.getSelected();
	    if (EmptyUtil.isEmpty(selected)) {
		Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
		return;
	    }

	    mCustomDialog = new CustomDialog(mContext);
	    // A single confirmation; its right button calls interviewPass with the people selected at
	    // click time.
	    mCustomDialog.init("提示", "操作选择的工友面试通过吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

		@Override
		public void onClick(CustomDialog dialog, CustomDialog.Type type) {
		    dialog.dismiss();
		    if (type == CustomDialog.Type.RIGHT) {
			interviewPass(selected.values());
		    }
		}
	    }).show();
	}
    }

    @Override
    public void onRefresh() {
	// Resets paging to page 1 and detaches the footer, which is attached again only when the new
	// first page arrives.
	mIsPullRefresh = true;
	if (mLvDisplay.getFooterViewsCount() > 0) {
	    mLvDisplay.removeFooterView(mFoot);
	}
	mPage = 1;
	mMaxPage = 1;
	this.getPeople();
    }

    @Override
    public void onScrollToBottom() {
	// Example: after page 2 succeeds with mMaxPage 3, the next bottom scroll requests page 3; if
	// page 2 had failed, page 2 is requested again.
	if (!mIsPullRefresh && !mIsGetting && mPage < mMaxPage) {
	    if (mIsSuccess) {
		mPage++;
	    }
	    this.getPeople();
	}
    }

    private void getPeople() {
	// The dialog covers only a first page not started by pull refresh; later pages rely on the
	// footer spinner and refreshes on the list header.
	if (!mIsPullRefresh && mPage == 1) {
	    mLoadingDialog.show();
	}
	mIsGetting = true;
	RequestManager.getInstance(mContext).getPushPeople(mRecruitId, mUserId, mPage, new RequestCallBack<JSONObject>() {

	    @Override
	    public void onResult(JSONObject result) {
		// State 1 means success; any other state shows the server's msg.
		if (result.optInt("state") == 1) {
		    List<CompanyPeople> peoples = new ArrayList<CompanyPeople>();

		    try {
			// optInt returns 0 when pagecount is missing or not numeric, so mPage >= mMaxPage
			// holds below and no further pages are requested.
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

		    // Page 1 replaces earlier content, which is what makes onRefresh and the actions'
		    // reload start from an empty list.
		    if (mPage == 1) {
			mPeoples.clear();
		    }
		    mPeoples.addAll(peoples);
		    if (mPage == 1) {
			// Removing first keeps at most one footer; the new adapter is built over the same
			// mPeoples list.
			if (mLvDisplay.getFooterViewsCount() > 0) {
			    mLvDisplay.removeFooterView(mFoot);
			}
			mLvDisplay.addFooterView(mFoot);
			mAdapter = new PushPeopleAdapter(mContext, mPeoples);
			mLvDisplay.setAdapter(mAdapter);
		    } else {
			mAdapter.notifyDataSetChanged();
		    }

		    // Example: once page 3 of 3 arrives, the footer is dropped, signalling the end of the
		    // list.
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
		// Closes whichever indicator started this load: the refresh header for a pull refresh, the
		// loading dialog otherwise.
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

    /**
     * Joins enroll ids with commas, e.g. ids 12 and 15 become "12,15"; the trailing comma is cut,
     * and an empty collection gives "". Success toasts and reloads from page 1, failure shows the
     * server's msg.
     */
    private void joinFail(Collection<CompanyPeople> peoples, String remarks) {
	StringBuffer buffer = new StringBuffer();
	for (CompanyPeople people : peoples) {
	    buffer.append(people.getEnrollId());
	    buffer.append(",");
	}
	if (buffer.length() > 0) {
	    buffer.deleteCharAt(buffer.length() - 1);
	}

	mLoadingDialog.show();
	RequestManager.getInstance(mContext).peopleJoinFail(buffer.toString(), remarks, new RequestCallBack<JSONObject>() {

	    @Override
	    public void onResult(JSONObject result) {
		mLoadingDialog.dismiss();
		if (result.optInt("state") == 1) {
		    Toast.makeText(mContext, "流失成功", Toast.LENGTH_SHORT).show();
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
     * Builds the same comma-joined enroll id list as joinFail and sends it with today's date
     * formatted as yyyy-MM-dd; success reloads the list from page 1.
     */
    private void interviewPass(Collection<CompanyPeople> peoples) {
	StringBuffer buffer = new StringBuffer();
	for (CompanyPeople people : peoples) {
	    buffer.append(people.getEnrollId());
	    buffer.append(",");
	}
	if (buffer.length() > 0) {
	    buffer.deleteCharAt(buffer.length() - 1);
	}

	mLoadingDialog.show();
	RequestManager.getInstance(mContext).peopleInterViewPass(buffer.toString(), TimeUtil.getCurrentTime("yyyy-MM-dd"), new RequestCallBack<JSONObject>() {

	    @Override
	    public void onResult(JSONObject result) {
		mLoadingDialog.dismiss();
		if (result.optInt("state") == 1) {
		    Toast.makeText(mContext, "面试通过成功", Toast.LENGTH_SHORT).show();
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
