/*
 * Asks to create a bar. tId names the requesting user and tInfo carries the BarInfo to create,
 * under JCE tags 0 and 1. Both are nested structs that are written only when non-null and read as
 * optional fields. Each is decoded against its own static template, created lazily on the first
 * readFrom and shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 创建贴吧请求
 */
public final class CreateBarReq extends JceStruct implements Cloneable {

	public CreateBarReq() {
	}

	public CreateBarReq(UserId tId, BarInfo tInfo) {
		this.tId = tId;
		this.tInfo = tInfo;
	}

	public String className() {
		return "MDW.CreateBarReq";
	}

	public String fullClassName() {
		return "MDW.CreateBarReq";
	}

	public UserId tId = null;
	public BarInfo tInfo = null;

	/**
	 * Shallow copy: the clone shares the same tId and tInfo objects with the original.
	 */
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
		if (tInfo != null) {
			_os.write(tInfo, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each template is checked and created separately, so one being set says nothing about the
		// other.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		if (cache_tInfo == null) {
			cache_tInfo = new BarInfo();
		}
		tInfo = (BarInfo) _is.read(cache_tInfo, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(tInfo, "tInfo");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CreateBarReq t = (CreateBarReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(tInfo, t.tInfo));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * These statics belong to this class only; they are separate from the same-named cache_tId in
	 * CommentListReq.
	 */
	static UserId cache_tId;
	static BarInfo cache_tInfo;

}
