/*
 * Holds two long identifiers, six strings and one byte array as a JCE struct with tags 0 to 8.
 * writeTo always writes the two longs and skips any null string or a null vToken, and readFrom
 * reads the same tags, decoding vToken with a static one-byte template array. getYyuid is the only
 * accessor; every field is also public.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserId extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.UserId";
	}

    public String fullClassName() {
        return "MDW.UserId";
    }

	public long yyuid = 0L;

	public long yyNumber = 0L;

	public String sDWUserName = "";

	public String sWebToken = "";

	public String sBoxUA = "";

	public String sCookie = "";

	public String sSessionKey = "";

	public byte[] vToken = null;

	public String sDeviceId = "";

	/**
	 * Plain accessor for yyuid, the value carried under tag 0.
	 */
	public long getYyuid() {
		return yyuid;
	}

	public UserId() {
	}

	public UserId(long yyuid, long yyNumber, String sDWUserName, String sWebToken, String sBoxUA, String sCookie, String sSessionKey, byte[] vToken, String sDeviceId) {
		this.yyuid = yyuid;
		this.yyNumber = yyNumber;
		this.sDWUserName = sDWUserName;
		this.sWebToken = sWebToken;
		this.sBoxUA = sBoxUA;
		this.sCookie = sCookie;
		this.sSessionKey = sSessionKey;
		this.vToken = vToken;
		this.sDeviceId = sDeviceId;
	}

	/**
	 * Same-class check first, then all nine fields through JceUtil.equals, the two longs compared
	 * before the strings and the token.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserId t = (UserId) o;
		return (JceUtil.equals(this.yyuid, t.yyuid))
				&& (JceUtil.equals(this.yyNumber, t.yyNumber))
				&& (JceUtil.equals(this.sDWUserName, t.sDWUserName))
				&& (JceUtil.equals(this.sWebToken, t.sWebToken))
				&& (JceUtil.equals(this.sBoxUA, t.sBoxUA))
				&& (JceUtil.equals(this.sCookie, t.sCookie))
				&& (JceUtil.equals(this.sSessionKey, t.sSessionKey))
				&& (JceUtil.equals(this.vToken, t.vToken))
				&& (JceUtil.equals(this.sDeviceId, t.sDeviceId));
    }

	/**
	 * Constant 0 for every instance; each call prints a stack trace on the way.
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
	 * Returns null only if super.clone() throws and assertions are disabled.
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
	 * Tags 0 and 1 are written even when zero, while tags 2 to 8 appear only for non-null fields;
	 * for example a UserId with a null vToken and a null sCookie writes tags 0 to 4, 6 and 8.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.yyuid, 0);
		_os.write(this.yyNumber, 1);
		if (null != this.sDWUserName) {
			_os.write(this.sDWUserName, 2);
		}
		if (null != this.sWebToken) {
			_os.write(this.sWebToken, 3);
		}
		if (null != this.sBoxUA) {
			_os.write(this.sBoxUA, 4);
		}
		if (null != this.sCookie) {
			_os.write(this.sCookie, 5);
		}
		if (null != this.sSessionKey) {
			_os.write(this.sSessionKey, 6);
		}
		if (null != this.vToken) {
			_os.write(this.vToken, 7);
		}
		if (null != this.sDeviceId) {
			_os.write(this.sDeviceId, 8);
		}
	}

	/**
	 * Lazily built one-element byte array shared by all instances, handed to read at tag 7 as the
	 * array template and cast back to byte[].
	 */
	static byte[] cache_vToken;
	public void readFrom(JceInputStream _is) {
		this.yyuid = _is.read(this.yyuid, 0, false);
		this.yyNumber = _is.read(this.yyNumber, 1, false);
		this.sDWUserName = _is.readString(2, false);
		this.sWebToken = _is.readString(3, false);
		this.sBoxUA = _is.readString(4, false);
		this.sCookie = _is.readString(5, false);
		this.sSessionKey = _is.readString(6, false);
		if (null == cache_vToken) {
			cache_vToken = new byte[] {0};
		}
		this.vToken = (byte[]) _is.read(cache_vToken, 7, false);
		this.sDeviceId = _is.readString(8, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.yyuid, "yyuid");
		_ds.display(this.yyNumber, "yyNumber");
		_ds.display(this.sDWUserName, "sDWUserName");
		_ds.display(this.sWebToken, "sWebToken");
		_ds.display(this.sBoxUA, "sBoxUA");
		_ds.display(this.sCookie, "sCookie");
		_ds.display(this.sSessionKey, "sSessionKey");
		_ds.display(this.vToken, "vToken");
		_ds.display(this.sDeviceId, "sDeviceId");
	}
}
