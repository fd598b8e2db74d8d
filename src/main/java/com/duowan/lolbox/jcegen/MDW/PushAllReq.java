/*
 * Request carrying an app id, a platform and a long tag, written as three JCE fields under tags 0,
 * 1 and 2. Every field is a primitive, so writeTo has no null checks and always writes all three.
 * When a tag is absent, readFrom falls back to the field's current value.
 */
package com.duowan.lolbox.jcegen.MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushAllReq extends JceStruct implements Cloneable {

	public int iAppid;
	public int iPlatform;
	public long lTag;

	public String className() {
		return "MDW.PushAllReq";
	}

	public String fullClassName() {
		return "com.duowan.lolbox.jcegen.MDW.PushAllReq";
	}

	public PushAllReq() {
		// iPlatform 0 equals EPushPlatform._E_PLAT_IOS, while iAppid 0 matches no EPushAppid
		// value.
		this.iAppid = 0;
		this.iPlatform = 0;
		this.lTag = 0L;
	}

	public PushAllReq(int iAppid, int iPlatform, long lTag) {
		this.iAppid = iAppid;
		this.iPlatform = iPlatform;
		this.lTag = lTag;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		PushAllReq t = (PushAllReq) o;
		return (JceUtil.equals(this.iAppid, t.iAppid) 
			&& JceUtil.equals(this.iPlatform, t.iPlatform) 
			&& JceUtil.equals(this.lTag, t.lTag));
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
		// Reads below use these same tag numbers in the same ascending order.
		_os.write(this.iAppid, 0);
		_os.write(this.iPlatform, 1);
		_os.write(this.lTag, 2);
	}

	public void readFrom(JceInputStream _is) {
		// Each read passes the current value as its default, so decoding into a reused instance
		// keeps old values for any tag the stream lacks; a fresh instance keeps the zeros set by
		// the constructor.
		this.iAppid = _is.read(this.iAppid, 0, false);
		this.iPlatform = _is.read(this.iPlatform, 1, false);
		this.lTag = _is.read(this.lTag, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iAppid, "iAppid");
		_ds.display(this.iPlatform, "iPlatform");
		_ds.display(this.lTag, "lTag");
	}

}
