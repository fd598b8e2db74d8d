/*
 * Holds two int fields, a snatched flag and the amount the caller snatched, as a JCE struct on
 * tags 0 and 1. Both are written unconditionally and read back as optional, keeping the current
 * value when a tag is absent. equals compares them by value, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/** 红包个人信息 */
public final class MyRedEnvlpInfo extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.MyRedEnvlpInfo";
	}

	/**
	 * 红包是否已经抢完
	 */
	public int isSnatched = 0;

	/**
	 * 给个人返回自己抢的金额
	 */
	public int iSnatchYbCnt = 0;

	public MyRedEnvlpInfo() {
	}

	public MyRedEnvlpInfo(int isSnatched, int iSnatchYbCnt) {
		this.isSnatched = isSnatched;
		this.iSnatchYbCnt = iSnatchYbCnt;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		MyRedEnvlpInfo t = (MyRedEnvlpInfo) o;
		// Both ints must match for equality, and the classes must be identical, not just
		// compatible.
		return (JceUtil.equals(this.isSnatched, t.isSnatched) && JceUtil
				.equals(this.iSnatchYbCnt, t.iSnatchYbCnt)) == true;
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
		// Returns the result of super.clone(). If that throws, o stays null, and null is returned
		// when assertions are off.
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
		// The tag order 0 then 1 matches readFrom, and a reader built from another schema relies
		// on these numbers, not on the field names.
		_os.write(this.isSnatched, 0);
		_os.write(this.iSnatchYbCnt, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.isSnatched = _is.read(this.isSnatched, 0, false);

		this.iSnatchYbCnt = _is.read(this.iSnatchYbCnt, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.isSnatched, "isSnatched");
		_ds.display(this.iSnatchYbCnt, "iSnatchYbCnt");

	}

	public String fullClassName() {
		return "MDW.MyRedEnvlpInfo";
	}
}
