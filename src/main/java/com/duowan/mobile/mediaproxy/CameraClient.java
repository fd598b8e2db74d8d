package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;

/**
 * The media SDK's camera client (the live SDK's CameraClient), with the fitting of a picture size
 * into the camera's frame.
 */
public class CameraClient extends com.zalsaza.live.video.CameraClient {

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public CameraClient(Context context, Handler callerThreadHandler) {
        super(context, callerThreadHandler);
    }

    /**
     * The largest size of the target's shape that fits inside the frame, e.g. a 640x480 frame and
     * an 800x800 target give 480x480.
     */
    public static Size CalcFitSize(int frameWidth, int frameHeight, int width, int height) {
        double scale = Math.min((double) frameWidth / width, (double) frameHeight / height);
        return new Size((int) (width * scale), (int) (height * scale));
    }
}
