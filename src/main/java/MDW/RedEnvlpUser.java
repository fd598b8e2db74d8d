/*
 * Describes one user who grabbed a red envelope, as JCE tags 0 to 10 in field order: identity,
 * display assets, level, amount taken, time and a best-luck flag. It holds no nested structs or
 * lists, so readFrom needs no static template. Strings are written only when non-null, and every
 * numeric and boolean field is always written.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 抢到某个红包的用户信息
 */
public final class RedEnvlpUser extends JceStruct implements Cloneable {
	public long lYyuid = 0;   //用户id
	public String sNickName = ""; //用户昵称
	public String sIconUrl = ""; //用户的头像
	public int iAuthType = 0;//用户的认证类型
	public String sAuthIconUrl = ""; //认证图标
	public int iLevel = 0; //等级
	public int iYbCnt = 0; //个人抢的金额
	/**
	 * Defaults to true, unlike every other field, which defaults to 0 or an empty string. readFrom
	 * passes the current value as the default for tag 7, so on a fresh object a missing tag leaves
	 * this true.
	 */
	public boolean bLuckyDog  = true; //是否是手气最佳
	public int iTime = 0; //时间
	public String sFrameIconUrl = ""; //头像框
	public int iVipLevel = 0; //VIP等级
	
	public RedEnvlpUser() {
	}

	public String className() {
		return "MDW.RedEnvlpUser";
	}

	public String fullClassName() {
		return "MDW.RedEnvlpUser";
	}


	/**
	 * Takes all eleven fields in tag order, so the arguments line up with writeTo, from lYyuid at
	 * tag 0 to iVipLevel at tag 10.
	 */
	public RedEnvlpUser(long lYyuid, String sNickName, String sIconUrl, int iAuthType, String sAuthIconUrl, int iLevel, int iYbCnt, boolean bLuckyDog, int iTime, String sFrameIconUrl, int iVipLevel) {
		this.lYyuid = lYyuid;
		this.sNickName = sNickName;
		this.sIconUrl = sIconUrl;
		this.iAuthType = iAuthType;
		this.sAuthIconUrl = sAuthIconUrl;
		this.iLevel = iLevel;
		this.iYbCnt = iYbCnt;
		this.bLuckyDog = bLuckyDog;
		this.iTime = iTime;
		this.sFrameIconUrl = sFrameIconUrl;
		this.iVipLevel = iVipLevel;
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		RedEnvlpUser t = (RedEnvlpUser) o;
		return (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(sNickName, t.sNickName)) && (JceUtil.equals(sIconUrl, t.sIconUrl)) && (JceUtil.equals(iAuthType, t.iAuthType)) && (JceUtil.equals(sAuthIconUrl, t.sAuthIconUrl)) && (JceUtil.equals(iLevel, t.iLevel)) && (JceUtil.equals(iYbCnt, t.iYbCnt)) && (JceUtil.equals(bLuckyDog, t.bLuckyDog)) && (JceUtil.equals(iTime, t.iTime)) && (JceUtil.equals(sFrameIconUrl, t.sFrameIconUrl)) && (JceUtil.equals(iVipLevel, t.iVipLevel));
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
	 * Makes a shallow copy. Every field is a primitive or an immutable String, so the clone does
	 * not depend on the original.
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
	 * With a null sNickName, the stream carries only tags 0 and 2 to 10, and readFrom gets nothing
	 * for tag 1.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(lYyuid, 0);
		if (sNickName != null) {
			_os.write(sNickName, 1);
		}
		if (sIconUrl != null) {
			_os.write(sIconUrl, 2);
		}
		_os.write(iAuthType, 3);
		if (sAuthIconUrl != null) {
			_os.write(sAuthIconUrl, 4);
		}
		_os.write(iLevel, 5);
		_os.write(iYbCnt, 6);
		_os.write(bLuckyDog, 7);
		_os.write(iTime, 8);
		if (sFrameIconUrl != null) {
			_os.write(sFrameIconUrl, 9);
		}
		_os.write(iVipLevel, 10);
	}
	
	public void readFrom(JceInputStream _is) {
		lYyuid = _is.read(lYyuid, 0, false);
		sNickName = _is.readString(1, false);
		sIconUrl = _is.readString(2, false);
		iAuthType = _is.read(iAuthType, 3, false);
		sAuthIconUrl = _is.readString(4, false);
		iLevel = _is.read(iLevel, 5, false);
		iYbCnt = _is.read(iYbCnt, 6, false);
		bLuckyDog = _is.read(bLuckyDog, 7, false);
		iTime = _is.read(iTime, 8, false);
		sFrameIconUrl = _is.readString(9, false);
		iVipLevel = _is.read(iVipLevel, 10, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lYyuid, "lYyuid");
		_ds.display(sNickName, "sNickName");
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(iAuthType, "iAuthType");
		_ds.display(sAuthIconUrl, "sAuthIconUrl");
		_ds.display(iLevel, "iLevel");
		_ds.display(iYbCnt, "iYbCnt");
		_ds.display(bLuckyDog, "bLuckyDog");
		_ds.display(iTime, "iTime");
		_ds.display(sFrameIconUrl, "sFrameIconUrl");
		_ds.display(iVipLevel, "iVipLevel");
	}
}
