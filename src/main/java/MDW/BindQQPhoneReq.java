/*
 * Holds a UserId, two long values lQQ and lPhone, and an int iIsAdmin as a JCE struct under tags 0
 * to 3. writeTo and readFrom must use the same tag for each field, and both handle the fields in
 * tag order. equals compares all four fields in turn, and display prints each one by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BindQQPhoneReq extends JceStruct implements Cloneable {

	// The only reference field; when it is null, writeTo leaves tag 0 out.
	public UserId tId = null;
	public long lQQ = 0L;
	public long lPhone = 0L;
	public int iIsAdmin = 0;

	public String className() {
		return "MDW.BindQQPhoneReq";
	}

	public String fullClassName() {
		return "MDW.BindQQPhoneReq";
	}

	public BindQQPhoneReq() {
	}

	public BindQQPhoneReq(UserId tId, long lQQ, long lPhone, int iIsAdmin) {
		this.tId = tId;
		this.lQQ = lQQ;
		this.lPhone = lPhone;
		this.iIsAdmin = iIsAdmin;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BindQQPhoneReq t = (BindQQPhoneReq)o;
		// The && chain stops at the first field that differs, checking tId first and iIsAdmin
		// last.
		return (JceUtil.equals(tId, t.tId)
		        && JceUtil.equals(lQQ, t.lQQ)
		        && JceUtil.equals(lPhone, t.lPhone) && JceUtil.equals(
		            iIsAdmin, t.iIsAdmin));
	}

	// Returns 0 for every instance after printing a stack trace, which keeps equal objects at
	// equal hashes.
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // Must not happen
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);
		}
		// Primitive fields are written even when they are 0, so tags 1 to 3 appear in every
		// encoding.
		_os.write(lQQ, 1);
		_os.write(lPhone, 2);
		_os.write(iIsAdmin, 3);
	}

	// Shared prototype created on the first readFrom; it only tells the stream to build a UserId
	// for tag 0.
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		// Each primitive read passes the field's current value, which selects the long or int
		// overload of read.
		lQQ = _is.read(lQQ, 1, false);
		lPhone = _is.read(lPhone, 2, false);
		iIsAdmin = _is.read(iIsAdmin, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lQQ, "lQQ");
		_ds.display(lPhone, "lPhone");
		_ds.display(iIsAdmin, "iIsAdmin");
	}
}
