/*
 * Decodes JCE-tagged binary fields from a ByteBuffer whose position only moves forward. Each field
 * starts with a head holding a 4-bit type and a tag; a read looks for its tag with skipToTag,
 * stepping over fields with lower tags, then checks the type and converts the body. Because the
 * buffer never rewinds, reading a lower tag after a higher one finds nothing, so a struct's fields
 * have to be read in ascending tag order. Element counts are themselves int fields under tag 0,
 * and list elements and map keys are read under tag 0, map values under tag 1.
 */
package com.duowan.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JCE解码输入流：按tag向前找字段，跳过不认识的字段。
 * <p>
 * Each read(x, tag, isRequire) gives x back when an optional tag is absent; the reads of
 * strings, byte arrays, structs, lists and maps give null then. A required tag that is absent,
 * or a field of another type, throws JceDecodeException.
 * <p>
 * Lists and maps are read after a prototype: its first element (or entry) tells the type of the
 * elements, e.g. a list holding one new UserId reads a list of UserId.
 */
public final class JceInputStream {

	/**
	 * The shared cursor: every read, skip and nested struct read advances this position.
	 */
	private ByteBuffer bs;

	/**
	 * Charset for string bytes; if the runtime lacks it, readString falls back to the platform
	 * default.
	 */
	private String sServerEncoding = "GBK";

	private static final class HeadData {
		byte type;
		int tag;
	}

	public JceInputStream(byte[] bs) {
		this.bs = ByteBuffer.wrap(bs);
	}

	/** Reads from the buffer's position up to its limit. */
	public JceInputStream(ByteBuffer bs) {
		this.bs = bs;
	}

	public void setServerEncoding(String se) {
		sServerEncoding = se;
	}

	/**
	 * Example: head byte 0x32 gives tag 3 and type 2 and returns 1; 0xF2 followed by 0x14 gives
	 * tag 20 and type 2 and returns 2, the head's size in bytes.
	 */
	private static int readHead(HeadData hd, ByteBuffer bb) {
		byte b = bb.get();
		hd.type = (byte) (b & 15);
		hd.tag = (b & 0xF0) >> 4;
		if (hd.tag == 15) {
			hd.tag = bb.get() & 0xFF;
			return 2;
		}
		return 1;
	}

	private void readHead(HeadData hd) {
		readHead(hd, bs);
	}

	/**
	 * Restores the position so skipToTag can look at a head without consuming it, and returns the
	 * size to step over it.
	 */
	private int peakHead(HeadData hd) {
		int pos = bs.position();
		int len = readHead(hd, bs);
		bs.position(pos);
		return len;
	}

	private void skip(int len) {
		bs.position(bs.position() + len);
	}

	/**
	 * Moves to the field with this tag; stops, leaving the stream there, at a larger tag or at the
	 * end of the struct or the data.
	 */
	private boolean skipToTag(int tag) {
		try {
			HeadData hd = new HeadData();
			while (bs.hasRemaining()) {
				int len = peakHead(hd);
				// A tag at or past the wanted one, or a STRUCT_END, ends the search without
				// consuming that head, so the next read or the enclosing struct still sees it.
				if (tag <= hd.tag || hd.type == JceType.STRUCT_END) {
					return tag == hd.tag && hd.type != JceType.STRUCT_END;
				}
				// A lower tag is a field this read does not want: step over its head, then its
				// body.
				skip(len);
				skipField(hd.type);
			}
		} catch (BufferUnderflowException e) {
			// the data ends inside a field: the tag is not there
		} catch (IllegalArgumentException e) {
			// a length past the end of the data
		}
		return false;
	}

	/** Skips the rest of the current struct, its end mark included. */
	private void skipToStructEnd() {
		HeadData hd = new HeadData();
		// A do-while, so the STRUCT_END head itself is consumed; a nested struct inside is skipped
		// whole by skipField's STRUCT_BEGIN case calling back here.
		do {
			readHead(hd);
			skipField(hd.type);
		} while (hd.type != JceType.STRUCT_END);
	}

