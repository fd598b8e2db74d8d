/*
 * File helpers: unzipping an archive into a directory, recursive and single-file copies, and
 * reading a text asset. Streams are closed through safeClose, which logs close failures instead of
 * throwing. Only unzip reports failure by exception; copy returns false, while copyDirectory and
 * readAssetsFile log and keep whatever they have done.
 */
package com.yy.small.pluginmanager.file;

import android.content.Context;

import com.yy.small.pluginmanager.logging.Logging;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String TAG = "FileUtils";

	/**
	 * Extracts every entry under outputDirectory, creating it and any parent directories as needed
	 * and overwriting existing files. Any failure is logged and rethrown as an IOException, with
	 * other exceptions wrapped.
	 */
	public static void unzip(String zipFileName, String outputDirectory)
			throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			// The trailing slash lets entry names join directly; "out" and "a/b.txt" give
			// "out/a/b.txt".
			if (!outputDirectory.endsWith("/")) {
				outputDirectory += "/";
			}

			File outputDir = new File(outputDirectory);
			if (!outputDir.isDirectory()) {
				outputDir.mkdirs();
			}

			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(zipFileName), BUFFER_SIZE));
			try {
				ZipEntry ze;
				while ((ze = zin.getNextEntry()) != null) {
					String path = outputDirectory + ze.getName();

					// The separator appended in the check below stops a sibling such as /data/out2
					// from passing as inside /data/out.
					final File unzipFile = new File(path);
					// skip entries that would be written outside the output directory
					if (!unzipFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
						continue;
					}
					if (ze.isDirectory()) {
						if (!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					} else {
						// check for and create parent directories if they don't exist
						File parentDir = unzipFile.getParentFile();
						if (parentDir != null && !parentDir.isDirectory()) {
							parentDir.mkdirs();
						}

						// unzip the file
						FileOutputStream fout = new FileOutputStream(unzipFile, false);
						BufferedOutputStream bufout = new BufferedOutputStream(fout, BUFFER_SIZE);
						try {
							int readBytes = 0;
							// read returns -1 at the end of the current entry, not of the archive,
							// so each file gets only its own bytes.
							while ((readBytes = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
								bufout.write(buffer, 0, readBytes);
							}
							zin.closeEntry();
						} finally {
							// we must always close the output file
							bufout.flush();
							safeClose(bufout);
						}
					}
				}

			} finally {
				safeClose(zin);
			}
		} catch (Exception e) {
			Logging.error(TAG, "Unzip exception", e);
			throw (e instanceof IOException) ? (IOException) e : new IOException(e);
		}
	}

	/**
	 * Copies src into dst recursively; dst is created with mkdir, which makes no parents, so its
	 * parent must already exist. Each recursive call catches its own exceptions, so an error ends
	 * only that directory level, and a failed file copy's false result is ignored.
	 */
	public static void copyDirectory(File src, File dst) {
		Logging.info(TAG, "copy directory, src: %s, dst: %s", src, dst);
		try {

			if (!dst.exists())
				dst.mkdir();

			String[] files = src.list();
			if (files != null) {

				for (int i = 0; i < src.listFiles().length; i++) {
					if (new File(src, files[i]).isDirectory()) {
						copyDirectory(new File(src, files[i]), new File(dst, files[i]));
					} else {
						copy(new File(src, files[i]), new File(dst, files[i]));
					}

				}
			}

		} catch (Exception e) {
			Logging.error(TAG, "copy directory failed: ", e.toString());
		}
	}

	public static boolean copy(String srcPath, String dstPath) {
		return copy(new File(srcPath), new File(dstPath));
	}

	/**
	 * Replaces dst with a copy of src made via FileChannel.transferTo and returns false after
	 * logging any exception. createNewFile does not create parent directories, so dst's parent
	 * must exist.
	 */
	public static boolean copy(File src, File dst) {
		Logging.info(TAG, "copy, src: %s, dst: %s", src , dst);
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			if (dst.exists()) {
				dst.delete();
			}
			if (!dst.exists()) {
				dst.createNewFile();
			}

			inStream = new FileInputStream(src);
			outStream = new FileOutputStream(dst);

			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();

			inChannel.transferTo(0, inChannel.size(), outChannel);
			return true;
		} catch (Exception ex) {
			Logging.error(TAG, "copy error: %s", ex);
			return false;
		} finally {
			safeClose(inStream);
			safeClose(outStream);
		}
	}



	private static void safeClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				Logging.error(TAG, "close closeable error: %s", e);
			}
		}
	}

	/**
	 * Reads a UTF-8 asset line by line and joins lines without separators, so "a\nb" becomes "ab".
	 * On any error it returns what was read so far, possibly an empty string.
	 */
	public static String readAssetsFile(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			InputStream stream = context.getAssets().open(fileName);
			br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String text;
			while ((text = br.readLine()) != null) {
				sb.append(text);
			}
		} catch (Exception e) {
			Logging.error(TAG, "read built-in plugins error: %s", e);
		} finally {
			safeClose(br);
		}
		return sb.toString();
	}
}
