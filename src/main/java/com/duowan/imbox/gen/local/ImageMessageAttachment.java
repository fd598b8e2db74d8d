/*
 * Carries the local file name of an image message as a one-field JCE struct, so it can be packed
 * into and unpacked from a message attachment byte array. writeTo and readFrom both use tag 0, so
 * bytes written by one instance read back into another.
 */
package com.duowan.imbox.gen.local;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * ImageMessageAttachment
 */
public final class ImageMessageAttachment extends JceStruct implements Cloneable {

	public ImageMessageAttachment() {
	}

	public ImageMessageAttachment(String sFile) {
		this.sFile = sFile;
	}

	public String className() {
		return "local.ImageMessageAttachment";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.local.ImageMessageAttachment";
	}

	/**
	 * 文件 名字
	 */
	public String sFile = "";

	@Override
	public boolean equals(Object o) {
		boolean bRet = false;
		if (o == null) {
			return bRet;
		}
		ImageMessageAttachment t = (ImageMessageAttachment) o;
		bRet = (JceUtil.equals(sFile, t.sFile));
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
		// A null name is skipped, not written, so the encoded bytes then have no tag 0 at all.
		if (null != sFile) {
			_os.write(sFile, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tag 0 matches writeTo, and false marks the field as optional, so data without it does
		// not fail to decode.
		this.sFile = _is.readString(0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sFile, "sFile");
	}
}
