/*
 * Lets the user change the password. change() checks the three fields locally, sends the old and
 * new passwords through RequestManager, and on success saves the new one under "sp_password" and
 * closes. The back icon closes without a request, and mLoadingDialog is shown for the request and
 * dismissed in each of its callbacks.
 */
package com.fenvatec.customrecruter.base.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private DeleteEditText mEtOld, mEtNew1, mEtNew2;
    private Button mBtnOk;

    private LoadingDialog mLoadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.change_password_iv_back);
        mEtOld = (DeleteEditText) findViewById(R.id.change_password_et_old);
        mEtNew1 = (DeleteEditText) findViewById(R.id.change_password_et_new1);
        mEtNew2 = (DeleteEditText) findViewById(R.id.change_password_et_new2);
        mBtnOk = (Button) findViewById(R.id.change_password_btn_ok);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_password_iv_back) {
            finish();
        }
        if (v.getId() == R.id.change_password_btn_ok) {
            change();
        }
    }

    private void change() {
        String old = mEtOld.getText().toString().trim();
        // new1 is final because the success callback saves it.
        final String new1 = mEtNew1.getText().toString().trim();
        String new2 = mEtNew2.getText().toString().trim();

        // Checks run in order: empty old password, empty new password, then the repeat not
        // matching; only the first failure is shown. An empty repeat with a non-empty new password
        // fails the match check, e.g. new1 "abc" and new2 "" give the mismatch message.
        if (EmptyUtil.isEmpty(old)) {
            Toast.makeText(mContext, "请输入旧密码", Toast.LENGTH_SHORT).show();
        }else if (EmptyUtil.isEmpty(new1)){
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
        }else if (!new1.equals(new2)){
            Toast.makeText(mContext, "两次新密码不一致", Toast.LENGTH_SHORT).show();
        }else {
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).changePassword(old, new1, new2, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    if (result.optInt("state") == 1) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();

                        // Updates the stored value under "sp_password" to the new password once
                        // the server has reported state 1.
                        SharedPreferenceUtil.setSharedStringData(mContext, "sp_password", new1);

                        finish();
                    }else {
                        // Any state other than 1 keeps the screen open and shows the server's msg,
                        // so the user can try again.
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
