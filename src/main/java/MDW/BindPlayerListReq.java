/*
 * Wraps a single UserId as JCE tag 0, written only when non-null and read back through a shared
 * UserId template.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindPlayerListReq extends JceStruct implements Cloneable{
	/**
	 * Static template built lazily in readFrom and reused by all instances to tell the stream the
	 * struct type of tag 0.
	 */
	static UserId cache_tId;
	public String className() {
		return "MDW.BindPlayerListReq";
	}
	public String fullClassName() {
		return "MDW.BindPlayerListReq";
	}
	public UserId tId = null;
	public BindPlayerListReq() {
	}
	public BindPlayerListReq(UserId tId) {
		this.tId = tId;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BindPlayerListReq t = (BindPlayerListReq) o;
		return (JceUtil.equals(tId, t.tId));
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
	public void writeTo(JceOutputStream _os) {
		// With tId null nothing at all is written, leaving an empty struct body.
		if (tId != null) {
			_os.write(tId, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		// Tag 0 is optional on read, and cache_tId must already exist here, which the check just
		// above guarantees.
		tId = (UserId) _is.read(cache_tId, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
	}

}
