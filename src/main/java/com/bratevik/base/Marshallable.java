/*
 * All state lives in one ByteBuffer, mBuffer. Pushes grow it when needed and append at its
 * position, and marshall() copies out what was written. unmarshall() points it at incoming bytes,
 * which the pops then consume from the position onward. No field carries a tag, so pops must
 * mirror pushes exactly in order and width, or every later field is misread. Nested packets share
 * the holder's buffer.
 */
package com.bratevik.base;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Packer of the SDK's packets: the push calls write fields in order into a little-endian buffer,
 * the pop calls read them back in the same order. Integers go as they are (uint32 as int);
 * byte arrays and strings as a 16-bit length (or 32-bit for the ...32 calls) and the bytes;
 * arrays, collections and maps as a 32-bit count and their elements; a nested packet inline,
 * field after field, with no length of its own.
 */
public class Marshallable {

	/** Length prefix of a map key or value: none, 16 or 32 bits. */
	public enum ELenType {
		/**
		 * E_NONE writes the bytes bare and, on reading, takes everything left in the buffer, so it
		 * only fits the last field.
		 */
		E_NONE, E_SHORT, E_INT
	}

	private static final int INIT_SIZE = 1024;

	/**
	 * When writing, its position counts the bytes pushed; when reading, it marks the next byte to
	 * pop.
	 */
	protected ByteBuffer mBuffer;

