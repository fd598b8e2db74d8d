/*
 * Request struct holding a user id, a numeric user id and a push-accept flag, encoded as JCE tags
 * 0 to 2. writeTo leaves tId out when it is null, and readFrom decodes it against the shared
 * static sample cache_tId. Both primitives are always written, and equals compares all three
 * fields through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgPushFlagReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.MsgPushFlagReq";
	}

	public UserId tId = null;

	/**
	 * YY号
	 */
	public long lYyuid = 0;

	/**
	 * 是否接收PUSH消息的标识 1:接收 0:不接受
	 */
	public int iAcceptMsgPush = 0;

	public MsgPushFlagReq() {
	}

	public MsgPushFlagReq(UserId tId, long lYyuid, int iAcceptMsgPush) {
		this.tId = tId;
		this.lYyuid = lYyuid;
		this.iAcceptMsgPush = iAcceptMsgPush;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		MsgPushFlagReq t = (MsgPushFlagReq) o;
		return (JceUtil.equals(this.tId, t.tId)
				&& JceUtil.equals(this.lYyuid, t.lYyuid) && JceUtil.equals(
				this.iAcceptMsgPush, t.iAcceptMsgPush)) == true;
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
		// A null tId is not written, so tag 0 is simply absent for the reader.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		_os.write(this.lYyuid, 1);
		_os.write(this.iAcceptMsgPush, 2);
	}

	/**
	 * This field is shared by every instance and created once, on the first read. It only serves
	 * as a sample that tells the stream which struct type to decode at tag 0.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);

		this.lYyuid = _is.read(this.lYyuid, 1, false);

		// The flag keeps its current value if tag 2 is missing. The field comment gives 1 as
		// accept and 0 as refuse.
		this.iAcceptMsgPush = _is.read(this.iAcceptMsgPush, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lYyuid, "lYyuid");
		_ds.display(this.iAcceptMsgPush, "iAcceptMsgPush");

	}

	public String fullClassName() {
		return "MDW.MsgPushFlagReq";
	}
}
