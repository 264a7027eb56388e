/*
 * Shows a loading image whose background is a frame animation; the constructor casts that
 * background to AnimationDrawable, so the layout must supply one or the cast throws, and starts it
 * immediately.
 */
package com.fenvatec.customrecruter.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.fenvatec.customrecruiter.base.R;

public class LoadingDialog extends Dialog {
	private ImageView mIvLoading;
	private AnimationDrawable mLoadingDrawable;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_loading);

		mIvLoading = (ImageView) findViewById(R.id.dialog_loading_iv_image);
		mLoadingDrawable = (AnimationDrawable) mIvLoading.getBackground();
		mLoadingDrawable.start();
	}
}
