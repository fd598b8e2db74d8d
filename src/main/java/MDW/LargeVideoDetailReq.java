/*
 * Carries a request for one large video's details: the user identity at tag 0 and the video id
 * lVId at tag 1. writeTo encodes these fields and readFrom decodes them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 大视频详情
 */
public final class LargeVideoDetailReq extends JceStruct implements Cloneable {

	public UserId tId = null;

	public long lVId = 0;

	public LargeVideoDetailReq() {
	}

	public LargeVideoDetailReq(UserId tId, long lVId) {
		this.tId = tId;
		this.lVId = lVId;
	}

	/**
	 * Equal only when the identity and lVId both match.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		LargeVideoDetailReq t = (LargeVideoDetailReq) o;
		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lVId,
				t.lVId));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // 不可能走到这里
		}
		return o;
	}

	/**
	 * The identity is written only when non-null; lVId is always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		_os.write(this.lVId, 1);
	}

	/**
	 * Shared template for decoding the tag 0 identity, created on the first read.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// The current lVId is the fallback when tag 1 is missing.
		this.lVId = _is.read(this.lVId, 1, false);
	}

	/**
	 * Prints the identity, then lVId, at the given indent level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lVId, "lVId");
	}

	public String className() {
		return "MDW.LargeVideoDetailReq";
	}

	public String fullClassName() {
		return "MDW.LargeVideoDetailReq";
	}

}
