/*
 * saveImages keeps the frame size in static fields, so callers read imageWidth and imageHeight
 * only after it returns. loadBitmap reads the bounds alone first, then decodes at a power-of-two
 * sample that keeps the width at or above MAX_WIDTH where it can.
 */
package com.duowan.lolbox.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Loads pictures no larger than the editor needs, and turns a list of pictures into the numbered
 * frames (00000.jpg, 00001.jpg ...) a video is made of: all of the first picture's size (at most
 * MAX_WIDTH wide), each picture fitted inside on black. imageWidth and imageHeight are that size.
 */
public class BitmapLoader {
    public static final int MAX_WIDTH = 640;
    public static int imageWidth;
    public static int imageHeight;

    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves while the next halving still leaves at least MAX_WIDTH: a 3000 px picture gives
        // 1500, so 2; then 750, so 4; 375 stops the loop, so it decodes 750 px wide.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap load(String path) {
        return loadBitmap(path);
    }

    public static void saveImages(List<String> paths, File dir) {
        // Reset so each call takes its size from its own first readable picture.
        imageWidth = 0;
        imageHeight = 0;
        int index = 0;
        for (String path : paths) {
            Bitmap source = loadBitmap(path);
            // An unreadable path is skipped without using up a frame number.
            if (source == null) {
                continue;
            }
            if (imageWidth == 0) {
                imageWidth = Math.min(MAX_WIDTH, source.getWidth());
                // Height keeps the first picture's aspect: 1280×720 gives width 640 and height
                // 720*640/1280 = 360.
                imageHeight = source.getHeight() * imageWidth / source.getWidth();
            }
            Bitmap frame = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            // The smaller ratio fits the whole picture: a 400×400 picture in a 640×360 frame
            // scales by 0.9 to 360×360 at left 140, top 0.
            float scale = Math.min(imageWidth / (float) source.getWidth(), imageHeight / (float) source.getHeight());
            int w = (int) (source.getWidth() * scale);
            int h = (int) (source.getHeight() * scale);
            int left = (imageWidth - w) / 2;
            int top = (imageHeight - h) / 2;
            canvas.drawBitmap(source, null, new Rect(left, top, left + w, top + h), null);
            source.recycle();
            try {
                FileOutputStream out = new FileOutputStream(new File(dir, String.format("%05d.jpg", index)));
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // The index advances only after a successful write, so the file names stay
                // consecutive.
                index++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            frame.recycle();
        }
    }
}
