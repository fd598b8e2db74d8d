/*
 * A response struct of one string and one long, encoded as JCE tags 0 and 1 and decoded back in
 * the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindPhoneRsp extends JceStruct implements Cloneable{
	public String className() {
		return "MDW.BindPhoneRsp";
	}
	public String fullClassName() {
		return "MDW.BindPhoneRsp";
	}
	public String sMsg = "";
	public long lPhoneNum = 0L;
	public BindPhoneRsp() {
	}
	public BindPhoneRsp(String sMsg, long lPhoneNum) {
		this.sMsg = sMsg;
		this.lPhoneNum = lPhoneNum;
	}
	/**
	 * Matches only objects of the exact same class whose sMsg and lPhoneNum both compare equal
	 * through JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}
		BindPhoneRsp t = (BindPhoneRsp) o;
		return (JceUtil.equals(sMsg, t.sMsg)) && (JceUtil.equals(lPhoneNum, t.lPhoneNum));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	/**
	 * A null sMsg omits tag 0, while lPhoneNum is written even when it is 0.
	 */
	public void writeTo(JceOutputStream _os) {
		if (sMsg != null) {
			_os.write(sMsg, 0);
		}
		_os.write(lPhoneNum, 1);
	}

	public void readFrom(JceInputStream _is) {
		sMsg = _is.readString(0, false);
		// Passing lPhoneNum as the default keeps its current value if tag 1 is absent; on a new
		// instance that value stays 0.
		lPhoneNum = _is.read(lPhoneNum, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMsg, "sMsg");
		_ds.display(lPhoneNum, "lPhoneNum");
	}

}