	public Marshallable() {
		mBuffer = ByteBuffer.allocate(INIT_SIZE);
		mBuffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/** The bytes pushed so far, from the start of the buffer to its position. */
	public byte[] marshall() {
		return pushedBytes();
	}

	/** The bytes pushed so far, like marshall(), whatever a subclass makes marshall() do. */
	public byte[] marshall2() {
		return pushedBytes();
	}

	private byte[] pushedBytes() {
		int len = ((Buffer) mBuffer).position();
		byte[] out = new byte[len];
		// A duplicate shares the bytes but has its own position, so copying from 0 leaves
		// mBuffer's position, and further pushes, untouched; after pushInt and pushShort it
		// returns 6 bytes.
		ByteBuffer dup = mBuffer.duplicate();
		((Buffer) dup).position(0);
		dup.get(out);
		return out;
	}

	/**
	 * Puts what was pushed so far into the given buffer and goes on pushing there, so a nested
	 * packet lands inline in its holder.
	 */
	public void marshall(ByteBuffer buf) {
		// Handing in the current buffer would append its own bytes a second time, so that case
		// returns early.
		if (buf == mBuffer) {
			return;
		}
		byte[] pushed = pushedBytes();
		if (pushed.length > 0) {
			buf.put(pushed);
		}
		mBuffer = buf;
	}

	public void unmarshall(byte[] buf) {
		// ByteBuffer.wrap shares the caller's array rather than copying it, and reading starts at
		// index 0.
		mBuffer = ByteBuffer.wrap(buf);
		mBuffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Reads on from the buffer's position; the pops move the caller's buffer too. */
	public void unmarshall(ByteBuffer buf) {
		mBuffer = buf;
	}

	private void ensure(int size) {
		if (mBuffer.remaining() >= size) {
			return;
		}
		// Growth takes the larger of double the capacity and exactly what is needed: at capacity
		// 1024, position 1020 and size 10, the new buffer holds 2048.
		ByteBuffer bigger = ByteBuffer.allocate(Math.max(mBuffer.capacity() * 2, ((Buffer) mBuffer).position() + size));
		bigger.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) mBuffer).flip();
		bigger.put(mBuffer);
		mBuffer = bigger;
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

	/** A long sent as a 32-bit field: its low 32 bits. */
	public void pushInt(long val) {
		// The cast keeps the low 32 bits: 4294967301L goes out as 5.
		pushInt((int) val);
	}

	public void pushInt64(long val) {
		ensure(8);
		mBuffer.putLong(val);
	}

	public void pushFloat(float val) {
		ensure(4);
		mBuffer.putFloat(val);
	}

	public void pushBytes(byte[] val) {
		if (val == null) {
			// A null array writes a zero length, the same bytes as an empty one, so popBytes
			// returns an empty array, never null.
			pushShort((short) 0);
			return;
		}
		ensure(2 + val.length);
		// popBytes reads this prefix as unsigned, so lengths from 0 to 65535 come back as written.
		mBuffer.putShort((short) val.length);
		mBuffer.put(val);
	}

	public void pushBytes32(byte[] val) {
		if (val == null) {
			pushInt(0);
			return;
		}
		ensure(4 + val.length);
		mBuffer.putInt(val.length);
		mBuffer.put(val);
	}

	public void pushString16(String val) {
		// The prefix counts UTF-8 bytes, not characters: "é" is one character but gets a prefix of
		// 2.
		pushBytes(val == null ? null : val.getBytes(Charset.forName("utf-8")));
	}

	public void pushString32(String val) {
		pushString32(val, "utf-8");
	}

	public void pushString32(String val, String charset) {
		pushBytes32(val == null ? null : val.getBytes(Charset.forName(charset)));
	}

	public void pushIntArray(int[] vals) {
		if (vals == null) {
			pushInt(0);
			return;
		}
		pushInt(vals.length);
		for (int v : vals) {
			pushInt(v);
		}
	}

	/** Each long sent as a 32-bit field. */
	public void pushIntArray(long[] vals) {
		if (vals == null) {
			pushInt(0);
			return;
		}
		pushInt(vals.length);
		for (long v : vals) {
			pushInt(v);
		}
	}

	public void pushShortArray(short[] vals) {
		if (vals == null) {
			pushInt(0);
			return;
		}
		pushInt(vals.length);
		for (short v : vals) {
			pushShort(v);
		}
	}

	public void pushMarshallable(Marshallable val) {
		// The nested packet's own marshall() is called, so any override in its class decides the
		// bytes; they are appended with no length prefix.
		byte[] bytes = val.marshall();
		ensure(bytes.length);
		mBuffer.put(bytes);
	}

	public <T> void pushCollection(Collection<T> data, Class<T> elemClass) {
		if (data == null) {
			pushInt(0);
			return;
		}
		pushInt(data.size());
		for (T elem : data) {
			pushElem(elem, elemClass, ELenType.E_SHORT, "utf-8");
		}
	}

	public <K, V> void pushMap(Map<K, V> data, Class<V> valueClass) {
		if (data == null) {
			pushInt(0);
			return;
		}
		pushInt(data.size());
		for (Map.Entry<K, V> entry : data.entrySet()) {
			K key = entry.getKey();
			// Each key is encoded by its own runtime class; a null key has no class, matches no
			// branch in pushElem and raises IllegalArgumentException.
			pushElem(key, key == null ? null : key.getClass(), ELenType.E_SHORT, "utf-8");
			pushElem(entry.getValue(), valueClass, ELenType.E_SHORT, "utf-8");
		}
	}

	/**
	 * A null element of a number or Boolean class is written as 0 or false, and a null string or
	 * byte array as an empty one.
	 */
	private void pushElem(Object elem, Class<?> elemClass, ELenType lenType, String charset) {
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
		} else if (elemClass == Float.class) {
			pushFloat(elem == null ? 0f : (Float) elem);
		} else if (elemClass == String.class || elemClass == byte[].class) {
			byte[] bytes;
			if (elem == null) {
				bytes = new byte[0];
			} else if (elem instanceof String) {
				bytes = ((String) elem).getBytes(Charset.forName(charset));
			} else {
				bytes = (byte[]) elem;
			}
			if (lenType == ELenType.E_INT) {
				pushBytes32(bytes);
			} else if (lenType == ELenType.E_SHORT) {
				pushBytes(bytes);
			} else {
				ensure(bytes.length);
				mBuffer.put(bytes);
			}
		} else if (elem instanceof Marshallable) {
			// This branch is reached by testing the element, not the class, so a null packet
			// element misses it and hits the exception below.
			pushMarshallable((Marshallable) elem);
		} else {
			throw new IllegalArgumentException("unsupported element type " + elemClass);
		}
	}

	public boolean popBool() {
		// Any non-zero byte reads as true, not only the 1 that pushBool writes.
		return mBuffer.get() != 0;
	}

	public byte popByte() {
		return mBuffer.get();
	}

	public short popShort() {
		return mBuffer.getShort();
	}

	public int popInt() {
		// Each pop advances the position; too few bytes left raise BufferUnderflowException.
		return mBuffer.getInt();
	}

	/** An unsigned 32-bit field. */
	public long popInt2Long() {
		// Masking keeps the value unsigned: the bytes FF FF FF FF give 4294967295 rather than -1.
		return mBuffer.getInt() & 0xFFFFFFFFL;
	}

	public long popInt64() {
		return mBuffer.getLong();
	}

	public float popFloat() {
		return mBuffer.getFloat();
	}

