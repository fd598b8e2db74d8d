/*
 * Writes message fields into a ByteBuffer in call order and reads them back the same way, with no
 * tags or field names, so a reader must pop the same types in the same order that the writer
 * pushed them. Writing uses a buffer that marshallInit allocates and ensure grows. Reading uses a
 * wrapped array or a given buffer, which is never grown. The type code is kept apart from the
 * buffer and is not part of the bytes that marshall returns.
 */
package com.yy.pushsvc;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the push messages: a type code and a byte buffer that the push and pop calls write and
 * read in order. Byte arrays and strings go as a 16-bit length followed by the bytes, collections
 * and maps as a 32-bit count followed by their elements.
 */
public class Marshallable implements IMarshallable {
	/**
	 * Starting capacity of an owned buffer; ensure grows it when a push needs more room.
	 */
	private static final int INIT_SIZE = 1024;

	private int mType;
	protected ByteBuffer mBuffer;
	/**
	 * Only marshallInit sets this to true, so only the buffer it allocates can be grown; given or
	 * wrapped buffers are written or read in place.
	 */
	private boolean mOwnBuffer;

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public void marshallInit() {
		mBuffer = ByteBuffer.allocate(INIT_SIZE);
		mOwnBuffer = true;
	}

	public byte[] marshall() {
		if (mBuffer == null) {
			return new byte[0];
		}
		// The pushed bytes are those before the position. For example, after pushInt(7) the
		// position is 4, flip sets the limit to 4 and the position to 0, and get copies exactly
		// those 4 bytes.
		byte[] out = new byte[mBuffer.position()];
		mBuffer.flip();
		mBuffer.get(out);
		return out;
	}

	public void marshall(ByteBuffer buffer) {
		// This buffer is not owned, so ensure never grows it; a push past its limit throws
		// BufferOverflowException.
		mBuffer = buffer;
		mOwnBuffer = false;
	}

	public void unmarshall(byte[] data) {
		mBuffer = ByteBuffer.wrap(data);
		mOwnBuffer = false;
	}

	public void unmarshall(ByteBuffer buffer) {
		mBuffer = buffer;
		mOwnBuffer = false;
	}

	public boolean hasRemainingBuffer() {
		return mBuffer != null && mBuffer.hasRemaining();
	}

	private void ensure(int size) {
		if (mBuffer == null) {
			// A push before marshallInit allocates the owned buffer here, so the call order stays
			// valid.
			marshallInit();
		}
		if (mOwnBuffer && mBuffer.remaining() < size) {
			// Doubles the buffer, or grows it to exactly what is needed when doubling is too
			// small. With capacity 1024 at position 1000 and a 100-byte push, the new size is
			// max(2048, 1100) = 2048; with a 5000-byte push it is max(2048, 6000) = 6000.
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(mBuffer.capacity() * 2, mBuffer.position() + size));
			bigger.order(mBuffer.order());
			// Flipping and then putting copies the bytes written so far, in order, and leaves the
			// new buffer's position where the old one was.
			mBuffer.flip();
			bigger.put(mBuffer);
			mBuffer = bigger;
		}
	}

	public void pushBool(boolean val) {
		pushByte(val ? (byte) 1 : (byte) 0);
	}

	public void pushByte(byte val) {
		ensure(1);
		mBuffer.put(val);
	}

	public void pushShort(short val) {
		ensure(2);
		mBuffer.putShort(val);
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
		// A null array and an empty array encode the same way, as length 0, and both read back as
		// an empty array.
		if (val == null) {
			pushShort((short) 0);
			return;
		}
		ensure(2 + val.length);
		// popBytes reads this length as unsigned, so lengths from 0 to 65535 round-trip.
		mBuffer.putShort((short) val.length);
		mBuffer.put(val);
	}

	public void pushString16(String val) {
		// A null string is written as length 0 and reads back as the empty string.
		pushBytes(val == null ? null : val.getBytes(Charset.forName("utf-8")));
	}

	public <T> void pushCollection(Collection<T> data, Class<T> elemClass) {
		if (data == null) {
			pushInt(0);
			return;
		}
		// The count comes first; popMap reads the count and then that many key and value pairs.
		pushInt(data.size());
		for (T elem : data) {
			pushElem(elem, elemClass);
		}
	}

	public <K, V> void pushMap(Map<K, V> data, Class<V> valueClass) {
		if (data == null) {
			pushInt(0);
			return;
		}
		pushInt(data.size());
		for (Map.Entry<K, V> entry : data.entrySet()) {
			// The key's type is taken from its runtime class. A null key passes a null class,
			// matches no branch and ends in the IllegalArgumentException.
			pushElem(entry.getKey(), entry.getKey() == null ? null : entry.getKey().getClass());
			pushElem(entry.getValue(), valueClass);
		}
	}

	private void pushElem(Object elem, Class<?> elemClass) {
		if (elemClass == Integer.class) {
			pushInt(elem == null ? 0 : (Integer) elem);
		} else if (elemClass == Long.class) {
			pushInt64(elem == null ? 0L : (Long) elem);
		} else if (elemClass == Short.class) {
			pushShort(elem == null ? 0 : (Short) elem);
		} else if (elemClass == Byte.class) {
			pushByte(elem == null ? 0 : (Byte) elem);
		} else if (elemClass == Boolean.class) {
			pushBool(elem != null && (Boolean) elem);
		} else if (elemClass == String.class) {
			pushString16((String) elem);
		} else if (elemClass == byte[].class) {
			pushBytes((byte[]) elem);
		} else if (elem instanceof Marshallable) {
			byte[] bytes = ((Marshallable) elem).marshall();
			ensure(bytes.length);
			mBuffer.put(bytes);
		} else {
			throw new IllegalArgumentException("unsupported element type " + elemClass);
		}
	}

	public boolean popBool() {
		// Any non-zero byte reads as true.
		return mBuffer.get() != 0;
	}

	public byte popByte() {
		return mBuffer.get();
	}

	public short popShort() {
		return mBuffer.getShort();
	}

	public int popInt() {
		return mBuffer.getInt();
	}

	public long popInt64() {
		return mBuffer.getLong();
	}

	public byte[] popBytes() {
		// Masking reads the length as unsigned: a stored short of -1 (0xFFFF) becomes 65535, not a
		// negative size.
		int len = mBuffer.getShort() & 0xFFFF;
		byte[] out = new byte[len];
		mBuffer.get(out);
		return out;
	}

	public String popString16(String charset) {
		return new String(popBytes(), Charset.forName(charset));
	}

	public String popString16UTF8() {
		return popString16("utf-8");
	}

	public <K, V> Map<K, V> popMap(Class<K> keyClass, Class<V> valueClass) {
		// Entries come back sorted by key, and a repeated key keeps the last value read.
		Map<K, V> out = new TreeMap<K, V>();
		int size = popInt();
		for (int i = 0; i < size; i++) {
			K key = popElem(keyClass);
			V value = popElem(valueClass);
			out.put(key, value);
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private <T> T popElem(Class<T> elemClass) {
		Object elem;
		if (elemClass == Integer.class) {
			elem = popInt();
		} else if (elemClass == Long.class) {
			elem = popInt64();
		} else if (elemClass == Short.class) {
			elem = popShort();
		} else if (elemClass == Byte.class) {
			elem = popByte();
		} else if (elemClass == Boolean.class) {
			elem = popBool();
		} else if (elemClass == String.class) {
			elem = popString16UTF8();
		} else if (elemClass == byte[].class) {
			elem = popBytes();
		} else {
			throw new IllegalArgumentException("unsupported element type " + elemClass);
		}
		return (T) elem;
	}
}
