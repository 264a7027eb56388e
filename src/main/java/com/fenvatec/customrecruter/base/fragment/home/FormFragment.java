/*
 * Shows a summary dashboard of counts and amounts that is re-requested through RequestManager on
 * first load, on every resume and whenever the fragment is shown again. Each response fills three
 * groups of labels from three nested JSON objects. After every response, three container layouts
 * are shown or hidden by the current user's Access flags, so the visible sections follow
 * permissions and not the payload. Two clickable rows lead on: one opens FormDetailActivity, and
 * the other switches the host HomeActivity to its bill tab when the user's Access allows it.
 */
package com.fenvatec.customrecruter.base.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.form.activity.FormDetailActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Access;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

/**
 * Holds no data of its own; every label keeps whatever text the last successful response wrote
 * into it.
 */
public class FormFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvTime;
    private TextView mTvCompanyCount;
    private TextView mTvCompanyRecruitCount;
    private TextView mTvCompanyNoRecruitCount;
    private TextView mTvEnrollCount;
    private TextView mTvInterviewCount;
    private TextView mTvEnterCount;
    private TextView mTvQuitCount;
    private TextView mTvNoSuccessCount;
    private LinearLayout mLayoutBillDetail;
    private TextView mTvNoBill;
    private TextView mTvNoMoney;
    private TextView mTvReturnfeeCount;
    private TextView mTvReturnfeeMoney;
    private LinearLayout mLayoutCompanyDetail;
    private LinearLayout mLayoutContainer1;
    private LinearLayout mLayoutContainer2;
    private LinearLayout mLayoutContainer3;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so the counts are current when the user returns from another
        // screen.
        getForm();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-to-visible switches (such as tab changes that hide rather than remove fragments)
        // do not trigger onResume, so the data is reloaded here as well.
        if (!hidden) {
            getForm();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_form;
    }

    @Override
    protected void initViews() {
        // The three container layouts are looked up along with the labels because getForm toggles
        // their visibility.
        mTvTime = (TextView) findViewById(R.id.form_tv_time);
        mLayoutContainer1 = (LinearLayout) findViewById(R.id.form_layout_container1);
        mTvCompanyCount = (TextView) findViewById(R.id.form_tv_company_count);
        mTvCompanyRecruitCount = (TextView) findViewById(R.id.form_tv_company_recruit_count);
        mTvCompanyNoRecruitCount = (TextView) findViewById(R.id.form_tv_company_no_recruit_count);
        mLayoutContainer2 = (LinearLayout) findViewById(R.id.form_layout_container2);
        mLayoutCompanyDetail = (LinearLayout) findViewById(R.id.form_layout_company_detail);
        mTvEnrollCount = (TextView) findViewById(R.id.form_tv_enroll_count);
        mTvInterviewCount = (TextView) findViewById(R.id.form_tv_interview_count);
        mTvEnterCount = (TextView) findViewById(R.id.form_tv_enter_count);
        mTvQuitCount = (TextView) findViewById(R.id.form_tv_quit_count);
        mTvNoSuccessCount = (TextView) findViewById(R.id.form_tv_no_success_count);
        mLayoutContainer3 = (LinearLayout) findViewById(R.id.form_layout_container3);
        mLayoutBillDetail = (LinearLayout) findViewById(R.id.form_layout_bill_detail);
        mTvNoBill = (TextView) findViewById(R.id.form_tv_no_bill);
        mTvNoMoney = (TextView) findViewById(R.id.form_tv_no_money);
        mTvReturnfeeCount = (TextView) findViewById(R.id.form_tv_returnfee_count);
        mTvReturnfeeMoney = (TextView) findViewById(R.id.form_tv_returnfee_money);
    }

    @Override
    protected void setListener() {
        // Only the two detail rows are clickable; the labels and containers have no listeners.
        mLayoutCompanyDetail.setOnClickListener(this);
        mLayoutBillDetail.setOnClickListener(this);
    }


    @Override
    protected void initContent() {
        getForm();
    }

    @Override
    public void onClick(View v) {
        // Independent if checks rather than else-if; the ids differ, so at most one branch runs
        // per click.
        if (v.getId() == R.id.form_layout_company_detail) {
            //合作单位月详情
            startActivity(new Intent(mContext, FormDetailActivity.class));
        }
        if (v.getId() == R.id.form_layout_bill_detail) {
            // Reads the cached user from DataManager at click time, so permission changes made
            // after login are respected.
            Access access = DataManager.getInstance().mUser.getAccess();
            // Without the isDuimingdan flag, the tab is not switched and a short toast is shown
            // instead.
            if (access.isDuimingdan()) {
                //切换到账单底部标签页
                ((HomeActivity) mContext).intentToMoney();
            } else {
                Toast.makeText(mContext, "您没有查看财务权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 首页表单数据
     */
    private void getForm() {
        RequestManager.getInstance(mContext).form(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                // Only state 1 updates the labels. A state of -107 is passed over silently, and
                // any other state shows the server's msg as a toast.
                if (result.optInt("state") == 1) {

                    String time = result.optString("deadline");
                    // When EmptyUtil judges the deadline empty (optString yields "" for a missing
                    // key), a fixed default label is shown instead.
                    mTvTime.setText(EmptyUtil.isEmpty(time) ? "数据截止到今天" : time);

                    JSONObject obj1 = result.optJSONObject("company_data");
                    // A missing section leaves its labels with their previous text rather than
                    // clearing them.
                    if (obj1 != null) {
                        mTvCompanyCount.setText(obj1.optString("total_num"));
                        mTvCompanyRecruitCount.setText(obj1.optString("online_num"));
                        mTvCompanyNoRecruitCount.setText(obj1.optString("offline_num"));
                    }

                    JSONObject obj2 = result.optJSONObject("gongyou_data");
                    if (obj2 != null) {
                        mTvEnrollCount.setText(obj2.optString("baoming_count"));
                        // Reads the key exactly as spelled, "inteview_count"; the response must
                        // use that spelling for the label to fill.
                        mTvInterviewCount.setText(obj2.optString("inteview_count"));
                        mTvEnterCount.setText(obj2.optString("ruzhi_count"));
                        mTvQuitCount.setText(obj2.optString("lizhi_count"));
                        mTvNoSuccessCount.setText(obj2.optString("fail_count"));
                    }

                    JSONObject obj3 = result.optJSONObject("jiesuan_data");
                    if (obj3 != null) {
                        mTvNoBill.setText(obj3.optString("nopay_num"));
                        mTvNoMoney.setText(obj3.optString("nopay_money"));
                        mTvReturnfeeCount.setText(obj3.optString("fanfei_num"));
                        mTvReturnfeeMoney.setText(obj3.optString("average_money"));
                    }

                } else if (result.optInt("state") == -107) {

                } else {
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                }

                //控制权限
                Access access = DataManager.getInstance().mUser.getAccess();
                // Runs after every result whatever its state, so sections are hidden or shown even
                // when the request itself failed; onError does not reach this code.
                mLayoutContainer1.setVisibility(access.isCompany_data() ? View.VISIBLE : View.GONE);
                mLayoutContainer2.setVisibility(access.isInterview_data() ? View.VISIBLE : View.GONE);
                mLayoutContainer3.setVisibility(access.isFinance_data() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReLogin() {
                // Session-expired responses are handed to ReLogin with the current context.
                ReLogin.reLogin(mContext);
            }

            // Network errors are ignored: labels and section visibility stay as they were.
            @Override
            public void onError(String msg) {

            }
        });
    }

}
