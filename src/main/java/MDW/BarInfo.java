/*
 * Carries the data of one bar (ids, text fields, counters, an optional location struct and a list
 * of manager ids) in the JCE tagged format. writeTo puts the eighteen fields under tags 0 to 17 in
 * declaration order, and readFrom reads them back tag by tag. A new field therefore needs its own
 * new tag in both methods at once. BarListRsp uses this struct as the element type of its list, so
 * a change here also changes that response's wire form.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarInfo extends JceStruct implements Cloneable{

	// 吧id
	public long lBarId = 0;
	
	// 吧主id
	public long lAdmin = 0;
	
	// 吧名称
	public String sName = "";
	
	// 吧头像
	public String sIconUrl = "";
	
	// 吧简介
	public String sRemark = "";
	
	// 免责声明
	public String sSlogan = "";
	
	// 标签
	public String sTag = "";
	
	// 吧成员数
	public int iMemberNum = 0;
	
	// 咻抬数
	public int iMomentNum = 0;
	
	// 吧创建时间
	public int iCrtTime = 0;
	
	// 位置
	static LocationInf cache_tLocation;
	/**
	 * Optional nested struct; when it is null, writeTo skips tag 10 entirely rather than writing
	 * an empty value.
	 */
	public LocationInf tLocation = null;
	
	// 位置文案
	public String sLocation = "";
	
	// 吧状态
	public int iBarState = 0;
	
	// 是不是本人吧
	public boolean bIsMyBar = true;
	
	// 吧的新消息文案
	public String sNewBarNumStr = "";
	
	// 热吧值
	public int iHotVal = 0;
	
	// 扩展字段
	public int iDisplayExt = 0;
	
	// 管理员列表
	static ArrayList<Long> cache_vManagers;
	/**
	 * Manager ids as boxed longs; readFrom decodes tag 17 using the static cache_vManagers list as
	 * its type sample.
	 */
	public ArrayList<Long> vManagers = null;

	
	public String className() {
		return "MDW.BarInfo";
	}

	
	public String fullClassName() {
		return "MDW.BarInfo";
	}

	
	public BarInfo() {
	}

	
	/**
	 * Stores each argument as given, including null strings or a null list; writeTo later leaves
	 * those null fields out of the stream.
	 */
	public BarInfo(long lBarId, long lAdmin, String sName, String sIconUrl, String sRemark, String sSlogan, String sTag, int iMemberNum, int iMomentNum, int iCrtTime, LocationInf tLocation, String sLocation, int iBarState, boolean bIsMyBar, String sNewBarNumStr, int iHotVal, int iDisplayExt, ArrayList<Long> vManagers) {
		this.lBarId = lBarId;
		this.lAdmin = lAdmin;
		this.sName = sName;
		this.sIconUrl = sIconUrl;
		this.sRemark = sRemark;
		this.sSlogan = sSlogan;
		this.sTag = sTag;
		this.iMemberNum = iMemberNum;
		this.iMomentNum = iMomentNum;
		this.iCrtTime = iCrtTime;
		this.tLocation = tLocation;
		this.sLocation = sLocation;
		this.iBarState = iBarState;
		this.bIsMyBar = bIsMyBar;
		this.sNewBarNumStr = sNewBarNumStr;
		this.iHotVal = iHotVal;
		this.iDisplayExt = iDisplayExt;
		this.vManagers = vManagers;
	}

	
	/**
	 * Compares all eighteen fields in declaration order through JceUtil.equals and stops at the
	 * first mismatch, the manager list included.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		BarInfo t = (BarInfo) o;
		return (JceUtil.equals(lBarId, t.lBarId))
				&& (JceUtil.equals(lAdmin, t.lAdmin))
				&& (JceUtil.equals(sName, t.sName))
				&& (JceUtil.equals(sIconUrl, t.sIconUrl))
				&& (JceUtil.equals(sRemark, t.sRemark))
				&& (JceUtil.equals(sSlogan, t.sSlogan))
				&& (JceUtil.equals(sTag, t.sTag))
				&& (JceUtil.equals(iMemberNum, t.iMemberNum))
				&& (JceUtil.equals(iMomentNum, t.iMomentNum))
				&& (JceUtil.equals(iCrtTime, t.iCrtTime))
				&& (JceUtil.equals(tLocation, t.tLocation))
				&& (JceUtil.equals(sLocation, t.sLocation))
				&& (JceUtil.equals(iBarState, t.iBarState))
				&& (JceUtil.equals(bIsMyBar, t.bIsMyBar))
				&& (JceUtil.equals(sNewBarNumStr, t.sNewBarNumStr))
				&& (JceUtil.equals(iHotVal, t.iHotVal))
				&& (JceUtil.equals(iDisplayExt, t.iDisplayExt))
				&& (JceUtil.equals(vManagers, t.vManagers));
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
		_os.write(lBarId, 0);
		_os.write(lAdmin, 1);
		// Strings are written only when non-null; the defaults are empty strings, so a field drops
		// out of the stream only after it has been assigned null.
		if (null != sName) {
			_os.write(sName, 2);
		}
		if (null != sIconUrl) {
			_os.write(sIconUrl, 3);
		}
		if (null != sRemark) {
			_os.write(sRemark, 4);
		}
		if (null != sSlogan) {
			_os.write(sSlogan, 5);
		}
		if (null != sTag) {
			_os.write(sTag, 6);
		}
		_os.write(iMemberNum, 7);
		_os.write(iMomentNum, 8);
		_os.write(iCrtTime, 9);
		if (null != tLocation) {
			_os.write(tLocation, 10);
		}
		if (null != sLocation) {
			_os.write(sLocation, 11);
		}
		_os.write(iBarState, 12);
		// The boolean defaults to true in this class, so a fresh instance writes true at tag 13
		// unless it is changed.
		_os.write(bIsMyBar, 13);
		if (null != sNewBarNumStr) {
			_os.write(sNewBarNumStr, 14);
		}
		_os.write(iHotVal, 15);
		_os.write(iDisplayExt, 16);
		if (null != vManagers) {
			_os.write(vManagers, 17);
		}
	}

	
	public void readFrom(JceInputStream _is) {
		lBarId = _is.read(lBarId, 0, false);
		lAdmin = _is.read(lAdmin, 1, false);
		sName = _is.readString(2, false);
		sIconUrl = _is.readString(3, false);
		sRemark = _is.readString(4, false);
		sSlogan = _is.readString(5, false);
		sTag = _is.readString(6, false);
		iMemberNum = _is.read(iMemberNum, 7, false);
		iMomentNum = _is.read(iMomentNum, 8, false);
		iCrtTime = _is.read(iCrtTime, 9, false);
		// The location prototype is built once and kept in a static field, so every later decode
		// of tag 10 reuses it as the type hint.
		if (cache_tLocation == null) {
			cache_tLocation = new LocationInf();
		}
		tLocation = (LocationInf) _is.read(cache_tLocation, 10, false);
		sLocation = _is.readString(11, false);
		iBarState = _is.read(iBarState, 12, false);
		bIsMyBar = _is.read(bIsMyBar, 13, false);
		sNewBarNumStr = _is.readString(14, false);
		iHotVal = _is.read(iHotVal, 15, false);
		iDisplayExt = _is.read(iDisplayExt, 16, false);
		// On first use the list prototype gets a single 0L element, which gives the reader a
		// sample entry that shows the vector holds longs.
		if (cache_vManagers == null) {
			cache_vManagers = new ArrayList<Long>();
			long managerId = (long) 0;
			cache_vManagers.add(managerId);
		}
		vManagers = (ArrayList<Long>) _is.read(cache_vManagers, 17, false);
	}

	
	/**
	 * Appends every field, name and value, to the builder in the same order as the tags, at the
	 * indent level given by _level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lBarId, "lBarId");
		_ds.display(lAdmin, "lAdmin");
		_ds.display(sName, "sName");
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(sRemark, "sRemark");
		_ds.display(sSlogan, "sSlogan");
		_ds.display(sTag, "sTag");
		_ds.display(iMemberNum, "iMemberNum");
		_ds.display(iMomentNum, "iMomentNum");
		_ds.display(iCrtTime, "iCrtTime");
		_ds.display(tLocation, "tLocation");
		_ds.display(sLocation, "sLocation");
		_ds.display(iBarState, "iBarState");
		_ds.display(bIsMyBar, "bIsMyBar");
		_ds.display(sNewBarNumStr, "sNewBarNumStr");
		_ds.display(iHotVal, "iHotVal");
		_ds.display(iDisplayExt, "iDisplayExt");
		_ds.display(vManagers, "vManagers");
	}

}
