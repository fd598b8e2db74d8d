/*
 * Pairs a UserId with a long lBarId as a JCE struct at tags 0 and 1. writeTo skips tId when it is
 * null, and readFrom decodes it by using a lazily built static UserId prototype. equals compares
 * both fields in order, and display prints each one by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class CancelBarReq extends JceStruct implements Cloneable {

	// A null value removes tag 0 from the encoding.
	public UserId tId = null;
	public long lBarId = 0L;

	public String className() {
		return "MDW.CancelBarReq";
	}

	public String fullClassName() {
		return "MDW.CancelBarReq";
	}

	public CancelBarReq() {
	}

	public CancelBarReq(UserId tId, long lBarId) {
		this.tId = tId;
		this.lBarId = lBarId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		CancelBarReq t = (CancelBarReq)o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lBarId,
		            t.lBarId));
	}

	// Returns 0 for every instance, after printing a stack trace each time.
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
		// Written unconditionally, so tag 1 appears even when lBarId is 0.
		_os.write(lBarId, 1);
	}

	// Shared prototype created on the first readFrom and reused afterwards to build the UserId for
	// tag 0.
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		// Tag 1 must match the tag writeTo uses for lBarId.
		lBarId = _is.read(lBarId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
	}
}
