/*
 * Paging request carrying a user id and the id to start from, encoded as JCE tags 0 and 1. Per the
 * field comment the first page uses iBeginId 0. Per NewUserBarInfoRsp, the next page starts from
 * the iNextBeginId it returns.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NewUserBarInfoReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.NewUserBarInfoReq";
	}

	public UserId tId = null;

	/**
	 * 开始的Id,如果是第1页，则传0
	 */
	public int iBeginId = 0;

	public NewUserBarInfoReq() {
	}

	public NewUserBarInfoReq(UserId tId, int iBeginId) {
		this.tId = tId;
		this.iBeginId = iBeginId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewUserBarInfoReq t = (NewUserBarInfoReq) o;
		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iBeginId,
				t.iBeginId)) == true;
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

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // 不会执行到
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// tId is omitted when it is null, while iBeginId is always written, so a default request
		// still carries begin id 0 on tag 1.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		_os.write(this.iBeginId, 1);
	}

	/**
	 * Static sample, created on the first read and shared by all instances, that tells the stream
	 * to decode tag 0 as a UserId.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);

		this.iBeginId = _is.read(this.iBeginId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.iBeginId, "iBeginId");

	}

	public String fullClassName() {
		return "MDW.NewUserBarInfoReq";
	}
}
