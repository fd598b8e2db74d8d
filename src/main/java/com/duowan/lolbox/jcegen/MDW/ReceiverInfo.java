/*
 * Names a push receiver by app id and device token string, encoded as JCE tag 0, which is always
 * written, and tag 1, which is skipped when null. readFrom reads the same two tags as optional
 * fields, and display prints both by name.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ReceiverInfo extends JceStruct implements Cloneable {

	/**
	 * Held as a long, whereas PushAllReq keeps its iAppid as an int.
	 */
	public long iAppid;
	public String sDeviceToken;

	public String className() {
		return "MDW.ReceiverInfo";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.ReceiverInfo";
	}

	public ReceiverInfo() {
		this.iAppid = 0L;
		// With this empty-string default, a new instance still writes tag 1; only setting
		// sDeviceToken to null leaves it out.
		this.sDeviceToken = "";
	}

	public ReceiverInfo(long iAppid, String sDeviceToken) {
		this.iAppid = iAppid;
		this.sDeviceToken = sDeviceToken;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		ReceiverInfo t = (ReceiverInfo) o;
		return (JceUtil.equals(this.iAppid, t.iAppid) 
			&& JceUtil.equals(this.sDeviceToken, t.sDeviceToken));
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
		_os.write(this.iAppid, 0);
		if (this.sDeviceToken != null) {
			_os.write(this.sDeviceToken, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		// The existing iAppid is passed as the fallback, so it is kept when tag 0 is missing.
		this.iAppid = _is.read(this.iAppid, 0, false);
		this.sDeviceToken = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iAppid, "iAppid");
		_ds.display(this.sDeviceToken, "sDeviceToken");
	}

}
