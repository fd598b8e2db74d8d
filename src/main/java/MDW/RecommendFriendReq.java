/*
 * Request holding a single UserId as optional JCE tag 0. writeTo sends it only when it is set, and
 * readFrom reads it back through a lazily created static template instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecommendFriendReq extends JceStruct implements Cloneable {
	/**
	 * Shared template, created on the first readFrom call. It only tells the reader which struct
	 * type to decode.
	 */
	static UserId cache_tId;
	public UserId tId = null;

	public RecommendFriendReq() {
	}

	public String className() {
		return "MDW.RecommendFriendReq";
	}

	public String fullClassName() {
		return "MDW.RecommendFriendReq";
	}


	public RecommendFriendReq(UserId tId) {
		this.tId = tId;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RecommendFriendReq t = (RecommendFriendReq) o;
		return (JceUtil.equals(tId, t.tId));
	}

	
	/**
	 * Returns 0 for every instance, after printing the stack trace of an exception it throws and
	 * catches itself. This still agrees with equals, because equal objects get equal codes.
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
