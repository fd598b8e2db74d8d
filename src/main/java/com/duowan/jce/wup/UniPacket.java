package com.duowan.jce.wup;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次wup调用的请求包或响应包：服务名、函数名、请求id，以及按名字存放的参数（请求）或返回值（响应，
 * 返回码在名字""下）。
 * <p>
 * encode gives a 4-byte big-endian length (the 4 bytes included) followed by the packet struct:
 * iVersion (1), cPacketType (2), iMessageType (3), iRequestId (4), sServantName (5),
 * sFuncName (6), sBuffer (7), iTimeout (8), context (9), status (10). sBuffer holds the named
 * values as a map at tag 0: in version 3, name to the value's encoding at tag 0; in version 2
 * (the default), name to a map of the value's type name to that encoding.
 */
public class UniPacket {

	private short iVersion = 2;
	private byte cPacketType = 0;
	private int iMessageType = 0;
	private int iRequestId = 0;
	private String sServantName = "";
	private String sFuncName = "";
	private int iTimeout = 0;
	private Map<String, String> context = new HashMap<String, String>();
	private Map<String, String> status = new HashMap<String, String>();

	private String encodeName = "GBK";

	/** Version 2: name to (type name to encoded value). */
	private HashMap<String, HashMap<String, byte[]>> _data = new HashMap<String, HashMap<String, byte[]>>();
	/** Version 3: name to encoded value. */
	private HashMap<String, byte[]> _newData = new HashMap<String, byte[]>();

	public UniPacket() {
	}

	/** Values are then sent without their type names (see the class comment). */
	public void useVersion3() {
		iVersion = 3;
	}

	public void setEncodeName(String encodeName) {
		this.encodeName = encodeName;
	}

	public String getServantName() {
		return sServantName;
	}

	public void setServantName(String servantName) {
		sServantName = servantName;
	}

	public String getFuncName() {
		return sFuncName;
	}

	public void setFuncName(String funcName) {
		sFuncName = funcName;
	}

	public int getRequestId() {
		return iRequestId;
	}

	public void setRequestId(int requestId) {
		iRequestId = requestId;
	}

	/**
	 * Stores a value under a name: a boxed number, a string, a byte array, a struct, or a list or
	 * map of these. A value already under that name is replaced.
	 */
	public <T> void put(String name, T t) {
		if (name == null) {
			throw new IllegalArgumentException("put key can not is null");
		}
		if (t == null) {
			throw new IllegalArgumentException("put value can not is null");
		}
		JceOutputStream out = new JceOutputStream();
		out.setServerEncoding(encodeName);
		out.write(t, 0);
		byte[] sBuffer = out.toByteArray();
		if (iVersion == 3) {
			_newData.put(name, sBuffer);
		} else {
			HashMap<String, byte[]> pair = new HashMap<String, byte[]>(1);
			pair.put(typeName(t), sBuffer);
			_data.put(name, pair);
		}
	}

	/**
	 * Decodes the value under a name as the type of the prototype (for a list or map, its first
	 * element tells the element type). Gives null when the name is absent.
	 */
	public <T> T getByClass(String name, T proxy) {
		byte[] data = valueBytes(name);
		if (data == null) {
			return null;
		}
		return (T) decodeValue(data, proxy);
	}

	/**
	 * Like getByClass, with the given value as prototype; gives that value when the name is
	 * absent.
	 */
	public <T> T get(String name, T defaultValue) {
		T o = getByClass(name, defaultValue);
		return o == null ? defaultValue : o;
	}

	/**
	 * Decodes the value under a name by the type name that a version 2 packet carries beside it.
	 * A version 3 packet carries none: there getByClass must be used.
	 *
	 * @throws ObjectCreateException when no object can be made for the type
	 */
	public <T> T get(String name) {
		if (iVersion == 3) {
			throw new ObjectCreateException(new Exception("data is encoded by version 3, use getByClass"));
		}
		HashMap<String, byte[]> pair = _data.get(name);
		if (pair == null || pair.isEmpty()) {
			return null;
		}
		Map.Entry<String, byte[]> en = pair.entrySet().iterator().next();
		Object proxy;
		try {
			proxy = proxyOf(en.getKey());
		} catch (Exception e) {
			throw new ObjectCreateException(e);
		}
		return (T) decodeValue(en.getValue(), proxy);
	}

	private byte[] valueBytes(String name) {
		if (iVersion == 3) {
			return _newData.get(name);
		}
		HashMap<String, byte[]> pair = _data.get(name);
		if (pair == null || pair.isEmpty()) {
			return null;
		}
		return pair.values().iterator().next();
	}

	private Object decodeValue(byte[] data, Object proxy) {
		JceInputStream in = new JceInputStream(data);
		in.setServerEncoding(encodeName);
		return in.read(proxy, 0, true);
	}

	public byte[] encode() {
		JceOutputStream out = new JceOutputStream();
		out.setServerEncoding(encodeName);
		if (iVersion == 3) {
			out.write(_newData, 0);
		} else {
			out.write(_data, 0);
		}
		byte[] sBuffer = out.toByteArray();

		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encodeName);
		os.write(iVersion, 1);
		os.write(cPacketType, 2);
		os.write(iMessageType, 3);
		os.write(iRequestId, 4);
		os.write(sServantName, 5);
		os.write(sFuncName, 6);
		os.write(sBuffer, 7);
		os.write(iTimeout, 8);
		os.write(context, 9);
		os.write(status, 10);
		byte[] body = os.toByteArray();

