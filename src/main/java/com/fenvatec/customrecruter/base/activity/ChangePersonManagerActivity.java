/*
 * Edits a person record passed in as the "person" Parcelable extra. Name and phone come from two
 * text fields, and the department comes from a picker screen started for a result. The change
 * button posts all four values through RequestManager. onActivityResult writes the picked
 * department back into the shared mPersonManager, and change() later reads the department id and
 * person id from it, so a pick must return before submitting to take effect. A successful save
 * returns RESULT_OK to the caller and closes the screen; every other outcome keeps it open with a
 * toast.
 */
package com.fenvatec.customrecruter.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.DepartmentManager;
import com.fenvatec.customrecruter.base.model.PersonManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

/**
 * 描    述：修改负责人界面
 *
 */

public class ChangePersonManagerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private DeleteEditText mEtName;
    private DeleteEditText mEtPhone;
    private LinearLayout mLayoutDepartment;
    private TextView mTvDepartment;
    private Button mBtnChange;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the record being edited. Its department fields change after a pick, while name and
     * phone stay as loaded and are read from the fields only at submit.
     */
    private PersonManager mPersonManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker launch in onClick. The returned "department" extra
        // supplies both the id sent on submit and the name shown.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            DepartmentManager department = data.getParcelableExtra("department");
            mPersonManager.setDepartmentId(department.getId());
            mPersonManager.setDepartmentName(department.getName());
            mTvDepartment.setText(department.getName());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_person_manager;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.change_person_manager_iv_back);
        mEtName = (DeleteEditText) findViewById(R.id.change_person_manager_et_name);
        mEtPhone = (DeleteEditText) findViewById(R.id.change_person_manager_et_phone);
        mLayoutDepartment = (LinearLayout) findViewById(R.id.change_person_manager_layout_department);
        mTvDepartment = (TextView) findViewById(R.id.change_person_manager_tv_department);
        mBtnChange = (Button) findViewById(R.id.change_person_manager_btn_change);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutDepartment.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        // Requires the "person" extra; the fields below are filled from it before any input.
        mPersonManager = getIntent().getParcelableExtra("person");
        mEtName.setText(mPersonManager.getName());
        mEtPhone.setText(mPersonManager.getPhone());
        mTvDepartment.setText(mPersonManager.getDepartmentName());
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these independent checks runs per click.
        if (v.getId() == R.id.change_person_manager_iv_back) {
            ChangePersonManagerActivity.this.finish();
        }
        if (v.getId() == R.id.change_person_manager_layout_department) {
            startActivityForResult(new Intent(mContext, ChooseDepartmentManagerActivity.class), 0);
        }
        if (v.getId() == R.id.change_person_manager_btn_change) {
            change();
        }
    }

    private void change() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        // Name is checked before phone, so blank or whitespace-only input shows one toast and
        // sends no request; the trimmed values are what get sent.
        if (EmptyUtil.isEmpty(name)) {
            Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EmptyUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入电话", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadingDialog.show();
        // The department id comes from mPersonManager, so a department picked earlier replaces the
        // loaded one in this request.
        RequestManager.getInstance(mContext).changePersonManager(mPersonManager.getDepartmentId(), mPersonManager.getId(), name, phone, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // Only state 1 counts as success; any other state shows the server's msg text and
                // keeps the screen for another try. Every callback path dismisses the dialog
                // first.
                if (result.optInt("state") == 1) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    ChangePersonManagerActivity.this.finish();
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
