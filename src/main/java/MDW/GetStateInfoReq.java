/*
 * Request struct carrying a UserId at tag 0 and a LocationInf at tag 1 over JCE. writeTo leaves
 * out either field when it is null, and readFrom decodes both tags with static templates created
 * on first use. equals requires both fields to match, and display prints them in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetStateInfoReq extends JceStruct implements Cloneable {
	static UserId cache_tId;
	public UserId tId = null;

	/**
	 * Template for decoding tLocationInf, shared by all instances and created the first time
	 * readFrom runs.
	 */
	static LocationInf cache_tLocationInf;
	public LocationInf tLocationInf = null;

	public String className() {
		return "MDW.GetStateInfoReq";
	}

	public String fullClassName() {
		return "MDW.GetStateInfoReq";
	}

	public GetStateInfoReq() {
	}

	public GetStateInfoReq(UserId tId, LocationInf tLocationInf) {
		this.tId = tId;
		this.tLocationInf = tLocationInf;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		GetStateInfoReq t = (GetStateInfoReq) o;
		return (JceUtil.equals(this.tId, t.tId))
				&& (JceUtil.equals(this.tLocationInf, t.tLocationInf));
	}

	/**
	 * Returns 0 for every instance after printing a stack trace.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * A CloneNotSupportedException trips the assert only when assertions are enabled; otherwise
	 * null comes back.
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.tId)
			_os.write(this.tId, 0);
		if (null != this.tLocationInf)
			_os.write(this.tLocationInf, 1);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		if (null == cache_tLocationInf) {
			cache_tLocationInf = new LocationInf();
		}
		this.tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.tLocationInf, "tLocationInf");
	}
}
