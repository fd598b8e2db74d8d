/*
 * Describes one user's bar membership as JCE tags 0 to 5: numeric user id, avatar, nickname, bar
 * id, bar name and join time. The longs and the int are always written, while each string is
 * written only when it is not null, so a null string leaves its tag out. readFrom reads the tags
 * in the same order, with the strings read through readString. equals compares all six fields, and
 * a list of these records makes up NewUserBarInfoRsp.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NewUserBarInfo extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.NewUserBarInfo";
	}

	/**
	 * YY号
	 */
	public long lYyuid = 0;

	/**
	 * 用户头像
	 */
	public String sImage = "";

	/**
	 * 用户昵称
	 */
	public String sNickName = "";

	/**
	 * barid
	 */
	public long lBarId = 0;

	/**
	 * bar名称
	 */
	public String sBarName = "";

	/**
	 * bar加入时间
	 */
	public int iJoinTime = 0;

	public NewUserBarInfo() {
	}

	public NewUserBarInfo(long lYyuid, String sImage, String sNickName,
			long lBarId, String sBarName, int iJoinTime) {
		this.lYyuid = lYyuid;
		this.sImage = sImage;
		this.sNickName = sNickName;
		this.lBarId = lBarId;
		this.sBarName = sBarName;
		this.iJoinTime = iJoinTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NewUserBarInfo t = (NewUserBarInfo) o;
		// Strings are compared with JceUtil.equals alongside the numbers, so two records match
		// only if every field matches.
		return (JceUtil.equals(this.lYyuid, t.lYyuid)
				&& JceUtil.equals(this.sImage, t.sImage)
				&& JceUtil.equals(this.sNickName, t.sNickName)
				&& JceUtil.equals(this.lBarId, t.lBarId)
				&& JceUtil.equals(this.sBarName, t.sBarName) && JceUtil
					.equals(this.iJoinTime, t.iJoinTime)) == true;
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
		_os.write(this.lYyuid, 0);
		// The strings start as empty rather than null, so by default all six tags are emitted.
		// Only a string explicitly set to null is omitted.
		if (null != this.sImage) {
			_os.write(this.sImage, 1);
		}
		if (null != this.sNickName) {
			_os.write(this.sNickName, 2);
		}
		_os.write(this.lBarId, 3);
		if (null != this.sBarName) {
			_os.write(this.sBarName, 4);
		}
		_os.write(this.iJoinTime, 5);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.lYyuid = _is.read(this.lYyuid, 0, false);

		// readString takes no fallback argument, so for an absent tag the field gets whatever
		// readString returns rather than keeping its old value, unlike the numeric reads.
		this.sImage = _is.readString(1, false);

		this.sNickName = _is.readString(2, false);

		this.lBarId = _is.read(this.lBarId, 3, false);

		this.sBarName = _is.readString(4, false);

		this.iJoinTime = _is.read(this.iJoinTime, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lYyuid, "lYyuid");
		_ds.display(this.sImage, "sImage");
		_ds.display(this.sNickName, "sNickName");
		_ds.display(this.lBarId, "lBarId");
		_ds.display(this.sBarName, "sBarName");
		_ds.display(this.iJoinTime, "iJoinTime");

	}

	public String fullClassName() {
		return "MDW.NewUserBarInfo";
	}
}
