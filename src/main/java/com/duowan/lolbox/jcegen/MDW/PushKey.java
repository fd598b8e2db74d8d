/*
 * Describes a push target by app id, user id, GUID string, optional nested GameRole, key type and
 * token tag, serialized to JCE tags 0 to 5 in declaration order. readFrom mirrors writeTo tag for
 * tag and uses a shared static GameRole as the template for the nested struct. PushKeyTemp has the
 * same fields except lTokenTag but orders its tags differently, so the two encodings cannot be
 * swapped.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushKey extends JceStruct implements Cloneable {

	public long iAppid;
	public long iUid;
	public String sGUID;
	public GameRole tGameRole;
	public long lKeyType;
	public long lTokenTag;

	public String className() {
		return "MDW.PushKey";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.PushKey";
	}

	public PushKey() {
		this.iAppid = 0L;
		this.iUid = 0L;
		this.sGUID = "";
		// The role starts null, so a default instance writes no tag 3.
		this.tGameRole = null;
		// 3 is the bitwise OR of EPushKeyType._E_PUSHKEY_YYUID (1) and _E_PUSHKEY_GUID (2);
		// EPushKeyType.convert maps no constant to this value.
		this.lKeyType = 3L;
		this.lTokenTag = 0L;
	}

	public PushKey(long iAppid, long iUid, String sGUID, GameRole tGameRole, long lKeyType, long lTokenTag) {
		this.iAppid = iAppid;
		this.iUid = iUid;
		this.sGUID = sGUID;
		this.tGameRole = tGameRole;
		this.lKeyType = lKeyType;
		this.lTokenTag = lTokenTag;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		PushKey t = (PushKey) o;
		return (JceUtil.equals(this.iAppid, t.iAppid) 
			&& JceUtil.equals(this.iUid, t.iUid) 
			&& JceUtil.equals(this.sGUID, t.sGUID) 
			&& JceUtil.equals(this.tGameRole, t.tGameRole) 
			&& JceUtil.equals(this.lKeyType, t.lKeyType) 
			&& JceUtil.equals(this.lTokenTag, t.lTokenTag));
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
		// The numeric fields are always written; only the string and struct fields get null
		// checks.
		_os.write(this.iAppid, 0);
		_os.write(this.iUid, 1);
		if (this.sGUID != null) {
			_os.write(this.sGUID, 2);
		}
		if (this.tGameRole != null) {
			_os.write(this.tGameRole, 3);
		}
		_os.write(this.lKeyType, 4);
		_os.write(this.lTokenTag, 5);
	}

	/**
	 * One instance shared by all PushKey objects and created lazily on the first readFrom; it is
	 * passed to the reader as the template for the nested struct at tag 3.
	 */
	static GameRole cache_tGameRole;

	public void readFrom(JceInputStream _is) {
		this.iAppid = _is.read(this.iAppid, 0, false);
		this.iUid = _is.read(this.iUid, 1, false);
		this.sGUID = _is.readString(2, false);
		if (cache_tGameRole == null) {
			cache_tGameRole = new GameRole();
		}
		// The cast is needed because the struct overload of read returns the JceStruct base type.
		this.tGameRole = (GameRole) _is.read(cache_tGameRole, 3, false);
		this.lKeyType = _is.read(this.lKeyType, 4, false);
		this.lTokenTag = _is.read(this.lTokenTag, 5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iAppid, "iAppid");
		_ds.display(this.iUid, "iUid");
		_ds.display(this.sGUID, "sGUID");
		_ds.display(this.tGameRole, "tGameRole");
		_ds.display(this.lKeyType, "lKeyType");
		_ds.display(this.lTokenTag, "lTokenTag");
	}

}
