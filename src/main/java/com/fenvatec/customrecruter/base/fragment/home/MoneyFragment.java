/*
 * Paged, pull-to-refresh bill list with a header of three totals and a chosen date range. A
 * refresh (manual, on resume, on unhide or after a new range from TimeActivity) resets paging to
 * page 1 and calls allBill. Scrolling to the bottom requests the next page only while no request
 * is running, no pull refresh is pending and pages remain. Each request carries a sequence number,
 * so only the most recent response or error touches the list, flags and header. A shared footer
 * with a looping loading animation is attached while more pages remain and removed on the last
 * page or during a refresh.
 */
package com.fenvatec.customrecruter.base.fragment.home;

import android.app.Activity;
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
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.money.activity.SearchAllBillActivity;
import com.fenvatec.customrecruter.base.money.adapter.BillAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.HandyListView;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener, HandyListView.OnScrollToBottomListener {

    //头部布局
    private TextView mTvSearch;
    /**
     * Tapping this row opens TimeActivity with the current range; the chosen range returns through
     * onActivityResult with request code 0.
     */
    private LinearLayout mLayoutDate;
    private TextView mTvDate;
    private TextView mTvCount1;
    private TextView mTvCount2;
    private TextView mTvCount3;
    //列表部分
    private RefreshListView mLvDisplay;
    private ImageView mIvFootLoading;


    //自定义列表底部布局和动画
    private View mFoot;
    private Animation mFootAnimation;


    /**
     * Range kind sent to the server. Default 2 matches both the getIntExtra fallback and the "last
     * month" label case below.
     */
    private int mTimeType = 2;
    /**
     * Start and end stay null until TimeActivity returns a range; they are passed to allBill as
     * they are.
     */
    private String mTimeStart;
    private String mTimeEnd;

    /**
     * Page to request next; reset to 1 by onRefresh. mMaxPage is overwritten from each successful
     * response's pagecount.
     */
    private int mPage = 1;
    private int mMaxPage = 1;
    /**
     * True from onRefresh until its response or error arrives; while set, bottom-scroll paging is
     * blocked.
     */
    private boolean mIsPullRefresh = false;
    /**
     * Set at the start of allBill and cleared by the current request's result or error; prevents
     * overlapping page loads.
     */
    private boolean mIsGetting = false;
    /**
     * Whether the last page request succeeded. After a failure, the next bottom scroll repeats the
     * same page instead of advancing.
     */
    private boolean mIsSuccess = false;
    /**
     * Incremented on every request. A response whose number is no longer current is ignored.
     */
    private int mRequestSeq = 0;

    /**
     * Recreated on each page-1 result; later pages reuse it and only notify it, since it wraps
     * mAllBills.
     */
    private BillAdapter mAdapter;
    private List<Bill> mAllBills = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        // Goes through the list's manual refresh rather than calling allBill directly, so the list
        // shows its refreshing state.
        mLvDisplay.onManualRefresh();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mLvDisplay.onManualRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_money;
    }

    @Override
    protected void initViews() {
        mTvSearch = (TextView) findViewById(R.id.money_tv_search);
        mLayoutDate = (LinearLayout) findViewById(R.id.money_layout_date);
        mTvDate = (TextView) findViewById(R.id.money_tv_date);
        mTvCount1 = (TextView) findViewById(R.id.money_tv_count1);
        mTvCount2 = (TextView) findViewById(R.id.money_tv_count2);
        mTvCount3 = (TextView) findViewById(R.id.money_tv_count3);

        mLvDisplay = (RefreshListView) findViewById(R.id.money_lv_display);

        // Inflated with a null parent; it only enters the list through addFooterView once page 1
        // arrives.
        mFoot = View.inflate(mContext, R.layout.include_foot, null);
        mIvFootLoading = (ImageView) mFoot.findViewById(R.id.foot_iv_loading);
    }

    @Override
    protected void setListener() {
        mTvSearch.setOnClickListener(this);
        mLayoutDate.setOnClickListener(this);
        mLvDisplay.setOnRefreshListener(this);
        mLvDisplay.setOnScrollToBottomListener(this);
    }


    @Override
    protected void initContent() {
        //加载动画
        mFootAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        // Started once here; the animation keeps running on the footer image whether or not the
        // footer is attached.
        mIvFootLoading.startAnimation(mFootAnimation);
        //加载数据
        allBill();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.money_tv_search) {
            startActivity(new Intent(mContext, SearchAllBillActivity.class));
        }
        if (v.getId() == R.id.money_layout_date) {
            Intent intent = new Intent(mContext, TimeActivity.class);
            intent.putExtra("type", mTimeType);
            intent.putExtra("start", mTimeStart);
            intent.putExtra("end", mTimeEnd);
            // Launched from the host activity with request code 0, which is the code
            // onActivityResult checks.
            mActivity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onRefresh() {
        mIsPullRefresh = true;
        // The footer is taken off during a refresh; the page-1 response re-adds it if more pages
        // remain.
        if (mLvDisplay.getFooterViewsCount() > 0) {
            mLvDisplay.removeFooterView(mFoot);
        }
        // Both counters reset so the reload starts from page 1 and a stale maximum cannot allow
        // paging before the new pagecount arrives.
        mPage = 1;
        mMaxPage = 1;
        allBill();
    }

    @Override
    public void onScrollToBottom() {
        // Example: mPage 2, mMaxPage 3, last load succeeded, so page 3 is requested. Had the last
        // load failed, page 2 would be requested again.
        if (!mIsPullRefresh && !mIsGetting && mPage < mMaxPage) {
            if (mIsSuccess) {
                mPage = mPage + 1;
            }
            allBill();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to 2, the same default as the field.
            mTimeType = data.getIntExtra("type", 2);
            mTimeStart = data.getStringExtra("start");
            mTimeEnd = data.getStringExtra("end");
            // Types 1 to 4 map to fixed labels, and 0 shows the custom start and end. Any other
            // value leaves the label unchanged but still refreshes.
            switch (mTimeType) {
                case 0:
                    //自定义
                    mTvDate.setText(new StringBuilder(String.valueOf(mTimeStart)).append("至").append(mTimeEnd).toString());
                    break;
                case 1:
                    //最近一周
                    mTvDate.setText("最近一周");
                    break;
                case 2:
                    //最近一月
                    mTvDate.setText("最近一月");
                    break;
                case 3:
                    //最近三月
                    mTvDate.setText("最近三月");
                    break;
                case 4:
                    //最近一年
                    mTvDate.setText("最近一年");
                    break;
            }
            // Reloads from page 1 with the new range.
            mLvDisplay.onManualRefresh();
        }
    }

    private void allBill() {
        mIsGetting = true;
        // Bumping the counter invalidates every earlier pending request. Example: a page-2 request
        // holds 4, then a refresh takes 5, and the page-2 response is dropped when it arrives.
        final int requestSeq = ++mRequestSeq;
        RequestManager.getInstance(mContext).allBill(mTimeStart, mTimeEnd, mTimeType, "", mPage, 10, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                // Stale responses return before touching any state, so mIsGetting and
                // mIsPullRefresh are left to the newer request to clear.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                if (result.optInt("state") == 1) {
                    JSONObject moneyitems = result.optJSONObject("moneyitems");
                    if (moneyitems != null) {
                        // Header totals are rewritten on every successful page, not only page 1.
                        mTvCount1.setText(moneyitems.optString("total"));
                        mTvCount2.setText(moneyitems.optString("already_pay"));
                        mTvCount3.setText(moneyitems.optString("wait_pay"));
                    }
                    //更新分页数
                    try {
                        // optInt gives 0 when pagecount is missing, which makes mPage >= mMaxPage
                        // true below and removes the footer.
                        mMaxPage = result.optInt("pagecount");
                    } catch (Exception e1) {
                        mMaxPage = 1;
                    }
                    //更新列表数据
                    List<Bill> list = new ArrayList<>();
                    JSONArray array = result.optJSONArray("items");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is parsed into a new Bill; an empty or missing
                            // items array adds nothing.
                            JSONObject obj = array.optJSONObject(i);
                            Bill bill = new Bill();
                            bill.parse(obj);
                            list.add(bill);
                        }
                    }
                    // Page 1 replaces the accumulated bills, and later pages append to them.
                    if (mPage == 1) {
                        mAllBills.clear();
                    }
                    mAllBills.addAll(list);
                    if (mPage == 1) {
                        if (mLvDisplay.getFooterViewsCount() > 0) {
                            mLvDisplay.removeFooterView(mFoot);
                        }
                        // The footer is removed first so it is never attached twice, and it is
                        // added before setAdapter, as older ListView versions require.
                        mLvDisplay.addFooterView(mFoot);
                        mAdapter = new BillAdapter(mContext, mAllBills);
                        mLvDisplay.setAdapter(mAdapter);
                    } else {
                        // The adapter already holds mAllBills, so notifying it is enough to show
                        // the appended page.
                        mAdapter.notifyDataSetChanged();
                    }
                    //移除加载更多布局
                    if (mPage >= mMaxPage) {
                        if (mLvDisplay.getFooterViewsCount() > 0) {
                            mLvDisplay.removeFooterView(mFoot);
                        }
                    }
                    //分页成功
                    mIsSuccess = true;
                } else {
                    //分页失败
                    mIsSuccess = false;
                    // A state of -107 is passed over without a toast; any other failure shows the
                    // server's msg.
                    if (result.optInt("state") == -107) {

                    } else {
                        Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

                // Cleared only after the list is updated, so a bottom scroll cannot start a new
                // page while this one is being applied.
                mIsGetting = false;

                //刷新状态取消
                if (mIsPullRefresh) {
                    mIsPullRefresh = false;
                    mLvDisplay.onRefreshComplete();
                }
            }

            @Override
            public void onReLogin() {
                // Session-expired responses go to ReLogin; no paging flags are changed here.
                ReLogin.reLogin(mContext);
            }

            @Override
            public void onError(String msg) {
                // Errors from superseded requests are ignored, like their results.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                //错误
                mIsSuccess = false;
                mIsGetting = false;
                //刷新状态取消
                if (mIsPullRefresh) {
                    mIsPullRefresh = false;
                    mLvDisplay.onRefreshComplete();
                }
            }
        });
    }


}
