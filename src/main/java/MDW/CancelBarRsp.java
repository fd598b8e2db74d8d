/*
 * Holds an int iRet and a string sDesc as a JCE struct at tags 0 and 1. writeTo always emits iRet
 * and emits sDesc only when it is non-null, and readFrom reads both back as optional tags. equals
 * compares the two fields, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class CancelBarRsp extends JceStruct implements Cloneable {

	public int iRet = 0;
	// Starts non-null, so tag 1 is written unless the field is set to null.
	public String sDesc = "";

	public String className() {
		return "MDW.CancelBarRsp";
	}

	public String fullClassName() {
		return "MDW.CancelBarRsp";
	}

	public CancelBarRsp() {
	}

	public CancelBarRsp(int iRet, String sDesc) {
		this.iRet = iRet;
		this.sDesc = sDesc;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		CancelBarRsp t = (CancelBarRsp)o;
		return (JceUtil.equals(iRet, t.iRet) && JceUtil.equals(sDesc,
		            t.sDesc));
	}

	// Prints a stack trace and returns 0 for every instance.
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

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
		// iRet is written first, at tag 0, even when it is 0.
		_os.write(iRet, 0);
		if (sDesc != null) {
			_os.write(sDesc, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		iRet = _is.read(iRet, 0, false);
		// readString takes only the tag and the optional flag; tag 1 matches writeTo.
		sDesc = _is.readString(1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iRet, "iRet");
		_ds.display(sDesc, "sDesc");
	}
}
