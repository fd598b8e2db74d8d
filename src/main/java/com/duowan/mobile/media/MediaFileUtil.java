package com.duowan.mobile.media;

import com.duowan.mobile.utils.YLog;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The length of a recorded voice file, kept at its end as a little-endian uint32 of
 * milliseconds after the recorder has closed it.
 */
public class MediaFileUtil {

	public static boolean writeLength(String filename, long durationMs) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(filename, "rw");
			file.seek(file.length());
			int d = (int) durationMs;
			file.write(new byte[] {(byte) d, (byte) (d >> 8), (byte) (d >> 16), (byte) (d >> 24)});
			return true;
		} catch (IOException e) {
			YLog.error(MediaFileUtil.class, e);
			return false;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The length written by writeLength, or -1 when the file is shorter than the field. */
	public static long readLength(String filename) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(filename, "r");
			if (file.length() < 4) {
				return -1;
			}
			file.seek(file.length() - 4);
			byte[] b = new byte[4];
			file.readFully(b);
			return (b[0] & 0xffL) | (b[1] & 0xffL) << 8 | (b[2] & 0xffL) << 16 | (b[3] & 0xffL) << 24;
		} catch (IOException e) {
			return -1;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
