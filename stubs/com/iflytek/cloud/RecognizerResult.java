// Stand-in for iFlytek MSC's RecognizerResult: one piece of recognized speech, as the JSON text the engine gives.
package com.iflytek.cloud;

public class RecognizerResult {
	private String mResultString;

	public RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
