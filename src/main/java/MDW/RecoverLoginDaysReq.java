/*
 * Request carrying only the caller's own UserId as optional JCE tag 0. It uses the same
 * write-if-set and read-through-template pattern as RecommendFriendReq.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecoverLoginDaysReq extends JceStruct implements Cloneable {
	/**
	 * Static template shared by all instances and created lazily on the first readFrom call.
	 */
	static UserId cache_tId;
	public UserId tId = null;		//自己的UserId

	public RecoverLoginDaysReq() {
	}

	public String className() {
		return "MDW.RecoverLoginDaysReq";
	}

	public String fullClassName() {
		return "MDW.RecoverLoginDaysReq";
	}


	public RecoverLoginDaysReq(UserId tId) {
		this.tId = tId;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RecoverLoginDaysReq t = (RecoverLoginDaysReq) o;
		return (JceUtil.equals(tId, t.tId));
	}

	
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	
	/**
	 * Returns a shallow copy whose tId is the same UserId object as the original's.
	 */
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
	 * Nothing is written when tId is null, so the encoded request is then empty.
	 */
	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		
		if (cache_tId == null) {
			cache_tId = new  UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
	}
}