	public byte[] popBytes() {
		// Masking with 0xFFFF keeps the length unsigned, so a prefix of FF FF means 65535 bytes,
		// not -1.
		int len = mBuffer.getShort() & 0xFFFF;
		byte[] out = new byte[len];
		mBuffer.get(out);
		return out;
	}

	public byte[] popBytes32() {
		// The length is read signed, so a prefix with its top bit set comes out negative and the
		// array allocation throws.
		int len = mBuffer.getInt();
		byte[] out = new byte[len];
		mBuffer.get(out);
		return out;
	}

	public String popString16() {
		return popString16("utf-8");
	}

	public String popString16(String charset) {
		return new String(popBytes(), Charset.forName(charset));
	}

	public String popString16UTF8() {
		return popString16("utf-8");
	}

	public String popString32(String charset) {
		return new String(popBytes32(), Charset.forName(charset));
	}

	public int[] popIntArray() {
		int len = popInt();
		int[] out = new int[len];
		for (int i = 0; i < len; i++) {
			out[i] = popInt();
		}
		return out;
	}

	/** An array of unsigned 32-bit fields. */
	public long[] popIntArray2Long() {
		int len = popInt();
		long[] out = new long[len];
		for (int i = 0; i < len; i++) {
			out[i] = popInt2Long();
		}
		return out;
	}

	public short[] popShortArray() {
		int len = popInt();
		short[] out = new short[len];
		for (int i = 0; i < len; i++) {
			out[i] = popShort();
		}
		return out;
	}

	/** A nested packet of the given class, read inline from this buffer. */
	public <T extends Marshallable> T popMarshallable(Class<T> cls) {
		T elem = newInstance(cls);
		// The new packet reads from this same buffer, so whatever its unmarshall pops moves this
		// packet's position too.
		elem.unmarshall(mBuffer);
		return elem;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public <C extends Collection<T>, T> C popCollection(Class<? extends Collection> colClass, Class<T> elemClass) {
		Collection<T> out;
		// Set maps to HashSet, and List or Collection to ArrayList; any other class is created
		// through its no-argument constructor, so other interfaces end in
		// IllegalArgumentException.
		if (colClass == Set.class) {
			out = new HashSet<T>();
		} else if (colClass == List.class || colClass == Collection.class) {
			out = new ArrayList<T>();
		} else {
			out = (Collection<T>) newInstance(colClass);
		}
		int size = popInt();
		for (int i = 0; i < size; i++) {
			out.add(popElem(elemClass, ELenType.E_SHORT, "utf-8"));
		}
		return (C) out;
	}

	public <K, V> Map<K, V> popMap(Class<K> keyClass, Class<V> valueClass) {
		return popMap(keyClass, ELenType.E_SHORT, "utf-8", valueClass, ELenType.E_SHORT, "utf-8");
	}

	public <K, V> Map<K, V> popMap(Class<K> keyClass, ELenType keyLenType, String keyCharset,
			Class<V> valueClass, ELenType valueLenType, String valueCharset) {
		// TreeMap orders entries by key, so keys must be mutually comparable, iteration order can
		// differ from the wire, and a repeated key keeps its last value.
		Map<K, V> out = new TreeMap<K, V>();
		int size = popInt();
		for (int i = 0; i < size; i++) {
			K key = popElem(keyClass, keyLenType, keyCharset);
			V value = popElem(valueClass, valueLenType, valueCharset);
			out.put(key, value);
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private <T> T popElem(Class<T> elemClass, ELenType lenType, String charset) {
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
		} else if (elemClass == Float.class) {
			elem = popFloat();
		} else if (elemClass == String.class || elemClass == byte[].class) {
			byte[] bytes;
			if (lenType == ELenType.E_INT) {
				bytes = popBytes32();
			} else if (lenType == ELenType.E_SHORT) {
				bytes = popBytes();
			} else {
				// With no length prefix, the element takes all remaining bytes, leaving nothing
				// for later fields.
				bytes = new byte[mBuffer.remaining()];
				mBuffer.get(bytes);
			}
			elem = elemClass == String.class ? new String(bytes, Charset.forName(charset)) : bytes;
		} else if (Marshallable.class.isAssignableFrom(elemClass)) {
			Marshallable m = (Marshallable) newInstance(elemClass);
			m.unmarshall(mBuffer);
			elem = m;
		} else {
			throw new IllegalArgumentException("unsupported element type " + elemClass);
		}
		return (T) elem;
	}

	private static <T> T newInstance(Class<T> cls) {
		try {
			return cls.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException("cannot create " + cls, e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("cannot create " + cls, e);
		}
	}
}
