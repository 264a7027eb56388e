// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Compresses the bitmap into the file at path. A null bitmap writes nothing.
	 */
	public static boolean saveBitmapToLocation(Context context, Bitmap bitmap, String path,
			Bitmap.CompressFormat format, int quality) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
