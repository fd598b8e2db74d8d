/*
 * Wraps four nested structs, a UserBase, a PlayerInfo, a UserSeting and a LocationInf, as one JCE
 * struct under tags 0 to 3. writeTo writes only the non-null members, and readFrom decodes each
 * tag using a static template of the matching type, created on the first read and then reused.
 * equals compares the four members in order and display prints them by name at the given level.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserProfile extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.UserProfile";
	}

    public String fullClassName() {
        return "MDW.UserProfile";
    }

	public UserBase tUserBase = null;

	public PlayerInfo tPlayerInfo = null;

	public UserSeting tUserSeting = null;

	public LocationInf tLocationInf = null;

	public UserProfile() {
	}

	/**
	 * Accessor for the public tUserBase field; returns null while the field keeps its default.
	 */
	public UserBase getTUserBase() {
		return tUserBase;
	}

	public UserProfile(UserBase tUserBase, PlayerInfo tPlayerInfo, UserSeting tUserSeting, LocationInf tLocationInf) {
		this.tUserBase = tUserBase;
		this.tPlayerInfo = tPlayerInfo;
		this.tUserSeting = tUserSeting;
		this.tLocationInf = tLocationInf;
	}

	/**
	 * Exact class match, then the four nested members in declaration order.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserProfile t = (UserProfile) o;
		return (JceUtil.equals(this.tUserBase, t.tUserBase))
				&& (JceUtil.equals(this.tPlayerInfo, t.tPlayerInfo))
				&& (JceUtil.equals(this.tUserSeting, t.tUserSeting))
				&& (JceUtil.equals(this.tLocationInf, t.tLocationInf));
    }

	/**
	 * Every instance hashes to 0 after a stack trace is printed.
	 */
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
	 * An all-null profile writes nothing at all, since every field here is an object and each
	 * write is guarded.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tUserBase) {
			_os.write(this.tUserBase, 0);
		}
		if (null != this.tPlayerInfo) {
			_os.write(this.tPlayerInfo, 1);
		}
		if (null != this.tUserSeting) {
			_os.write(this.tUserSeting, 2);
		}
		if (null != this.tLocationInf) {
			_os.write(this.tLocationInf, 3);
		}
	}

	/**
	 * Four static templates, one per nested type, shared across all UserProfile instances;
	 * readFrom creates each one only while it is still null.
	 */
	static UserBase cache_tUserBase;
	static PlayerInfo cache_tPlayerInfo;
	static UserSeting cache_tUserSeting;
	static LocationInf cache_tLocationInf;
	public void readFrom(JceInputStream _is) {
		if (null == cache_tUserBase) {
			cache_tUserBase = new UserBase();
		}
		this.tUserBase = (UserBase) _is.read(cache_tUserBase, 0, false);
		if (null == cache_tPlayerInfo) {
			cache_tPlayerInfo = new PlayerInfo();
		}
		this.tPlayerInfo = (PlayerInfo) _is.read(cache_tPlayerInfo, 1, false);
		if (null == cache_tUserSeting) {
			cache_tUserSeting = new UserSeting();
		}
		this.tUserSeting = (UserSeting) _is.read(cache_tUserSeting, 2, false);
		if (null == cache_tLocationInf) {
			cache_tLocationInf = new LocationInf();
		}
		this.tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tUserBase, "tUserBase");
		_ds.display(this.tPlayerInfo, "tPlayerInfo");
		_ds.display(this.tUserSeting, "tUserSeting");
		_ds.display(this.tLocationInf, "tLocationInf");
	}
}
