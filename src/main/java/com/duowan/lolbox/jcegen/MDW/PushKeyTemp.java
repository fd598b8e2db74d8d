/*
 * Carries the same push target data as PushKey without lTokenTag, but encodes lKeyType at tag 1,
 * iUid at 2, sGUID at 3 and tGameRole at 4. writeTo skips a null string or struct, and readFrom
 * reads the tags back in the same ascending order. A static GameRole serves as the template for
 * the nested struct.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushKeyTemp extends JceStruct implements Cloneable {

	public long iAppid;
	public long lKeyType;
	public long iUid;
	public String sGUID;
	public GameRole tGameRole;

	public String className() {
		return "MDW.PushKeyTemp";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.PushKeyTemp";
	}

	public PushKeyTemp() {
		this.iAppid = 0L;
		// Same default as PushKey: 3, which is 1 | 2 in EPushKeyType values and is not the value
		// of any single EPushKeyType constant.
		this.lKeyType = 3L;
		this.iUid = 0L;
		this.sGUID = "";
		this.tGameRole = null;
	}

	public PushKeyTemp(long iAppid, long lKeyType, long iUid, String sGUID, GameRole tGameRole) {
		this.iAppid = iAppid;
		this.lKeyType = lKeyType;
		this.iUid = iUid;
		this.sGUID = sGUID;
		this.tGameRole = tGameRole;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		PushKeyTemp t = (PushKeyTemp) o;
		return (JceUtil.equals(this.iAppid, t.iAppid) 
			&& JceUtil.equals(this.lKeyType, t.lKeyType) 
			&& JceUtil.equals(this.iUid, t.iUid) 
			&& JceUtil.equals(this.sGUID, t.sGUID) 
			&& JceUtil.equals(this.tGameRole, t.tGameRole));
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

	/**
	 * Tag numbers here must stay in step with readFrom; swapping lKeyType and iUid in only one of
	 * the two methods would decode each value into the other field, and because both are longs no
	 * type error would show it.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iAppid, 0);
		_os.write(this.lKeyType, 1);
		_os.write(this.iUid, 2);
		if (this.sGUID != null) {
			_os.write(this.sGUID, 3);
		}
		if (this.tGameRole != null) {
			_os.write(this.tGameRole, 4);
		}
	}

	/**
	 * Separate from PushKey.cache_tGameRole; it is created on the first readFrom and then reused
	 * by every instance.
	 */
	static GameRole cache_tGameRole;

	public void readFrom(JceInputStream _is) {
		this.iAppid = _is.read(this.iAppid, 0, false);
		// Tag 1 here is lKeyType, whereas in PushKey tag 1 is iUid.
		this.lKeyType = _is.read(this.lKeyType, 1, false);
		this.iUid = _is.read(this.iUid, 2, false);
		this.sGUID = _is.readString(3, false);
		if (cache_tGameRole == null) {
			cache_tGameRole = new GameRole();
		}
		this.tGameRole = (GameRole) _is.read(cache_tGameRole, 4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iAppid, "iAppid");
		_ds.display(this.lKeyType, "lKeyType");
		_ds.display(this.iUid, "iUid");
		_ds.display(this.sGUID, "sGUID");
		_ds.display(this.tGameRole, "tGameRole");
	}

}
