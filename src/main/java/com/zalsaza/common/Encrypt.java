package com.zalsaza.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the effect packages' config files line by line. Packages whose files are encrypted are
 * not decoded here: no key is read and each line is returned as it stands, so only plain-text
 * configs are understood.
 */
public class Encrypt {
    /**
     * The file's key; none is read, so the stream stays at its start.
     */
    public static String getFileKey(InputStream in) {
        return null;
    }

    /**
     * The next line of the file (without its line end), or null at the end of the file.
     */
    public static String decrypt(InputStream in, String key, int mode) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
