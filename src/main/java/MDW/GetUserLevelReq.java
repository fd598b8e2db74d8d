/*
 * Holds a single UserId as a request message and moves it through the JCE tagged format at tag 0,
 * written by writeTo and read back by readFrom.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetUserLevelReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetUserLevelReq";
	}

	public String fullClassName() {
		return "MDW.GetUserLevelReq";
	}

	public UserId tId = null;

	public GetUserLevelReq() {
	}

	public GetUserLevelReq(UserId tId) {
		this.tId = tId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetUserLevelReq t = (GetUserLevelReq) o;

		return (JceUtil.equals(this.tId, t.tId));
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
	 * A null id is skipped, leaving tag 0 absent from the output.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.tId != null) {
			_os.write(this.tId, 0);
		}
	}

	static UserId cache_tId;

	/**
	 * The static UserId is created once and passed to the reader as the template for the struct at
	 * tag 0; the decoded result replaces tId.
	 */
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}

}
