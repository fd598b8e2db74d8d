/*
 * Request struct carrying a single UserId at tag 0, serialized with the JCE streams; readFrom must
 * keep reading the same tag that writeTo writes.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetRecommendInfoReq extends JceStruct implements Cloneable {
	/**
	 * Lazily created decode template, shared by all instances of the class.
	 */
	static UserId cache_tId;
	public UserId tId = null;

	public String className() {
		return "MDW.GetRecommendInfoReq";
	}

	public String fullClassName() {
		return "MDW.GetRecommendInfoReq";
	}

	public GetRecommendInfoReq() {
	}

	public GetRecommendInfoReq(UserId tId) {
		this.tId = tId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		GetRecommendInfoReq t = (GetRecommendInfoReq) o;
		return JceUtil.equals(this.tId, t.tId);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * If super.clone throws CloneNotSupportedException, the assert fires only when assertions are
	 * enabled; otherwise the method returns null.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * A null tId is skipped, so nothing is written for tag 0.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tId)
			_os.write(this.tId, 0);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
	}

	/**
	 * Output is appended to _os, indented according to _level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}
}
