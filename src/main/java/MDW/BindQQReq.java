/*
 * Combines a UserId, a nested QQInfo and an int iOpType into a JCE struct at tags 0, 1 and 2.
 * writeTo skips either struct field when it is null, and readFrom decodes each struct through a
 * lazily built static prototype of its type. equals compares the three fields in order, and
 * display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BindQQReq extends JceStruct implements Cloneable {

	public UserId tId = null;
	// A second nested struct at tag 1; like tId, it is left out of the encoding when null.
	public QQInfo tQQInfo = null;
	public int iOpType = 0;

	public String className() {
		return "MDW.BindQQReq";
	}

	public String fullClassName() {
		return "MDW.BindQQReq";
	}

	public BindQQReq() {
	}

	public BindQQReq(UserId tId, QQInfo tQQInfo, int iOpType) {
		this.tId = tId;
		this.tQQInfo = tQQInfo;
		this.iOpType = iOpType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BindQQReq t = (BindQQReq)o;
		return (JceUtil.equals(tId, t.tId)
		        && JceUtil.equals(tQQInfo, t.tQQInfo) && JceUtil.equals(
		            iOpType, t.iOpType));
	}

	// Every instance hashes to 0, and each call also prints a stack trace.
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
		if (tQQInfo != null) {
			_os.write(tQQInfo, 1);
		}
		// Written unconditionally, so tag 2 is present even when iOpType is 0.
		_os.write(iOpType, 2);
	}

	// Both prototypes are shared across instances and created on the first readFrom; each one
	// names the struct type for its tag.
	static UserId cache_tId;
	static QQInfo cache_tQQInfo;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		if (null == cache_tQQInfo) {
			cache_tQQInfo = new QQInfo();
		}
		tQQInfo = (QQInfo)_is.read(cache_tQQInfo, 1, false);
		// Reads tags in the same order, 0 to 2, that writeTo writes them.
		iOpType = _is.read(iOpType, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(tQQInfo, "tQQInfo");
		_ds.display(iOpType, "iOpType");
	}
}
