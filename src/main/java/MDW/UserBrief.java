/*
 * Groups a PlayerInfo, a LocationInf, an int and three strings into one JCE struct serialized
 * under tags 0 to 5. writeTo skips null object and string fields but always writes eGender, and
 * readFrom reads the same six tags back, using static template objects for the two nested struct
 * types. equals, display and clone cover all six fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserBrief extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.UserBrief";
	}

    public String fullClassName() {
        return "MDW.UserBrief";
    }

	public PlayerInfo tPlayer = null;

	public String sRemark = "";

	public String sDistance = "";

	public LocationInf tLocationInf = null;

	public int eGender = 0;

	public String sAge = "";

	public UserBrief() {
	}

	public UserBrief(PlayerInfo tPlayer, String sRemark, String sDistance, LocationInf tLocationInf, int eGender, String sAge) {
		this.tPlayer = tPlayer;
		this.sRemark = sRemark;
		this.sDistance = sDistance;
		this.tLocationInf = tLocationInf;
		this.eGender = eGender;
		this.sAge = sAge;
	}

	/**
	 * Requires the same runtime class, then compares fields in declaration order, stopping at the
	 * first difference.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserBrief t = (UserBrief) o;
		return (JceUtil.equals(this.tPlayer, t.tPlayer))
				&& (JceUtil.equals(this.sRemark, t.sRemark))
				&& (JceUtil.equals(this.sDistance, t.sDistance))
				&& (JceUtil.equals(this.tLocationInf, t.tLocationInf))
				&& (JceUtil.equals(this.eGender, t.eGender))
				&& (JceUtil.equals(this.sAge, t.sAge));
    }

	/**
	 * Returns 0 for every instance after printing a stack trace, so hash-based collections put all
	 * instances in one bucket.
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
	 * Delegates to super.clone(); this method itself does not duplicate the nested PlayerInfo or
	 * LocationInf.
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.tPlayer) {
			_os.write(this.tPlayer, 0);
		}
		if (null != this.sRemark) {
			_os.write(this.sRemark, 1);
		}
		if (null != this.sDistance) {
			_os.write(this.sDistance, 2);
		}
		if (null != this.tLocationInf) {
			_os.write(this.tLocationInf, 3);
		}
		_os.write(this.eGender, 4);
		if (null != this.sAge) {
			_os.write(this.sAge, 5);
		}
	}

	/**
	 * Static templates created on first read and shared by every UserBrief; each is handed to read
	 * and the result is cast back to the field type, so the template's class must match the struct
	 * encoded at that tag.
	 */
	static PlayerInfo cache_tPlayer;
	static LocationInf cache_tLocationInf;
	static int cache_eGender;
	public void readFrom(JceInputStream _is) {
		if (null == cache_tPlayer) {
			cache_tPlayer = new PlayerInfo();
		}
		this.tPlayer = (PlayerInfo) _is.read(cache_tPlayer, 0, false);
		this.sRemark = _is.readString(1, false);
		this.sDistance = _is.readString(2, false);
		if (null == cache_tLocationInf) {
			cache_tLocationInf = new LocationInf();
		}
		this.tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 3, false);
		this.eGender = _is.read(this.eGender, 4, false);
		this.sAge = _is.readString(5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tPlayer, "tPlayer");
		_ds.display(this.sRemark, "sRemark");
		_ds.display(this.sDistance, "sDistance");
		_ds.display(this.tLocationInf, "tLocationInf");
		_ds.display(this.eGender, "eGender");
		_ds.display(this.sAge, "sAge");
	}
}
