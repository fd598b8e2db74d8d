/*
 * Carries a message count and a request time as a JCE struct, written and read under tags 0 and 1.
 * writeTo and readFrom must use the same tag for each field so that peers can decode each other's
 * bytes. equals compares both ints by value, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgNumRsp extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.MsgNumRsp";
	}

	/**
	 * 返回的所有消息个数
	 */
	public int iCount = 0;

	/**
	 * 上次请求的时间
	 */
	public int iTime = 0;

	public MsgNumRsp() {
	}

	public MsgNumRsp(int iCount, int iTime) {
		this.iCount = iCount;
		this.iTime = iTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		MsgNumRsp t = (MsgNumRsp) o;
		return (JceUtil.equals(this.iCount, t.iCount)
				&& JceUtil.equals(this.iTime, t.iTime)) == true;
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
		// Tags 0 and 1 identify iCount and iTime on the wire, and changing either breaks
		// compatibility with data already encoded.
		_os.write(this.iCount, 0);
		_os.write(this.iTime, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each read passes the current field value as the fallback for an absent optional tag, so
		// a fresh instance keeps 0.
		this.iCount = _is.read(this.iCount, 0, false);

		this.iTime = _is.read(this.iTime, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iCount, "iCount");
		_ds.display(this.iTime, "iTime");

	}

	public String fullClassName() {
		return "MDW.MsgNumRsp";
	}
}
