/*
 * Carries one message id acknowledged by the server and moves it to and from JCE streams under tag
 * 0. writeTo and readFrom must use the same tag so a written AckRsp reads back intact; display
 * renders it for logging, and equals compares only the id.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 服务端响应确认
 */
@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class AckRsp extends JceStruct implements Cloneable {
	public long lMsgId;

	public String className() {
		return "Comm.AckRsp";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.Comm.AckRsp";
	}

	public AckRsp() {
		lMsgId = 0;
	}

	public AckRsp(long lMsgId) {
		this.lMsgId = lMsgId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		AckRsp t = (AckRsp) o;
		return JceUtil.equals(lMsgId, t.lMsgId);
	}

	public int hashCode() {
		try {
			// Always prints a stack trace and returns 0, so every instance falls into the same
			// hash bucket.
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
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

	public void writeTo(JceOutputStream _os) {
		_os.write(lMsgId, 0);
	}

	public void readFrom(JceInputStream _is) {
		lMsgId = _is.read(lMsgId, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lMsgId, "lMsgId");
	}

}
