/*
 * Request struct that pairs a user identity with one bar id and converts to and from the JCE
 * tagged stream, with tId under tag 0 and lBarId under tag 1.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarInfoReq extends JceStruct implements Cloneable{

	/**
	 * Static prototype shared by all instances; readFrom creates it on its first call and passes
	 * it as the type hint for tag 0.
	 */
	static UserId cache_tId;
	// 用户信息
	public UserId tId = null;
	
	// 吧id
	public long lBarId = 0;

	
	public String className() {
		return "MDW.BarInfoReq";
	}

	
	public String fullClassName() {
		return "MDW.BarInfoReq";
	}

	
	public BarInfoReq() {
	}

	
	public BarInfoReq(UserId tId, long lBarId) {
		this.tId = tId;
		this.lBarId = lBarId;
	}

	
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		BarInfoReq t = (BarInfoReq) o;
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(lBarId, t.lBarId));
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
		// Without a user struct only tag 1 is written, so a request built with the no-arg
		// constructor carries just the bar id.
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lBarId, 1);
	}

	
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		lBarId = _is.read(lBarId, 1, false);
	}

	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
	}

}
