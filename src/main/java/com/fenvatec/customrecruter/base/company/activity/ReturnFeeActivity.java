/*
 * Lists the people passed in the "people" intent extra and lets the user submit the selected
 * entries as one fee return request. The adapter's getSelected supplies string ids that returnFee
 * joins with commas and posts. On success the activity finishes with RESULT_OK; on a failure state
 * or a network error it stays open so the user can retry.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.ReturnFeeAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReturnFeeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView mLvDisplay;
    private Button mBtnCancel;
    private Button mBtnOk;
    private LoadingDialog mLoadingDialog;

    private ReturnFeeAdapter mAdapter;
    private List<CompanyPeople> mCompanyPeoples = new ArrayList<CompanyPeople>();

    @Override
    protected int getContentView() {
	return R.layout.activity_return_fee;
    }

    @Override
    protected void initViews() {
	mIvBack = (ImageView) findViewById(R.id.return_fee_iv_back);
	mLvDisplay = (ListView) findViewById(R.id.return_fee_lv_display);
	mBtnCancel = (Button) findViewById(R.id.return_fee_btn_cancel);
	mBtnOk = (Button) findViewById(R.id.return_fee_btn_ok);
    }

    @Override
    protected void setListener() {
	mIvBack.setOnClickListener(this);
	mBtnCancel.setOnClickListener(this);
	mBtnOk.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
	mLoadingDialog = new LoadingDialog(mContext);
	// Replaces the initial empty list with the list sent by the caller, so the launching screen
	// must supply the "people" extra.
	mCompanyPeoples = getIntent().getParcelableArrayListExtra("people");

	mAdapter = new ReturnFeeAdapter(mContext, mCompanyPeoples);
	mLvDisplay.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.return_fee_iv_back) {
	    this.finish();
	}

	// 取消
	if (v.getId() == R.id.return_fee_btn_cancel) {
	    this.finish();
	}

	// 确定
	if (v.getId() == R.id.return_fee_btn_ok && mAdapter != null) {
	    // At least one selection is required; with none only a toast is shown and nothing is sent.
	    if (EmptyUtil.isEmpty(mAdapter.getSelected())) {
		Toast.makeText(mContext, "请勾选需要操作的返费", Toast.LENGTH_SHORT).show();
		return;
	    }
	    this.returnFee();
	}
    }

    private void returnFee() {
	StringBuffer buffer = new StringBuffer();
	// Selected entries are already strings and are joined as they are, e.g. "7" and "9" become
	// "7,9" once the trailing comma is cut.
	for (String s : mAdapter.getSelected()) {
	    buffer.append(s);
	    buffer.append(",");
	}
	if (buffer.length() > 0) {
	    buffer.deleteCharAt(buffer.length() - 1);
	}

	mLoadingDialog.show();
	RequestManager.getInstance(mContext).returnFee(buffer.toString(), new RequestCallBack<JSONObject>() {

	    @Override
	    public void onResult(JSONObject result) {
		mLoadingDialog.dismiss();
		if (result.optInt("state") == 1) {
		    Toast.makeText(mContext, "返费成功", Toast.LENGTH_SHORT).show();
		    // RESULT_OK is set only for state 1, so the launching activity sees it only when the
		    // return succeeded.
		    setResult(RESULT_OK);
		    ReturnFeeActivity.this.finish();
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
