package com.fenvatec.customrecruter.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.utils.DisplayUtil;

/**
 * Two-button dialog with a title and either a text (TEXT) or an input field (EDITTEXT, where the
 * content is the field's hint). The buttons only report which one was pressed: the listener
 * dismisses the dialog itself.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
	private ContentType mContentType;
	private TextView mTvTitle;
	private TextView mTvContent;
	private EditText mEtContent;
	private Button mBtnLeft;
	private Button mBtnRight;
	private OnCustomDialogClickListener mOnCustomDialogClickListener;

	public CustomDialog(Context context) {
		this(context, ContentType.TEXT);
	}

	public CustomDialog(Context context, ContentType contentType) {
		super(context, R.style.dialog);
		mContentType = contentType;
		setContentView(mContentType == ContentType.EDITTEXT ? R.layout.dialog_custom_edittext : R.layout.dialog_custom);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 80);
		window.setAttributes(layoutParams);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		mTvTitle = (TextView) findViewById(R.id.dialog_custom_tv_title);
		if (mContentType == ContentType.EDITTEXT) {
			mEtContent = (EditText) findViewById(R.id.dialog_custom_et_content);
		} else {
			mTvContent = (TextView) findViewById(R.id.dialog_custom_tv_content);
		}
		mBtnLeft = (Button) findViewById(R.id.dialog_custom_btn_left);
		mBtnRight = (Button) findViewById(R.id.dialog_custom_btn_right);

		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
	}

	public CustomDialog init(CharSequence title, CharSequence content, String leftText, String rightText,
			OnCustomDialogClickListener onCustomDialogClickListener) {
		mTvTitle.setText(title);
		if (mContentType == ContentType.EDITTEXT) {
			mEtContent.setHint(content);
		} else {
			mTvContent.setText(content);
		}
		mBtnLeft.setText(leftText);
		mBtnRight.setText(rightText);
		mOnCustomDialogClickListener = onCustomDialogClickListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (mOnCustomDialogClickListener == null) {
			return;
		}
		if (v.getId() == R.id.dialog_custom_btn_left) {
			mOnCustomDialogClickListener.onClick(this, Type.LEFT);
		}
		if (v.getId() == R.id.dialog_custom_btn_right) {
			mOnCustomDialogClickListener.onClick(this, Type.RIGHT);
		}
	}

	/**
	 * The trimmed text of the input field; null for a TEXT dialog.
	 */
	public String getEtContent() {
		if (mEtContent == null) {
			return null;
		}
		return mEtContent.getText().toString().trim();
	}

	/**
	 * The view showing the content: the EditText of an EDITTEXT dialog, else the TextView. Ready
	 * right after construction, so callers can set its input type before init.
	 */
	public View getContentView() {
		return mContentType == ContentType.EDITTEXT ? mEtContent : mTvContent;
	}

	public enum ContentType {
		TEXT, EDITTEXT
	}

	public enum Type {
		LEFT, RIGHT
	}

	public interface OnCustomDialogClickListener {
		void onClick(CustomDialog dialog, Type type);
	}
}
