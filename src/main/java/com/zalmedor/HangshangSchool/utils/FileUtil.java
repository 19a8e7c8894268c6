package com.zalmedor.HangshangSchool.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * The app's picture folder.
	 */
	public static String getDirectory(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	}

	/**
	 * Creates the missing parent folders of path, so that it can be written; true when the file
	 * already exists.
	 */
	public static boolean isHasFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		return file.exists();
	}
}
