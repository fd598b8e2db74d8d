/*
 * A request struct holding a UserId, a phone number, an operation code and a string, encoded under
 * JCE tags 0 to 3. readFrom reads the tags in the same order that writeTo writes them. A static
 * UserId serves as the template for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindPhoneReq extends JceStruct implements Cloneable{
	/**
	 * Created on the first readFrom and kept for every later call on any instance; its only role
	 * is to tell the stream which struct type tag 0 holds.
	 */
	static UserId cache_tId;
	public String className() {
		return "MDW.BindPhoneReq";
	}
	public String fullClassName() {
		return "MDW.BindPhoneReq";
	}
	public UserId tId = null;
	public long lPhoneNum = 0L;
	public int iOpType = 0;
	public String sCodes = "";
	public BindPhoneReq() {
	}
	public BindPhoneReq(UserId tId, long lPhoneNum, int iOpType, String sCodes) {
		this.tId = tId;
		this.lPhoneNum = lPhoneNum;
		this.iOpType = iOpType;
		this.sCodes = sCodes;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BindPhoneReq t = (BindPhoneReq) o;
		return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lPhoneNum, t.lPhoneNum))
				&& (JceUtil.equals(iOpType, t.iOpType)) && (JceUtil.equals(sCodes, t.sCodes));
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
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	/**
	 * tId and sCodes are written only when non-null; lPhoneNum and iOpType are always written,
	 * even when 0.
	 */
	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);
		}
		_os.write(lPhoneNum, 1);
		_os.write(iOpType, 2);
		if (sCodes != null) {
			_os.write(sCodes, 3);
		}
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// Missing optional tags leave the long and the int at their prior values, because those
		// values are passed in as defaults.
		lPhoneNum = _is.read(lPhoneNum, 1, false);
		iOpType = _is.read(iOpType, 2, false);
		sCodes = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lPhoneNum, "lPhoneNum");
		_ds.display(iOpType, "iOpType");
		_ds.display(sCodes, "sCodes");
	}

}
