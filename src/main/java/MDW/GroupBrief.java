/*
 * Carries nine fields for one group (id, name, picture URL, member limit and count, distance and
 * location text, a nested LocationInf and a type code) and converts them to and from the JCE
 * tagged binary format. writeTo emits each field under a fixed numeric tag from 0 to 8, and
 * readFrom reads the same tags back, so the two methods must keep the same tag-to-field pairing.
 * Null reference fields are left out of the output, while numeric fields are always written.
 * readFrom uses a static LocationInf shared by every instance to tell the stream what type to
 * decode at tag 7.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupBrief extends JceStruct implements Cloneable
{
	public long groupId = 0L;
	public String sName = "";
	public String sPicUrl = "";
	/**
	 * Starts at 100, and readFrom passes the current value as the fallback for tag 3, so a freshly
	 * built object that reads a stream without tag 3 keeps 100.
	 */
	public int iMemberCountLimit = 100;
	public int iMemberCount = 0;
	public String sDistance = "";
	public String sLocation = "";
	public LocationInf tLocationInf = null;
	public int iGroupType = 0;

	public GroupBrief()
	{
	}

	public GroupBrief(long groupId, String sName, String sPicUrl, int iMemberCountLimit, int iMemberCount, String sDistance, String sLocation, LocationInf tLocationInf, int iGroupType)
	{
		this.groupId = groupId;
		this.sName = sName;
		this.sPicUrl = sPicUrl;
		this.iMemberCountLimit = iMemberCountLimit;
		this.iMemberCount = iMemberCount;
		this.sDistance = sDistance;
		this.sLocation = sLocation;
		this.tLocationInf = tLocationInf;
		this.iGroupType = iGroupType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupBrief t = (GroupBrief) o;
		return (
			JceUtil.equals(this.groupId, t.groupId) &&
			JceUtil.equals(this.sName, t.sName) &&
			JceUtil.equals(this.sPicUrl, t.sPicUrl) &&
			JceUtil.equals(this.iMemberCountLimit, t.iMemberCountLimit) &&
			JceUtil.equals(this.iMemberCount, t.iMemberCount) &&
			JceUtil.equals(this.sDistance, t.sDistance) &&
			JceUtil.equals(this.sLocation, t.sLocation) &&
			JceUtil.equals(this.tLocationInf, t.tLocationInf) &&
			JceUtil.equals(this.iGroupType, t.iGroupType) 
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
		// Object.clone copies fields shallowly, so a clone shares its tLocationInf and String
		// references with the original. The catch cannot normally run because the class implements
		// Cloneable.
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException e) { assert false; }
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tag numbers here must match those in readFrom. A null String or struct is skipped
		// entirely, so a reader sees that tag as absent rather than as an empty value.
		_os.write(this.groupId, 0);
		if (null != this.sName) {
			_os.write(this.sName, 1);
		}
		if (null != this.sPicUrl) {
			_os.write(this.sPicUrl, 2);
		}
		_os.write(this.iMemberCountLimit, 3);
		_os.write(this.iMemberCount, 4);
		if (null != this.sDistance) {
			_os.write(this.sDistance, 5);
		}
		if (null != this.sLocation) {
			_os.write(this.sLocation, 6);
		}
		if (null != this.tLocationInf) {
			_os.write(this.tLocationInf, 7);
		}
		_os.write(this.iGroupType, 8);
	}

	/**
	 * Created on the first readFrom and then reused by every GroupBrief; it serves as the type
	 * template the stream needs to decode the struct at tag 7.
	 */
	static LocationInf cache_tLocationInf;

	@Override
	public void readFrom(JceInputStream _is) {
		// Every read passes false, so a missing tag does not throw. Numeric fields pass their
		// current value as the fallback, while readString takes no fallback, so the String field
		// initializers have no effect on decoded Strings.
		this.groupId = _is.read(this.groupId, 0, false);
		this.sName = _is.readString(1, false);
		this.sPicUrl = _is.readString(2, false);
		this.iMemberCountLimit = _is.read(this.iMemberCountLimit, 3, false);
		this.iMemberCount = _is.read(this.iMemberCount, 4, false);
		this.sDistance = _is.readString(5, false);
		this.sLocation = _is.readString(6, false);
		if (null == cache_tLocationInf) {
			cache_tLocationInf = new LocationInf();
		}
		this.tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 7, false);
		this.iGroupType = _is.read(this.iGroupType, 8, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		// Appends each field with its name to _os at indentation _level, in the same order as the
		// tags. The output is text for inspection, not part of the wire format.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.groupId, "groupId");
		_ds.display(this.sName, "sName");
		_ds.display(this.sPicUrl, "sPicUrl");
		_ds.display(this.iMemberCountLimit, "iMemberCountLimit");
		_ds.display(this.iMemberCount, "iMemberCount");
		_ds.display(this.sDistance, "sDistance");
		_ds.display(this.sLocation, "sLocation");
		_ds.display(this.tLocationInf, "tLocationInf");
		_ds.display(this.iGroupType, "iGroupType");
	}

	public String className() {
		return "MDW.GroupBrief";
	}

	public String fullClassName() {
		return "MDW.GroupBrief";
	}

}
