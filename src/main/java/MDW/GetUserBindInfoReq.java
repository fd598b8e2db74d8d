/*
 * Builds a request carrying a UserId plus a long value, encoded in the JCE tagged format. writeTo
 * puts the id at tag 0 and the long at tag 1, and readFrom reads the same tags back in that order,
 * so both methods must change together.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetUserBindInfoReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetUserBindInfoReq";
	}

	public String fullClassName() {
		return "MDW.GetUserBindInfoReq";
	}

	public UserId tId = null;

	public long lYyuid = 0l;

	public GetUserBindInfoReq() {
	}

	public GetUserBindInfoReq(UserId tId, long lYyuid) {
		this.tId = tId;
		this.lYyuid = lYyuid;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetUserBindInfoReq t = (GetUserBindInfoReq) o;

		return (JceUtil.equals(this.tId, t.tId)
				&& JceUtil.equals(this.lYyuid, t.lYyuid));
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
			assert (false);
		}

		return o;
	}

	/**
	 * A null id is left out, so tag 0 is absent from the output; the long is always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.tId != null) {
			_os.write(this.tId, 0);
		}
		_os.write(this.lYyuid, 1);
	}

	/**
	 * Created on the first readFrom and reused by every later read of any instance as the template
	 * for the struct at tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);

		// The current value is passed as the fallback used when tag 1 is missing.
		this.lYyuid = _is.read(this.lYyuid, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lYyuid, "lYyuid");
	}

}
