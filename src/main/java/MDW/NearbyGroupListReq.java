/*
 * Request struct bundling three nested structs, a user id, a location and an id range, as JCE tags
 * 0, 1 and 2. writeTo emits only the fields that are not null. readFrom decodes each tag against a
 * lazily created static sample of the matching type. Because every field is an object defaulting
 * to null, a default-constructed request writes nothing at all.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NearbyGroupListReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.NearbyGroupListReq";
	}

	public UserId tId = null;

	/**
	 * 位置
	 */
	public LocationInf tLoc = null;

	/**
	 * id范围
	 */
	public IdRange tRange = null;

	public NearbyGroupListReq() {
	}

	public NearbyGroupListReq(UserId tId, LocationInf tLoc, IdRange tRange) {
		this.tId = tId;
		this.tLoc = tLoc;
		this.tRange = tRange;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NearbyGroupListReq t = (NearbyGroupListReq) o;
		// Two requests are equal only if all three nested structs are equal according to
		// JceUtil.equals.
		return (JceUtil.equals(this.tId, t.tId)
				&& JceUtil.equals(this.tLoc, t.tLoc) && JceUtil.equals(
				this.tRange, t.tRange)) == true;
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
		// Each null field is skipped on its own, so any subset of the three tags may appear in the
		// stream.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		if (null != this.tLoc) {
			_os.write(this.tLoc, 1);
		}
		if (null != this.tRange) {
			_os.write(this.tRange, 2);
		}
	}

	/**
	 * These three samples are static, so all instances share them, and they are built only on the
	 * first readFrom call.
	 */
	static UserId cache_tId;
	static LocationInf cache_tLoc;
	static IdRange cache_tRange;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		// The three reads follow tag order 0, 1, 2, matching writeTo.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		if (null == cache_tLoc) {
			cache_tLoc = new LocationInf();
		}
		this.tLoc = (LocationInf) _is.read(cache_tLoc, 1, false);
		if (null == cache_tRange) {
			cache_tRange = new IdRange();
		}
		this.tRange = (IdRange) _is.read(cache_tRange, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.tLoc, "tLoc");
		_ds.display(this.tRange, "tRange");

	}

	public String fullClassName() {
		return "MDW.NearbyGroupListReq";
	}
}
