package com.yy.mobile.hardwareencoder.core;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils2 {

    /**
     * Sets params' preview size to the supported size closest in area to width x height among
     * those whose aspect ratio is within aspectTolerance of it (taking a portrait display, rotation
     * 0 or 180, as swapping width and height); any size when none is.
     */
    public static void chooseBestAspectPreviewSize(int displayRotation, int width, int height, Camera.Parameters params,
                                                   double aspectTolerance) {
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        int w = width;
        int h = height;
        if ((displayRotation == 0 || displayRotation == 180) && w < h) {
            w = height;
            h = width;
        }
        double target = (double) w / h;
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (Camera.Size s : sizes) {
                double ratio = (double) s.width / s.height;
                if (pass == 0 && Math.abs(ratio - target) > aspectTolerance) {
                    continue;
                }
                long diff = Math.abs((long) s.width * s.height - (long) w * h);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = s;
                }
            }
        }
        params.setPreviewSize(best.width, best.height);
    }
}
