/*
 * Shows the account and password received from AddMyChannelActivity and lets the user share them
 * through a ShareDialog. When a share target is picked, the code builds a title and text that
 * include the app source name from From. It also builds a link from
 * RequestManager.addMyChannelShare using the same credentials. The result is then sent to QQ, QQ
 * Zone, a WeChat chat or WeChat Moments. Both back controls open MyChannelActivity before
 * finishing.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.ShareDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.share.Share;
import com.fenvatec.customrecruter.base.util.From;
import com.don.libirary.activity.BaseActivity;

public class AddMyChannelShareActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read once in initContent and reused for both the on-screen labels and the share link.
	 */
	private String mAccount, mPassword;

	private ImageView mIvBack;
	private TextView mTvShare, mTvAccount, mTvPassword;
	private Button mBtnBack;

	@Override
	protected int getContentView() {
		return R.layout.activity_add_my_channel_share;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.add_my_channel_share_iv_back);
		mTvShare = (TextView) findViewById(R.id.add_my_channel_share_tv_share);
		mTvAccount = (TextView) findViewById(R.id.add_my_channel_share_tv_account);
		mTvPassword = (TextView) findViewById(R.id.add_my_channel_share_tv_password);
		mBtnBack = (Button) findViewById(R.id.add_my_channel_share_btn_back);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvShare.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mAccount = getIntent().getStringExtra("account");
		mPassword = getIntent().getStringExtra("password");

		mTvAccount.setText(mAccount);
		mTvPassword.setText(mPassword);
	}

	@Override
	public void onClick(View v) {
		// Back does not simply return to the previous screen. It starts MyChannelActivity
		// explicitly and then finishes this one.
		if (v.getId() == R.id.add_my_channel_share_iv_back
				|| v.getId() == R.id.add_my_channel_share_btn_back) {
			Intent intent = new Intent(mContext, MyChannelActivity.class);
			startActivity(intent);
			finish();
		}

		if (v.getId() == R.id.add_my_channel_share_tv_share) {
			final ShareDialog shareDialog = new ShareDialog(mContext);
			shareDialog
					.setOnShareClickListener(new ShareDialog.OnShareClickListener() {

						@Override
						public void onShare(ShareDialog.ShareType type) {
							// The dialog is dismissed before the share call so it is gone when the
							// external share screen opens.
							shareDialog.dismiss();
							String title = "我刚刚给你创建了一个"
									+ From.getFromName(mContext)
									+ "招聘系统的账号";
							String content = "我刚刚给你创建了一个"
									+ From.getFromName(mContext)
									+ "招聘系统的账号,请登录校企英才招聘系统使用";
							// The link embeds the account, password and source name, so each share
							// carries the credentials shown on this screen.
							String url = RequestManager.getInstance(mContext)
									.addMyChannelShare(mAccount, mPassword,
											From.getFromName(mContext));
							switch (type) {
							case QQ:
								Share.shareToQQ(mContext, title, content, url,
										null);
								break;
							case QQZONE:
								Share.shareToQQzone(mContext, title, content,
										url, null);
								break;
							case WECHAT:
								// The boolean picks between a WeChat chat (false) and WeChat
								// Moments (true). Any other share type falls to default and shares
								// nothing.
								Share.shareToWxWeb(mContext, false, title,
										content, url);
								break;
							case WECHAT_CIRCLE:
								Share.shareToWxWeb(mContext, true, title,
										content, url);
								break;
							default:
								break;
							}
						}
					});
			shareDialog.show();
		}
	}

}