	private void skipField() {
		HeadData hd = new HeadData();
		readHead(hd);
		skipField(hd.type);
	}

	private void skipField(byte type) {
		switch (type) {
		case JceType.BYTE:
			skip(1);
			break;
		case JceType.SHORT:
			skip(2);
			break;
		case JceType.INT:
			skip(4);
			break;
		case JceType.LONG:
			skip(8);
			break;
		case JceType.FLOAT:
			skip(4);
			break;
		case JceType.DOUBLE:
			skip(8);
			break;
		case JceType.STRING1:
			// A STRING1 length is one unsigned byte, 0 to 255.
			skip(bs.get() & 0xFF);
			break;
		case JceType.STRING4: {
			int len = bs.getInt();
			if (len < 0) {
				throw new JceDecodeException("invalid length: " + len);
			}
			skip(len);
			break;
		}
		case JceType.MAP: {
			// A map holds size keys and size values, so size*2 fields are skipped one by one.
			int size = read(0, 0, true);
			for (int i = 0; i < size * 2; ++i) {
				skipField();
			}
			break;
		}
		case JceType.LIST: {
			int size = read(0, 0, true);
			for (int i = 0; i < size; ++i) {
				skipField();
			}
			break;
		}
		case JceType.SIMPLE_LIST: {
			HeadData hd = new HeadData();
			readHead(hd);
			// A SIMPLE_LIST carries raw bytes: an element head that must be BYTE, a count field,
			// then that many bytes.
			if (hd.type != JceType.BYTE) {
				throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
			}
			skip(read(0, 0, true));
			break;
		}
		case JceType.STRUCT_BEGIN:
			skipToStructEnd();
			break;
		case JceType.STRUCT_END:
		// Neither has a body to skip; a ZERO_TAG head alone means the value zero.
		case JceType.ZERO_TAG:
			break;
		default:
			throw new JceDecodeException("invalid type: " + type);
		}
	}

	/**
	 * Gives the head of the wanted field with the position just past it, or null for an absent
	 * optional field.
	 */
	private HeadData headAt(int tag, boolean isRequire) {
		if (skipToTag(tag)) {
			HeadData hd = new HeadData();
			readHead(hd);
			return hd;
		}
		if (isRequire) {
			throw new JceDecodeException("require field not exist, tag: " + tag);
		}
		return null;
	}

	private static JceDecodeException typeMismatch(HeadData hd) {
		return new JceDecodeException("type mismatch, tag: " + hd.tag + ", type: " + hd.type);
	}

