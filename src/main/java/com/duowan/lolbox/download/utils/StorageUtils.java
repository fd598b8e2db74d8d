package com.duowan.lolbox.download.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The external storages a download can be saved to.
 */
public class StorageUtils {

	public static String getDefaultExternalStorageRootDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The root of each mounted external storage: the part of its app files folder before
	 * "/Android/".
	 */
	public static File[] getExternalStorageList(Context context) {
		List<File> roots = new ArrayList<File>();
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir == null) {
				continue;
			}
			String path = dir.getAbsolutePath();
			int index = path.indexOf("/Android/");
			roots.add(index > 0 ? new File(path.substring(0, index)) : dir);
		}
		return roots.toArray(new File[roots.size()]);
	}

	/**
	 * Whether a storage other than the default one is mounted.
	 */
	public static boolean isExtraExternalStorageDirectoryExist(Context context) {
		return getExternalStorageList(context).length > 1;
	}
}
