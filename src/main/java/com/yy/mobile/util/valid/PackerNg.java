package com.yy.mobile.util.valid;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the market (channel) that the packaging tool wrote into the comment of the app's APK:
 * the comment ends with the market text, its 2-byte length (little-endian) and the magic
 * "!ZXK!". Null when the APK has none.
 */
public class PackerNg {

    private static final byte[] MAGIC = {'!', 'Z', 'X', 'K', '!'};

    public static String getMarket(Context context) {
        try {
            return readMarket(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    static String readMarket(File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            long index = raf.length();
            byte[] buffer = new byte[MAGIC.length];
            index -= MAGIC.length;
            if (index < 0) {
                return null;
            }
            raf.seek(index);
            raf.readFully(buffer);
            if (!java.util.Arrays.equals(buffer, MAGIC)) {
                return null;
            }
            index -= 2;
            raf.seek(index);
            int length = (raf.readByte() & 0xFF) | ((raf.readByte() & 0xFF) << 8);
            if (length <= 0 || index - length < 0) {
                return null;
            }
            index -= length;
            raf.seek(index);
            byte[] data = new byte[length];
            raf.readFully(data);
            return new String(data, "UTF-8");
        } finally {
            raf.close();
        }
    }
}
