/*
 * Loads department entries from the server into a ListView through DepartmentManagerAdapter,
 * showing a loading dialog while the request runs. getDepartment runs once from initContent, and
 * again whenever a child started with request code 0 returns RESULT_OK, so changes made there show
 * on return. Each load clears and rebuilds mDepartmentManagers and sets a new adapter.
 */
package com.fenvatec.customrecruter.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.DepartmentManagerAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.DepartmentManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描    述：部门人员管理
 *
 */

public class DepartmentManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView mLvDisplay;
    private LoadingDialog mLoadingDialog;
    /**
     * Shared by every load. It is cleared only after a successful response with an items array, so
     * a failed reload keeps showing the previous entries.
     */
    private List<DepartmentManager> mDepartmentManagers = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled child leaves the list untouched and sends no
        // request.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getDepartment();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_department_manager;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.department_manager_iv_back);
        mLvDisplay = (ListView) findViewById(R.id.department_manager_lv_display);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        getDepartment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.department_manager_iv_back) {
            DepartmentManagerActivity.this.finish();
        }
    }

    private void getDepartment() {
        mLoadingDialog.show();
        // Passes 0 as the first argument, where ChooseDepartmentManagerActivity passes 1 to the
        // same call.
        RequestManager.getInstance(mContext).getDepartmentManager(0, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // Only state 1 rebuilds the list; other states show the server's msg. Each
                // callback closes the dialog before anything else, so it also closes on re-login
                // and network errors.
                if (result.optInt("state") == 1) {
                    JSONArray array = result.optJSONArray("items");
                    if (array == null) return;
                    mDepartmentManagers.clear();
                    for (int i = 0; i < array.length(); i++) {
                        DepartmentManager departmentManager = new DepartmentManager();
                        departmentManager.parse(array.optJSONObject(i));
                        mDepartmentManagers.add(departmentManager);
                    }
                    mLvDisplay.setAdapter(new DepartmentManagerAdapter(mContext, mDepartmentManagers));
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
