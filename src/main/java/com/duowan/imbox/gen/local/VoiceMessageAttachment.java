/*
 * Holds a voice clip's local file name and duration as a two-field JCE struct for encoding into
 * and decoding from a message attachment. Tag 0 carries the name and tag 1 the duration, and
 * writeTo and readFrom must keep these tags paired. Both fields are read as optional.
 */
package com.duowan.imbox.gen.local;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * VoiceMessageAttachment
 */
public final class VoiceMessageAttachment extends JceStruct implements Cloneable {

	public VoiceMessageAttachment() {
	}

	public VoiceMessageAttachment(String sFile, int iTime) {
		this.sFile = sFile;
		this.iTime = iTime;
	}

	public String className() {
		return "local.VoiceMessageAttachment";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.local.VoiceMessageAttachment";
	}

	/**
	 * 文件 名字
	 */
	public String sFile = "";

	/**
	 * 时长
	 */
	public int iTime = 0;

	@Override
	public boolean equals(Object o) {
		boolean bRet = false;
		if (o == null) {
			return bRet;
		}
		VoiceMessageAttachment t = (VoiceMessageAttachment) o;
		bRet = (JceUtil.equals(sFile, t.sFile)) && (JceUtil.equals(iTime, t.iTime));
		return bRet;
	}

	@Override
	public int hashCode() {
		int bRet = 0;
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Only the name can be null. The int duration is written under tag 1 every time.
		if (null != sFile) {
			_os.write(sFile, 0);
		}
		_os.write(iTime, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.sFile = _is.readString(0, false);
		// Passing the current iTime as the default means a missing tag 1 leaves the field as it
		// was, which is 0 for a new instance.
		this.iTime = _is.read(this.iTime, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sFile, "sFile");
		_ds.display(this.iTime, "iTime");
	}
}
