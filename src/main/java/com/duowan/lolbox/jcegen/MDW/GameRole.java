/*
 * Pairs a player name with a server name in the JCE tagged format, and PushKey and PushKeyTemp
 * embed it as a nested struct. writeTo emits the two names under tags 0 and 1, readFrom reads the
 * same tags back, and equals compares both names through JceUtil.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GameRole extends JceStruct implements Cloneable {

	public String sPlayerName;
	public String sServerName;

	public String className() {
		return "MDW.GameRole";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.GameRole";
	}

	public GameRole() {
		// Because both defaults are non-null empty strings, a fresh instance writes both tags;
		// only an explicit null drops one.
		this.sPlayerName = "";
		this.sServerName = "";
	}

	public GameRole(String sPlayerName, String sServerName) {
		this.sPlayerName = sPlayerName;
		this.sServerName = sServerName;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		GameRole t = (GameRole) o;
		return (JceUtil.equals(this.sPlayerName, t.sPlayerName) 
			&& JceUtil.equals(this.sServerName, t.sServerName));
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
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// Each null name is omitted on its own, so an encoded role can carry one tag, both tags or
		// neither.
		if (this.sPlayerName != null) {
			_os.write(this.sPlayerName, 0);
		}
		if (this.sServerName != null) {
			_os.write(this.sServerName, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Both reads are optional (false), so a role encoded with a missing name decodes without
		// error.
		this.sPlayerName = _is.readString(0, false);
		this.sServerName = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sPlayerName, "sPlayerName");
		_ds.display(this.sServerName, "sServerName");
	}

}
