/*
 * A bottom sheet offering camera, album or cancel. Camera and album pass the chosen
 * PhotoDialog.Type to the registered listener and then dismiss, while cancel or a touch outside
 * only dismisses.
 */
package com.fenvatec.customrecruter.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvatec.customrecruiter.base.R;

public class PhotoDialog extends Dialog implements View.OnClickListener {
	private OnPhotoClickListener mOnPhotoClickListener;

	public PhotoDialog(Context context) {
		super(context, R.style.dialog);
		Window window = getWindow();
		// 80 is Gravity.BOTTOM, so the sheet sits on the bottom edge and slides with the push-down
		// animation.
		window.setGravity(80);
		window.setWindowAnimations(R.style.Dialog_Animation_Push_Down);
		setContentView(R.layout.dialog_photo);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Width is the screen width minus 30 pixels, e.g. a 1080 px screen gives a 1050 px dialog.
		layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels - 30);
		window.setAttributes(layoutParams);

		setCanceledOnTouchOutside(true);
		findViewById(R.id.dialog_photo_btn_camera).setOnClickListener(this);
		findViewById(R.id.dialog_photo_btn_album).setOnClickListener(this);
		findViewById(R.id.dialog_photo_btn_cancel).setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.dialog_photo_btn_camera) {
			// With no listener set, camera and album still dismiss, just without reporting a
			// choice.
			if (this.mOnPhotoClickListener != null) {
				this.mOnPhotoClickListener.onClick(PhotoDialog.Type.CAMERA);
			}
			dismiss();
		}

		if (view.getId() == R.id.dialog_photo_btn_album) {
			if (this.mOnPhotoClickListener != null) {
				this.mOnPhotoClickListener.onClick(PhotoDialog.Type.ALBUM);
			}
			dismiss();
		}

		if (view.getId() == R.id.dialog_photo_btn_cancel)
			dismiss();
	}

	public void setOnPhotoClickListener(
			OnPhotoClickListener onPhotoClickListener) {
		this.mOnPhotoClickListener = onPhotoClickListener;
	}

	public static abstract interface OnPhotoClickListener {
		public abstract void onClick(PhotoDialog.Type paramType);
	}

	public static enum Type {
		CAMERA, ALBUM;
	}
}
