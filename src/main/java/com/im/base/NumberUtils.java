/*
 * Helpers for reading Java ints as unsigned 32-bit values, setting single bits and converting
 * between numbers and big-endian bytes.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;

public class NumberUtils {
	public static long uint32ToLong(int i) {
		// The long mask keeps the low 32 bits without sign extension, so -1 becomes 4294967295.
		return i & 0xFFFFFFFFL;
	}

	/**
	 * Compares as unsigned, so 0x80000000 ranks above 1 and the result is 1.
	 */
	public static int uint32Compare(int l, int r) {
		long ll = uint32ToLong(l);
		long lr = uint32ToLong(r);
		int result;
		if (ll == lr) {
			result = 0;
		} else if (ll > lr) {
			result = 1;
		} else if (lr > ll) {
			result = -1;
		} else {
			IMLog.warn("ImModule", "uint32Compare");
			result = -2;
		}
		return result;
	}

	public static byte uint8ToByte(int i) {
		return (byte) (i & 0xFFFF);
	}

	public static long maxUint32() {
		return uint32ToLong(-1);
	}

	// Values outside the unsigned 32-bit range map to -1.
	public static int longToUint32ForCpp(long i) {
		int result;
		if (i <= maxUint32() && i >= 0l) {
			result = (int) (i & (0xFFFFFFFF));
		} else {
			result = -1;
		}
		return result;
	}

	public static int getLongLow32Bit(long i) {
		return (int) (i & (0xFFFFFFFF));
	}

	public static int getLongHigh32Bit(long i) {
		return (int) ((i & (0xFFFFFFFF << 32)) >> 32);
	}

	/**
	 * An out-of-range index logs a warning and returns i unchanged; setBit(0, 3) gives 8.
	 */
	public static short setBit(short i, int index) {
		if (index < 0 || index > 15) {
			IMLog.warn("ImModule", "invalid index = %d", index);
		} else {
			i = (short) (i | (1 << index));
		}
		return i;
	}

	public static int setBit(int i, int index) {
		if (index < 0 || index > 31) {
			IMLog.warn("ImModule", "invalid index = %d", index);
		} else {
			i = i | (1 << index);
		}
		return i;
	}

	public static long setBit(long i, int index) {
		if (index < 0 || index > 63) {
			IMLog.warn("ImModule", "invalid index = %d", index);
		} else {
			i = i | (1l << index);
		}
		return i;
	}

	
	public static byte[] longToBytes(long l){
        // Most significant byte first: 0x0102 gives 0,0,0,0,0,0,1,2.
        byte bytes[]={(byte) (l>>56),(byte) (l>>48),(byte) (l>>40),(byte) (l>>32),
        (byte) (l>>24),(byte) (l>>16),(byte) (l>>8),(byte) (l>>0)};
        return bytes;
    }

	/**
	 * Reads the first four bytes big-endian, so b needs at least four; {0,0,1,2} gives 258.
	 */
	public static int byteToInt(byte[] b) {
		int mask = 0xFF;
		int temp = 0;
		int n = 0;
		for (int i = 0; i < 4; i++) {
			n <<= 8;
			temp = b[i] & mask;
			n |= temp;
		}
		return n;
	}
	  
	// Reads i as an unsigned 32-bit value.
	public static long intToLong(int i) {
		// The unsigned shift right and back left clears the low bit without sign extension, and
		// the odd test restores it; -1 gives 4294967294 + 1 = 4294967295. The test is != 0 because
		// i % 2 is -1 for negative odd values.
		long result = (long) (i >>> 1) << 1;
		if (i % 2 != 0) {
			result += 1l;
		}
		return result;
	}
}
