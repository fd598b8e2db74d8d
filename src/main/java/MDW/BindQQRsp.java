/*
 * Wraps one string, sMsg, as a JCE struct at tag 0. writeTo and readFrom form the encode and
 * decode pair, equals compares the string through JceUtil, and display prints it under its name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class BindQQRsp extends JceStruct implements Cloneable {

	// Starts non-null, so a fresh instance writes tag 0; only an explicit null leaves the encoding
	// empty.
	public String sMsg = "";

	public String className() {
		return "MDW.BindQQRsp";
	}

	public String fullClassName() {
		return "MDW.BindQQRsp";
	}

	public BindQQRsp() {
	}

	public BindQQRsp(String sMsg) {
		this.sMsg = sMsg;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		BindQQRsp t = (BindQQRsp)o;
		return (JceUtil.equals(sMsg, t.sMsg));
	}

	// Prints a stack trace and returns 0 on every call.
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
		// A null sMsg produces no output at all for this struct.
		if (sMsg != null) {
			_os.write(sMsg, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Read as optional, and tag 0 must match the tag used in writeTo.
		sMsg = _is.readString(0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMsg, "sMsg");
	}
}
