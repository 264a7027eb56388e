/*
 * Shows and edits one recruiting post of a company. It takes the company from the launching
 * intent, starts with the first post cached for it in DataManager, and asks RequestManager for
 * that post's recruit details filtered by a time range. Each successful reply is parsed into a
 * fresh CompanyInfo, its post fields are copied back into mPost, and init() then fills the header,
 * recruit, state and count rows and the bottom CompanyMenu. Taps either open other screens for a
 * result or send a start, stop, display or delete request, and any RESULT_OK return triggers a
 * reload. The delete, start and display actions need mCompanyInfo, so they do nothing until the
 * first load succeeds.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.TimeActivity;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.activity.InterViewHistoryActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.CompanyMenu;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one company's post, built through the hooks BaseActivity declares (getContentView,
 * initViews, setListener, initContent); mContext is inherited from BaseActivity.
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack; // 返回按钮
    private TextView mTvDelete; // 删除按钮
    private TextView mTvSearch; // 搜索按钮

    private LinearLayout mLayoutCompany; // 企业Layout
    private TextView mTvCompany; // 企业名称
    private TextView mTvName; // 发布人
    private TextView mTvTime; // 发布时间

    // ------ 招聘信息 -------------
    private LinearLayout mLayoutContainer1; // 容器1
    private LinearLayout mLayoutPost; // 岗位Layout
    private TextView mTvPost; // 岗位
    private LinearLayout mLayoutReturnFee; // 返费Layout
    private TextView mTvReturnFee; // 返费
    private LinearLayout mLayoutReturnFeeLine; // 返费Layout下面的分割线
    private LinearLayout mLayoutAge; // 年龄Layout
    private TextView mTvAge; // 年龄
    private LinearLayout mLayoutRecruitCount; // 招聘人数Layout
    private TextView mTvRecruitCount; // 招聘人数

    // ------- 状态 -------------
    private LinearLayout mLayoutContainer2; // 容器2
    private TextView mTvRecruitState; // 招聘状态
    private Button mBtnRecruitState; // 招聘状态按钮
    private TextView mTvJingjirenState; // 经纪人状态
    private Button mBtnJingjirenState; // 经纪人状态按钮
    private TextView mTvZhiduoduoState; // 智多多状态
    private Button mBtnZhiduoduoState; // 智多多状态按钮

    // -------- 时间 ------------
    private LinearLayout mLayoutContainer3; // 容器3
    private LinearLayout mLayoutDate; // 时间Layout
    private TextView mTvDate; // 时间
    private LinearLayout mLayoutEnroll; // 报名Layout
    private TextView mTvEnrollNewCount; // 报名新人数
    private TextView mTvEnrollCount; // 报名人数
    private LinearLayout mLayoutPassed; // 录取人数Layout
    private TextView mTvPassedCount; // 录取人数
    private LinearLayout mLayoutJob; // 入职人数Layout
    private TextView mTvJobCount; // 入职人数
    private LinearLayout mLayoutQuit; // 离职人数Layout
    private TextView mTvQuitCount; // 离职人数
    private LinearLayout mLayoutLoss; // 流失人数Layout
    private TextView mTvLossCount; // 流失人数

    private Button mBtnHistory; // 历史报名

    private CompanyMenu mCompanyMenu; // 底部菜单栏

    /**
     * The same codes come back in TimeActivity's "type" extra and are sent with every
     * getRecruitInfo request; 2 is also the fallback when that extra is missing.
     */
    private int mTimeType = 2; // 时间筛选类型 0 选择时间 1 最近一周 2 最近一月 3 最近三月 4 最近一年
    /**
     * Both stay null until TimeActivity returns; they are sent with every request and passed as
     * they are to TimeActivity and CompanyDetailActivity, though only type 0 shows them on screen.
     */
    private String mTimeStart; // 选择时间段开始时间
    private String mTimeEnd; // 选择时间段结束时间

    /**
     * Read once from the "company" extra in initContent; its id is the key into DataManager.mPosts
     * and its flags decide which sections are visible.
     */
    private Company mCompany; // 企业
    /**
     * Starts as the first cached post, is swapped by the post picker result (request code 1), and
     * is overwritten field by field by each successful getRecruitInfo reply.
     */
    private Post mPost; // 岗位
    /**
     * Null until the first successful getRecruitInfo reply; each later success replaces it with a
     * new object, so it does not carry values over from an older reply.
     */
    private CompanyInfo mCompanyInfo; // 岗位详细信息

    /**
     * Shared by all requests; every callback path dismisses it before doing anything else.
     */
    private LoadingDialog mLoadingDialog; // 加载框

    /**
     * Any RESULT_OK return reloads the recruit info, whatever the request code; codes 1 and 5
     * first update the post and time filter that the reload uses. Other result codes change
     * nothing and do not reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Request code 1 is the CompanyPostActivity picker; the chosen post replaces
                // mPost, so the reload below fetches that post's recruit id.
                mPost = data.getParcelableExtra("post");
            }
            if (requestCode == 5) {
                mTimeType = data.getIntExtra("type", 2);
                mTimeStart = data.getStringExtra("start");
                mTimeEnd = data.getStringExtra("end");
                // For example type 0 with start and end from the picker shows "start至end", while
                // type 3 shows 最近三月; a type outside 0 to 4 leaves the label as it was.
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
                }
            }
            // Runs after both updates so the request sees the new post and the new range.
            getRecruitInfo();
        }
    }

    /**
     * Reloads with the current post and time filter; the new intent's extras are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getRecruitInfo();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company;
    }

    /**
     * Looks up every view by id; these fields must be set before setListener or initContent touch
     * them.
     */
    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.company_iv_back);
        mTvDelete = (TextView) findViewById(R.id.company_tv_delete);
        mTvSearch = (TextView) findViewById(R.id.company_tv_search);

        mLayoutCompany = (LinearLayout) findViewById(R.id.company_layout_company);
        mTvCompany = (TextView) findViewById(R.id.company_tv_company);
        mTvName = (TextView) findViewById(R.id.company_tv_name);
        mTvTime = (TextView) findViewById(R.id.company_tv_time);

        mLayoutContainer1 = (LinearLayout) findViewById(R.id.company_layout_container1);
        mLayoutPost = (LinearLayout) findViewById(R.id.company_layout_post);
        mTvPost = (TextView) findViewById(R.id.company_tv_post);
        mLayoutReturnFee = (LinearLayout) findViewById(R.id.company_layout_return_fee);
        mTvReturnFee = (TextView) findViewById(R.id.company_tv_return_fee);
        mLayoutReturnFeeLine = (LinearLayout) findViewById(R.id.company_layout_return_fee_line);
        mLayoutAge = (LinearLayout) findViewById(R.id.company_layout_age);
        mTvAge = (TextView) findViewById(R.id.company_tv_age);
        mLayoutRecruitCount = (LinearLayout) findViewById(R.id.company_layout_recruit_count);
        mTvRecruitCount = (TextView) findViewById(R.id.company_tv_recruit_count);

        mLayoutContainer2 = (LinearLayout) findViewById(R.id.company_layout_container2);
        mTvRecruitState = (TextView) findViewById(R.id.company_tv_recruit_state);
        mBtnRecruitState = (Button) findViewById(R.id.company_btn_recruit_state);
        mTvJingjirenState = (TextView) findViewById(R.id.company_tv_jingjiren_state);
        mBtnJingjirenState = (Button) findViewById(R.id.company_btn_jingjiren_state);
        mTvZhiduoduoState = (TextView) findViewById(R.id.company_tv_zhiduoduo_state);
        mBtnZhiduoduoState = (Button) findViewById(R.id.company_btn_zhiduoduo_state);

        mLayoutContainer3 = (LinearLayout) findViewById(R.id.company_layout_container3);
        mLayoutDate = (LinearLayout) findViewById(R.id.company_layout_date);
        mTvDate = (TextView) findViewById(R.id.company_tv_date);
        mLayoutEnroll = (LinearLayout) findViewById(R.id.company_layout_enroll);
        mTvEnrollNewCount = (TextView) findViewById(R.id.company_tv_enroll_new_count);
        mTvEnrollCount = (TextView) findViewById(R.id.company_tv_enroll_count);
        mLayoutPassed = (LinearLayout) findViewById(R.id.company_layout_passed);
        mTvPassedCount = (TextView) findViewById(R.id.company_tv_passed_count);
        mLayoutJob = (LinearLayout) findViewById(R.id.company_layout_job);
        mTvJobCount = (TextView) findViewById(R.id.company_tv_job_count);
        mLayoutQuit = (LinearLayout) findViewById(R.id.company_layout_quit);
        mTvQuitCount = (TextView) findViewById(R.id.company_tv_quit_count);
        mLayoutLoss = (LinearLayout) findViewById(R.id.company_layout_loss);
        mTvLossCount = (TextView) findViewById(R.id.company_tv_loss_count);

        mBtnHistory = (Button) findViewById(R.id.company_btn_history);

        mCompanyMenu = (CompanyMenu) findViewById(R.id.company_layout_menu);
    }

    /**
     * Routes every tappable view to onClick; the date row and its label lead to the same branch
     * there.
     */
    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mLayoutCompany.setOnClickListener(this);
        mLayoutPost.setOnClickListener(this);
        mLayoutReturnFee.setOnClickListener(this);
        mLayoutAge.setOnClickListener(this);
        mLayoutRecruitCount.setOnClickListener(this);
        mBtnRecruitState.setOnClickListener(this);
        mBtnJingjirenState.setOnClickListener(this);
        mBtnZhiduoduoState.setOnClickListener(this);
        mLayoutDate.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mLayoutEnroll.setOnClickListener(this);
        mLayoutPassed.setOnClickListener(this);
        mLayoutJob.setOnClickListener(this);
        mLayoutQuit.setOnClickListener(this);
        mLayoutLoss.setOnClickListener(this);
        mBtnHistory.setOnClickListener(this);
    }

    /**
     * Precondition: the launching intent carries a "company" extra and DataManager.mPosts holds a
     * non-empty list under that company's id, since both are dereferenced without checks.
     */
    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);

        mCompany = getIntent().getParcelableExtra("company");

        // The first cached post is the default until the user picks another one.
        mPost = DataManager.getInstance().mPosts.get(mCompany.getId()).get(0);

        // The menu gets only the company here; init() sets it up again with post and details once
        // they load.
        mCompanyMenu.init(mCompany);


        // Section visibility comes from the Company passed in, not from the showitems flags the
        // reply stores in CompanyInfo; container 3 shows when either isManageJob or isDealGongyou
        // is set.
        mBtnHistory.setVisibility(mCompany.isInterview() ? View.VISIBLE : View.GONE);
        mLayoutContainer1.setVisibility(mCompany.isManageJob() ? View.VISIBLE : View.GONE);
        mLayoutContainer2.setVisibility(mCompany.isJobState() ? View.VISIBLE : View.GONE);
        mLayoutContainer3.setVisibility(mCompany.isManageJob() || mCompany.isDealGongyou() ? View.VISIBLE : View.GONE);

        // Starts the first load; the text rows stay unfilled until it succeeds.
        getRecruitInfo();
    }

    /**
     * Tests the view id with separate ifs; a view has one id, so one branch runs per tap, with the
     * date row and its label sharing a branch. Screens opened with startActivityForResult lead to
     * a reload on RESULT_OK through onActivityResult; the history screen is started without a
     * result and does not.
     */
    @Override
    public void onClick(View v) {
        // --------- 头部 ----------
        if (v.getId() == R.id.company_iv_back) {// 返回按钮
            finish();
        }
        if (v.getId() == R.id.company_tv_delete) {// 删除按钮
            // Deletion happens only on the right-hand 确定 button; the dialog closes on either
            // button.
            new CustomDialog(mContext).init("提示", "你确定要删除该企业吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
                @Override
                public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                    dialog.dismiss();
                    if (type == CustomDialog.Type.RIGHT) {
                        deleteCompany();
                    }
                }
            }).show();
        }
        if (v.getId() == R.id.company_tv_search) {// 搜索按钮
            Intent intent = new Intent(mContext, SearchPeopleActivity.class);
            // Request code 0 gets no special handling in onActivityResult beyond the reload on
            // RESULT_OK.
            startActivityForResult(intent, 0);
        }
        // --------- 招聘信息 ------------
        if (v.getId() == R.id.company_layout_company) {// 企业layout
            // Passes the current post, details and time filter so the detail screen works on the
            // same range; mCompanyInfo is still null here if no load has succeeded yet.
            Intent intent = new Intent(mContext, CompanyDetailActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("companyInfo", mCompanyInfo);
            intent.putExtra("type", mTimeType);
            intent.putExtra("start", mTimeStart);
            intent.putExtra("end", mTimeEnd);
            startActivityForResult(intent, 0);
        }
        if (v.getId() == R.id.company_layout_post) {// 岗位
            // Request code 1: the picked post comes back in the "post" extra and replaces mPost.
            Intent intent = new Intent(mContext, CompanyPostActivity.class);
            intent.putExtra("company", mCompany);
            startActivityForResult(intent, 1);
        }
        if (v.getId() == R.id.company_layout_return_fee) {// 返费
            // Return fee, age and recruit count all open ReleaseRecruitActivity with the current
            // post and details; the "type" extra is 3 here and 2 for the other two, and request
            // codes 2 to 4 only lead to a reload.
            Intent intent = new Intent(mContext, ReleaseRecruitActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("companyInfo", mCompanyInfo);
            startActivityForResult(intent, 2);
        }
        if (v.getId() == R.id.company_layout_age) {// 年龄
            Intent intent = new Intent(mContext, ReleaseRecruitActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("companyInfo", mCompanyInfo);
            startActivityForResult(intent, 3);
        }
        if (v.getId() == R.id.company_layout_recruit_count) {// 招聘人数
            Intent intent = new Intent(mContext, ReleaseRecruitActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("companyInfo", mCompanyInfo);
            startActivityForResult(intent, 4);
        }
        // ----------状态---------
        if (v.getId() == R.id.company_btn_recruit_state) {// 招聘状态
            // The button is selected when the reply's state is 1, so a tap on a selected button
            // stops recruiting and a tap on an unselected one starts it.
            if (mBtnRecruitState.isSelected()) {
                stopRecruit();
            } else {
                startRecruit();
            }
        }
        if (v.getId() == R.id.company_btn_jingjiren_state) {// 经纪人状态
            // Sends the opposite of the current flag: a selected (shown) button sends 0, otherwise
            // 1; type 1 marks the mJingjirenState toggle.
            int isShow = mBtnJingjirenState.isSelected() ? 0 : 1;
            changeState(isShow, 1);
        }
        if (v.getId() == R.id.company_btn_zhiduoduo_state) {// 智多多状态
            // Same toggle for the zhiduoduo flag, sent as type 2.
            int isShow = mBtnZhiduoduoState.isSelected() ? 0 : 1;
            changeState(isShow, 2);
        }
        // --------------时间-----------
        if (v.getId() == R.id.company_layout_date || v.getId() == R.id.company_tv_date) {
            // Request code 5: TimeActivity gets the current filter and returns type, start and
            // end, which onActivityResult stores before reloading.
            Intent intent = new Intent(mContext, TimeActivity.class);
            intent.putExtra("type", mTimeType);
            intent.putExtra("start", mTimeStart);
            intent.putExtra("end", mTimeEnd);
            startActivityForResult(intent, 5);
        }
        if (v.getId() == R.id.company_layout_enroll) {
            // Enroll (type 1) and passed (type 2) share EnrollPassedTimeActivity and request code
            // 6.
            Intent intent = new Intent(mContext, EnrollPassedTimeActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 6);
        }
        if (v.getId() == R.id.company_layout_passed) {
            Intent intent = new Intent(mContext, EnrollPassedTimeActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 6);
        }
        if (v.getId() == R.id.company_layout_job) {
            // Job, quit and loss share JoinQuitDeleteActivity with types 3, 4 and 5 under request
            // code 7.
            Intent intent = new Intent(mContext, JoinQuitDeleteActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 7);
        }
        if (v.getId() == R.id.company_layout_quit) {
            Intent intent = new Intent(mContext, JoinQuitDeleteActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 7);
        }
        if (v.getId() == R.id.company_layout_loss) {
            Intent intent = new Intent(mContext, JoinQuitDeleteActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("post", mPost);
            intent.putExtra("type", 5);
            startActivityForResult(intent, 7);
        }
        if (v.getId() == R.id.company_btn_history) {// 处理历史报名
            // Passes the company with "all" set to false; started without a result, so coming back
            // does not reload.
            Intent intent = new Intent(mContext, InterViewHistoryActivity.class);
            intent.putExtra("company", mCompany);
            intent.putExtra("all", false);
            startActivity(intent);
        }
    }

    /**
     * Draws every section from mCompanyInfo and mPost; it is called only from a successful
     * getRecruitInfo reply, where mPost was checked and mCompanyInfo was just built, so both are
     * non-null here.
     */
    private void init() {
        // Gives the menu the full post and details, replacing the company-only setup from
        // initContent.
        mCompanyMenu.init(mCompany, mPost, mCompanyInfo);
        // --------- 招聘UI--------------
        mTvCompany.setText(mCompanyInfo.getName()); // 设置企业名称
        mTvName.setText(mCompanyInfo.getAddName()); // 设置发布人
        mTvTime.setText(mCompanyInfo.getAddTime()); // 设置发布时间
        // 设置岗位
        mTvPost.setText(mCompanyInfo.getPostParentName() + "-" + mCompanyInfo.getPostSonName());
        // settle_type为1时显示返费
        // 设置返费，返费有男女返费和通用返费，男女返费看回来的男女性别，通用返费就是管理费
        if (mCompanyInfo.getSettleType() == 1) {
            // The fee row and its divider show only when the settle type is 1.
            mLayoutReturnFee.setVisibility(View.VISIBLE);
            mLayoutReturnFeeLine.setVisibility(View.VISIBLE);
            // Fee text comes from mPost, which getRecruitInfo has just filled from the same reply;
            // a post whose three pays are all 0 shows the manager fee instead. Example: sex 男 with
            // pays 100, 200 and 0 shows 男:300元.
            if ("男".equals(mPost.getSex())) {// 设置男的返费
                if (mPost.getPay1() == 0 && mPost.getPay2() == 0 && mPost.getPay3() == 0) {
                    mTvReturnFee.setText(Html.fromHtml("管理费:<font color=#00ADEB>" + mPost.getManagerMoney() + "</font>元"));
                } else {
                    int pay = mPost.getPay1() + mPost.getPay2() + mPost.getPay3();
                    mTvReturnFee.setText(Html.fromHtml("男:<font color=#00ADEB>" + pay + "</font>元"));
                }
            } else if ("女".equals(mPost.getSex())) {// 设置女的返费
                // Mirrors the men's case with the woman pay fields; for example 50, 0 and 0 shows
                // 女:50元.
                if (mPost.getWomenPay1() == 0 && mPost.getWomenPay2() == 0 && mPost.getWomenPay3() == 0) {
                    mTvReturnFee.setText(Html.fromHtml("管理费:<font color=#00ADEB>" + mPost.getManagerMoney() + "</font>元"));
                } else {
                    int pay = mPost.getWomenPay1() + mPost.getWomenPay2() + mPost.getWomenPay3();
                    mTvReturnFee.setText(Html.fromHtml("女:<font color=#00ADEB>" + pay + "</font>元"));
                }
            } else {// 既不是男也不是女
                // Any other sex value needs all six pays at 0 before it falls back to the manager
                // fee.
                if (mPost.getPay1() == 0 && mPost.getPay2() == 0 && mPost.getPay3() == 0
                        && mPost.getWomenPay1() == 0 && mPost.getWomenPay2() == 0 && mPost.getWomenPay3() == 0) {// 既不是男又不是女也没有返费
                    mTvReturnFee.setText(Html.fromHtml("管理费:<font color=#00ADEB>" + mPost.getManagerMoney() + "</font>元"));
                } else {
                    // Builds one line with a men part then a women part; for example men pays all
                    // 0 and women pays 80, 20 and 0 give 男:暂无返费 女:100元.
                    StringBuffer sb = new StringBuffer();
                    if (mPost.getPay1() == 0 && mPost.getPay2() == 0 && mPost.getPay3() == 0) {
                        sb.append("男:<font color=#00ADEB>暂无返费</font> ");// 不返男的
                    } else {
                        int pay = mPost.getPay1() + mPost.getPay2() + mPost.getPay3();
                        sb.append("男:<font color=#00ADEB>" + pay + " </font>元");
                    }
                    if (mPost.getWomenPay1() == 0 && mPost.getWomenPay2() == 0 && mPost.getWomenPay3() == 0) {
                        sb.append("女:<font color=#00ADEB>暂无返费</font>");// 不返女的
                    } else {
                        int pay = mPost.getWomenPay1() + mPost.getWomenPay2() + mPost.getWomenPay3();
                        sb.append("女:<font color=#00ADEB>" + pay + "</font>元");
                    }
                    mTvReturnFee.setText(Html.fromHtml(sb.toString()));
                }
            }
        } else {
            // With any other settle type the row and divider are hidden and the fee text is left
            // as it was.
            mLayoutReturnFee.setVisibility(View.GONE);
            mLayoutReturnFeeLine.setVisibility(View.GONE);
        }
        // 设置招聘要求，根据企业发布的招聘要求不同需要进行判断sex后填值
        if ("男".equals(mCompanyInfo.getSex())) {// 只要男的
            mTvAge.setText(mCompanyInfo.getSex() + " " + mCompanyInfo.getAge1() + "-" + mCompanyInfo.getAge2() + "周岁");
            mTvRecruitCount.setText(Html.fromHtml("<font color=#00ADEB>" + mCompanyInfo.getRecruitCount() + "</font><font color=#7F7F7F>人</font>"));
        } else if ("女".equals(mCompanyInfo.getSex())) {// 只要女的
            mTvAge.setText(mCompanyInfo.getSex() + " " + mCompanyInfo.getAge3() + "-" + mCompanyInfo.getAge4() + "周岁");
            mTvRecruitCount.setText(Html.fromHtml("<font color=#00ADEB>" + mCompanyInfo.getRecruitCount() + "</font><font color=#7F7F7F>人</font>"));
        } else {// 男女都要
            // Any other sex value prints the raw sex text followed by both age ranges.
            mTvAge.setText(mCompanyInfo.getSex() + " 男" + mCompanyInfo.getAge1() + "-" +
                    mCompanyInfo.getAge2() + "周岁 女" + mCompanyInfo.getAge3() + "-" + mCompanyInfo.getAge4() + "周岁");
            String ratio = "";
            // The ratio is appended only when both parts are non-zero; for example 2 and 1 add
            // 男女比例 (2:1), while 3 and 0 add nothing.
            if (mCompanyInfo.getRatio1() != 0 && mCompanyInfo.getRatio2() != 0) {
                ratio = "  男女比例 (<font color=#00ADEB>" + mCompanyInfo.getRatio1() + "</font>:<font color=#00ADEB>" + mCompanyInfo.getRatio2() + "</font>)";
            }
            mTvRecruitCount.setText(Html.fromHtml("<font color=#00ADEB>" + mCompanyInfo.getRecruitCount() + "</font><font color=#7F7F7F>人</font>" + ratio));

        }
        // ----------状态--------------
        // 设置招聘状态
        mTvRecruitState.setText(mCompanyInfo.getState() == 1 ? "正在招聘中" : "已停止招聘");
        // State 1 means recruiting; the button's selected flag mirrors it and is what onClick
        // reads to choose between stop and start.
        mTvRecruitState.setTextColor(mCompanyInfo.getState() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
        mBtnRecruitState.setSelected(mCompanyInfo.getState() == 1);
        // 设置经纪人是否展示
        mTvJingjirenState.setText(mCompanyInfo.getJingjiren() == 1 ? "对职多多经纪人展示" : "不对职多多经纪人展示");
        // Display flag 1 means shown; the selected flag set below decides the value changeState
        // sends on the next tap.
        mTvJingjirenState.setTextColor(mCompanyInfo.getJingjiren() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
        mBtnJingjirenState.setSelected(mCompanyInfo.getJingjiren() == 1);
        // 设置智多多是否展示
        mTvZhiduoduoState.setText(mCompanyInfo.getZhiduoduo() == 1 ? "对求职者展示" : "不对求职者展示");
        mTvZhiduoduoState.setTextColor(mCompanyInfo.getZhiduoduo() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
        mBtnZhiduoduoState.setSelected(mCompanyInfo.getZhiduoduo() == 1);

        // ------------- 时间 ----------------
        if (mCompanyInfo.getEnrollNewCount() > 0) {
            // The new-enrolment badge appears only for a positive count; 0 or a negative value
            // hides it.
            mTvEnrollNewCount.setVisibility(View.VISIBLE);
            mTvEnrollNewCount.setText(mCompanyInfo.getEnrollNewCount() + "");
        } else {
            mTvEnrollNewCount.setVisibility(View.GONE);
        }
        // Each count is concatenated with an empty string because an int passed to setText would
        // be taken as a string resource id.
        mTvEnrollCount.setText(mCompanyInfo.getEnrollCount() + "");
        mTvPassedCount.setText(mCompanyInfo.getPassedCount() + "");
        mTvJobCount.setText(mCompanyInfo.getJobCount() + "");
        mTvQuitCount.setText(mCompanyInfo.getQuitCount() + "");
        mTvLossCount.setText(mCompanyInfo.getLossCount() + "");
    }

    // 获取招聘信息
    private void getRecruitInfo() {
        // Without a post there is no recruit id to query, so nothing is requested and no dialog is
        // shown.
        if (mPost == null) {
            return;
        }
        mLoadingDialog.show();
        // Sends the post's recruit id with the time filter; for types 1 to 4 the start and end are
        // whatever the last TimeActivity result left, possibly null.
        RequestManager.getInstance(mContext).getRecruitInfo(mPost.getRecruitId(), mTimeStart, mTimeEnd, mTimeType, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // State 1 marks success; any other value shows the server's msg and keeps the
                // previous mCompanyInfo and screen contents.
                if (result.optInt("state") == 1) {
                    JSONObject zhaopinitems = result.optJSONObject("zhaopinitems");
                    // A fresh object per reply, so fields missing from the reply, or from a
                    // section that is absent, keep the new object's defaults rather than older
                    // values.
                    mCompanyInfo = new CompanyInfo();

                    JSONObject shareitems = result.optJSONObject("shareitems");
                    // Every section is optional and skipped when absent; a reply without
                    // zhaopinitems still reaches init() with mostly default details.
                    if (shareitems != null) {
                        mCompanyInfo.setShareTitle(shareitems.optString("title"));
                        mCompanyInfo.setShareContent(shareitems.optString("content"));
                    }

                    if (zhaopinitems != null) {
                        mCompanyInfo.setId(zhaopinitems.optString("huangyeid"));
                        mCompanyInfo.setName(zhaopinitems.optString("companyname"));
                        mCompanyInfo.setProviceId(zhaopinitems.optInt("firstid"));
                        mCompanyInfo.setProviceName(zhaopinitems.optString("firstname"));
                        mCompanyInfo.setCityId(zhaopinitems.optInt("secondid"));
                        mCompanyInfo.setCityName(zhaopinitems.optString("secondname"));
                        mCompanyInfo.setAreaId(zhaopinitems.optInt("thirdid"));
                        mCompanyInfo.setAreaName(zhaopinitems.optString("thirdname"));
                        mCompanyInfo.setStreetId(zhaopinitems.optInt("fourid"));
                        mCompanyInfo.setStreetName(zhaopinitems.optString("fourname"));
                        mCompanyInfo.setAddress(zhaopinitems.optString("address"));
                        mCompanyInfo.setContent(zhaopinitems.optString("content"));
                        mCompanyInfo.setContactId(zhaopinitems.optString("contact_userid"));
                        mCompanyInfo.setContactName(zhaopinitems.optString("contacter"));
                        mCompanyInfo.setTitle(zhaopinitems.optString("title"));

                        mCompanyInfo.setAddName(zhaopinitems.optString("truename")); // 发布用户
                        mCompanyInfo.setAddTime(zhaopinitems.optString("addtime")); // 发布时间
                        mCompanyInfo.setRecruitId(zhaopinitems.optString("id")); // 招工id
                        mCompanyInfo.setPostParentId(zhaopinitems.optInt("job_first_id")); // 岗位id
                        mCompanyInfo.setPostParentName(zhaopinitems.optString("job_first_name")); // 岗位名
                        mCompanyInfo.setPostSonId(zhaopinitems.optInt("jobid")); // 子岗位id
                        mCompanyInfo.setPostSonName(zhaopinitems.optString("jobname")); // 子岗位名
                        mCompanyInfo.setMoney1(zhaopinitems.optInt("gongzi1")); // 工资下限
                        mCompanyInfo.setMoney2(zhaopinitems.optInt("gongzi2")); // 工资上限
                        mCompanyInfo.setMoney3(zhaopinitems.optInt("gongzi")); // 相对工资
                        mCompanyInfo.setRecruitCount(zhaopinitems.optInt("renshu")); // 招聘人数
                        mCompanyInfo.setSex(zhaopinitems.optString("sex")); // 招聘性别
                        mCompanyInfo.setAge1(zhaopinitems.optInt("age1")); // 男的要求年龄1
                        mCompanyInfo.setAge2(zhaopinitems.optInt("age2")); // 男的要求年龄2
                        mCompanyInfo.setAge3(zhaopinitems.optInt("age1_woman")); // 女的要求年龄1
                        mCompanyInfo.setAge4(zhaopinitems.optInt("age2_woman")); // 女的要求年龄2
                        mCompanyInfo.setRatio1(zhaopinitems.optInt("man_ratio")); // 要求男的比例
                        mCompanyInfo.setRatio2(zhaopinitems.optInt("woman_ratio")); // 要求女的比例
                        mCompanyInfo.setRequire(zhaopinitems.optString("content2")); // 招聘要求
                        mCompanyInfo.setHighLight(zhaopinitems.optString("tags"));
                        mCompanyInfo.setSettleType(zhaopinitems.optInt("settle_type")); // 返费方式
                        mCompanyInfo.setJingjiren(zhaopinitems.optInt("display_s")); // 是否向经纪人展示
                        mCompanyInfo.setZhiduoduo(zhaopinitems.optInt("display_c")); // 是否向智多多展示

                        mCompanyInfo.setRecruitDay(zhaopinitems.optInt("ruzhi1")); // 入职天数
                        mCompanyInfo.setDay1(zhaopinitems.optInt("day1")); // 返费天数1
                        mCompanyInfo.setDay2(zhaopinitems.optInt("day2")); // 返费天数2
                        mCompanyInfo.setDay3(zhaopinitems.optInt("day3")); // 返费天数3
                        mCompanyInfo.setPay1(zhaopinitems.optInt("pay1")); // 返费1
                        mCompanyInfo.setPay2(zhaopinitems.optInt("pay2")); // 返费2
                        mCompanyInfo.setPay3(zhaopinitems.optInt("pay3")); // 返费3

                        mCompanyInfo.setWomenDay1(zhaopinitems.optInt("day1_woman")); // 女岗位返费天数
                        mCompanyInfo.setWomenDay2(zhaopinitems.optInt("day2_woman"));
                        mCompanyInfo.setWomenDay3(zhaopinitems.optInt("day3_woman"));
                        mCompanyInfo.setWomenPay1(zhaopinitems.optInt("pay1_woman")); // 女岗位返费
                        mCompanyInfo.setWomenPay2(zhaopinitems.optInt("pay2_woman"));
                        mCompanyInfo.setWomenPay3(zhaopinitems.optInt("pay3_woman"));

                        mCompanyInfo.setManagerMoney(zhaopinitems.optInt("glmonth")); // 管理费按月
                        mCompanyInfo.setManagerMonth(zhaopinitems.optInt("glday")); // 管理费按天1
                        mCompanyInfo.setManagerDate(zhaopinitems.optInt("gljiesuan")); // 管理费结算天数1
                        mCompanyInfo.setManagerDay(zhaopinitems.optInt("jiesuan")); // 管理费按天2
                        mCompanyInfo.setPassed(zhaopinitems.optInt("passed")); // 录取人数
                        mCompanyInfo.setState(zhaopinitems.optInt("state")); // 当前状态
                        mCompanyInfo.setRemarks(zhaopinitems.optString("remark")); // 备注
                        // The history recruit id is stored on mPost only, not on the details.
                        mPost.setHistoryRecruitId(zhaopinitems.optString("hisitory_id")); // 历史招聘id
                        // 岗位信息
                        mPost.setId(mCompanyInfo.getPostSonId() + "");
                        mPost.setName(mCompanyInfo.getPostSonName());
                        mPost.setSex(mCompanyInfo.getSex());
                        mPost.setRecruitDay(mCompanyInfo.getRecruitDay());
                        mPost.setDay1(mCompanyInfo.getDay1());
                        mPost.setDay2(mCompanyInfo.getDay2());
                        mPost.setDay3(mCompanyInfo.getDay3());
                        mPost.setPay1(mCompanyInfo.getPay1());
                        mPost.setPay2(mCompanyInfo.getPay2());
                        mPost.setPay3(mCompanyInfo.getPay3());
                        mPost.setWomenDay1(mCompanyInfo.getWomenDay1());
                        mPost.setWomenDay2(mCompanyInfo.getWomenDay2());
                        mPost.setWomenDay3(mCompanyInfo.getWomenDay3());
                        mPost.setWomenPay1(mCompanyInfo.getWomenPay1());
                        mPost.setWomenPay2(mCompanyInfo.getWomenPay2());
                        mPost.setWomenPay3(mCompanyInfo.getWomenPay3());
                        mPost.setManagerMoney(mCompanyInfo.getManagerMoney());
                        mPost.setManagerMonth(mCompanyInfo.getManagerMonth());
                        mPost.setManagerDate(mCompanyInfo.getManagerDate());
                        mPost.setManagerDay(mCompanyInfo.getManagerDay());
                        mPost.setPassed(mCompanyInfo.getPassed());
                        mPost.setState(mCompanyInfo.getState());
                    }
                    // 照片
                    JSONObject companyitems = result.optJSONObject("companyitems");
                    if (companyitems != null) {
                        // Two parallel lists are built, so index i in both refers to the same
                        // image entry.
                        JSONArray images = companyitems.optJSONArray("images");
                        if (images != null) {
                            List<String> urls = new ArrayList<String>();
                            List<String> urls2 = new ArrayList<String>();
                            for (int i = 0; i < images.length(); i++) {
                                JSONObject item = images.optJSONObject(i);
                                urls.add(item.optString("imgurl_str"));
                                urls2.add(item.optString("imgurl"));
                            }
                            mCompanyInfo.setPhotos(urls);
                            mCompanyInfo.setPhotoUrls(urls2);
                        }
                    }
                    // 权限
                    JSONObject showitems = result.optJSONObject("showitems");
                    if (showitems != null) {
                        // These flags are stored on the details for whoever reads mCompanyInfo;
                        // this class does not read them to change visibility.
                        mCompanyInfo.setManageJob(showitems.optInt("isManageJob") == 1); // 是否管理本岗位
                        mCompanyInfo.setJobState(showitems.optInt("isJobState") == 1); // 是否显示对经纪人展示 和对智多多展示
                        mCompanyInfo.setInterview(showitems.optInt("isInterview") == 1); // 是否显示录取
                        mCompanyInfo.setDealGongyou(showitems.optInt("isDealGongyou") == 1); // 是否显示入职
                    }
                    // 各类计数
                    JSONObject countitems = result.optJSONObject("countitems");
                    if (countitems != null) {
                        // These counts fill the last section in init().
                        mCompanyInfo.setEnrollNewCount(countitems.optInt("newbaoming")); // 报名新人数
                        mCompanyInfo.setEnrollCount(countitems.optInt("baoming")); // 报名人数
                        mCompanyInfo.setPassedCount(countitems.optInt("interview")); // 录取人数
                        mCompanyInfo.setJobCount(countitems.optInt("entry")); // 入职人数
                        mCompanyInfo.setQuitCount(countitems.optInt("quit")); // 离职人数
                        mCompanyInfo.setLossCount(countitems.optInt("fail")); // 流失人数
                    }
                    // Runs after every section is parsed, because init() reads the details, the
                    // mPost fee fields and all counts together.
                    init();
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

    // 删除企业信息
    private void deleteCompany() {
        // Needs the details because the delete request uses mCompanyInfo's id, which comes from
        // the reply's huangyeid field.
        if (mCompanyInfo == null) {
            return;
        }
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).deleteCompany(mCompanyInfo.getId(), new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state") == 1) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    // On success the screen finishes and returns to whatever launched it.
                    finish();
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

    // 开始招聘
    private void startRecruit() {
        // Guarded on loaded details because the success path writes mCompanyInfo's state.
        if (mCompanyInfo == null) {
            return;
        }
        mLoadingDialog.show();
        // Identifies the recruit by the post's recruit id, the same id used for loading.
        RequestManager.getInstance(mContext).startRecruit(mPost.getRecruitId(), new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state") == 1) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    // Updates three copies of the state so they agree: mPost, the matching post in
                    // DataManager's cached list for this company, and mCompanyInfo.
                    mPost.setState(1);
                    List<Post> posts = DataManager.getInstance().mPosts.get(mCompany.getId());
                    for (Post post : posts) {
                        // Matches by post id and stops at the first match; if none matches, the
                        // cache is left unchanged.
                        if (mPost.getId().equals(post.getId())) {
                            post.setState(1);
                            break;
                        }
                    }
                    mCompanyInfo.setState(1);
                    // Repaints the state row the same way init() does, without reloading.
                    mTvRecruitState.setText(mCompanyInfo.getState() == 1 ? "正在招聘中" : "已停止招聘");
                    mTvRecruitState.setTextColor(mCompanyInfo.getState() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
                    mBtnRecruitState.setSelected(mCompanyInfo.getState() == 1);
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

    // 停止招聘
    private void stopRecruit() {
        // Mirror of startRecruit that writes state 0 into the same three places on success.
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).stopRecruit(mPost.getRecruitId(), new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state") == 1) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    mPost.setState(0);
                    List<Post> posts = DataManager.getInstance().mPosts.get(mCompany.getId());
                    for (Post post : posts) {
                        if (mPost.getId().equals(post.getId())) {
                            post.setState(0);
                            break;
                        }
                    }
                    mCompanyInfo.setState(0);
                    mTvRecruitState.setText(mCompanyInfo.getState() == 1 ? "正在招聘中" : "已停止招聘");
                    mTvRecruitState.setTextColor(mCompanyInfo.getState() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
                    mBtnRecruitState.setSelected(mCompanyInfo.getState() == 1);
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

    // 修改是否对经纪人、智多多展示
    private void changeState(final int isShow, final int type) {
        // isShow is 0 or 1 as computed in onClick, and type is 1 for the mJingjirenState toggle or
        // 2 for the zhiduoduo one.
        if (mCompanyInfo == null) {
            return;
        }
        mLoadingDialog.show();
        // The display flag is sent through changeRecruitOrder together with the post's recruit id.
        RequestManager.getInstance(mContext).changeRecruitOrder(mPost.getRecruitId(), isShow, type, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state") == 1) {
                    // Only the flag named by type changes; any other type value updates neither
                    // flag.
                    if (type == 1) {
                        mCompanyInfo.setJingjiren(isShow);
                    }
                    if (type == 2) {
                        mCompanyInfo.setZhiduoduo(isShow);
                    }

                    // Both rows are repainted; the one that did not change redraws with its old
                    // value.
                    mTvJingjirenState.setText(mCompanyInfo.getJingjiren() == 1 ? "对职多多经纪人展示" : "不对职多多经纪人展示");
                    mTvJingjirenState.setTextColor(mCompanyInfo.getJingjiren() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
                    mBtnJingjirenState.setSelected(mCompanyInfo.getJingjiren() == 1);

                    mTvZhiduoduoState.setText(mCompanyInfo.getZhiduoduo() == 1 ? "对求职者展示" : "不对求职者展示");
                    mTvZhiduoduoState.setTextColor(mCompanyInfo.getZhiduoduo() == 1 ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
                    mBtnZhiduoduoState.setSelected(mCompanyInfo.getZhiduoduo() == 1);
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
