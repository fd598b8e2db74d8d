package com.duowan.lolbox.videoeditor;

import android.os.Build;

import com.duowan.lolbox.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Files of a recording in the media cache: type 0 a frame picture named by its number (".jpg" on
 * Meizu devices, ".qpic" elsewhere), type 1 a sound file named by its time (".amr"). Null without
 * the cache folder.
 */
public class MediaFileHelper {

    public static File getOutputMediaFile(int type, long number) {
        File dir = StorageManager.getInstance().getMediaCacheDir();
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        if (type == 0) {
            return new File(dir, number + ("Meizu".equalsIgnoreCase(Build.MANUFACTURER) ? ".jpg" : ".qpic"));
        }
        return new File(dir, number + ".amr");
    }

    /** Raw AMR files joined into one in dir (each file's frames after the first's header); a single file is used as it is. */
    public static String joinAmr(List<String> sounds, File dir) {
        if (sounds.isEmpty()) {
            return null;
        }
        if (sounds.size() == 1) {
            return sounds.get(0);
        }
        File out = new File(dir, System.currentTimeMillis() + ".amr");
        byte[] header = "#!AMR\n".getBytes();
        try {
            OutputStream os = new FileOutputStream(out);
            os.write(header);
            byte[] buf = new byte[8192];
            for (String path : sounds) {
                InputStream in = new FileInputStream(path);
                long skipped = in.skip(header.length);
                int len;
                while (skipped == header.length && (len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                in.close();
            }
            os.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return sounds.get(0);
        }
    }
}
