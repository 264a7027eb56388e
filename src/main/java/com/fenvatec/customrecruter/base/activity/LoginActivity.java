/*
 * Presents the login form, restores remembered credentials from shared preferences, and sends the
 * account, password and device ID through RequestManager. initContent uses the views found in
 * initViews, so it must run after them. A successful response is saved to preferences and parsed
 * into the DataManager user, whose IM token then connects IMManager before HomeActivity opens and
 * this screen finishes. Every other state code becomes a toast.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.util.From;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.exit.Exit;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvTop;
	private DeleteEditText mEtAccount;
	private DeleteEditText mEtPassword;
	private Button mBtnLogin;
	private TextView mTvForget;
	private LinearLayout mLayoutRemeber;
	private LoadingDialog mLoadingDialog;

	/**
	 * Back is handed to the Exit singleton instead of the default behaviour of finishing this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		Exit.getInstance().exit();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	protected void initViews() {
		mIvTop = (ImageView) findViewById(R.id.login_iv_top);
		mEtAccount = (DeleteEditText) findViewById(R.id.login_et_account);
		mEtPassword = (DeleteEditText) findViewById(R.id.login_et_password);
		mBtnLogin = (Button) findViewById(R.id.login_btn_login);
		mTvForget = (TextView) findViewById(R.id.login_tv_forget);
		mLayoutRemeber = (LinearLayout) findViewById(R.id.login_layout_remeber);
	}

	@Override
	protected void setListener() {
		mBtnLogin.setOnClickListener(this);
		mTvForget.setOnClickListener(this);
		mLayoutRemeber.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		// Defaults to false, so only an Intent carrying relogin=true shows the signed-in-elsewhere
		// notice.
		boolean relogin = getIntent().getBooleanExtra("relogin",false);
		if(relogin){
			Toast.makeText(this, "该账号已在其他设备登录,请重新登录", Toast.LENGTH_SHORT).show();
		}
		// Created here, before any click can reach login(), which shows and dismisses it.
		mLoadingDialog = new LoadingDialog(mContext);

		mIvTop.setImageResource(From.getFromLoginTop(mContext));

		String account = SharedPreferenceUtil.getSharedStringData(this,"sp_account");
		String password = SharedPreferenceUtil.getSharedStringData(this,"sp_password");
		// One flag drives both the toggle's selected state and the prefill. The stored password
		// may be an empty string, because login saves "" when the toggle was off.
		boolean remember = SharedPreferenceUtil.getSharedBooleanData(this,"sp_remember_account");
		mLayoutRemeber.setSelected(remember);
		if(remember){
			mEtAccount.setText(account);
			mEtPassword.setText(password);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.login_btn_login){
			login();
		}
		if (v.getId() == R.id.login_tv_forget){

		}
		// The toggle is persisted at once, whether or not a login follows. The password itself is
		// only written on a successful login.
		if(v.getId() == R.id.login_layout_remeber){
			mLayoutRemeber.setSelected(!mLayoutRemeber.isSelected());
			SharedPreferenceUtil.setSharedBooleanData(mContext,"sp_remember_account",mLayoutRemeber.isSelected());
		}
	}

	private void login() {
		// Both values are trimmed, so whitespace-only input counts as empty. The trimmed forms are
		// what get sent and saved.
		final String account = mEtAccount.getText().toString().trim();
		final String password = mEtPassword.getText().toString().trim();
		if(EmptyUtil.isEmpty(account)){
			Toast.makeText(mContext,"请输入账号",Toast.LENGTH_SHORT).show();
		}else if(EmptyUtil.isEmpty(password)){
			Toast.makeText(mContext,"请输入密码",Toast.LENGTH_SHORT).show();
		}else{
			// The device ID from TelephonyManager goes as the third argument. The two empty
			// strings are passed unchanged.
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// onResult and onError each dismiss this dialog before reacting.
			mLoadingDialog.show();
			RequestManager.getInstance(mContext).login(account, password, telephonyManager.getDeviceId(), "","", new RequestCallBack<JSONObject>() {
				@Override
				public void onResult(JSONObject result) {
					mLoadingDialog.dismiss();
					// optInt yields 0 when "state" is missing, so such a response falls through to
					// the default branch and shows the server "msg".
					switch (result.optInt("state")){
						case 1:
							// The raw response is saved before parsing, and parsing must precede
							// the IM connect because the IM token is read from the parsed user.
							SharedPreferenceUtil.setSharedStringData(mContext,"sp_token",result.optString("token"));
							SharedPreferenceUtil.setSharedStringData(mContext,"sp_account",account);
							// The toggle is read at response time, so the password is kept only if
							// remember is selected then.
							SharedPreferenceUtil.setSharedStringData(mContext,"sp_password",mLayoutRemeber.isSelected() ? password : "");
							SharedPreferenceUtil.setSharedStringData(mContext,"sp_userinfo",result.toString());
							DataManager.getInstance().mUser.parse(result);
							IMManager.getInstance().conncet(DataManager.getInstance().mUser.getRongyun_token());
							Intent intent = new Intent(mContext,HomeActivity.class);
							intent.putExtra("action",0);
							mContext.startActivity(intent);
							// Finishing removes this screen from the back stack, so back from
							// HomeActivity does not return here.
							finish();
							break;
						case -1:
							Toast.makeText(mContext, "账号不存在", Toast.LENGTH_SHORT).show();
							break;
						case -2:
							// The remaining count is 5 minus errorNum. For example, errorNum 2
							// reports 2 failures and 3 chances left, and a missing errorNum reads
							// as 0, giving 5 left.
							int errorNum = result.optInt("errorNum");
							Toast.makeText(mContext, "输入密码错误"+errorNum+"次，还剩"+(5-errorNum)+"次机会", Toast.LENGTH_SHORT).show();
							break;
						case -6:
							Toast.makeText(mContext, "密码输入错误超过5次，请过1小时后再试", Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_LONG).show();
							break;
					}
				}

				@Override
				public void onReLogin() {

				}

				@Override
				public void onError(String message) {
					// The callback's message is ignored and the same generic network-error toast
					// is shown.
					mLoadingDialog.dismiss();
					Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