		ByteBuffer buf = ByteBuffer.allocate(body.length + 4);
		buf.putInt(body.length + 4);
		buf.put(body);
		return buf.array();
	}

	/**
	 * Reads a packet that encode made (the length prefix first), replacing this one's fields and
	 * values.
	 */
	public void decode(byte[] buffer) {
		if (buffer.length < 4) {
			throw new IllegalArgumentException("decode package must include size head");
		}
		JceInputStream is = new JceInputStream(ByteBuffer.wrap(buffer, 4, buffer.length - 4));
		is.setServerEncoding(encodeName);
		iVersion = is.read(iVersion, 1, true);
		cPacketType = is.read(cPacketType, 2, true);
		iMessageType = is.read(iMessageType, 3, true);
		iRequestId = is.read(iRequestId, 4, true);
		sServantName = is.readString(5, true);
		sFuncName = is.readString(6, true);
		byte[] sBuffer = is.read(new byte[0], 7, true);
		iTimeout = is.read(iTimeout, 8, true);
		context = (Map<String, String>) is.read(stringMapProxy(), 9, true);
		status = (Map<String, String>) is.read(stringMapProxy(), 10, true);

		JceInputStream data = new JceInputStream(sBuffer);
		data.setServerEncoding(encodeName);
		if (iVersion == 3) {
			HashMap<String, byte[]> proxy = new HashMap<String, byte[]>(1);
			proxy.put("", new byte[0]);
			_newData = (HashMap<String, byte[]>) data.read(proxy, 0, false);
			if (_newData == null) {
				_newData = new HashMap<String, byte[]>();
			}
			_data = new HashMap<String, HashMap<String, byte[]>>();
		} else {
			HashMap<String, byte[]> inner = new HashMap<String, byte[]>(1);
			inner.put("", new byte[0]);
			HashMap<String, HashMap<String, byte[]>> proxy = new HashMap<String, HashMap<String, byte[]>>(1);
			proxy.put("", inner);
			_data = (HashMap<String, HashMap<String, byte[]>>) data.read(proxy, 0, false);
			if (_data == null) {
				_data = new HashMap<String, HashMap<String, byte[]>>();
			}
			_newData = new HashMap<String, byte[]>();
		}
	}

	private static Map<String, String> stringMapProxy() {
		Map<String, String> m = new HashMap<String, String>(1);
		m.put("", "");
		return m;
	}

	/** The type name that a version 2 packet carries beside a value, e.g. "int32" or "list<MDW.UserId>". */
	private static String typeName(Object o) {
		if (o instanceof Boolean) {
			return "bool";
		} else if (o instanceof Byte) {
			return "char";
		} else if (o instanceof Short) {
			return "short";
		} else if (o instanceof Integer) {
			return "int32";
		} else if (o instanceof Long) {
			return "int64";
		} else if (o instanceof Float) {
			return "float";
		} else if (o instanceof Double) {
			return "double";
		} else if (o instanceof String) {
			return "string";
		} else if (o instanceof byte[]) {
			return "list<char>";
		} else if (o instanceof JceStruct) {
			return ((JceStruct) o).className();
		} else if (o instanceof Collection) {
			Collection<?> c = (Collection<?>) o;
			return "list<" + (c.isEmpty() ? "?" : typeName(c.iterator().next())) + ">";
		} else if (o instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) o;
			if (m.isEmpty()) {
				return "map<?,?>";
			}
			Map.Entry<?, ?> en = m.entrySet().iterator().next();
			return "map<" + typeName(en.getKey()) + "," + typeName(en.getValue()) + ">";
		}
		return "?";
	}

	/** A prototype for a type name made by typeName; a struct by its class name. */
	private static Object proxyOf(String type) throws Exception {
		if (type.equals("bool")) {
			return Boolean.FALSE;
		} else if (type.equals("char")) {
			return Byte.valueOf((byte) 0);
		} else if (type.equals("short")) {
			return Short.valueOf((short) 0);
		} else if (type.equals("int32")) {
			return Integer.valueOf(0);
		} else if (type.equals("int64")) {
			return Long.valueOf(0);
		} else if (type.equals("float")) {
			return Float.valueOf(0);
		} else if (type.equals("double")) {
			return Double.valueOf(0);
		} else if (type.equals("string")) {
			return "";
		} else if (type.equals("list<char>")) {
			return new byte[0];
		} else if (type.startsWith("list<") && type.endsWith(">")) {
			List<Object> l = new ArrayList<Object>(1);
			l.add(proxyOf(type.substring(5, type.length() - 1)));
			return l;
		} else if (type.startsWith("map<") && type.endsWith(">")) {
			String kv = type.substring(4, type.length() - 1);
			int split = splitAt(kv);
			Map<Object, Object> m = new HashMap<Object, Object>(1);
			m.put(proxyOf(kv.substring(0, split)), proxyOf(kv.substring(split + 1)));
			return m;
		}
		return Class.forName(type).getDeclaredConstructor().newInstance();
	}

	/** The comma between key and value type, outside any nested angle brackets. */
	private static int splitAt(String kv) {
		int depth = 0;
		for (int i = 0; i < kv.length(); i++) {
			char c = kv.charAt(i);
			if (c == '<') {
				depth++;
			} else if (c == '>') {
				depth--;
			} else if (c == ',' && depth == 0) {
				return i;
			}
		}
		throw new IllegalArgumentException("bad map type: " + kv);
	}
}
