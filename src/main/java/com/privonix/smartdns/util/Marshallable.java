package com.privonix.smartdns.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packer of the smart DNS's saved state: ints and longs little-endian, byte arrays as a 16-bit
 * length and the bytes (a null array as length 0, read back as null).
 */
public class Marshallable {

	private static final int INIT_SIZE = 256;

	private ByteBuffer mBuffer;

	/** @param forMarshall true to push fields, false to unmarshall a byte array and pop them */
	public Marshallable(boolean forMarshall) {
		if (forMarshall) {
			mBuffer = ByteBuffer.allocate(INIT_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		}
	}

	public byte[] marshall() {
		byte[] out = new byte[((Buffer) mBuffer).position()];
		ByteBuffer dup = mBuffer.duplicate();
		((Buffer) dup).position(0);
		dup.get(out);
		return out;
	}

	public void unmarshall(byte[] data) {
		mBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	private void ensure(int size) {
		if (mBuffer.remaining() < size) {
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(mBuffer.capacity() * 2, ((Buffer) mBuffer).position() + size))
					.order(ByteOrder.LITTLE_ENDIAN);
			((Buffer) mBuffer).flip();
			bigger.put(mBuffer);
			mBuffer = bigger;
		}
	}

	public void pushInt(int val) {
		ensure(4);
		mBuffer.putInt(val);
	}

	public void pushInt64(long val) {
		ensure(8);
		mBuffer.putLong(val);
	}

	public void pushBytes(byte[] val) {
		int len = val == null ? 0 : val.length;
		ensure(2 + len);
		mBuffer.putShort((short) len);
		if (val != null) {
			mBuffer.put(val);
		}
	}

	public int popInt() {
		return mBuffer.getInt();
	}

	public long popInt64() {
		return mBuffer.getLong();
	}

	public byte[] popBytes() {
		int len = mBuffer.getShort() & 0xFFFF;
		if (len == 0) {
			return null;
		}
		byte[] out = new byte[len];
		mBuffer.get(out);
		return out;
	}
}
