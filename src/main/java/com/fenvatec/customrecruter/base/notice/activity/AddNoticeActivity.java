/*
 * An activity for writing a new notice and sending it to the server. initViews and setListener
 * wire the back icon, back button and send button to onClick, and initContent creates the
 * LoadingDialog that add() needs. add() checks the trimmed title and then the content, and only
 * when both are present calls RequestManager.addNotice. On state 1 it sets RESULT_OK and finishes,
 * which NoticeActivity checks before refreshing its list.
 */
package com.fenvatec.customrecruter.base.notice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

public class AddNoticeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private EditText mEtTitle;
    private EditText mEtContent;
    private Button mBtnSend;
    private Button mBtnBack;
    /**
     * Created in initContent rather than in initViews, and shown only around the addNotice
     * request.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_notice;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.add_notice_iv_back);
        mEtTitle = (EditText) findViewById(R.id.add_notice_et_title);
        mEtContent = (EditText) findViewById(R.id.add_notice_et_content);
        mBtnSend = (Button) findViewById(R.id.add_notice_btn_send);
        mBtnBack = (Button) findViewById(R.id.add_notice_btn_back);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // mContext comes from BaseActivity; the dialog is reused for every send attempt.
        mLoadingDialog = new LoadingDialog(mContext);
    }

    @Override
    public void onClick(View v) {
        // Both back controls finish without calling setResult, so the caller receives
        // RESULT_CANCELED and does not reload.
        if (v.getId() == R.id.add_notice_iv_back || v.getId() == R.id.add_notice_btn_back) {
            finish();
        }
        if (v.getId() == R.id.add_notice_btn_send) {
            add();
        }
    }

    private void add() {
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        // The title is checked before the content, so when both are blank only the title prompt is
        // shown.
        if (EmptyUtil.isEmpty(title)) {
            Toast.makeText(mContext, "请输入公告标题", Toast.LENGTH_SHORT).show();
        } else if (EmptyUtil.isEmpty(content)) {
            Toast.makeText(mContext, "请输入公告内容", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown only after validation passes, so a rejected input never leaves
            // it on screen.
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).addNotice(title, content, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    mLoadingDialog.dismiss();
                    // Only state 1 counts as success. Any other value, including a missing state
                    // read as 0, shows the server's msg and keeps the typed text.
                    if (response.optInt("state") == 1) {
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                        // The result must be set before finish() so that
                        // NoticeActivity.onActivityResult sees RESULT_OK and refreshes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, response.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onReLogin() {
                    // Each callback dismisses the spinner before acting, so no outcome leaves it
                    // visible.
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
