/*
 * Runs a two-step phone number change. The screen opens with the current number from the "phone"
 * extra, locked; the user enters the picture code, requests an SMS code, and the OK button calls
 * verify() to check the old number. On success the same views are reset for a new number and
 * mNewPhone flips, so OK then calls change(), which returns the new number to the caller with
 * RESULT_OK. A Handler countdown, started by code() and stopped by verify(), labels the code
 * button and, through mIsValidate, blocks a second request while it runs. Every request shows
 * mLoadingDialog and dismisses it in each of its three callbacks.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack, mIvPic;
    private TextView mTvTitle;
    private DeleteEditText mEtPhone, mEtPic, mEtCode;
    private LinearLayout mLayoutPic;
    private Button mBtnCode, mBtnOk;
    private LoadingDialog mLoadingDialog;

    /**
     * Seconds left before another SMS code may be requested; set back to 60 when the countdown
     * ends or the step changes.
     */
    private int mSeconds = 60;

    /**
     * True while the countdown runs; code() refuses to send while it is set.
     */
    private boolean mIsValidate = false;
    /**
     * False during the old-number check, true after verify() succeeds; decides which request the
     * OK button sends.
     */
    private boolean mNewPhone = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.change_mobile_iv_back);
        mTvTitle = (TextView) findViewById(R.id.change_mobile_tv_title);
        mEtPhone = (DeleteEditText) findViewById(R.id.change_mobile_et_phone);
        mEtPic = (DeleteEditText) findViewById(R.id.change_mobile_et_pic);
        mLayoutPic = (LinearLayout) findViewById(R.id.change_mobile_layout_pic);
        mIvPic = (ImageView) findViewById(R.id.change_mobile_iv_pic);
        mEtCode = (DeleteEditText) findViewById(R.id.change_mobile_et_code);
        mBtnCode = (Button) findViewById(R.id.change_mobile_btn_code);
        mBtnOk = (Button) findViewById(R.id.change_mobile_btn_ok);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutPic.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);

        String phone = getIntent().getStringExtra("phone");
        mEtPhone.setText(phone);
        // The first step works on the caller's current number, so the field stays locked until
        // verify() succeeds.
        mEtPhone.setEnabled(false);
        mEtPic.requestFocus();

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The picture code is fetched for this device's id, the same id that sendCode and
        // changeMobile receive.
        ImageManager.getInstance(mContext).showCode(mIvPic, tm.getDeviceId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_mobile_iv_back) {
            finish();
        }
        // Tapping the picture area fetches a fresh picture code.
        if (v.getId() == R.id.change_mobile_layout_pic) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            ImageManager.getInstance(mContext).showCode(mIvPic, tm.getDeviceId());
        }
        if (v.getId() == R.id.change_mobile_btn_code) {
            code();
        }
        if (v.getId() == R.id.change_mobile_btn_ok) {
            if (mNewPhone) {
                change();
            }else {
                verify();
            }
        }
    }

    // Countdown for the resend button; ticks once per second while a code is pending
    private Handler mHandler = new Handler(){
        // Each message shows mSeconds and schedules the next tick before decrementing, so starting
        // from 60 the button reads 60秒 down to 1秒. The tick after 1 finds mSeconds at 0, restores
        // the button text, clears mIsValidate and returns without scheduling, ending the loop
        // about 60 seconds after it began.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mSeconds <= 0) {
                mSeconds = 60;
                mBtnCode.setText("获取验证码");
                mIsValidate = false;
                return;
            }else {
                mBtnCode.setText(mSeconds+"秒");
                mIsValidate = true;

                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
            mSeconds--;
        };
    };

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the countdown stops touching the button once the activity is
        // destroyed.
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Sends an SMS code for the phone field, which needs the picture code typed in mEtPic; a reply
     * state of 1 starts the countdown, and any other state shows the server's msg.
     */
    private void code() {

        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtPic.getText().toString().trim();

        // Checks run in order: empty phone, empty picture code, then a countdown in progress; a
        // request is made only when all three pass.
        if (EmptyUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if (EmptyUtil.isEmpty(code)){
            Toast.makeText(mContext, "请输入图片验证码", Toast.LENGTH_SHORT).show();
        }else if (mIsValidate) {
            Toast.makeText(mContext, "验证码已发送,请耐心等待", Toast.LENGTH_SHORT).show();
        }else {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).sendCode(phone, imei, code, "3", new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    if (result.optInt("state") == 1) {
                        // The first tick runs at once and shows 60, since mSeconds is 60 whenever
                        // mIsValidate is false.
                        mHandler.sendEmptyMessage(0);
                    }else {
                        Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReLogin() {
                    // The dialog is dismissed before ReLogin takes over, as in the other two
                    // callbacks.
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

    /**
     * First step: checks the code typed for the locked old number with verifyOldMobole; a reply
     * state other than 1 leaves the step unchanged and shows the server's msg.
     */
    private void verify() {
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        if (EmptyUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if (EmptyUtil.isEmpty(code)){
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else {
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).verifyOldMobole(phone, code, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    if (result.optInt("state") == 1) {
                        Toast.makeText(mContext, "验证成功", Toast.LENGTH_SHORT).show();

                        // Switches the screen to the new-number step. The phone field is cleared
                        // and unlocked, both code fields are emptied, and the countdown is stopped
                        // and reset, so a code for the new number can be requested at once.
                        mNewPhone = true;
                        mTvTitle.setText("修改手机号");
                        mEtPhone.setText(null);
                        mEtPhone.setEnabled(true);
                        mEtPhone.requestFocus();
                        mEtPic.setText(null);
                        mEtCode.setText(null);
                        mSeconds = 60;
                        mBtnCode.setText("获取验证码");
                        mIsValidate = false;
                        // Without removing the queued tick, it would fire later with mSeconds at
                        // 60, set mIsValidate true again and restart the countdown label.
                        mHandler.removeMessages(0);
                        mBtnOk.setText("修改");
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        // A fresh picture code is needed for the new number's SMS request.
                        ImageManager.getInstance(mContext).showCode(mIvPic, tm.getDeviceId());
                    }else {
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

    /**
     * Second step: sends the new number, its SMS code and the device id. On state 1 the trimmed
     * number goes back to the caller under "phone" and the activity finishes.
     */
    private void change() {
        // phone is final because the success callback puts it into the result intent.
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        if (EmptyUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if (EmptyUtil.isEmpty(code)){
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).changeMobile(phone, imei, code, "3", new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    if (result.optInt("state") == 1) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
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

}
