/*
 * Serializes values into a growable ByteBuffer in the tagged JCE format: each value is a head byte
 * or two, then its bytes. Every write reserves room first (reserve may swap in a larger buffer),
 * then calls writeHead, then puts the payload. Integers narrow to the smallest type that holds
 * them, containers recurse through write(Object, int), and structs write their fields back into
 * this same stream through writeTo.
 */
package com.duowan.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * JCE编码输出流：每个值前写一个头部（类型和tag），整数按值的大小取最短的类型。
 */
public class JceOutputStream {

	/**
	 * Replaced by reserve when it fills, so a reference taken earlier may no longer be the live
	 * buffer.
	 */
	private ByteBuffer bs;

	/**
	 * Charset for string bytes; setServerEncoding changes it only for strings written afterwards.
	 */
	private String sServerEncoding = "GBK";

	public JceOutputStream() {
		bs = ByteBuffer.allocate(128);
	}

	/**
	 * Writes from the buffer's position on; when it fills up, a larger buffer takes its place
	 * (see getByteBuffer).
	 */
	public JceOutputStream(ByteBuffer bs) {
		this.bs = bs;
	}

	public void setServerEncoding(String se) {
		sServerEncoding = se;
	}

	/** The buffer written so far, its position just after the last byte. */
	public ByteBuffer getByteBuffer() {
		return bs;
	}

	public byte[] toByteArray() {
		// Copies bytes 0 to position from the backing array, so the buffer must be array-backed.
		byte[] newBytes = new byte[bs.position()];
		System.arraycopy(bs.array(), 0, newBytes, 0, bs.position());
		return newBytes;
	}

	private void reserve(int len) {
		if (bs.remaining() < len) {
			// New capacity is twice the old capacity plus the need: capacity 128, need 10 with 5
			// left gives 276.
			int n = (bs.capacity() + len) * 2;
			ByteBuffer nbs = ByteBuffer.allocate(n);
			nbs.put(bs.array(), 0, bs.position());
			bs = nbs;
		}
	}

	void writeHead(byte type, int tag) {
		// Tag 3 with INT (2) is the one byte 0x32; tag 20 takes 0xF2 then 0x14.
		if (tag < 15) {
			reserve(1);
			bs.put((byte) (tag << 4 | type));
		} else if (tag < 256) {
			reserve(2);
			bs.put((byte) (15 << 4 | type));
			bs.put((byte) tag);
		} else {
			throw new JceEncodeException("tag is too large: " + tag);
		}
	}

	public void write(boolean b, int tag) {
		write((byte) (b ? 1 : 0), tag);
	}

	public void write(byte b, int tag) {
		reserve(3);
		// Zero is written as a ZERO_TAG head with no value byte.
		if (b == 0) {
			writeHead(JceType.ZERO_TAG, tag);
		} else {
			writeHead(JceType.BYTE, tag);
			bs.put(b);
		}
	}

	public void write(short n, int tag) {
		reserve(4);
		// Values that fit a byte narrow down: 100 goes as BYTE, 300 as SHORT.
		if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
			write((byte) n, tag);
		} else {
			writeHead(JceType.SHORT, tag);
			bs.putShort(n);
		}
	}

	public void write(int n, int tag) {
		reserve(6);
		if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
			write((short) n, tag);
		} else {
			writeHead(JceType.INT, tag);
			bs.putInt(n);
		}
	}

	public void write(long n, int tag) {
		reserve(10);
		// A long within int range narrows down the whole chain, so 5L ends up as one BYTE value.
		if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
			write((int) n, tag);
		} else {
			writeHead(JceType.LONG, tag);
			bs.putLong(n);
		}
	}

	public void write(float n, int tag) {
		reserve(6);
		writeHead(JceType.FLOAT, tag);
		bs.putFloat(n);
	}

	public void write(double n, int tag) {
		reserve(10);
		writeHead(JceType.DOUBLE, tag);
		bs.putDouble(n);
	}

	public void write(String s, int tag) {
		// Encoded with sServerEncoding, or with the platform default when that charset is
		// unsupported.
		byte[] by;
		try {
			by = s.getBytes(sServerEncoding);
		} catch (UnsupportedEncodingException e) {
			by = s.getBytes();
		}
		reserve(10 + by.length);
		// Byte lengths over 255 need STRING4's four-byte length; up to 255 fit STRING1's single
		// length byte.
		if (by.length > 255) {
			writeHead(JceType.STRING4, tag);
			bs.putInt(by.length);
		} else {
			writeHead(JceType.STRING1, tag);
			bs.put((byte) by.length);
		}
		bs.put(by);
	}

	public void write(byte[] l, int tag) {
		reserve(8 + l.length);
		writeHead(JceType.SIMPLE_LIST, tag);
		// The element-type head, a BYTE head at tag 0, is the single byte 0x00.
		writeHead(JceType.BYTE, 0);
		// The length goes as a narrowed int at tag 0, so an empty array writes a ZERO_TAG head
		// here.
		write(l.length, 0);
		bs.put(l);
	}

	public <K, V> void write(Map<K, V> m, int tag) {
		reserve(8);
		writeHead(JceType.MAP, tag);
		write(m.size(), 0);
		for (Map.Entry<K, V> en : m.entrySet()) {
			// Keys and values go through write(Object, int), so a null key or value throws
			// JceEncodeException.
			write(en.getKey(), 0);
			write(en.getValue(), 1);
		}
	}

	public <T> void write(Collection<T> l, int tag) {
		reserve(8);
		writeHead(JceType.LIST, tag);
		write(l.size(), 0);
		for (T e : l) {
			write(e, 0);
		}
	}

	public void write(JceStruct o, int tag) {
		reserve(2);
		writeHead(JceType.STRUCT_BEGIN, tag);
		// Fields land directly in this stream; the closing STRUCT_END always uses tag 0.
		o.writeTo(this);
		reserve(2);
		writeHead(JceType.STRUCT_END, 0);
	}

	/**
	 * Writes a boxed number, a string, a struct, a list, a map or an array by its runtime type.
	 */
	public void write(Object o, int tag) {
		if (o instanceof Byte) {
			write(((Byte) o).byteValue(), tag);
		} else if (o instanceof Boolean) {
			write(((Boolean) o).booleanValue(), tag);
		} else if (o instanceof Short) {
			write(((Short) o).shortValue(), tag);
		} else if (o instanceof Integer) {
			write(((Integer) o).intValue(), tag);
		} else if (o instanceof Long) {
			write(((Long) o).longValue(), tag);
		} else if (o instanceof Float) {
			write(((Float) o).floatValue(), tag);
		} else if (o instanceof Double) {
			write(((Double) o).doubleValue(), tag);
		} else if (o instanceof String) {
			write((String) o, tag);
		} else if (o instanceof Map) {
			write((Map<?, ?>) o, tag);
		} else if (o instanceof Collection) {
			write((Collection<?>) o, tag);
		} else if (o instanceof JceStruct) {
			write((JceStruct) o, tag);
		} else if (o instanceof byte[]) {
			write((byte[]) o, tag);
		} else if (o != null && o.getClass().isArray()) {
			int n = Array.getLength(o);
			reserve(8);
			writeHead(JceType.LIST, tag);
			write(n, 0);
			for (int i = 0; i < n; i++) {
				write(Array.get(o, i), 0);
			}
		} else {
			throw new JceEncodeException("write object error: unsupport type. " + (o == null ? "null" : o.getClass().getName()));
		}
	}
}
