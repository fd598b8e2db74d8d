/*
 * Gives every call the same random id for this app installation. The first call writes a UUID to a
 * file in the app's files directory if the file does not exist yet, reads the whole file back and
 * caches the text in a static field. Because the method is synchronized, concurrent first calls
 * cannot both create the file.
 */
package com.zalsaza.playersdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * An id of this installation of the app: made once at random and kept in the app's files.
 */
public class Installation {

    private static final String FILE = "INSTALLATION";
    private static String sId;

    public static synchronized String id(Context context) {
        if (sId == null) {
            File file = new File(context.getFilesDir(), FILE);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int n = in.read(bytes);
                in.close();
                // A read that returns -1 gives an empty id instead of an exception.
                sId = new String(bytes, 0, Math.max(n, 0), "UTF-8");
            } catch (IOException e) {
                // sId stays null after a failure, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return sId;
    }
}
