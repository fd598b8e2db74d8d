/*
 * Carries a request to join a live channel: the user identity at tag 0 and an int channel id at
 * tag 1. writeTo writes these fields in that tag order and readFrom restores them in the same
 * order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 加入频道，返回一些活动的计数
 */
public final class JoinLiveReq extends JceStruct implements Cloneable {

	public UserId tId = null;

	public int iChannelId = 0;

	public JoinLiveReq() {
	}

	public JoinLiveReq(UserId tId, int iChannelId) {
		this.tId = tId;
		this.iChannelId = iChannelId;
	}

	/**
	 * Equal only when both the identity and the channel id match.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		JoinLiveReq t = (JoinLiveReq) o;
		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(
				this.iChannelId, t.iChannelId));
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
	 * A null identity is skipped, while the channel id is written even when it is 0.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		_os.write(this.iChannelId, 1);
	}

	/**
	 * Shared type template telling the stream which struct to build for tag 0; created lazily on
	 * the first read.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// The current channel id serves as the fallback if tag 1 is missing.
		this.iChannelId = _is.read(this.iChannelId, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.iChannelId, "iChannelId");
	}

	public String className() {
		return "MDW.JoinLiveReq";
	}

	public String fullClassName() {
		return "MDW.JoinLiveReq";
	}

}
