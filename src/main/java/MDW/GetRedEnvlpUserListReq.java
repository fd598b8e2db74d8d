/*
 * Request struct with a UserId and two longs, lRedEnvlpId and lBeginId, carried as JCE tags 0, 1
 * and 2. writeTo and readFrom walk the fields in tag order, so a new field needs a fresh tag in
 * both methods. equals compares all three fields, and display prints them in the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetRedEnvlpUserListReq extends JceStruct implements
		Cloneable {

	/**
	 * Shared decode template for tId, made on the first readFrom.
	 */
	static UserId cache_tId;
	public UserId tId = null;
	public long lRedEnvlpId = 0L;
	public long lBeginId = 0L;

	public GetRedEnvlpUserListReq() {
	}

	public GetRedEnvlpUserListReq(UserId tId, long lRedEnvlpId,
			long lBeginId) {
		this.tId = tId;
		this.lRedEnvlpId = lRedEnvlpId;
		this.lBeginId = lBeginId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (this.getClass() != o.getClass())
			return false;

		GetRedEnvlpUserListReq t = (GetRedEnvlpUserListReq) o;
		return (JceUtil.equals(this.tId, t.tId))
				&& (JceUtil.equals(this.lRedEnvlpId, t.lRedEnvlpId))
				&& (JceUtil.equals(this.lBeginId, t.lBeginId));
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
			assert (false);
		}
		return o;
	}

	/**
	 * Only tId can be left out; the two longs are always written, as 0 when unset.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lRedEnvlpId, 1);
		_os.write(lBeginId, 2);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// Each long passes its current value as the default, so a missing tag leaves that field
		// unchanged.
		lRedEnvlpId = _is.read(lRedEnvlpId, 1, false);
		lBeginId = _is.read(lBeginId, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lRedEnvlpId, "lRedEnvlpId");
		_ds.display(lBeginId, "lBeginId");
	}

	public String className() {
		return "MDW.GetRedEnvlpUserListReq";
	}

	public String fullClassName() {
		return "MDW.GetRedEnvlpUserListReq";
	}
}
