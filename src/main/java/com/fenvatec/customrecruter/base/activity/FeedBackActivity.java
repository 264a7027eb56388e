/*
 * Feedback screen: the user types text and submits it through RequestManager, while two
 * FeedbackFragment instances, built with "type" arguments 0 and 1, share one container and are
 * switched by two tabs. initContent adds both fragments hidden and then calls changeTab, which
 * shows only the one that matches mTab. The text watcher enables the submit button only while the
 * field holds text. feedback() trims the text, shows LoadingDialog during the request, and
 * dismisses it in each of the three callback outcomes.
 */
package com.fenvatec.customrecruter.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.fragment.FeedbackFragment;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private EditText mEtFeedBack;
    private Button mBtnSubmit;
    private LinearLayout mLayoutNew;         //Tab 按钮
    private LinearLayout mLayoutAccept;      //Tab 按钮
    private View mVNew;           //Tab下划线
    private View mVAccept;        //Tab下划线
    private FeedbackFragment mNewFragment;
    private FeedbackFragment mAcceptFragment;

    /**
     * Current tab; it starts as null, so the first changeTab(Tab.NEW) call passes its inequality
     * check and performs the initial show.
     */
    private Tab mTab;

    private LoadingDialog mLoadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.feedback_iv_back);
        mEtFeedBack = (EditText) findViewById(R.id.feedback_et_feedback);
        mBtnSubmit = (Button) findViewById(R.id.feedback_btn_submit);
        mLayoutNew = (LinearLayout) findViewById(R.id.feedback_layout_new);
        mVNew = findViewById(R.id.feedback_v_new);
        mLayoutAccept = (LinearLayout) findViewById(R.id.feedback_layout_accept);
        mVAccept = findViewById(R.id.feedback_v_accept);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mEtFeedBack.addTextChangedListener(this);
        mBtnSubmit.setOnClickListener(this);
        mLayoutNew.setOnClickListener(this);
        mLayoutAccept.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // The dialog is only created here, so feedback() depends on initContent having already
        // run.
        mLoadingDialog = new LoadingDialog(mContext);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mNewFragment = new FeedbackFragment();
        mAcceptFragment = new FeedbackFragment();

        Bundle args0 = new Bundle();
        args0.putInt("type", 0);
        mNewFragment.setArguments(args0);

        Bundle args1 = new Bundle();
        args1.putInt("type", 1);
        mNewFragment.setArguments(args0);

        mAcceptFragment.setArguments(args1);

        // replace removes whatever is already in the container before both fragments go in; both
        // are then hidden so that changeTab alone decides which one becomes visible.
        transaction.replace(R.id.feedback_layout_container, mNewFragment);
        transaction.add(R.id.feedback_layout_container, mAcceptFragment);
        transaction.hide(mNewFragment);
        transaction.hide(mAcceptFragment);
        transaction.commitAllowingStateLoss();

        changeTab(Tab.NEW);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_iv_back) {
            finish();
        }
        if (v.getId() == R.id.feedback_btn_submit) {
            feedback();
        }
        if (v.getId() == R.id.feedback_layout_new) {
            changeTab(Tab.NEW);
        }
        if (v.getId() == R.id.feedback_layout_accept) {
            changeTab(Tab.ACCEPT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit and looks at untrimmed length, so even spaces enable the button, while an
     * empty field restores the grey, disabled style. Example: typing "a" enables the button, and
     * deleting it disables it again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            mBtnSubmit.setBackgroundResource(R.drawable.btn_blue_selector);
            mBtnSubmit.setTextColor(Color.parseColor("#FFFFFF"));
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setBackgroundResource(R.drawable.btn_white);
            mBtnSubmit.setTextColor(Color.parseColor("#999999"));
            mBtnSubmit.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private enum Tab {
        NEW,
        ACCEPT
    }

    /**
     * Does nothing when tab already equals mTab, so repeated taps on the selected tab create no
     * transaction. Otherwise it updates the selected state and underline of both tab buttons, then
     * shows one fragment and hides the other in a single transaction.
     */
    private void changeTab(Tab tab) {
        if (mTab != tab) {
            mTab = tab;
            mLayoutNew.setSelected(mTab == Tab.NEW);
            mVNew.setVisibility(mTab == Tab.NEW ? View.VISIBLE : View.GONE);
            mLayoutAccept.setSelected(mTab == Tab.ACCEPT);
            mVAccept.setVisibility(mTab == Tab.ACCEPT ? View.VISIBLE : View.GONE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (mTab) {
                case NEW:
                    transaction.show(mNewFragment);
                    transaction.hide(mAcceptFragment);
                    break;
                case ACCEPT:
                    transaction.show(mAcceptFragment);
                    transaction.hide(mNewFragment);
                    break;
            }
            // commitAllowingStateLoss commits even after the activity state has been saved, but
            // the change may then be lost when the state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only trimmed content is sent, so input made only of spaces counts as empty and just shows a
     * prompt toast without any request.
     */
    private void feedback(){
        String content = mEtFeedBack.getText().toString().trim();
        if (EmptyUtil.isEmpty(content)){
            Toast.makeText(mContext, "请填写意见反馈", Toast.LENGTH_SHORT).show();
        }else {
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).feedback(content, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    // optInt returns 0 when "state" is absent, so a reply without that field takes
                    // the failure branch and shows the server's "msg" text.
                    int state = result.optInt("state");
                    if (state == 1){
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        // Clearing the field fires onTextChanged with empty text, which disables
                        // and greys out the submit button again.
                        mEtFeedBack.setText(null);
                    }else {
                        Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReLogin() {
                    // The dialog is dismissed before handing off to ReLogin so that it does not
                    // stay on screen.
                    mLoadingDialog.dismiss();
                    ReLogin.reLogin(mContext);
                }

                @Override
                public void onError(String msg) {
                    mLoadingDialog.dismiss();
                    // Network failures show a fixed message; the msg passed into this callback is
                    // not displayed.
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
