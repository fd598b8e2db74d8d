/*
 * Requests a page of comments. tId identifies the requester and lBeginId is the list index to
 * start from, sent as JCE tags 0 and 1. writeTo omits a null tId. readFrom reads both fields as
 * optional and decodes tId against a static UserId template created on first use.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 评论列表请求
 */
public final class CommentListReq extends JceStruct implements Cloneable {

	public CommentListReq() {
	}

	public CommentListReq(UserId tId, long lBeginId) {
		this.tId = tId;
		this.lBeginId = lBeginId;
	}

	public String className() {
		return "MDW.CommentListReq";
	}

	public String fullClassName() {
		return "MDW.CommentListReq";
	}

	/**
	 * Written under tag 0 only when non-null.
	 */
	public UserId tId = null;
	// 评论列表起点索引
	public long lBeginId = 0L;

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);
		}
		_os.write(lBeginId, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The shared template tells the stream which struct type to decode into. It is created
		// lazily and reused by all instances.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// An absent tag 1 keeps the current lBeginId, which is 0 on a fresh object.
		lBeginId = _is.read(lBeginId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lBeginId, "lBeginId");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CommentListReq t = (CommentListReq) o;
		return (JceUtil.equals(tId, t.tId)
				&& JceUtil.equals(lBeginId, t.lBeginId));
	}

	/**
	 * Returns 0 for every instance after printing a stack trace, the same as the other structs
	 * here.
	 */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	static UserId cache_tId;

}
