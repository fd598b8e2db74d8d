package com.duowan.gmplugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the plug-in: those of com.duowan.utils.FileHandler, plus copying.
 */
public class FileHandler extends com.duowan.utils.FileHandler {

	/** Copies the file at src to dst, creating dst's folders. */
	public static void codyTo(String src, String dst) throws IOException {
		new File(dst).getParentFile().mkdirs();
		InputStream in = new FileInputStream(src);
		try {
			save(dst, in);
		} finally {
			in.close();
		}
	}

	/** Copies everything under the folder src into the folder dst, keeping the tree. */
	public static void copyFloder(String src, String dst) throws IOException {
		File[] children = new File(src).listFiles();
		if (children == null) {
			return;
		}
		new File(dst).mkdirs();
		for (File child : children) {
			String target = dst + File.separator + child.getName();
			if (child.isDirectory()) {
				copyFloder(child.getAbsolutePath(), target);
			} else {
				codyTo(child.getAbsolutePath(), target);
			}
		}
	}
}
