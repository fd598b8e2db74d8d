/*
 * Uses the same layout as BindPlayer: sServerName, sPlayerName and iState under JCE tags 0, 1 and
 * 2. writeTo writes them, readFrom reads them back in that order, and display prints them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindPlayerInf extends JceStruct implements Cloneable{
	public String className() {
		return "MDW.BindPlayerInf";
	}
	public String fullClassName() {
		return "MDW.BindPlayerInf";
	}
	public String sServerName = "";
	public String sPlayerName = "";
	public int iState = 0;
	public BindPlayerInf() {
	}
	public BindPlayerInf(String sServerName, String sPlayerName, int iState) {
		this.sServerName = sServerName;
		this.sPlayerName = sPlayerName;
		this.iState = iState;
	}
	/**
	 * The getClass comparison makes equality class-exact, so only another BindPlayerInf with
	 * matching strings and state can be equal.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BindPlayerInf t = (BindPlayerInf) o;
		return (JceUtil.equals(sServerName, t.sServerName)) && (JceUtil.equals(sPlayerName, t.sPlayerName))
				&& (JceUtil.equals(iState, t.iState));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * The copy comes straight from super.clone(); if that throws CloneNotSupportedException, null
	 * is returned.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		// Tags 0 and 1 appear only for non-null strings; tag 2 is always written.
		if (sServerName != null) {
			_os.write(sServerName, 0);
		}
		if (sPlayerName != null) {
			_os.write(sPlayerName, 1);
		}
		_os.write(iState, 2);
	}

	public void readFrom(JceInputStream _is) {
		sServerName = _is.readString(0, false);
		sPlayerName = _is.readString(1, false);
		// The false flag makes tag 2 optional; when it is absent, iState keeps its prior value.
		iState = _is.read(iState, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sServerName, "sServerName");
		_ds.display(sPlayerName, "sPlayerName");
		_ds.display(iState, "iState");
	}

}
