/*
 * Holds three strings as a JCE struct under tags 0, 1 and 2, written by writeTo and read back by
 * readFrom. equals matches all three strings, display prints them by name, and hashCode returns 0
 * for every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

//用户设置KEY
public final class UserSettingKey extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.UserSettingKey";
	}

    public String fullClassName() {
        return "MDW.UserSettingKey";
    }

	//用户ID
	public String sUserId = "";

	//应用ID
	public String sAppId = "";

	//key
	public String sKey = "";

	public UserSettingKey() {
	}

	public UserSettingKey(String sUserId, String sAppId, String sKey) {
		this.sUserId = sUserId;
		this.sAppId = sAppId;
		this.sKey = sKey;
	}

	/**
	 * Same runtime class required; then sUserId, sAppId and sKey must all match.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserSettingKey t = (UserSettingKey) o;
		return (JceUtil.equals(this.sUserId, t.sUserId))
				&& (JceUtil.equals(this.sAppId, t.sAppId))
				&& (JceUtil.equals(this.sKey, t.sKey));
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
			assert (false);
		}
		return o;
    }

	/**
	 * Each string is written only when non-null, so a key with sAppId null carries just tags 0 and
	 * 2.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sUserId) {
			_os.write(this.sUserId, 0);
		}
		if (null != this.sAppId) {
			_os.write(this.sAppId, 1);
		}
		if (null != this.sKey) {
			_os.write(this.sKey, 2);
		}
	}

	/**
	 * Reads tags in the same order and numbering as writeTo; changing one side alone breaks
	 * decoding of the other.
	 */
	public void readFrom(JceInputStream _is) {
		this.sUserId = _is.readString(0, false);
		this.sAppId = _is.readString(1, false);
		this.sKey = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sUserId, "sUserId");
		_ds.display(this.sAppId, "sAppId");
		_ds.display(this.sKey, "sKey");
	}
}
