// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * Creates the directory and its missing parents.
	 */
	public static File createDirFile(Context context, String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Creates the file (and its missing parent directories) if it does not exist.
	 */
	public static File createNewFile(Context context, String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
