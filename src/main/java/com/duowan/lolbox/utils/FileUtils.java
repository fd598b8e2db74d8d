/*
 * Copies single files, deletes file trees, and resolves temp image files and URI paths by passing
 * them to LolBoxFileUtils, TakePictureUitl and Uri.
 */
package com.duowan.lolbox.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
	public static void copySingleFile(File oldfile, File newfile) {
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		int byteread = 0; // 读取的字节数
		// Data is copied in 512 KiB chunks until read returns -1.
		byte[] buffer = new byte[1024 * 512];
		try {
			// A missing source returns quietly without creating newfile. Errors are printed, not
			// thrown, so callers cannot detect a failed copy.
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldfile);
				// An existing destination file is truncated and overwritten.
				fs = new FileOutputStream(newfile);
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fs != null) fs.close();
				if(inStream != null) inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Deletes depth-first, because File.delete removes only empty directories. A failed delete is
     * ignored.
     */
    public static void deleteFile(File dir) {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteFile(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
            dir.delete();
        }
    }

	/** The named file in the temporary picture folder. */
	public static File getFile(Context context, String name) {
		return LolBoxFileUtils.getTempImageFile(context, name);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	/** The path of a file uri given as text. */
	public static String getPathFromUriString(String uri) {
		return Uri.parse(uri).getPath();
	}
}
