/*
 * Holds a device token string and a platform number in the JCE tagged format. writeTo emits the
 * token under tag 0 and the platform under tag 1, readFrom reads those same tags back, and display
 * renders both fields by name. Both methods must keep the same tag numbers for a value to
 * round-trip.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class DeviceToken extends JceStruct implements Cloneable {

	public String sDeviceToken;
	public int iPlatform;

	public String className() {
		return "MDW.DeviceToken";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.DeviceToken";
	}

	public DeviceToken() {
		// These defaults are what readFrom leaves in the int field when its tag is absent, because
		// the current value is passed as the fallback; -1 matches neither EPushPlatform value (0
		// or 1).
		this.sDeviceToken = "";
		this.iPlatform = -1;
	}

	public DeviceToken(String sDeviceToken, int iPlatform) {
		this.sDeviceToken = sDeviceToken;
		this.iPlatform = iPlatform;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		DeviceToken t = (DeviceToken) o;
		return (JceUtil.equals(this.sDeviceToken, t.sDeviceToken) 
			&& JceUtil.equals(this.iPlatform, t.iPlatform));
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
		// A null token is skipped, so the encoded form then has no tag 0 at all; the platform is
		// always written.
		if (this.sDeviceToken != null) {
			_os.write(this.sDeviceToken, 0);
		}
		_os.write(this.iPlatform, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.sDeviceToken = _is.readString(0, false);
		// Passing the current value as the default means a stream without tag 1 leaves iPlatform
		// unchanged; false marks the field optional, so a missing tag raises no error.
		this.iPlatform = _is.read(this.iPlatform, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sDeviceToken, "sDeviceToken");
		_ds.display(this.iPlatform, "iPlatform");
	}

}
