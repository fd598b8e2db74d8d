/*
 * MD5 digests as hex text, either of a string's UTF-8 bytes or of a file's content. Each call gets
 * its own MessageDigest, so concurrent calls share no digest state.
 */
package com.yy.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // turned into an unchecked one instead of being passed to callers.
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getMD5String(String s) {
        try {
            return ByteArrayUtil.bytesToHexString(md5().digest(s.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest = md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // The file is read in 8 KB chunks, so memory use does not grow with the file size.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return ByteArrayUtil.bytesToHexString(digest.digest());
    }

    /**
     * Gives the same digest as getFileMD5String, taking a path instead of a File.
     */
    public static String getFileMd5String(String path) throws IOException {
        return getFileMD5String(new File(path));
    }
}
