// Stand-in for iFlytek MSC's SpeechRecognizer: the speech engine is not rebuilt; it starts at once and keeps the parameters it is given.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private Map<String, String> mParams = new HashMap<String, String>();
	private boolean mDestroyed;

	private SpeechRecognizer() {

	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		listener.onInit(ErrorCode.SUCCESS);
		return recognizer;
	}

	/**
	 * A null value removes the parameter; PARAMS with null removes them all. Nothing is kept after
	 * destroy.
	 */
	public boolean setParameter(String key, String value) {
		if (mDestroyed) {
			return false;
		}
		if (value == null) {
			if (SpeechConstant.PARAMS.equals(key)) {
				mParams.clear();
			} else {
				mParams.remove(key);
			}
		} else {
			mParams.put(key, value);
		}
		return true;
	}

	/**
	 * This recognizer never listens itself (the dialog does), so there is no session to cancel.
	 */
	public void cancel() {
	}

	public boolean destroy() {
		mParams.clear();
		mDestroyed = true;
		return true;
	}
}
