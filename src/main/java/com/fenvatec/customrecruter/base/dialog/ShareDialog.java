/*
 * A bottom-anchored share sheet with five targets (QQ, WeChat, QQ Zone, WeChat circle, email) and
 * a cancel button. Each target click passes its ShareType to the listener but does not dismiss;
 * only cancel, back or a touch outside closes the dialog, so closing after a share is left to the
 * listener or the user. showEmail shows or hides the email entry.
 */
package com.fenvatec.customrecruter.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvatec.customrecruiter.base.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private LinearLayout mLayoutShareQQ;
	private LinearLayout mLayoutShareWeChat;
	private LinearLayout mLayoutShareQQZone;
	private LinearLayout mLayoutShareWeChatCirclel;
	private LinearLayout mLayoutShareEmail;
	private Button mBtnCancel;
	private OnShareClickListener mOnShareClickListener;

	public ShareDialog(Context context) {
		super(context, R.style.dialog);

		// The cast requires the context to be an Activity, since any other Context throws
		// ClassCastException here; the activity is then available through getOwnerActivity.
		setOwnerActivity((Activity) context);

		Window window = getWindow();
		// 80 is Gravity.BOTTOM, placing the sheet on the bottom edge; its width below is the
		// screen width less 30 px.
		window.setGravity(80);
		window.setWindowAnimations(R.style.Dialog_Animation_Push_Down);
		setContentView(R.layout.dialog_share);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels - 30);
		window.setAttributes(layoutParams);

		setCanceledOnTouchOutside(true);
		// Back key and outside touches both cancel the dialog.
		setCancelable(true);

		mLayoutShareQQ = ((LinearLayout) findViewById(R.id.dialog_share_layout_qq));
		mLayoutShareWeChat = ((LinearLayout) findViewById(R.id.dialog_share_layout_wechat));
		mLayoutShareQQZone = ((LinearLayout) findViewById(R.id.dialog_share_layout_qqzone));
		mLayoutShareWeChatCirclel = ((LinearLayout) findViewById(R.id.dialog_share_layout_wxchat_circle));
		mLayoutShareEmail = ((LinearLayout) findViewById(R.id.dialog_share_layout_email));
		mBtnCancel = ((Button) findViewById(R.id.dialog_share_btn_cancel));

		mLayoutShareQQ.setOnClickListener(this);
		mLayoutShareWeChat.setOnClickListener(this);
		mLayoutShareQQZone.setOnClickListener(this);
		mLayoutShareWeChatCirclel.setOnClickListener(this);
		mLayoutShareEmail.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	public void onClick(View view) {
		// Each check is independent and a click matches at most one id; a null listener makes
		// target clicks do nothing.
		if ((view.getId() == R.id.dialog_share_layout_qq) && (mOnShareClickListener != null)) {
			mOnShareClickListener.onShare(ShareDialog.ShareType.QQ);
		}

		if ((view.getId() == R.id.dialog_share_layout_wechat) && (mOnShareClickListener != null)) {
			mOnShareClickListener.onShare(ShareDialog.ShareType.WECHAT);
		}

		if ((view.getId() == R.id.dialog_share_layout_qqzone) && (mOnShareClickListener != null)) {
			mOnShareClickListener.onShare(ShareDialog.ShareType.QQZONE);
		}

		if ((view.getId() == R.id.dialog_share_layout_wxchat_circle) && (mOnShareClickListener != null)) {
			mOnShareClickListener.onShare(ShareDialog.ShareType.WECHAT_CIRCLE);
		}

		if ((view.getId() == R.id.dialog_share_layout_email) && (mOnShareClickListener != null)) {
			mOnShareClickListener.onShare(ShareDialog.ShareType.EMAIL);
		}

		if (view.getId() == R.id.dialog_share_btn_cancel)
			dismiss();
	}

	public void showEmail(boolean b) {
		// 0 and 8 are View.VISIBLE and View.GONE, so hiding removes the row from the layout rather
		// than leaving a blank gap.
		mLayoutShareEmail.setVisibility(b ? 0 : 8);
	}

	public void setOnShareClickListener(
			OnShareClickListener onShareClickListener) {
		mOnShareClickListener = onShareClickListener;
	}

	public static  interface OnShareClickListener {
		 void onShare(ShareDialog.ShareType paramShareType);
	}

	public static enum ShareType {
		QQ, QQZONE, WECHAT, WECHAT_CIRCLE, EMAIL;
	}
}
