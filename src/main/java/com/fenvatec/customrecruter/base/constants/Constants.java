/*
 * Holds app-wide constants: the WeChat and QQ app IDs plus three external-storage locations,
 * namely a photo directory, a fixed audio file path and an APK download directory.
 */
package com.fenvatec.customrecruter.base.constants;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {
	public static final String XQYC_WX_APP_ID = "YOUR_WX_APP_ID";// 微信APPID
	public static final String XQYC_QQ_APP_ID = "YOUR_QQ_APP_ID";// QQ APPID

	/**
	 * Built once when the class loads, from the storage root at that moment; the trailing slash
	 * lets a file name be appended directly.
	 */
	public static final String EXTERNAL_PHOTO_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/Android/data/com.com.fenvatec.customrecruter/photo/";
	/**
	 * Unlike the two directories, this is a complete path ending in a .wav file name.
	 */
	public static final String EXTERNAL_AUDIO_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/Android/data/com.com.fenvatec.customrecruter/audio/iat.wav";
	public static final String DOWNLOAD_APK_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/com.clsys/com.fenvatec.customrecruter/apk/";
}
