/*
 * Packs a UserId, a long phone number field and an int operation type into a request for the JCE
 * tagged format at tags 0, 1 and 2. writeTo and readFrom walk those tags in the same order, and
 * the shared static UserId serves readFrom as the decoding template for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetVerifyCodeReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetVerifyCodeReq";
	}

	public String fullClassName() {
		return "MDW.GetVerifyCodeReq";
	}

	public UserId tId = null;

	public long lPhoneNum = 0l;

	public int iOpType = 0;

	public GetVerifyCodeReq() {
	}

	public GetVerifyCodeReq(UserId tId, long lPhoneNum, int iOpType) {
		this.tId = tId;
		this.lPhoneNum = lPhoneNum;
		this.iOpType = iOpType;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetVerifyCodeReq t = (GetVerifyCodeReq) o;

		return (JceUtil.equals(this.tId, t.tId)
				&& JceUtil.equals(this.lPhoneNum, t.lPhoneNum) && JceUtil
					.equals(this.iOpType, t.iOpType));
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
	 * Only a null id is skipped; the phone number and operation type are always written, so zero
	 * values still appear at tags 1 and 2.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.tId != null) {
			_os.write(this.tId, 0);
		}

		_os.write(this.lPhoneNum, 1);

		_os.write(this.iOpType, 2);
	}

	/**
	 * Created on the first readFrom and then shared by all instances.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);

		// The current values are the fallbacks if tag 1 or tag 2 is missing.
		this.lPhoneNum = _is.read(this.lPhoneNum, 1, false);

		this.iOpType = _is.read(this.iOpType, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lPhoneNum, "lPhoneNum");
		_ds.display(this.iOpType, "iOpType");
	}

}
