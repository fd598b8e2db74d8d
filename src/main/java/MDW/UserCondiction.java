/*
 * Bundles a LocationInf, an int type code and a string into a JCE struct with tags 0, 1 and 2.
 * eType starts from ELbsType.LBS_ALL's value, so a default-built instance writes that value under
 * tag 1; writeTo always writes eType and skips a null tLocationInf or sServerName. readFrom
 * decodes the nested LocationInf with a lazily created static template.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserCondiction extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.UserCondiction";
	}

    public String fullClassName() {
        return "MDW.UserCondiction";
    }

	public LocationInf tLocationInf = null;

	/**
	 * Stored as a plain int, so any value can be set, not only those of ELbsType.
	 */
	public int eType = ELbsType.LBS_ALL.value();

	public String sServerName = "";

	public UserCondiction() {
	}

	public UserCondiction(LocationInf tLocationInf, int eType, String sServerName) {
		this.tLocationInf = tLocationInf;
		this.eType = eType;
		this.sServerName = sServerName;
	}

	/**
	 * Exact class match first, then location, type and server name in that order.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserCondiction t = (UserCondiction) o;
		return (JceUtil.equals(this.tLocationInf, t.tLocationInf))
				&& (JceUtil.equals(this.eType, t.eType))
				&& (JceUtil.equals(this.sServerName, t.sServerName));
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.tLocationInf) {
			_os.write(this.tLocationInf, 0);
		}
		_os.write(this.eType, 1);
		if (null != this.sServerName) {
			_os.write(this.sServerName, 2);
		}
	}

	/**
	 * Shared by all instances and built only once, the first time readFrom runs.
	 */
	static LocationInf cache_tLocationInf;
	static int cache_eType;
	public void readFrom(JceInputStream _is) {
		if (null == cache_tLocationInf) {
			cache_tLocationInf = new LocationInf();
		}
		this.tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 0, false);
		this.eType = _is.read(this.eType, 1, false);
		this.sServerName = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tLocationInf, "tLocationInf");
		_ds.display(this.eType, "eType");
		_ds.display(this.sServerName, "sServerName");
	}
}
