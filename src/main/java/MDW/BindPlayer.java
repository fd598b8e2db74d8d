/*
 * Two strings and an int state encoded under JCE tags 0, 1 and 2; BindPlayerInf declares the same
 * fields with the same tags. writeTo, readFrom and display all visit the fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindPlayer extends JceStruct implements Cloneable{
	public String className() {
		return "MDW.BindPlayer";
	}
	public String fullClassName() {
		return "MDW.BindPlayer";
	}
	public String sServerName = "";
	public String sPlayerName = "";
	public int iState = 0;
	public BindPlayer() {
	}
	public BindPlayer(String sServerName, String sPlayerName, int iState) {
		this.sServerName = sServerName;
		this.sPlayerName = sPlayerName;
		this.iState = iState;
	}
	/**
	 * Requires the exact same runtime class, so a BindPlayerInf with identical fields is never
	 * equal to a BindPlayer.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BindPlayer t = (BindPlayer) o;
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
	 * Returns the object from super.clone(); if that throws CloneNotSupportedException, null comes
	 * back instead.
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
	/**
	 * Null strings are skipped; iState is always written, even when 0.
	 */
	public void writeTo(JceOutputStream _os) {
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
		// iState is read with its current value as the fallback for a missing tag 2.
		iState = _is.read(iState, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sServerName, "sServerName");
		_ds.display(sPlayerName, "sPlayerName");
		_ds.display(iState, "iState");
	}

}
