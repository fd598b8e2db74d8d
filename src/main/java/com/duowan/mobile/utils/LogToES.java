package com.duowan.mobile.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log files of the SDK: a folder under the external storage root, or a cache folder of the
 * application when there is no external storage. Lines are appended.
 */
public class LogToES {

	private static volatile String sLogFilePath = "/yymobile/logs";

	/** The log folder, relative to the external storage root. */
	public static String getLogFilePath() {
		return sLogFilePath;
	}

	/** Appends the text to the named file in the log folder under the external storage root. */
	public static void writeLogToFile(String path, String fileName, String text) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
		append(dir, fileName, text);
	}

	/** Appends the text to the named file in the given folder. */
	public static void writeLogToCacheFile(String dirPath, String fileName, String text) throws IOException {
		append(new File(dirPath), fileName, text);
	}

	private static void append(File dir, String fileName, String text) throws IOException {
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileWriter writer = new FileWriter(new File(dir, fileName), true);
		try {
			writer.write(text);
			writer.write('\n');
		} finally {
			writer.close();
		}
	}
}