	public boolean read(boolean b, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return b;
		}
		// Any non-zero byte is true; a ZERO_TAG reads as false.
		return readByte(hd) != 0;
	}

	public byte read(byte c, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return c;
		}
		return readByte(hd);
	}

	private byte readByte(HeadData hd) {
		switch (hd.type) {
		case JceType.ZERO_TAG:
			return 0x0;
		case JceType.BYTE:
			return bs.get();
		default:
			throw typeMismatch(hd);
		}
	}

	public short read(short n, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return n;
		}
		// A narrower stored type widens, so a short may arrive as ZERO_TAG, BYTE or SHORT; a wider
		// stored type is a mismatch rather than being truncated.
		switch (hd.type) {
		case JceType.ZERO_TAG:
			return 0;
		case JceType.BYTE:
			return bs.get();
		case JceType.SHORT:
			return bs.getShort();
		default:
			throw typeMismatch(hd);
		}
	}

	public int read(int n, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return n;
		}
		switch (hd.type) {
		case JceType.ZERO_TAG:
			return 0;
		case JceType.BYTE:
			// A BYTE is sign-extended, so a stored 0xFF reads as -1.
			return bs.get();
		case JceType.SHORT:
			return bs.getShort();
		case JceType.INT:
			return bs.getInt();
		default:
			throw typeMismatch(hd);
		}
	}

	public long read(long n, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return n;
		}
		switch (hd.type) {
		case JceType.ZERO_TAG:
			return 0;
		case JceType.BYTE:
			return bs.get();
		case JceType.SHORT:
			return bs.getShort();
		case JceType.INT:
			return bs.getInt();
		case JceType.LONG:
			return bs.getLong();
		default:
			throw typeMismatch(hd);
		}
	}

	public float read(float n, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return n;
		}
		switch (hd.type) {
		case JceType.ZERO_TAG:
			return 0;
		case JceType.FLOAT:
			return bs.getFloat();
		default:
			throw typeMismatch(hd);
		}
	}

	public double read(double n, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return n;
		}
		switch (hd.type) {
		case JceType.ZERO_TAG:
			return 0;
		// A FLOAT is widened to double; neither float nor double reads accept integer types.
		case JceType.FLOAT:
			return bs.getFloat();
		case JceType.DOUBLE:
			return bs.getDouble();
		default:
			throw typeMismatch(hd);
		}
	}

	public String readString(int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return null;
		}
		int len;
		switch (hd.type) {
		case JceType.STRING1:
			len = bs.get() & 0xFF;
			break;
		case JceType.STRING4:
			len = bs.getInt();
			// The length is checked against the bytes left before allocating, so a corrupt length
			// fails with JceDecodeException instead of allocating a huge array.
			if (len < 0 || len > bs.remaining()) {
				throw new JceDecodeException("String too long: " + len);
			}
			break;
		default:
			throw typeMismatch(hd);
		}
		byte[] ss = new byte[len];
		bs.get(ss);
		try {
			return new String(ss, sServerEncoding);
		} catch (UnsupportedEncodingException e) {
			return new String(ss);
		}
	}

	public String read(String s, int tag, boolean isRequire) {
		return readString(tag, isRequire);
	}

	public byte[] read(byte[] l, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return null;
		}
		switch (hd.type) {
		case JceType.SIMPLE_LIST: {
			HeadData hh = new HeadData();
			readHead(hh);
			if (hh.type != JceType.BYTE) {
				throw new JceDecodeException("type mismatch, tag: " + tag + ", type: " + hd.type + ", " + hh.type);
			}
			// The count is the next field, an int under tag 0, and the raw bytes follow it.
			int size = read(0, 0, true);
			if (size < 0 || size > bs.remaining()) {
				throw new JceDecodeException("invalid size, tag: " + tag + ", type: " + hd.type + ", " + hh.type + ", size: " + size);
			}
			byte[] lr = new byte[size];
			bs.get(lr);
			return lr;
		}
		case JceType.LIST: {
			int size = read(0, 0, true);
			if (size < 0 || size > bs.remaining()) {
				throw new JceDecodeException("size invalid: " + size);
			}
			byte[] lr = new byte[size];
			for (int i = 0; i < size; ++i) {
				// Each element is its own tagged byte field under tag 0; lr[0] only chooses the
				// byte overload and supplies its default.
				lr[i] = read(lr[0], 0, true);
			}
			return lr;
		}
		default:
			throw typeMismatch(hd);
		}
	}

	/**
	 * Reads a nested struct into a new instance of the prototype's class.
	 */
	public JceStruct read(JceStruct o, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return null;
		}
		if (hd.type != JceType.STRUCT_BEGIN) {
			throw typeMismatch(hd);
		}
		JceStruct ref;
		try {
			// The prototype's class needs a no-argument constructor; any reflection failure
			// becomes a JceDecodeException carrying the cause's message.
			ref = o.getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new JceDecodeException(e.getMessage());
		}
		ref.readFrom(this);
		// readFrom stops after the fields it reads; this discards any later fields and the end
		// mark, so the outer struct's next read starts at its own fields.
		skipToStructEnd();
		return ref;
	}

	private <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return null;
		}
		if (hd.type != JceType.MAP) {
			throw typeMismatch(hd);
		}
		int size = read(0, 0, true);
		if (size < 0) {
			throw new JceDecodeException("size invalid: " + size);
		}
		HashMap<K, V> mr = new HashMap<K, V>();
		// Without a prototype entry the key and value types are unknown, so all entries are
		// skipped and an empty map is returned.
		if (m == null || m.isEmpty()) {
			for (int i = 0; i < size * 2; ++i) {
				skipField();
			}
			return mr;
		}
		// Only the first entry's key and value types matter; they act as prototypes for every
		// entry read.
		Map.Entry<K, V> en = m.entrySet().iterator().next();
		K mk = en.getKey();
		V mv = en.getValue();
		for (int i = 0; i < size; ++i) {
			K k = (K) read(mk, 0, true);
			V v = (V) read(mv, 1, true);
			// A repeated key keeps the last value read.
			mr.put(k, v);
		}
		return mr;
	}

	private <T> List<T> readList(List<T> l, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return null;
		}
		if (hd.type != JceType.LIST) {
			throw typeMismatch(hd);
		}
		int size = read(0, 0, true);
		if (size < 0) {
			throw new JceDecodeException("size invalid: " + size);
		}
		ArrayList<T> lr = new ArrayList<T>();
		if (l == null || l.isEmpty()) {
			for (int i = 0; i < size; ++i) {
				skipField();
			}
			return lr;
		}
		// The first element is the prototype for every element, so all elements are read as its
		// type.
		T proto = l.get(0);
		for (int i = 0; i < size; ++i) {
			lr.add((T) read(proto, 0, true));
		}
		return lr;
	}

	private Object readArray(Object a, int tag, boolean isRequire) {
		HeadData hd = headAt(tag, isRequire);
		if (hd == null) {
			return null;
		}
		if (hd.type != JceType.LIST) {
			throw typeMismatch(hd);
		}
		int size = read(0, 0, true);
		if (size < 0 || size > bs.remaining()) {
			throw new JceDecodeException("size invalid: " + size);
		}
		// With an empty array or a null first element every element is skipped, and the new array
		// keeps its component type's default values.
		Object proto = Array.getLength(a) > 0 ? Array.get(a, 0) : null;
		// The result has the prototype array's component type and the count read from the data,
		// not the prototype's length.
		Object lr = Array.newInstance(a.getClass().getComponentType(), size);
		for (int i = 0; i < size; ++i) {
			if (proto == null) {
				skipField();
			} else {
				Array.set(lr, i, read(proto, 0, true));
			}
		}
		return lr;
	}

	/**
	 * Reads a value of the prototype's type: a boxed number, a string, a byte array, a struct, a
	 * list, a map or an array.
	 */
	public <T> Object read(T o, int tag, boolean isRequire) {
		// byte[] is tested before the general array case, so byte arrays take the SIMPLE_LIST
		// path; a null prototype matches no case and reaches the final exception.
		if (o instanceof Byte) {
			return Byte.valueOf(read(((Byte) o).byteValue(), tag, isRequire));
		} else if (o instanceof Boolean) {
			return Boolean.valueOf(read(((Boolean) o).booleanValue(), tag, isRequire));
		} else if (o instanceof Short) {
			return Short.valueOf(read(((Short) o).shortValue(), tag, isRequire));
		} else if (o instanceof Integer) {
			return Integer.valueOf(read(((Integer) o).intValue(), tag, isRequire));
		} else if (o instanceof Long) {
			return Long.valueOf(read(((Long) o).longValue(), tag, isRequire));
		} else if (o instanceof Float) {
			return Float.valueOf(read(((Float) o).floatValue(), tag, isRequire));
		} else if (o instanceof Double) {
			return Double.valueOf(read(((Double) o).doubleValue(), tag, isRequire));
		} else if (o instanceof String) {
			return readString(tag, isRequire);
		} else if (o instanceof Map) {
			return readMap((Map<?, ?>) o, tag, isRequire);
		} else if (o instanceof List) {
			return readList((List<?>) o, tag, isRequire);
		} else if (o instanceof JceStruct) {
			return read((JceStruct) o, tag, isRequire);
		} else if (o instanceof byte[]) {
			return read((byte[]) o, tag, isRequire);
		} else if (o != null && o.getClass().isArray()) {
			return readArray(o, tag, isRequire);
		} else {
			throw new JceDecodeException("read object error: unsupport type. " + (o == null ? "null" : o.getClass().getName()));
		}
	}
}
