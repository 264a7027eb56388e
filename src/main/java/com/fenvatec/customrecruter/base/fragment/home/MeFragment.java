/*
 * Personal-centre screen that loads the user's profile summary on first load, on every resume and
 * when shown again. Each response fills a greeting, an avatar and a message, then shows or hides
 * the management section according to the user's Access flag. Click handlers open profile, person,
 * department, password and feedback screens. Logout clears the stored token and user info, the
 * DataManager and RequestManager caches and the IM connection, then starts LoginActivity and
 * finishes the host activity.
 */
package com.fenvatec.customrecruter.base.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.ChangePasswordActivity;
import com.fenvatec.customrecruter.base.activity.DepartmentManagerActivity;
import com.fenvatec.customrecruter.base.activity.FeedBackActivity;
import com.fenvatec.customrecruter.base.activity.LoginActivity;
import com.fenvatec.customrecruter.base.activity.PersonManagerActivity;
import com.fenvatec.customrecruter.base.activity.PersonalActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Access;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.CircularImage;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.SharedPreferenceUtil;

import org.json.JSONObject;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLayoutTop;
    private CircularImage mIvHead;
    private TextView mTvName;
    private TextView mTvMsg;
    /**
     * Only its visibility is controlled here; it has no click listener of its own.
     */
    private LinearLayout mLayoutManager;
    private LinearLayout mLayoutPerson;
    private LinearLayout mLayoutDepartment;
    private LinearLayout mLayoutPassword;
    private LinearLayout mLayoutFeedback;
    private Button mBtnLogout;

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so edits made in PersonalActivity or elsewhere appear on return.
        getMe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers tab switches that hide and show the fragment without a resume.
        if (!hidden) {
            getMe();
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {
        mLayoutTop = (LinearLayout) findViewById(R.id.me_layout_top);
        mIvHead = (CircularImage) findViewById(R.id.me_iv_head);
        mTvName = (TextView) findViewById(R.id.me_tv_name);
        mTvMsg = (TextView) findViewById(R.id.me_tv_msg);
        mLayoutManager = (LinearLayout) findViewById(R.id.me_layout_manager);
        mLayoutPerson = (LinearLayout) findViewById(R.id.me_layout_person);
        mLayoutDepartment = (LinearLayout) findViewById(R.id.me_layout_department);
        mLayoutPassword = (LinearLayout) findViewById(R.id.me_layout_password);
        mLayoutFeedback = (LinearLayout) findViewById(R.id.me_layout_feedback);
        mBtnLogout = (Button) findViewById(R.id.me_btn_logout);
    }

    @Override
    protected void setListener() {
        mLayoutTop.setOnClickListener(this);
        mLayoutPerson.setOnClickListener(this);
        mLayoutDepartment.setOnClickListener(this);
        mLayoutPassword.setOnClickListener(this);
        mLayoutFeedback.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
    }


    @Override
    protected void initContent() {
        getMe();
    }

    @Override
    public void onClick(View v) {
        // Independent if checks; the ids are distinct, so each click matches at most one branch.
        if (v.getId() == R.id.me_layout_top) {
            startActivity(new Intent(mContext, PersonalActivity.class));
        }
        if (v.getId() == R.id.me_layout_person) {
            startActivity(new Intent(mContext, PersonManagerActivity.class));
        }
        if (v.getId() == R.id.me_layout_department) {
            startActivity(new Intent(mContext, DepartmentManagerActivity.class));
        }
        if (v.getId() == R.id.me_layout_password) {
            startActivity(new Intent(mContext, ChangePasswordActivity.class));
        }
        if (v.getId() == R.id.me_layout_feedback) {
            startActivity(new Intent(mContext, FeedBackActivity.class));
        }
        // Every clearing step runs before LoginActivity starts, so the login screen begins with no
        // stored token, no cached user or request data and no IM connection.
        if (v.getId() == R.id.me_btn_logout) {
            //清除token
            SharedPreferenceUtil.remove(mContext, "sp_token");
            //清除用户信息
            SharedPreferenceUtil.remove(mContext, "sp_userinfo");
            //清除内存缓存用户数据
            DataManager.getInstance().clear();
            //清除内存缓存请求数据
            RequestManager.getInstance(mContext).clear();
            //断开即时通讯
            IMManager.getInstance().disconnect();
            //转跳到登录页面
            Intent intent = new Intent(mContext, LoginActivity.class);
            // CLEAR_TOP brings an existing LoginActivity to the top and removes activities above
            // it in that task; NEW_TASK lets the start work from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            //销毁首页
            mActivity.finish();
        }
    }

    /**
     * 获取个人中心信息
     */
    private void getMe() {
        RequestManager.getInstance(mContext).getMe(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                // Only state 1 updates the views; other states leave the previous name, avatar and
                // message in place and show no message.
                if (result.optInt("state") == 1) {
                    JSONObject obj = result.optJSONObject("items");
                    // The greeting is built as truename, one space, the times field, then a fixed
                    // trailing character; optString supplies "" for any missing key.
                    mTvName.setText(new StringBuilder(String.valueOf(obj.optString("truename"))).append(" ").append(obj.optString("times")).append("好").toString());
                    //头像
                    ImageManager.getInstance(mContext).showMeHead(mIvHead, obj.optString("face"));
                    mTvMsg.setText(obj.optString("msg"));
                }

                //控制元素显示
                Access access = DataManager.getInstance().mUser.getAccess();
                // Recomputed after every result whatever the state, from the cached user's
                // isSet_child_user flag rather than from this response.
                mLayoutManager.setVisibility(access.isSet_child_user() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReLogin() {
                // Session-expired responses are delegated to ReLogin.
                ReLogin.reLogin(mContext);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

}
