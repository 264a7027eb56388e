// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks an image from the album (request code 1001), takes one with the camera (1002) or reads
 * the outcome of a crop (1003). The on*Result methods turn onActivityResult's arguments into an
 * ActivityResult; on SUCCESS its data holds the image file's path under "_path".
 */
public class PhotoUtil {
	public static final int REQUEST_CODE_ALBUM = 1001;
	public static final int REQUEST_CODE_CAMERA = 1002;
	public static final int REQUEST_CODE_CROP = 1003;
	public static final String KEY_PATH = "_path";

	public enum Result {
		SUCCESS, CANCEL, NO_DATA, SD_UNAVAILABLE, NO_PERMISSION, ERROR
	}

	public static class ActivityResult {
		private final Result mResult;
		private final Bundle mData;

		ActivityResult(Result result, Bundle data) {
			mResult = result;
			mData = data;
		}

		public Result getResult() {
			return mResult;
		}

		public Bundle getData() {
			return mData;
		}
	}

	/**
	 * Starts the image picker; context must be an Activity.
	 */
	public static void intentToAlbum(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	/**
	 * Starts the camera, writing the picture to dir + name; context must be an Activity.
	 */
	public static void intentToCamera(Context context, String dir, String name) {
		new File(dir).mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir + name)));
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	public static ActivityResult onAlbumResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return fromUri(activity, requestCode, REQUEST_CODE_ALBUM, resultCode, data);
	}

	public static ActivityResult onCameraResult(Activity activity, int requestCode, int resultCode, Intent data,
			String path) {
		if (requestCode != REQUEST_CODE_CAMERA) {
			return new ActivityResult(Result.ERROR, null);
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			return new ActivityResult(Result.CANCEL, null);
		}
		if (resultCode != Activity.RESULT_OK) {
			return new ActivityResult(Result.ERROR, null);
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new ActivityResult(Result.SD_UNAVAILABLE, null);
		}
		File file = new File(path);
		if (!file.exists() || file.length() == 0) {
			return new ActivityResult(Result.NO_DATA, null);
		}
		return success(file.getAbsolutePath());
	}

	public static ActivityResult onCropResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return fromUri(activity, requestCode, REQUEST_CODE_CROP, resultCode, data);
	}

	private static ActivityResult fromUri(Activity activity, int requestCode, int expected, int resultCode,
			Intent data) {
		if (requestCode != expected) {
			return new ActivityResult(Result.ERROR, null);
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			return new ActivityResult(Result.CANCEL, null);
		}
		if (resultCode != Activity.RESULT_OK) {
			return new ActivityResult(Result.ERROR, null);
		}
		if (data == null || data.getData() == null) {
			return new ActivityResult(Result.NO_DATA, null);
		}
		try {
			String path = getPath(activity, data.getData());
			if (path == null || !new File(path).exists()) {
				return new ActivityResult(Result.NO_DATA, null);
			}
			return success(path);
		} catch (SecurityException e) {
			return new ActivityResult(Result.NO_PERMISSION, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ActivityResult(Result.ERROR, null);
		}
	}

	private static String getPath(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	private static ActivityResult success(String path) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PATH, path);
		return new ActivityResult(Result.SUCCESS, bundle);
	}
}
