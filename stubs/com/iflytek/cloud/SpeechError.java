// Stand-in for iFlytek MSC's SpeechError: an error of the recognition, with its code and description.
package com.iflytek.cloud;

public class SpeechError {
	private int mErrorCode;
	private String mDescription;

	public SpeechError(int errorCode, String description) {
		mErrorCode = errorCode;
		mDescription = description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? mDescription + "(错误码:" + mErrorCode + ")" : mDescription;
	}
}
