/*
 * A one-string value with a default of "on", sent through the JCE tagged stream as tag 0. writeTo
 * and readFrom must use the same tag. An instance made with the no-argument constructor keeps "on"
 * until the other constructor or readFrom replaces it.
 */
package MDW;

public final class UserSettingValue extends com.duowan.taf.jce.JceStruct implements Cloneable {

	/**
	 * This default is what writeTo emits for an instance that no constructor argument or readFrom
	 * has set.
	 */
	public String sValue = "on";

	public String className() {
		return "MDW.UserSettingValue";
	}

	public String fullClassName() {
		return "MDW.UserSettingValue";
	}

	public UserSettingValue() {
	}

	public UserSettingValue(String sValue) {
		this.sValue = sValue;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		UserSettingValue t = (UserSettingValue) o;
		return (com.duowan.taf.jce.JceUtil.equals(sValue, t.sValue));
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
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
		// A null value is skipped, so tag 0 is left out of the output entirely.
		if (null != sValue) {
			_os.write(sValue, 0);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		this.sValue = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.sValue, "sValue");
	}
}
