/*
 * Request struct pairing a UserId with the long lRedEnvlpId, serialized over JCE with the UserId
 * at tag 0 and lRedEnvlpId at tag 1. writeTo skips the UserId when it is null but always writes
 * lRedEnvlpId, and readFrom reads both tags back in the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetRedEnvlpReq extends JceStruct implements Cloneable {
	/**
	 * Static decode template for tId, created on the first readFrom and shared by every instance.
	 */
	static UserId cache_tId;
	public UserId tId = null;
	public long lRedEnvlpId = 0L;

	public String className() {
		return "MDW.GetRedEnvlpReq";
	}

	public String fullClassName() {
		return "MDW.GetRedEnvlpReq";
	}

	public GetRedEnvlpReq() {
	}

	public GetRedEnvlpReq(UserId tId, long lRedEnvlpId) {
		this.tId = tId;
		this.lRedEnvlpId = lRedEnvlpId;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		GetRedEnvlpReq t = (GetRedEnvlpReq) o;
		return (JceUtil.equals(this.tId, t.tId))
				&& (JceUtil.equals(this.lRedEnvlpId, t.lRedEnvlpId));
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.tId)
			_os.write(this.tId, 0);
		_os.write(this.lRedEnvlpId, 1);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// The current value is passed as the default, so if tag 1 is absent the field keeps the
		// value it had, which is 0 for a new object.
		this.lRedEnvlpId = _is.read(this.lRedEnvlpId, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lRedEnvlpId, "lRedEnvlpId");
	}
}
