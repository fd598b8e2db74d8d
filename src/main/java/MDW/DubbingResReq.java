/*
 * Carries a user id, an MD5 string and a resource type as a JCE struct encoded by numeric tag.
 * writeTo and readFrom both use tags 0, 1 and 2, and these must match each other and the peer's
 * definition.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class DubbingResReq extends JceStruct implements Cloneable
{
	/**
	 * Built once on the first readFrom and then shared by all instances as the type template for
	 * decoding tag 0.
	 */
	static UserId cache_userId;

	public UserId userId = null;

	public String sMD5Str = "";

	public int iResourceType = 0;

	public String className() {
		return "MDW.DubbingResReq";
	}

	public String fullClassName() {
		return "MDW.DubbingResReq";
	}

	public DubbingResReq()
	{
	}

	public DubbingResReq(UserId userId, String sMD5Str, int iResourceType)
	{
		this.userId = userId;
		this.sMD5Str = sMD5Str;
		this.iResourceType = iResourceType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		DubbingResReq t = (DubbingResReq) o;
		return (JceUtil.equals(userId, t.userId))
				&& (JceUtil.equals(sMD5Str, t.sMD5Str))
				&& (JceUtil.equals(iResourceType, t.iResourceType));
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
			// Object.clone copies shallowly, so the clone shares the same userId object.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Null references are skipped on write, but the int at tag 2 is always written, even when
		// it is 0.
		if (null != userId) {
			_os.write(userId, 0);
		}
		if (null != sMD5Str) {
			_os.write(sMD5Str, 1);
		}
		_os.write(iResourceType, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_userId == null) {
			cache_userId = new UserId();
		}
		// Each read passes false, so an absent tag is not an error; for tag 2 the current field
		// value is passed in and kept as the fallback.
		userId = (UserId) _is.read(cache_userId, 0, false);
		sMD5Str = _is.readString(1, false);
		iResourceType = _is.read(iResourceType, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(userId, "userId");
		_ds.display(sMD5Str, "sMD5Str");
		_ds.display(iResourceType, "iResourceType");
	}

}
