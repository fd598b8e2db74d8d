/*
 * Describes one home-page list entry as nine JCE fields tagged 0 to 8: seven strings, plus the
 * ints iItemType at tag 3 and iTimeStamp at tag 6. writeTo writes the fields in tag order and
 * skips any null string, and readFrom reads the same tags back as optional. equals compares all
 * nine fields, and display prints them by name. A new field needs a new tag in both writeTo and
 * readFrom, and existing tags must keep their numbers, or the other side would decode values into
 * the wrong fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HomePageItemInfo extends JceStruct implements Cloneable
{
	/**
	 * 首页条目标题
	 */
	public String sName = "";

	/**
	 * 条目小图标
	 */
	public String sIconUrl = "";

	/**
	 * 详细内容跳转页面链接
	 */
	public String sContentUrl = "";

	/**
	 * 首页条目类型
	 */
	public int iItemType = 0;

	/**
	 * 浏览次数
	 */
	public String sReadCount = "";

	/**
	 * 条目内容
	 */
	public String sContent = "";

	/**
	 * 时间戳
	 */
	public int iTimeStamp = 0;

	/**
	 * 计数详情
	 */
	public String sCountDetail = "";

	/**
	 * 类型说明
	 */
	public String sTypeDesc = "";

	public String className()
	{
		return "MDW.HomePageItemInfo";
	}

	public String fullClassName()
	{
		return "MDW.HomePageItemInfo";
	}

	public HomePageItemInfo()
	{
	}

	public HomePageItemInfo(String sName, String sIconUrl, String sContentUrl, int iItemType, String sReadCount, String sContent, int iTimeStamp, String sCountDetail, String sTypeDesc)
	{
		this.sName = sName;
		this.sIconUrl = sIconUrl;
		this.sContentUrl = sContentUrl;
		this.iItemType = iItemType;
		this.sReadCount = sReadCount;
		this.sContent = sContent;
		this.iTimeStamp = iTimeStamp;
		this.sCountDetail = sCountDetail;
		this.sTypeDesc = sTypeDesc;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HomePageItemInfo t = (HomePageItemInfo) o;
		return (JceUtil.equals(sName, t.sName))
		        && (JceUtil.equals(sIconUrl, t.sIconUrl))
		        && (JceUtil.equals(sContentUrl, t.sContentUrl))
		        && (JceUtil.equals(iItemType, t.iItemType))
		        && (JceUtil.equals(sReadCount, t.sReadCount))
		        && (JceUtil.equals(sContent, t.sContent))
		        && (JceUtil.equals(iTimeStamp, t.iTimeStamp))
		        && (JceUtil.equals(sCountDetail, t.sCountDetail))
		        && (JceUtil.equals(sTypeDesc, t.sTypeDesc));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}

	/**
	 * The strings are null-checked because the constructor accepts null for any of them. The two
	 * ints have no null state, so they are always written, even when they are 0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != sName)
		{
			_os.write(sName, 0);
		}
		if (null != sIconUrl)
		{
			_os.write(sIconUrl, 1);
		}
		if (null != sContentUrl)
		{
			_os.write(sContentUrl, 2);
		}
		_os.write(iItemType, 3);
		if (null != sReadCount)
		{
			_os.write(sReadCount, 4);
		}
		if (null != sContent)
		{
			_os.write(sContent, 5);
		}
		_os.write(iTimeStamp, 6);
		if (null != sCountDetail)
		{
			_os.write(sCountDetail, 7);
		}
		if (null != sTypeDesc)
		{
			_os.write(sTypeDesc, 8);
		}
	}

	/**
	 * Strings are read with readString, which takes no fallback value. The two ints get their
	 * current value as fallback, so if tags 3 and 6 are absent, iItemType and iTimeStamp keep
	 * whatever they held.
	 */
	public void readFrom(JceInputStream _is)
	{
		sName = _is.readString(0, false);
		sIconUrl = _is.readString(1, false);
		sContentUrl = _is.readString(2, false);
		iItemType = _is.read(iItemType, 3, false);
		sReadCount = _is.readString(4, false);
		sContent = _is.readString(5, false);
		iTimeStamp = _is.read(iTimeStamp, 6, false);
		sCountDetail = _is.readString(7, false);
		sTypeDesc = _is.readString(8, false);
	}

	/**
	 * Fields are printed in tag order, so the output lists them in the order they appear on the
	 * wire.
	 */
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sName, "sName");
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(sContentUrl, "sContentUrl");
		_ds.display(iItemType, "iItemType");
		_ds.display(sReadCount, "sReadCount");
		_ds.display(sContent, "sContent");
		_ds.display(iTimeStamp, "iTimeStamp");
		_ds.display(sCountDetail, "sCountDetail");
		_ds.display(sTypeDesc, "sTypeDesc");
	}

}
