package com.duowan.lolbox.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** A blurred copy of a picture (a box blur run three times, close to a gaussian one). */
public class Blur {

	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		return fastblur(context, source, radius, true);
	}

	/** With canReuse false the source bitmap is left as it is; a radius below 1 gives a copy. */
	public static Bitmap fastblur(Context context, Bitmap source, int radius, boolean canReuse) {
		Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] buffer = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, radius, true);
			boxBlur(buffer, pixels, w, h, radius, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Averages each pixel with its neighbours within radius along rows (or columns). */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			long a = 0, r = 0, g = 0, b = 0;
			int count = 0;
			for (int i = -radius; i <= radius; i++) {
				if (i >= 0 && i < length) {
					int p = in[index(line, i, w, horizontal)];
					a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
					count++;
				}
			}
			for (int i = 0; i < length; i++) {
				out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
						| (int) (g / count) << 8 | (int) (b / count);
				int leave = i - radius;
				int enter = i + radius + 1;
				if (leave >= 0) {
					int p = in[index(line, leave, w, horizontal)];
					a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
					count--;
				}
				if (enter < length) {
					int p = in[index(line, enter, w, horizontal)];
					a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
					count++;
				}
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		return horizontal ? line * w + i : i * w + line;
	}
}
