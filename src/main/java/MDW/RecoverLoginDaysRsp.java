/*
 * Response holding a single message string as optional JCE tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecoverLoginDaysRsp extends JceStruct implements Cloneable {
	/**
	 * Starts as an empty string, but the constructor argument or the value readString returns can
	 * replace it.
	 */
	public String sMsg = "";			//返回内容

	public RecoverLoginDaysRsp() {
	}

	public String className() {
		return "MDW.RecoverLoginDaysRsp";
	}

	public String fullClassName() {
		return "MDW.RecoverLoginDaysRsp";
	}


	public RecoverLoginDaysRsp(String sMsg) {
		this.sMsg = sMsg;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RecoverLoginDaysRsp t = (RecoverLoginDaysRsp) o;
		return (JceUtil.equals(sMsg, t.sMsg));
	}

	
	/**
	 * Every instance hashes to 0, and each call prints a stack trace.
	 */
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
	 * A null sMsg produces no tag at all, while an empty string is still encoded as tag 0.
	 */
	public void writeTo(JceOutputStream _os) {
		if (sMsg != null) {
			_os.write(sMsg, 0);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		sMsg = _is.readString(0, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMsg, "sMsg");
	}
}
