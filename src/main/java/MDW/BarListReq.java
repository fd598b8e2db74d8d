/*
 * Request for a page of bars, carrying user info, a list type, a yyuid, a tag string, a starting
 * bar id and a count, each under a fixed JCE tag from 0 to 5. writeTo and readFrom must keep these
 * tags in step with each other and with whatever reads the request.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BarListReq extends JceStruct implements Cloneable{

	/**
	 * Class-wide UserId sample created on the first readFrom call and used only as the type hint
	 * for tag 0.
	 */
	static UserId cache_tId;
	// 用户信息
	public UserId tId = null;
	
	// 列表类型
	public int iType = 0;
	
	// 吧主yyuid
	public long lYyuid = 0;
	
	// 标签
	public String sTag = "";
	
	// 起始吧id
	public long lBeginId = 0;
	
	// 条数
	public int iNum = 0;

	
	public String className() {
		return "MDW.BarListReq";
	}

	
	public String fullClassName() {
		return "MDW.BarListReq";
	}

	
	public BarListReq() {
	}

	
	public BarListReq(UserId tId, int iType, long lYyuid, String sTag, long lBeginId, int iNum) {
		this.tId = tId;
		this.iType = iType;
		this.lYyuid = lYyuid;
		this.sTag = sTag;
		this.lBeginId = lBeginId;
		this.iNum = iNum;
	}

	
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		BarListReq t = (BarListReq) o;
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(iType, t.iType))
				&& (JceUtil.equals(lYyuid, t.lYyuid))
				&& (JceUtil.equals(sTag, t.sTag))
				&& (JceUtil.equals(lBeginId, t.lBeginId))
				&& (JceUtil.equals(iNum, t.iNum));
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
		// Both reference fields, tId at tag 0 and sTag at tag 3, are skipped when null; the four
		// numeric fields are always written.
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(iType, 1);
		_os.write(lYyuid, 2);
		if (null != sTag) {
			_os.write(sTag, 3);
		}
		_os.write(lBeginId, 4);
		_os.write(iNum, 5);
	}

	
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		iType = _is.read(iType, 1, false);
		lYyuid = _is.read(lYyuid, 2, false);
		// The tag string is read as optional, so a stream without tag 3 does not make the read
		// fail.
		sTag = _is.readString(3, false);
		lBeginId = _is.read(lBeginId, 4, false);
		iNum = _is.read(iNum, 5, false);
	}

	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(iType, "iType");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(sTag, "sTag");
		_ds.display(lBeginId, "lBeginId");
		_ds.display(iNum, "iNum");
	}

}
