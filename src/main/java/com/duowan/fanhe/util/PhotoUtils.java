/*
 * Starts the camera or gallery activity for a result. Only for the camera is a JPEG path in the
 * public DCIM folder chosen and kept in cameraPath. The caller handles the result, then calls
 * sendBroadcast so the media scanner picks up that file.
 */
package com.duowan.fanhe.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Taking a photo with the camera app (saved at cameraPath) or picking one from the gallery.
 */
public class PhotoUtils {
    /**
     * This is shared by openCamera and sendBroadcast and holds only the latest capture's path.
     */
    public static String cameraPath;

    public static void openCamera(Activity activity, int requestCode) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The file name is IMG_ followed by the current milliseconds and .jpg, which keeps
        // successive shots apart.
        cameraPath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAblum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Tells the gallery about the photo just taken. */
    public static void sendBroadcast(Activity activity) {
        // This needs openCamera to have run first in this process: with cameraPath null, new File
        // throws NullPointerException.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
    }
}
