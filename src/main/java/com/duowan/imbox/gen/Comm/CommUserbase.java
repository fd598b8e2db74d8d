/*
 * Describes the user and device behind a request as a JCE struct with tags 0 to 8: a type code,
 * GUID bytes, an AppUA struct, IMEI, uid, APN, network type, MAC and an auth value. writeTo always
 * writes the three numeric fields and skips any null reference field. readFrom reads every tag as
 * optional. Static templates give the stream the byte-array and struct types for tags 1 and 2.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 用户相关的基本数据结构
 */
@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class CommUserbase extends JceStruct implements Cloneable {
	public int eType;
	public byte[] vGuid;
	public AppUA tUA;
	public String sIMEI;
	public long yyuid;
	public String sAPN;
	public String sNetType;
	public String sMAC;
	public int iAuth;

	public String className() {
		return "Comm.CommUserbase";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.Comm.CommUserbase";
	}

	// Leaves vGuid and tUA null but the strings empty. A default instance therefore writes tags 0
	// and 3 through 8 and omits tags 1 and 2.
	public CommUserbase() {
		eType = 0;
		vGuid = null;
		tUA = null;
		sIMEI = "";
		yyuid = 0;
		sAPN = "";
		sNetType = "";
		sMAC = "";
		iAuth = 0;
	}

	public CommUserbase(int eType, byte[] vGuid, AppUA tUA, String sIMEI, long yyuid, String sAPN, String sNetType, String sMAC, int iAuth) {
		this.eType = eType;
		this.vGuid = vGuid;
		this.tUA = tUA;
		this.sIMEI = sIMEI;
		this.yyuid = yyuid;
		this.sAPN = sAPN;
		this.sNetType = sNetType;
		this.sMAC = sMAC;
		this.iAuth = iAuth;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CommUserbase t = (CommUserbase) o;
		return JceUtil.equals(eType, t.eType) && JceUtil.equals(vGuid, t.vGuid) && JceUtil.equals(tUA, t.tUA) && JceUtil.equals(sIMEI, t.sIMEI)
				&& JceUtil.equals(yyuid, t.yyuid) && JceUtil.equals(sAPN, t.sAPN) && JceUtil.equals(sNetType, t.sNetType) && JceUtil.equals(sMAC, t.sMAC)
				&& JceUtil.equals(iAuth, t.iAuth);
	}

	public int hashCode() {
		try {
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
		_os.write(eType, 0);
		if (vGuid != null) {
			_os.write(vGuid, 1);
		}
		if (tUA != null) {
			_os.write(tUA, 2);
		}
		if (sIMEI != null) {
			_os.write(sIMEI, 3);
		}
		_os.write(yyuid, 4);
		if (sAPN != null) {
			_os.write(sAPN, 5);
		}
		if (sNetType != null) {
			_os.write(sNetType, 6);
		}
		if (sMAC != null) {
			_os.write(sMAC, 7);
		}
		_os.write(iAuth, 8);
	}

	static int cache_eType = 0;

	// A one-byte array created on the first read; it tells the stream to decode tag 1 as bytes.
	static byte[] cache_vGuid = null;

	static AppUA cache_tUA = null;

	public void readFrom(JceInputStream _is) {
		// Passing the current value as the default means an absent tag 0 leaves eType unchanged,
		// which is 0 on a fresh instance; yyuid and iAuth are read the same way.
		eType = _is.read(eType, 0, false);
		if (cache_vGuid == null) {
			cache_vGuid = new byte[] { 0 };
		}
		vGuid = _is.read(cache_vGuid, 1, false);
		if (cache_tUA == null) {
			cache_tUA = new AppUA();
		}
		tUA = (AppUA) _is.read(cache_tUA, 2, false);
		sIMEI = _is.readString(3, false);
		yyuid = _is.read(yyuid, 4, false);
		sAPN = _is.readString(5, false);
		sNetType = _is.readString(6, false);
		sMAC = _is.readString(7, false);
		iAuth = _is.read(iAuth, 8, false);
	}

	// Writes all nine fields in tag order at the given indent level.
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(eType, "eType");
		_ds.display(vGuid, "vGuid");
		_ds.display(tUA, "tUA");
		_ds.display(sIMEI, "sIMEI");
		_ds.display(yyuid, "yyuid");
		_ds.display(sAPN, "sAPN");
		_ds.display(sNetType, "sNetType");
		_ds.display(sMAC, "sMAC");
		_ds.display(iAuth, "iAuth");
	}

}
