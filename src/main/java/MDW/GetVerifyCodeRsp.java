/*
 * Returns a single message string at JCE tag 0, written by writeTo and read back by readFrom.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetVerifyCodeRsp extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetVerifyCodeRsp";
	}

	public String fullClassName() {
		return "MDW.GetVerifyCodeRsp";
	}

	/**
	 * Starts as an empty string, but the constructor stores whatever it is given, null included.
	 */
	public String sMsg = "";

	public GetVerifyCodeRsp() {
	}

	public GetVerifyCodeRsp(String sMsg) {
		this.sMsg = sMsg;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetVerifyCodeRsp t = (GetVerifyCodeRsp) o;

		return (JceUtil.equals(this.sMsg, t.sMsg));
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
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}

		return o;
	}

	/**
	 * A null message is not written, leaving tag 0 absent.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.sMsg != null) {
			_os.write(this.sMsg, 0);
		}
	}

	/**
	 * No fallback value is passed, so the result of readString replaces sMsg outright, even when
	 * tag 0 is missing.
	 */
	public void readFrom(JceInputStream _is) {
		this.sMsg = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
	}

}
