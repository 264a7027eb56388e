/*
 * Edits an existing channel passed in as the Parcelable extra "channel". The channel name is
 * always shown read-only. Whether the account and password can be edited depends on whether the
 * channel's getName value is empty. change then sends the update through
 * RequestManager.changeMyChannel and, on state 1, finishes with RESULT_OK so the caller can
 * refresh.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.MyChannel;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

public class ChangeMyChannelActivity extends BaseActivity implements
		View.OnClickListener {

	private MyChannel mMyChannel;

	private ImageView mIvBack;
	private DeleteEditText mEtName, mEtMobile, mEtAccount, mEtPassword;
	private Button mBtnChange;

	private LoadingDialog mLoadingDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_change_my_channel;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.change_my_channel_iv_back);
		mEtName = (DeleteEditText) findViewById(R.id.change_my_channel_et_name);
		mEtMobile = (DeleteEditText) findViewById(R.id.change_my_channel_et_mobile);
		mEtAccount = (DeleteEditText) findViewById(R.id.change_my_channel_et_account);
		mEtPassword = (DeleteEditText) findViewById(R.id.change_my_channel_et_password);
		mBtnChange = (Button) findViewById(R.id.change_my_channel_btn_change);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnChange.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		// The extra must be present; the lines below dereference it without a null check.
		mMyChannel = getIntent().getParcelableExtra("channel");

		mEtName.setText(mMyChannel.getMenDianName());
		// The name cannot be edited here and is never sent in the update request.
		mEtName.setEnabled(false);
		mEtName.setTextColor(getResources().getColor(R.color.gray));

		mEtMobile.setText(mMyChannel.getMobile());

		// An empty getName means no login has been set up yet, so account and password can be
		// entered. Otherwise both fields are filled from getName, locked and greyed out.
		if (EmptyUtil.isEmpty(mMyChannel.getName())) {
			mEtAccount.setEnabled(true);
			mEtPassword.setEnabled(true);
		} else {
			mEtAccount.setEnabled(false);
			mEtPassword.setEnabled(false);
			mEtAccount.setText(mMyChannel.getName());
			mEtPassword.setText(mMyChannel.getName());
			mEtAccount.setTextColor(getResources().getColor(R.color.gray));
			mEtPassword.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_my_channel_iv_back) {
			finish();
		}
		if (v.getId() == R.id.change_my_channel_btn_change) {
			change();
		}
	}

	private void change() {
		final String mobile = mEtMobile.getText().toString().trim();
		final String account = mEtAccount.getText().toString().trim();
		final String password = mEtPassword.getText().toString().trim();

		// Account and password are required only when they can be edited. For a channel that
		// already has a login, only the mobile number is sent for change.
		if (EmptyUtil.isEmpty(mMyChannel.getName())) {
			if (EmptyUtil.isEmpty(account)) {
				Toast.makeText(mContext, "请填写用户名", Toast.LENGTH_SHORT).show();
				return;
			}

			if (EmptyUtil.isEmpty(password)) {
				Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		mLoadingDialog.show();
		// The same getName test picks the arguments. With no existing login, the call sends
		// account, password and flag 0. With an existing login, it sends null, null and flag 1, so
		// the locked field contents are never submitted.
		RequestManager.getInstance(mContext).changeMyChannel(
				mMyChannel.getId(),
				mobile,
				EmptyUtil.isEmpty(mMyChannel.getName()) ? account : null,
				EmptyUtil.isEmpty(mMyChannel.getName()) ? password : null,
				EmptyUtil.isEmpty(mMyChannel.getName()) ? 0 : 1,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT)
									.show();
							// The result carries no data; the caller only learns that an update
							// succeeded.
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
