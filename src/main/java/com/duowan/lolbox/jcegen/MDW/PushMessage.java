/*
 * Push payload made of a body string, a map from property name to raw bytes, and an expiry number,
 * encoded as JCE tags 0, 1 and 2. writeTo omits a null body or a null map, and readFrom rebuilds
 * them. A static one-entry map acts as the template that tells the reader the map's key and value
 * types.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class PushMessage extends JceStruct implements Cloneable {

	public String sBody;
	public Map<String, byte[]> sCustomProperty;
	public long iExpiry;

	public String className() {
		return "MDW.PushMessage";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.PushMessage";
	}

	public PushMessage() {
		this.sBody = "";
		// Unlike sBody, the map defaults to null, so a default message writes no tag 1.
		this.sCustomProperty = null;
		this.iExpiry = 0L;
	}

	public PushMessage(String sBody, Map<String, byte[]> sCustomProperty, long iExpiry) {
		this.sBody = sBody;
		this.sCustomProperty = sCustomProperty;
		this.iExpiry = iExpiry;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		PushMessage t = (PushMessage) o;
		return (JceUtil.equals(this.sBody, t.sBody) 
			&& JceUtil.equals(this.sCustomProperty, t.sCustomProperty) 
			&& JceUtil.equals(this.iExpiry, t.iExpiry));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.sBody != null) {
			_os.write(this.sBody, 0);
		}
		// A non-null but empty map is still written under tag 1; only null omits it.
		if (this.sCustomProperty != null) {
			_os.write(this.sCustomProperty, 1);
		}
		_os.write(this.iExpiry, 2);
	}

	/**
	 * Shared by all PushMessage instances and filled once on the first readFrom; its single entry
	 * serves only as a type sample.
	 */
	static Map<String, byte[]> cache_sCustomProperty;

	public void readFrom(JceInputStream _is) {
		this.sBody = _is.readString(0, false);
		if (cache_sCustomProperty == null) {
			// The JCE map reader takes the key and value types from the template's entry, so it
			// holds one String key and one byte[] value.
			cache_sCustomProperty = new HashMap<String, byte[]>();
			String key = "";
			byte[] value = new byte[1];
			value[0] = 0;
			cache_sCustomProperty.put(key, value);
		}
		this.sCustomProperty = (Map<String, byte[]>) _is.read(cache_sCustomProperty, 1, false);
		// iExpiry is read after the map, matching the ascending tag order that writeTo uses.
		this.iExpiry = _is.read(this.iExpiry, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sBody, "sBody");
		_ds.display(this.sCustomProperty, "sCustomProperty");
		_ds.display(this.iExpiry, "iExpiry");
	}

}
