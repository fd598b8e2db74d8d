/*
 * Holds the fields of one audit request on a post and moves them to and from the tagged binary
 * form of the JCE library this class extends. writeTo emits each field under a fixed tag from 0 to
 * 6, and readFrom reads the same tags back in the same order. Those two methods, and any peer that
 * decodes this struct, must keep the tag numbers matched. equals compares every field, and display
 * prints every field by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 审核帖子
 */
public final class AuditMomentReq extends JceStruct implements Cloneable{

	/**
	 * Shared prototype UserId, created on the first readFrom call, that tells the stream which
	 * struct type to decode for tag 0; it is static, so every instance reuses the same one.
	 */
	static UserId cache_tId;
	// 审核人信息
	public UserId tId = null;
	
	// 审核帖子id
	public long lMomId = 0;
	
	// 运维id
	public long lYyuid = 0;
	
	// 是否审核通过
	public int iOp = 0;
	
	// 色情等级
	public int iSexLevel = 0;
	
	// 来源
	public int iFrom = 0;
	
	// 暴政等级
	public int iZxLevel = 0;

	
	public String className() {
		return "MDW.AuditMomentReq";
	}

	
	public String fullClassName() {
		return "MDW.AuditMomentReq";
	}

	
	public AuditMomentReq() {
	}

	
	public AuditMomentReq(UserId tId, long lMomId, long lYyuid, int iOp, int iSexLevel, int iFrom, int iZxLevel) {
		this.tId = tId;
		this.lMomId = lMomId;
		this.lYyuid = lYyuid;
		this.iOp = iOp;
		this.iSexLevel = iSexLevel;
		this.iFrom = iFrom;
		this.iZxLevel = iZxLevel;
	}

	
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		AuditMomentReq t = (AuditMomentReq) o;
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(lMomId, t.lMomId))
				&& (JceUtil.equals(lYyuid, t.lYyuid))
				&& (JceUtil.equals(iOp, t.iOp))
				&& (JceUtil.equals(iSexLevel, t.iSexLevel))
				&& (JceUtil.equals(iFrom, t.iFrom))
				&& (JceUtil.equals(iZxLevel, t.iZxLevel));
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
		// A null tId is left out of the stream, so a request with no user info writes only tags 1
		// to 6.
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lMomId, 1);
		_os.write(lYyuid, 2);
		_os.write(iOp, 3);
		_os.write(iSexLevel, 4);
		_os.write(iFrom, 5);
		_os.write(iZxLevel, 6);
	}

	
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		lMomId = _is.read(lMomId, 1, false);
		lYyuid = _is.read(lYyuid, 2, false);
		iOp = _is.read(iOp, 3, false);
		iSexLevel = _is.read(iSexLevel, 4, false);
		iFrom = _is.read(iFrom, 5, false);
		iZxLevel = _is.read(iZxLevel, 6, false);
	}

	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(iOp, "iOp");
		_ds.display(iSexLevel, "iSexLevel");
		_ds.display(iFrom, "iFrom");
		_ds.display(iZxLevel, "iZxLevel");
	}

}
