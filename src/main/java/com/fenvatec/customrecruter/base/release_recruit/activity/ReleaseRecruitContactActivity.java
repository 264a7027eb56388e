/*
 * Shows the list of contact methods for a job posting, loaded from the server once when the screen
 * starts. initContent creates the loading dialog and then calls getContacts. The callback
 * dismisses the dialog in every branch. On success it parses each entry of "items" into a
 * ReleaseRecruitContact and binds the list to the ListView; otherwise it shows the server message,
 * sends the user to log in again, or shows a network error.
 */
package com.fenvatec.customrecruter.base.release_recruit.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.ReleaseRecruitContact;
import com.fenvatec.customrecruter.base.release_recruit.adapter.ReleaseRecruitContactAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布招聘的联系方式界面
 */
public class ReleaseRecruitContactActivity extends BaseActivity implements View.OnClickListener {

    // 顶部栏
    private ImageView mIvBack;
    // 内容
    private ListView mLvDisplay;

    // 加载框
    private LoadingDialog mLoadingDialog;

    // 请求回来的联系方式
    private List<ReleaseRecruitContact> mContacts = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_release_recruit_contact;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.release_recruit_contact_iv_back);
        mLvDisplay = (ListView) findViewById(R.id.release_recruit_contact_lv_display);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // The dialog must exist before getContacts, because the request shows it right away.
        mLoadingDialog = new LoadingDialog(mContext);
        getContacts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release_recruit_contact_iv_back) {
            finish();
        }
    }

    /**
     * 获取联系方式
     */
    private void getContacts() {
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getContacts(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // A state of 1 means success. optInt returns 0 when "state" is missing, so a reply
                // without it is handled as a failure.
                if (result.optInt("state") == 1) {
                    JSONArray items = result.optJSONArray("items");
                    if (items != null) {
                        // Clearing before parsing keeps entries from being duplicated if results
                        // arrive more than once.
                        mContacts.clear();
                        for (int i = 0; i < items.length(); i++) {
                            ReleaseRecruitContact contact = new ReleaseRecruitContact();
                            contact.parse(items.optJSONObject(i));
                            mContacts.add(contact);
                        }
                    }
                    // The adapter is set even when "items" is absent, so the list then shows
                    // whatever mContacts already holds, which is empty on first load.
                    mLvDisplay.setAdapter(new ReleaseRecruitContactAdapter(mContext, mContacts));
                } else {
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReLogin() {
                mLoadingDialog.dismiss();
                // The loading dialog is dismissed first so it does not stay on screen behind the
                // login flow.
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
