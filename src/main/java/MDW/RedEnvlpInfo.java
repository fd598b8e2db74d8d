/*
 * Describes one red envelope and, optionally, the caller's own claim on it, as a JCE struct with
 * twelve tags numbered 0 to 11 in field order. Counts and flags are plain ints that are always
 * written. The password string and the nested MyRedEnvlpInfo are written only when non-null.
 * readFrom reads the tags in the same order and passes each numeric field's current value as its
 * default. The nested struct is read through a static template.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

//红包信息
public final class RedEnvlpInfo extends JceStruct implements Cloneable {
	public long lRedEnvlpId = 0;		//红包ID
	public int iType = 0;				//红包类型
	public String sPassword = "";		//红包口令（无值就是没有口令）
	public int iNum = 0;				//红包总份数
	public int iYbCnt = 0;				//红包总YB数
	public int iNumLeft = 0;			//剩余份数
	public int iYbCntLeft = 0;			//剩余YB数
	public int isSnatched = 0;			//自己是否抢过此红包
	public int isAllSnatched = 0;		//是否已被抢完
	public int isExpired = 0;			//红包是否过期
	public long lYyuid = 0;				//红包所有者ID
	/**
	 * Template for tag 11, created on the first readFrom call and shared by every RedEnvlpInfo.
	 */
	static MyRedEnvlpInfo cache_tMyInfo;
	public MyRedEnvlpInfo tMyInfo = null;	//领取信息

	public RedEnvlpInfo() {
	}

	public String className() {
		return "MDW.RedEnvlpInfo";
	}

	public String fullClassName() {
		return "MDW.RedEnvlpInfo";
	}


	/**
	 * Assigns all twelve fields directly. Nothing here ties iNumLeft to iNum or iYbCntLeft to
	 * iYbCnt, so the values are stored exactly as given.
	 */
	public RedEnvlpInfo(long lRedEnvlpId, int iType, String sPassword, int iNum, int iYbCnt, int iNumLeft, int iYbCntLeft, int isSnatched, int isAllSnatched, int isExpired, long lYyuid, MyRedEnvlpInfo tMyInfo) {
		this.lRedEnvlpId = lRedEnvlpId;
		this.iType = iType;
		this.sPassword = sPassword;
		this.iNum = iNum;
		this.iYbCnt = iYbCnt;
		this.iNumLeft = iNumLeft;
		this.iYbCntLeft = iYbCntLeft;
		this.isSnatched = isSnatched;
		this.isAllSnatched = isAllSnatched;
		this.isExpired = isExpired;
		this.lYyuid = lYyuid;
		this.tMyInfo = tMyInfo;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RedEnvlpInfo t = (RedEnvlpInfo) o;
		// Every field, including the nested tMyInfo, must match for two envelopes to be equal. So
		// the same envelope seen before and after a claim (say iNumLeft 5, then 4) compares
		// unequal.
		return (JceUtil.equals(lRedEnvlpId, t.lRedEnvlpId)) && (JceUtil.equals(iType, t.iType)) && (JceUtil.equals(sPassword, t.sPassword)) && (JceUtil.equals(iNum, t.iNum)) && (JceUtil.equals(iYbCnt, t.iYbCnt)) && (JceUtil.equals(iNumLeft, t.iNumLeft)) && (JceUtil.equals(iYbCntLeft, t.iYbCntLeft)) && (JceUtil.equals(isSnatched, t.isSnatched)) && (JceUtil.equals(isAllSnatched, t.isAllSnatched)) && (JceUtil.equals(isExpired, t.isExpired)) && (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(tMyInfo, t.tMyInfo));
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

		
	/**
	 * The int fields are written even when they are 0, so only sPassword (tag 2) and tMyInfo (tag
	 * 11) can be missing from an encoded envelope.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(lRedEnvlpId, 0);
		_os.write(iType, 1);
		if (sPassword != null) {
			_os.write(sPassword, 2);
		}
		_os.write(iNum, 3);
		_os.write(iYbCnt, 4);
		_os.write(iNumLeft, 5);
		_os.write(iYbCntLeft, 6);
		_os.write(isSnatched, 7);
		_os.write(isAllSnatched, 8);
		_os.write(isExpired, 9);
		_os.write(lYyuid, 10);
		if (tMyInfo != null) {
			_os.write(tMyInfo, 11);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		lRedEnvlpId = _is.read(lRedEnvlpId, 0, false);
		iType = _is.read(iType, 1, false);
		sPassword = _is.readString(2, false);
		iNum = _is.read(iNum, 3, false);
		iYbCnt = _is.read(iYbCnt, 4, false);
		iNumLeft = _is.read(iNumLeft, 5, false);
		iYbCntLeft = _is.read(iYbCntLeft, 6, false);
		isSnatched = _is.read(isSnatched, 7, false);
		isAllSnatched = _is.read(isAllSnatched, 8, false);
		isExpired = _is.read(isExpired, 9, false);
		lYyuid = _is.read(lYyuid, 10, false);
		
		// The template is built only here, after the scalar fields are read. The first decode of
		// any RedEnvlpInfo creates it, and later decodes reuse it.
		if (cache_tMyInfo == null) {
			cache_tMyInfo = new  MyRedEnvlpInfo();
		}
		tMyInfo = (MyRedEnvlpInfo) _is.read(cache_tMyInfo, 11, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lRedEnvlpId, "lRedEnvlpId");
		_ds.display(iType, "iType");
		_ds.display(sPassword, "sPassword");
		_ds.display(iNum, "iNum");
		_ds.display(iYbCnt, "iYbCnt");
		_ds.display(iNumLeft, "iNumLeft");
		_ds.display(iYbCntLeft, "iYbCntLeft");
		_ds.display(isSnatched, "isSnatched");
		_ds.display(isAllSnatched, "isAllSnatched");
		_ds.display(isExpired, "isExpired");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(tMyInfo, "tMyInfo");
	}
}
