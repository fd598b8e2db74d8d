/*
 * Carries fourteen fields for one group, including owner id, name, remark, type tag, picture URL,
 * a nested LocationInf, creation time, member limit and count, type, location and distance text
 * and a push flag. It converts them to and from the JCE tagged binary format. writeTo emits tags 0
 * to 13 in field order, and readFrom must read the same tags for the same fields. Null Strings and
 * a null tLocationInf are omitted on write, while every numeric field is always written. A static
 * LocationInf shared by all instances acts as the type template when tag 6 is decoded.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupInfo extends JceStruct implements Cloneable
{
	public long groupId = 0L;
	public long yyuidMaster = 0L;
	public String sName = "${SKIP_FIELD}";
	public String sRemark = "${SKIP_FIELD}";
	public String sTypeTag = "${SKIP_FIELD}";
	public String sPicUrl = "${SKIP_FIELD}";
	public LocationInf tLocationInf = null;
	public int iCreateTimespan = 0;
	/**
	 * Defaults to 100; readFrom passes this value as the fallback for tag 8, so it survives when
	 * the tag is absent.
	 */
	public int iMemberCountLimit = 100;
	public int iGroupType = 0;
	public String sLocation = "";
	public int iMemberCount = 0;
	public String sDistance = "";
	public int iMsgPush = 0;

	public GroupInfo()
	{
	}

	public GroupInfo(long groupId, long yyuidMaster, String sName, String sRemark, String sTypeTag, String sPicUrl, LocationInf tLocationInf, int iCreateTimespan, int iMemberCountLimit, int iGroupType, String sLocation, int iMemberCount, String sDistance, int iMsgPush)
	{
		this.groupId = groupId;
		this.yyuidMaster = yyuidMaster;
		this.sName = sName;
		this.sRemark = sRemark;
		this.sTypeTag = sTypeTag;
		this.sPicUrl = sPicUrl;
		this.tLocationInf = tLocationInf;
		this.iCreateTimespan = iCreateTimespan;
		this.iMemberCountLimit = iMemberCountLimit;
		this.iGroupType = iGroupType;
		this.sLocation = sLocation;
		this.iMemberCount = iMemberCount;
		this.sDistance = sDistance;
		this.iMsgPush = iMsgPush;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupInfo t = (GroupInfo) o;
		return (
			JceUtil.equals(this.groupId, t.groupId) &&
			JceUtil.equals(this.yyuidMaster, t.yyuidMaster) &&
			JceUtil.equals(this.sName, t.sName) &&
			JceUtil.equals(this.sRemark, t.sRemark) &&
			JceUtil.equals(this.sTypeTag, t.sTypeTag) &&
			JceUtil.equals(this.sPicUrl, t.sPicUrl) &&
			JceUtil.equals(this.tLocationInf, t.tLocationInf) &&
			JceUtil.equals(this.iCreateTimespan, t.iCreateTimespan) &&
			JceUtil.equals(this.iMemberCountLimit, t.iMemberCountLimit) &&
			JceUtil.equals(this.iGroupType, t.iGroupType) &&
			JceUtil.equals(this.sLocation, t.sLocation) &&
			JceUtil.equals(this.iMemberCount, t.iMemberCount) &&
			JceUtil.equals(this.sDistance, t.sDistance) &&
			JceUtil.equals(this.iMsgPush, t.iMsgPush) 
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
		// The two long ids at tags 0 and 1 are always written, even when they are 0.
		_os.write(this.groupId, 0);
		_os.write(this.yyuidMaster, 1);
		if (null != this.sName) {
			_os.write(this.sName, 2);
		}
		if (null != this.sRemark) {
			_os.write(this.sRemark, 3);
		}
		if (null != this.sTypeTag) {
			_os.write(this.sTypeTag, 4);
		}
		if (null != this.sPicUrl) {
			_os.write(this.sPicUrl, 5);
		}
		// When tLocationInf is null tag 6 is simply absent, and readFrom then treats it as
		// optional because it passes false.
		if (null != this.tLocationInf) {
			_os.write(this.tLocationInf, 6);
		}
		_os.write(this.iCreateTimespan, 7);
		_os.write(this.iMemberCountLimit, 8);
		_os.write(this.iGroupType, 9);
		if (null != this.sLocation) {
			_os.write(this.sLocation, 10);
		}
		_os.write(this.iMemberCount, 11);
		if (null != this.sDistance) {
			_os.write(this.sDistance, 12);
		}
		_os.write(this.iMsgPush, 13);
	}

	/**
	 * Created on the first readFrom and reused by every GroupInfo as the template for decoding tag
	 * 6.
	 */
	static LocationInf cache_tLocationInf;

	@Override
	public void readFrom(JceInputStream _is) {
		// Each read passes false, so absent tags do not throw. Numeric reads fall back to the
		// field's current value.
		this.groupId = _is.read(this.groupId, 0, false);
		this.yyuidMaster = _is.read(this.yyuidMaster, 1, false);
		// readString takes no fallback argument, unlike the numeric reads around it, so the String
		// defaults set on the fields above play no part in what is decoded.
		this.sName = _is.readString(2, false);
		this.sRemark = _is.readString(3, false);
		this.sTypeTag = _is.readString(4, false);
		this.sPicUrl = _is.readString(5, false);
		if (null == cache_tLocationInf) {
			cache_tLocationInf = new LocationInf();
		}
		this.tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 6, false);
		this.iCreateTimespan = _is.read(this.iCreateTimespan, 7, false);
		this.iMemberCountLimit = _is.read(this.iMemberCountLimit, 8, false);
		this.iGroupType = _is.read(this.iGroupType, 9, false);
		this.sLocation = _is.readString(10, false);
		this.iMemberCount = _is.read(this.iMemberCount, 11, false);
		this.sDistance = _is.readString(12, false);
		this.iMsgPush = _is.read(this.iMsgPush, 13, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		// Writes every field by name into _os at indentation _level in tag order, for
		// human-readable output only.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.groupId, "groupId");
		_ds.display(this.yyuidMaster, "yyuidMaster");
		_ds.display(this.sName, "sName");
		_ds.display(this.sRemark, "sRemark");
		_ds.display(this.sTypeTag, "sTypeTag");
		_ds.display(this.sPicUrl, "sPicUrl");
		_ds.display(this.tLocationInf, "tLocationInf");
		_ds.display(this.iCreateTimespan, "iCreateTimespan");
		_ds.display(this.iMemberCountLimit, "iMemberCountLimit");
		_ds.display(this.iGroupType, "iGroupType");
		_ds.display(this.sLocation, "sLocation");
		_ds.display(this.iMemberCount, "iMemberCount");
		_ds.display(this.sDistance, "sDistance");
		_ds.display(this.iMsgPush, "iMsgPush");
	}

	public String className() {
		return "MDW.GroupInfo";
	}

	public String fullClassName() {
		return "MDW.GroupInfo";
	}

}
