/*
 * SHA-1 digests as hex text, either of a string's UTF-8 bytes or of a file read in 8 KB chunks. A
 * fresh MessageDigest per call keeps calls independent of each other.
 */
package com.yy.mobile.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHAUtils {

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so the checked exception becomes an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String getSHA1(String s) {
        try {
            // UTF-8 is always supported, so the encoding exception does not occur in practice.
            return ByteArrayUtil.bytesToHexString(sha1().digest(s.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex SHA-1 of the file's bytes. */
    public static String getFileSHAString(String path) throws IOException {
        MessageDigest digest = sha1();
        // A missing file throws FileNotFoundException to the caller; the finally closes the stream
        // even when a read fails.
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return ByteArrayUtil.bytesToHexString(digest.digest());
    }
}
