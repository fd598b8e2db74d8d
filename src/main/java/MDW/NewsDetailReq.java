/*
 * Request struct holding a UserId and a news id, encoded as JCE tags 0 and 1. writeTo and readFrom
 * must keep the same tag numbers so that peers decode each field into the right slot.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NewsDetailReq extends JceStruct implements Cloneable {

	public UserId tId = null;

	/**
	 * 新闻ID
	 */
	public long lNewsId = 0L;

	public String className() {
		return "MDW.NewsDetailReq";
	}

	public String fullClassName() {
		return "MDW.NewsDetailReq";
	}

	public NewsDetailReq() {
	}

	public NewsDetailReq(UserId tId, long lNewsId) {
		this.tId = tId;
		this.lNewsId = lNewsId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewsDetailReq t = (NewsDetailReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lNewsId, t.lNewsId));
	}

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
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// The id is written even when it is 0, unlike tId, which is left out when null.
		_os.write(lNewsId, 1);
	}

	/**
	 * Shared prototype, built on the first readFrom and reused afterwards, that tells the stream
	 * which type to decode for tag 0. Because it is static, all instances use the same one.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		lNewsId = _is.read(lNewsId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lNewsId, "lNewsId");
	}
}
