package com.yy.mobile.stackblur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a stack blur (two passes of a sliding weighted sum, along rows then
 * columns).
 */
public class NativeBlurProcess {

    /**
     * @param radius the blur radius in pixels
     * @param canReuseInBitmap true to blur bitmap itself (when mutable), false for a copy
     */
    public static Bitmap blur(Bitmap bitmap, float radius, boolean canReuseInBitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.round(radius);
        if (r < 1 || out == null) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            pass(pix, y * w, 1, w, r, tmp);
        }
        for (int x = 0; x < w; x++) {
            pass(pix, x, w, h, r, tmp);
        }
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** One stack blur pass over len pixels starting at start, step apart. */
    private static void pass(int[] pix, int start, int step, int len, int r, int[] tmp) {
        int div = (r + 1) * (r + 1);
        for (int i = 0; i < len; i++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int j = Math.min(len - 1, Math.max(0, i + k));
                int weight = r + 1 - Math.abs(k);
                int c = pix[start + j * step];
                a += ((c >>> 24) & 0xFF) * weight;
                red += ((c >> 16) & 0xFF) * weight;
                g += ((c >> 8) & 0xFF) * weight;
                b += (c & 0xFF) * weight;
            }
            tmp[i] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
        }
        for (int i = 0; i < len; i++) {
            pix[start + i * step] = tmp[i];
        }
    }
}
