/*
 * Appends a readable, tab-indented dump of JCE values to a shared StringBuilder, one line per
 * value, with a "name: " prefix when a field name is given. Containers and structs recurse through
 * new displayers one or two levels deeper that append to the same builder, and every display
 * returns this so calls can be chained. The generic display picks the overload by runtime type,
 * and container elements pass through it.
 */
package com.duowan.taf.jce;

import java.util.Collection;
import java.util.Map;

/**
 * 结构体的display用它逐行打印字段：每行按层级缩进，写"字段名: 值"；
 * 列表、map和嵌套结构体在括号中逐个打印元素，缩进多一级。
 */
public class JceDisplayer {

	private StringBuilder sb;

	/**
	 * Number of tabs written before each line.
	 */
	private int _level = 0;

	public JceDisplayer(StringBuilder sb, int level) {
		this.sb = sb;
		this._level = level;
	}

	/**
	 * A null fieldName writes only the indent, which is how container elements and brackets are
	 * printed.
	 */
	private void ps(String fieldName) {
		for (int i = 0; i < _level; ++i) {
			sb.append('\t');
		}
		if (fieldName != null) {
			sb.append(fieldName).append(": ");
		}
	}

	public JceDisplayer display(boolean b, String fieldName) {
		ps(fieldName);
		// Booleans print as a single T or F.
		sb.append(b ? 'T' : 'F').append('\n');
		return this;
	}

	public JceDisplayer display(byte n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(char n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(short n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(int n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(long n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(float n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(double n, String fieldName) {
		ps(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(String s, String fieldName) {
		ps(fieldName);
		if (s == null) {
			sb.append("null").append('\n');
		} else {
			sb.append(s).append('\n');
		}
		return this;
	}

	/** A byte array prints as its length and its bytes in hex. */
	public JceDisplayer display(byte[] v, String fieldName) {
		ps(fieldName);
		if (v == null) {
			sb.append("null").append('\n');
			return this;
		}
		if (v.length == 0) {
			sb.append(v.length).append(", []").append('\n');
			return this;
		}
		sb.append(v.length).append(", [");
		for (byte b : v) {
			// Each byte becomes two lowercase hex digits, high nibble first; masking with 15 drops
			// sign extension, so -1 prints as ff.
			sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		sb.append(']').append('\n');
		return this;
	}

	public <K, V> JceDisplayer display(Map<K, V> m, String fieldName) {
		ps(fieldName);
		if (m == null) {
			sb.append("null").append('\n');
			return this;
		}
		if (m.isEmpty()) {
			sb.append(m.size()).append(", {}").append('\n');
			return this;
		}
		sb.append(m.size()).append(", {").append('\n');
		// Entry brackets sit one level deeper than the map's line and keys and values two levels
		// deeper; e.g. at level 0 a one-entry map prints "1, {", then a "(" line with one tab, the
		// key and the value with two tabs each, a ")" line with one tab, and "}" with none.
		JceDisplayer jd1 = new JceDisplayer(sb, _level + 1);
		JceDisplayer jd = new JceDisplayer(sb, _level + 2);
		for (Map.Entry<K, V> en : m.entrySet()) {
			jd1.display('(', null);
			jd.display(en.getKey(), null);
			jd.display(en.getValue(), null);
			jd1.display(')', null);
		}
		// The closing brace uses this displayer's own level, so it lines up with the line that
		// opened the map.
		display('}', null);
		return this;
	}

	public <T> JceDisplayer display(Collection<T> v, String fieldName) {
		ps(fieldName);
		if (v == null) {
			sb.append("null").append('\n');
			return this;
		}
		if (v.isEmpty()) {
			sb.append(v.size()).append(", []").append('\n');
			return this;
		}
		sb.append(v.size()).append(", [").append('\n');
		JceDisplayer jd = new JceDisplayer(sb, _level + 1);
		for (T o : v) {
			jd.display(o, null);
		}
		display(']', null);
		return this;
	}

	public JceDisplayer display(JceStruct v, String fieldName) {
		// The opening brace line carries the field name; the struct's own display writes its
		// fields one level deeper, and a null struct shows a single "null" line inside the braces.
		display('{', fieldName);
		if (v == null) {
			new JceDisplayer(sb, _level + 1).display((String) null, null);
		} else {
			v.display(sb, _level + 1);
		}
		display('}', null);
		return this;
	}

	/** A boxed number, string, byte array, list, map or struct, by its runtime type. */
	public <T> JceDisplayer display(T o, String fieldName) {
		// Null is handled first because instanceof is false for null, so no typed case would catch
		// it.
		if (o == null) {
			ps(fieldName);
			sb.append("null").append('\n');
		} else if (o instanceof Byte) {
			display(((Byte) o).byteValue(), fieldName);
		} else if (o instanceof Boolean) {
			display(((Boolean) o).booleanValue(), fieldName);
		} else if (o instanceof Short) {
			display(((Short) o).shortValue(), fieldName);
		} else if (o instanceof Integer) {
			display(((Integer) o).intValue(), fieldName);
		} else if (o instanceof Long) {
			display(((Long) o).longValue(), fieldName);
		} else if (o instanceof Float) {
			display(((Float) o).floatValue(), fieldName);
		} else if (o instanceof Double) {
			display(((Double) o).doubleValue(), fieldName);
		} else if (o instanceof String) {
			display((String) o, fieldName);
		} else if (o instanceof Map) {
			display((Map<?, ?>) o, fieldName);
		} else if (o instanceof Collection) {
			display((Collection<?>) o, fieldName);
		} else if (o instanceof JceStruct) {
			display((JceStruct) o, fieldName);
		} else if (o instanceof byte[]) {
			display((byte[]) o, fieldName);
		} else {
			// Any other type, including an element of an unknown class inside a list or map,
			// aborts the dump with JceEncodeException, leaving the text already appended in the
			// builder.
			throw new JceEncodeException("write object error: unsupport type.");
		}
		return this;
	}
}
