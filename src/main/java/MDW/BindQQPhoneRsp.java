/*
 * Holds an int iRet, a string sMsg and two longs, lBindQQ and lBindPhone, as a JCE struct mapped
 * to tags 0 to 3. writeTo emits the fields in tag order, readFrom reads them back by the same
 * tags, and display lists them by name. equals compares each field through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BindQQPhoneRsp extends JceStruct implements Cloneable {

	public int iRet = 0;
	// Starts non-null, so a fresh instance writes tag 1; only an explicit null removes that tag
	// from the encoding.
	public String sMsg = "";
	public long lBindQQ = 0L;
	public long lBindPhone = 0L;

	public String className() {
		return "MDW.BindQQPhoneRsp";
	}

	public String fullClassName() {
		return "MDW.BindQQPhoneRsp";
	}

	public BindQQPhoneRsp() {
	}

	public BindQQPhoneRsp(int iRet, String sMsg, long lBindQQ, long lBindPhone) {
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.lBindQQ = lBindQQ;
		this.lBindPhone = lBindPhone;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BindQQPhoneRsp t = (BindQQPhoneRsp)o;
		return (JceUtil.equals(iRet, t.iRet) && JceUtil.equals(sMsg, t.sMsg)
		        && JceUtil.equals(lBindQQ, t.lBindQQ) && JceUtil.equals(
		            lBindPhone, t.lBindPhone));
	}

	// Prints a stack trace and returns 0 on every call, so all instances share one hash value.
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	// The class implements Cloneable, so super.clone() is expected not to throw; the assert only
	// marks that branch as unreachable.
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // Must not happen
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(iRet, 0);
		// Only sMsg needs a null guard, since the other three fields are primitives.
		if (sMsg != null) {
			_os.write(sMsg, 1);
		}
		_os.write(lBindQQ, 2);
		_os.write(lBindPhone, 3);
	}

	public void readFrom(JceInputStream _is) {
		iRet = _is.read(iRet, 0, false);
		// Unlike the primitive reads, readString takes no current value, only the tag and the
		// optional flag.
		sMsg = _is.readString(1, false);
		lBindQQ = _is.read(lBindQQ, 2, false);
		lBindPhone = _is.read(lBindPhone, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iRet, "iRet");
		_ds.display(sMsg, "sMsg");
		_ds.display(lBindQQ, "lBindQQ");
		_ds.display(lBindPhone, "lBindPhone");
	}
}
