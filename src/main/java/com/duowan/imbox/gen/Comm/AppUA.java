/*
 * Describes the client, with platform, version, channel, screen size, OS version, device and app
 * type, as a Jce struct that writes and reads its eight fields under tags 0 to 7. writeTo and
 * readFrom must keep the same tag for each field, because the tag, not the position, ties a value
 * to its field on the wire. equals compares all eight fields, but hashCode gives 0 for every
 * instance.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 客户端信息：平台、版本、渠道、屏幕、系统版本、机型和应用类型，tag 0 到 7
 */
public final class AppUA extends JceStruct implements Cloneable {
	public int ePlat;
	public String sVersion;
	public String sChannel;
	public int iWidth;
	public int iHeight;
	public String sOSVersion;
	public String sDevice;
	public String sAppType;

	public String className() {
		return "Comm.AppUA";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.Comm.AppUA";
	}

	public AppUA() {
		// Strings start empty rather than null, so a default object written by writeTo includes
		// tags 1, 2, 5, 6 and 7.
		ePlat = 0;
		sVersion = "";
		sChannel = "";
		iWidth = 0;
		iHeight = 0;
		sOSVersion = "";
		sDevice = "";
		sAppType = "";
	}

	public AppUA(int ePlat, String sVersion, String sChannel, int iWidth, int iHeight, String sOSVersion, String sDevice, String sAppType) {
		this.ePlat = ePlat;
		this.sVersion = sVersion;
		this.sChannel = sChannel;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		this.sOSVersion = sOSVersion;
		this.sDevice = sDevice;
		this.sAppType = sAppType;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses a getClass test rather than instanceof, so only exact AppUA objects can compare
		// equal.
		if (null == o || getClass() != o.getClass())
			return false;
		AppUA t = (AppUA) o;
		return JceUtil.equals(ePlat, t.ePlat) && JceUtil.equals(sVersion, t.sVersion) && JceUtil.equals(sChannel, t.sChannel) && JceUtil.equals(iWidth, t.iWidth)
				&& JceUtil.equals(iHeight, t.iHeight) && JceUtil.equals(sOSVersion, t.sOSVersion) && JceUtil.equals(sDevice, t.sDevice) && JceUtil.equals(sAppType, t.sAppType);
	}

	public int hashCode() {
		try {
			// Thrown and caught at once: each call prints a stack trace and returns 0, so every
			// instance lands in the same hash bucket.
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	public Object clone() {
		Object o = null;
		try {
			// A shallow copy through Object.clone; the String fields are shared with the original,
			// and since String is immutable, sharing them does not tie the two copies together.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// The int fields are always written, but each String is written only when it is non-null,
		// so a null field has no tag in the output.
		_os.write(ePlat, 0);
		if (sVersion != null) {
			_os.write(sVersion, 1);
		}
		if (sChannel != null) {
			_os.write(sChannel, 2);
		}
		_os.write(iWidth, 3);
		_os.write(iHeight, 4);
		if (sOSVersion != null) {
			_os.write(sOSVersion, 5);
		}
		if (sDevice != null) {
			_os.write(sDevice, 6);
		}
		if (sAppType != null) {
			_os.write(sAppType, 7);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Reads back under the same tags that writeTo uses; the false argument marks each tag as
		// not required.
		ePlat = _is.read(ePlat, 0, false);
		sVersion = _is.readString(1, false);
		sChannel = _is.readString(2, false);
		iWidth = _is.read(iWidth, 3, false);
		iHeight = _is.read(iHeight, 4, false);
		sOSVersion = _is.readString(5, false);
		sDevice = _is.readString(6, false);
		sAppType = _is.readString(7, false);
	}

	/**
	 * Prints each field under its name in tag order, for debugging.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(ePlat, "ePlat");
		_ds.display(sVersion, "sVersion");
		_ds.display(sChannel, "sChannel");
		_ds.display(iWidth, "iWidth");
		_ds.display(iHeight, "iHeight");
		_ds.display(sOSVersion, "sOSVersion");
		_ds.display(sDevice, "sDevice");
		_ds.display(sAppType, "sAppType");
	}

}
