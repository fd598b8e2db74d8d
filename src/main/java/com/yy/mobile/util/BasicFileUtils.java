/*
 * Small file helpers on path strings and File objects: existence, name and extension from a path,
 * recursive deletion, and a byte-for-byte copy. getFileExt builds on getFileName, and removeDir on
 * the recursive delete; null paths give false, null, "" or no action.
 */
package com.yy.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BasicFileUtils {

    public static boolean isFileExisted(String path) {
        return path != null && new File(path).exists();
    }

    /** The name after the last separator. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' counts as a separator: "a/b/c.jpg" gives "c.jpg", and a path ending in '/'
        // gives "".
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    /** The extension with its dot, e.g. ".jpg"; "" when there is none. */
    public static String getFileExt(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        // The last dot wins and is kept: "x.tar.gz" gives ".gz", while ".nomedia" is all
        // extension.
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i);
    }

    public static void removeDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    static void delete(File f) {
        // listFiles is null for a plain file, so this also deletes single files; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    public static void copyFile(File src, File dst) throws IOException {
        File dir = dst.getParentFile();
        // Creates missing parent directories so the output stream can open the target file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of file; writing only the n bytes read keeps the last,
                // partial buffer correct.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
