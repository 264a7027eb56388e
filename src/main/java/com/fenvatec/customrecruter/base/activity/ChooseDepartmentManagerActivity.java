/*
 * Shows a list of department entries fetched from the server behind a loading dialog, building
 * DepartmentManager objects from the response and handing them to ChooseDepartmentManagerAdapter.
 * The fetch starts once from initContent, after the dialog exists. The back button only finishes,
 * and this class sets no result itself.
 */
package com.fenvatec.customrecruter.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.ChooseDepartmentManagerAdapter;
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
 * 描    述：选择部门负责人
 *
 */

public class ChooseDepartmentManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView mLvDisplay;
    private LoadingDialog mLoadingDialog;
    /**
     * Reused across loads and cleared before refilling, so a repeated response replaces entries
     * instead of appending to them.
     */
    private List<DepartmentManager> mDepartmentManagers = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_department_manager;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.choose_department_manager_iv_back);
        mLvDisplay = (ListView) findViewById(R.id.choose_department_manager_lv_display);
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
        if (v.getId() == R.id.choose_department_manager_iv_back) {
            ChooseDepartmentManagerActivity.this.finish();
        }
    }

    private void getDepartment() {
        mLoadingDialog.show();
        // Passes 1 as the first argument, where DepartmentManagerActivity passes 0 to the same
        // call.
        RequestManager.getInstance(mContext).getDepartmentManager(1, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // On state 1, each element of items is parsed into a new DepartmentManager; a
                // missing items array leaves the current list and adapter as they were. Other
                // states show the server's msg.
                if (result.optInt("state") == 1) {
                    JSONArray array = result.optJSONArray("items");
                    if (array == null) return;
                    mDepartmentManagers.clear();
                    for (int i = 0; i < array.length(); i++) {
                        DepartmentManager departmentManager = new DepartmentManager();
                        departmentManager.parse(array.optJSONObject(i));
                        mDepartmentManagers.add(departmentManager);
                    }
                    // A new adapter is set on every successful load rather than updating the old
                    // one.
                    mLvDisplay.setAdapter(new ChooseDepartmentManagerAdapter(mContext, mDepartmentManagers));
                } else {
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReLogin() {
                // A re-login response hands off to ReLogin after closing the dialog, with no
                // toast.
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
