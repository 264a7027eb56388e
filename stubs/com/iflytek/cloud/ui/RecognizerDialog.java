// Stand-in for iFlytek MSC's RecognizerDialog: the listening dialog; speech is not recognized here, whatever result or error it is handed (onResult/onError) goes to its listener, and the last result or an error closes it.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog implements RecognizerDialogListener {
	private RecognizerDialogListener mListener;

	public RecognizerDialog(Context context, InitListener listener) {
		super(context);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText("正在聆听…");
		setContentView(textView);
		listener.onInit(ErrorCode.SUCCESS);
	}

	public void setListener(RecognizerDialogListener listener) {
		mListener = listener;
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		if (mListener != null) {
			mListener.onResult(result, isLast);
		}
		if (isLast) {
			dismiss();
		}
	}

	@Override
	public void onError(SpeechError error) {
		if (mListener != null) {
			mListener.onError(error);
		}
		dismiss();
	}
}
