/*
 * Converts boxed numbers and booleans to little-endian byte arrays and back, using 1, 2, 4 or 8
 * bytes according to the type. Float and Double go through their IEEE 754 bit patterns and reuse
 * the Integer and Long routines. getBytes(Number) picks an encoder from the runtime type. Null
 * input gives null output throughout, and the decoders also return null for an empty array.
 */
package com.duowan.lolbox.db;

class NumBytesUtil {

	public static byte[] getBytes(Boolean num) {
		// true encodes as the single byte 1 and false as 0. The byte argument is boxed, so the
		// call binds to getBytes(Byte).
		return (num == null) ? null : getBytes((byte) (num ? 1 : 0));
	}

	public static byte[] getBytes(Byte num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		tmp = new byte[1];
		byte in = num;
		int i = 0;
		// A shift by 0 keeps the byte as it is, which gives a one-element array.
		tmp[i++] = (byte) (in >>> 0);
		return tmp;
	}

	// Byte order is little-endian: lowest byte first
	public static byte[] getBytes(Short num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		tmp = new byte[2];
		short in = num;
		int i = 0;
		tmp[i++] = (byte) (in >>> 0);
		tmp[i++] = (byte) (in >>> 8);
		return tmp;
	}

	public static byte[] getBytes(Integer num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		tmp = new byte[4];
		int in = num;
		int i = 0;
		tmp[i++] = (byte) (in >>> 0);
		tmp[i++] = (byte) (in >>> 8);
		tmp[i++] = (byte) (in >>> 16);
		tmp[i++] = (byte) (in >>> 24);
		return tmp;
	}

	public static byte[] getBytes(Long num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		tmp = new byte[8];
		long in = num;
		int i = 0;
		tmp[i++] = (byte) (in >>> 0);
		tmp[i++] = (byte) (in >>> 8);
		tmp[i++] = (byte) (in >>> 16);
		tmp[i++] = (byte) (in >>> 24);
		tmp[i++] = (byte) (in >>> 32);
		tmp[i++] = (byte) (in >>> 40);
		tmp[i++] = (byte) (in >>> 48);
		tmp[i++] = (byte) (in >>> 56);
		return tmp;
	}

	public static Byte getByte(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		Byte res = null;
		res = data[0];
		return res;
	}

	/**
	 * Reads at most the first two bytes, lowest first, and ignores any extra bytes. A one-byte
	 * array gives just that byte's unsigned value. For example, {0x34, 0x12} gives 0x1234.
	 */
	public static Short getShort(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		int res = 0;
		int i = 0;
		int max = 2;

		for (byte tmp : data) {
			if (i >= max) {
				break;
			}
			int offset = i * 8;
			// Masking with 0xFF stops sign extension, so the byte -1 adds 255 rather than -1.
			res += (tmp & 0xFF) << offset;
			i++;
		}

		return (short) res;
	}

	public static Integer getInt(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		int res = 0;
		int i = 0;
		int max = 4;

		for (byte tmp : data) {
			if (i >= max) {
				break;
			}
			int offset = i * 8;
			// For four 0xFF bytes the top term overflows and the sum wraps to -1, which matches
			// what getBytes(Integer) writes for -1.
			res += (tmp & 0xFF) << offset;
			i++;
		}

		return res;
	}

	public static Long getLong(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		long res = 0L;
		int i = 0;
		int max = 8;

		for (byte tmp : data) {
			if (i >= max) {
				break;
			}
			int offset = i * 8;
			// The value is cast to long before the shift because an int shift uses only the low
			// five bits of its count, which would wrap offsets 32 to 56.
			res += (long) (tmp & 0xFF) << offset;
			i++;
		}

		return res;
	}

	public static byte[] getBytes(Float num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		int in = Float.floatToIntBits(num);
		// in is boxed to Integer, so this call reaches getBytes(Integer) and writes 4 bytes.
		return getBytes(in);
	}

	public static byte[] getBytes(Double num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		long in = Double.doubleToLongBits(num);
		return getBytes(in);
	}

	public static Float getFloat(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		Float res = null;
		// The raw bits come from getInt, so only the first four bytes are used.
		Integer in = getInt(data);
		if (in != null) {
			res = Float.intBitsToFloat(in);
		}
		return res;
	}

	public static Double getDouble(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		Double res = null;
		Long in = getLong(data);
		if (in != null) {
			res = Double.longBitsToDouble(in);
		}
		return res;
	}

	/**
	 * Any other Number subclass, such as BigInteger, matches none of the branches and yields null.
	 */
	public static byte[] getBytes(Number num) {
		byte[] tmp = null;
		if (num == null) {
			return tmp;
		}
		if (num instanceof Byte) {
			tmp = getBytes((Byte) num);
		} else if (num instanceof Short) {
			tmp = getBytes((Short) num);
		} else if (num instanceof Integer) {
			tmp = getBytes((Integer) num);
		} else if (num instanceof Long) {
			tmp = getBytes((Long) num);
		} else if (num instanceof Float) {
			tmp = getBytes((Float) num);
		} else if (num instanceof Double) {
			tmp = getBytes((Double) num);
		}
		return tmp;
	}
}
