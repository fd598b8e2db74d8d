package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Holds a UserId at tag 0 and a long at tag 1 and converts them to and from the JCE tagged binary
 * format. A null tId is left out when writing, while the long is always written. readFrom decodes
 * tag 0 through a static UserId template that all instances share.
 */
public final class GroupInviteListReq extends JceStruct implements Cloneable
{
	public UserId tId = null;
	public long lBeginId = 0L;

	public GroupInviteListReq()
	{
	}

	public GroupInviteListReq(UserId tId, long lBeginId)
	{
		this.tId = tId;
		this.lBeginId = lBeginId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupInviteListReq t = (GroupInviteListReq) o;
		return (
			JceUtil.equals(this.tId, t.tId) &&
			JceUtil.equals(this.lBeginId, t.lBeginId) 
		);
	}

	@Override
	public int hashCode() {
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException e) { assert false; }
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		// Written even when 0, so a reader always finds tag 1 when this side encoded it.
		_os.write(this.lBeginId, 1);
	}

	/**
	 * Created on the first readFrom and reused afterwards; it only indicates the struct type to
	 * decode.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// Passes the current lBeginId as the fallback, so an absent tag 1 leaves the field
		// unchanged.
		this.lBeginId = _is.read(this.lBeginId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lBeginId, "lBeginId");
	}

	public String className() {
		return "MDW.GroupInviteListReq";
	}

	public String fullClassName() {
		return "MDW.GroupInviteListReq";
	}

}
