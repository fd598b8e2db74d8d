/*
 * Carries six string fields and three int fields as one JCE struct that is written to and read
 * from a tagged stream. writeTo emits each field under a fixed tag from 0 to 8 in declaration
 * order, and readFrom pulls the same tags back into the fields, so the two methods must agree on
 * every number. equals compares all nine fields, display prints them by name, and clone and
 * hashCode follow the same pattern as the other structs in this package.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 *
 * 用户信息
 *
 */
public final class UserBaseInfo extends JceStruct implements Cloneable {

	/**
	 * className and fullClassName both return the package-qualified name, so callers get the same
	 * string from either.
	 */
	public String className() {
		return "MDW.UserBaseInfo";
	}

    public String fullClassName() {
        return "MDW.UserBaseInfo";
    }

	/**APN类型*/
	public String sAPN = "";

	/**网络类型*/
	public String sNetType = "";

	/**权限信息*/
	public int iAuth = 0;

	/**设备IMEI*/
	public String sIMEI = "";

	/**MAC地址*/
	public String sMAC = "";

	/**屏幕宽*/
	public int iWidth = 0;

	/**屏幕高*/
	public int iHeight = 0;

	/**设备类型*/
	public String sDevice = "";

	/**操作系统版本*/
	public String sOSVersion = "";

	public UserBaseInfo() {
	}

	public UserBaseInfo(String sAPN, String sNetType, int iAuth, String sIMEI, String sMAC, int iWidth, int iHeight, String sDevice, String sOSVersion) {
		this.sAPN = sAPN;
		this.sNetType = sNetType;
		this.iAuth = iAuth;
		this.sIMEI = sIMEI;
		this.sMAC = sMAC;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		this.sDevice = sDevice;
		this.sOSVersion = sOSVersion;
	}

	/**
	 * Equality requires the exact same runtime class, not a subclass, and then every field to
	 * match through JceUtil.equals; the chain stops at the first mismatch.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserBaseInfo t = (UserBaseInfo) o;
		return (JceUtil.equals(this.sAPN, t.sAPN))
				&& (JceUtil.equals(this.sNetType, t.sNetType))
				&& (JceUtil.equals(this.iAuth, t.iAuth))
				&& (JceUtil.equals(this.sIMEI, t.sIMEI))
				&& (JceUtil.equals(this.sMAC, t.sMAC))
				&& (JceUtil.equals(this.iWidth, t.iWidth))
				&& (JceUtil.equals(this.iHeight, t.iHeight))
				&& (JceUtil.equals(this.sDevice, t.sDevice))
				&& (JceUtil.equals(this.sOSVersion, t.sOSVersion));
    }

	/**
	 * Every instance hashes to 0, which keeps equal objects on equal hashes, but each call also
	 * builds an exception and prints its stack trace.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Delegates to super.clone(); if that throws CloneNotSupportedException, the assert fails only
	 * when assertions are enabled, and otherwise null is returned.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
    }

	/**
	 * Null strings are skipped so no tag is written for them, while the three ints are always
	 * written; for example, with sMAC set to null the stream holds tags 0 to 3 and 5 to 8 only.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sAPN) {
			_os.write(this.sAPN, 0);
		}
		if (null != this.sNetType) {
			_os.write(this.sNetType, 1);
		}
		_os.write(this.iAuth, 2);
		if (null != this.sIMEI) {
			_os.write(this.sIMEI, 3);
		}
		if (null != this.sMAC) {
			_os.write(this.sMAC, 4);
		}
		_os.write(this.iWidth, 5);
		_os.write(this.iHeight, 6);
		if (null != this.sDevice) {
			_os.write(this.sDevice, 7);
		}
		if (null != this.sOSVersion) {
			_os.write(this.sOSVersion, 8);
		}
	}

	/**
	 * Tags are read in the same numbering as writeTo, each with false as the last argument, and
	 * the int reads pass the field's current value in along with the tag.
	 */
	public void readFrom(JceInputStream _is) {
		this.sAPN = _is.readString(0, false);
		this.sNetType = _is.readString(1, false);
		this.iAuth = _is.read(this.iAuth, 2, false);
		this.sIMEI = _is.readString(3, false);
		this.sMAC = _is.readString(4, false);
		this.iWidth = _is.read(this.iWidth, 5, false);
		this.iHeight = _is.read(this.iHeight, 6, false);
		this.sDevice = _is.readString(7, false);
		this.sOSVersion = _is.readString(8, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sAPN, "sAPN");
		_ds.display(this.sNetType, "sNetType");
		_ds.display(this.iAuth, "iAuth");
		_ds.display(this.sIMEI, "sIMEI");
		_ds.display(this.sMAC, "sMAC");
		_ds.display(this.iWidth, "iWidth");
		_ds.display(this.iHeight, "iHeight");
		_ds.display(this.sDevice, "sDevice");
		_ds.display(this.sOSVersion, "sOSVersion");
	}
}
