/*
 * Collects a channel name, mobile, account and password, checks them locally, and submits them
 * through RequestManager.addMyChannel while a loading dialog is shown. When the server reports
 * state 1, the channel is also saved to the local database through DBManager. The screen then
 * either returns an AddPeopleChannel to the activity that started it, or opens
 * AddMyChannelShareActivity with the new credentials. Which of the two happens depends on the
 * "back" extra read in initContent. initContent must run before add, because add relies on the
 * dialog and on mBack.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.AddPeopleChannel;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddMyChannelActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Taken from the "back" intent extra, and false when the extra is absent. When true, a
	 * successful add returns a result to the caller instead of opening the share screen.
	 */
	private boolean mBack;

	private ImageView mIvBack;
	private DeleteEditText mEtName, mEtMobile, mEtAccount, mEtPassword;
	private Button mBtnAdd;

	private LoadingDialog mLoadingDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_add_my_channel;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.add_my_channel_iv_back);
		mEtName = (DeleteEditText) findViewById(R.id.add_my_channel_et_name);
		mEtMobile = (DeleteEditText) findViewById(R.id.add_my_channel_et_mobile);
		mEtAccount = (DeleteEditText) findViewById(R.id.add_my_channel_et_account);
		mEtPassword = (DeleteEditText) findViewById(R.id.add_my_channel_et_password);
		mBtnAdd = (Button) findViewById(R.id.add_my_channel_btn_add);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		mBack = getIntent().getBooleanExtra("back", false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_my_channel_iv_back) {
			finish();
		}
		if (v.getId() == R.id.add_my_channel_btn_add) {
			add();
		}

	}

	/**
	 * Re-reads and trims the name field, then matches it against the CJK Unified Ideographs range
	 * U+4E00 to U+9FA5 with anchors at both ends. "张三" passes, while "Zhang" or "张a" fail. Because
	 * the quantifier is *, an empty string would also match, so add checks for emptiness first.
	 */
	private boolean isChinese() {
		String string = mEtName.getText().toString().trim();
		Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]*$");
		Matcher m = pattern.matcher(string);
		return m.find();
	}

	/**
	 * Validation stops at the first failing rule and shows a toast. The rules run in this order:
	 * name present, name all ideographs, name at least two characters, account present, password
	 * present. The mobile number is never checked and is sent as typed, even if empty.
	 */
	private void add() {
		final String name = mEtName.getText().toString().trim();
		final String mobile = mEtMobile.getText().toString().trim();
		final String account = mEtAccount.getText().toString().trim();
		final String password = mEtPassword.getText().toString().trim();

		if (EmptyUtil.isEmpty(name)) {
			Toast.makeText(mContext, "请填写渠道名称", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!isChinese()) {
			Toast.makeText(mContext, "渠道名称请输入中文", Toast.LENGTH_SHORT).show();
			return;
		}

		// With a one-character name such as "张", the ideograph check passes and this length rule
		// rejects it.
		if (name.length() < 2) {
			Toast.makeText(mContext, "渠道名称长度必须大于两位", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (EmptyUtil.isEmpty(account)) {
			Toast.makeText(mContext, "请填写用户名", Toast.LENGTH_SHORT).show();
			return;
		}

		if (EmptyUtil.isEmpty(password)) {
			Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
			return;
		}

		// Every callback branch below dismisses this dialog first, so it cannot stay on screen
		// after any outcome.
		mLoadingDialog.show();

		RequestManager.getInstance(mContext).addMyChannel(name, mobile,
				account, password, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// optInt returns 0 when "state" is missing, so a malformed response falls
						// through to the message branch.
						if (result.optInt("state") == 1) {
							Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT)
									.show();

							// The local record uses the logged-in user's id from DataManager
							// together with the fixed values type 2 and online 1. It is written
							// before either navigation branch runs.
							Channel mChannel = new Channel();
							mChannel.setUserId(DataManager.getInstance()
									.mUser.getUserid());
							mChannel.setName(name);
							mChannel.setPhone(mobile);
							mChannel.setType(2);
							mChannel.setOnline(1);

							DBManager.getInstance(mContext)
									.insertOrUpdateChannel(mChannel);

							if (mBack) {
								AddPeopleChannel channel = new AddPeopleChannel();
								// The "mendianid" value comes from the server response. optString
								// gives an empty string if that key is absent.
								channel.setMendianId(result
										.optString("mendianid"));
								channel.setName(name);
								channel.setPhone(mobile);
								channel.setType(2);
								Intent intent = new Intent();
								intent.putExtra("channel", channel);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								// The account and password are passed on as plain extras so the
								// share screen can display them and build its share link.
								Intent intent = new Intent(mContext,
										AddMyChannelShareActivity.class);
								intent.putExtra("account", account);
								intent.putExtra("password", password);
								startActivity(intent);
								finish();
							}
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						// The dialog is dismissed before ReLogin takes over, so it does not stay
						// on screen over the login flow.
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
