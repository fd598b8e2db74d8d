/*
 * Request struct with a user identity and an int source code, written to tags 0 and 1 of the JCE
 * stream and read back from the same tags; equals compares both fields and display prints both.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarListBatchReq extends JceStruct implements Cloneable{

	/**
	 * Lazily built, class-wide UserId sample that readFrom hands to the stream so it knows which
	 * struct to decode at tag 0.
	 */
	static UserId cache_tId;
	// 用户信息
	public UserId tId = null;
	
	// 请求来源
	public int iWhere = 0;

	
	public String className() {
		return "MDW.BarListBatchReq";
	}

	
	public String fullClassName() {
		return "MDW.BarListBatchReq";
	}

	
	public BarListBatchReq() {
	}

	
	public BarListBatchReq(UserId tId, int iWhere) {
		this.tId = tId;
		this.iWhere = iWhere;
	}

	
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		BarListBatchReq t = (BarListBatchReq) o;
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(iWhere, t.iWhere));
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

	
	public void writeTo(JceOutputStream _os) {
		// tId is optional on the wire: when it is null, the stream gets only iWhere under tag 1.
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(iWhere, 1);
	}

	
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		iWhere = _is.read(iWhere, 1, false);
	}

	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(iWhere, "iWhere");
	}

}
