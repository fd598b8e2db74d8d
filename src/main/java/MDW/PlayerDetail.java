/*
 * Holds one player's profile for JCE encoding: server id and name, player name, level, icon
 * address, fighting power, tier data and ranking numbers. writeTo puts each of the twelve fields
 * under a fixed tag from 0 to 11, and readFrom reads them back by the same tags. display prints
 * them in that order for logging. The tag numbers bind each field to its slot on the wire, so
 * writeTo, readFrom and any peer decoding these bytes must agree on them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

/**
 * 玩家详细信息
 */
public final class PlayerDetail extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * 服务器id
	 */
	public String sServer = "";

	/**
	 * 服务器名称
	 */
	public String sServerName = "";

	/**
	 * 玩家名称
	 */
	public String sPlayerName = "";

	/**
	 * 玩家等级
	 */
	public int iLevel = 0;

	/**
	 * Sent and read under tag 4; as an int it is always written, even when 0.
	 */
	public int iGood = 0;

	/**
	 * Sent and read under tag 5, between iGood and sIconUrl.
	 */
	public int iBlock = 0;

	/**
	 * 玩家头像地址链接
	 */
	public String sIconUrl = "";

	/**
	 * 玩家战斗力
	 */
	public int iZDL = 0;

	/**
	 * 玩家等级英雄的段位
	 */
	public int iTier = 0;

	/**
	 * Text carried under tag 9, directly after iTier at tag 8.
	 */
	public String sTierDesc = "";

	/**
	 * 玩家等级英雄的段位大区内名次排名
	 */
	public int iRank = 0;

	/**
	 * 玩家等级英雄的大区内段位积分
	 */
	public int iLeaguaPoints = 0;

	public String className()
	{
		return "MDW.PlayerDetail";
	}

	public String fullClassName()
	{
		return "MDW.PlayerDetail";
	}

	public PlayerDetail()
	{
	}

	/**
	 * Assigns each argument as given, so a null string stays null here and writeTo will then leave
	 * that tag out.
	 */
	public PlayerDetail(String sServer, String sServerName, String sPlayerName, int iLevel, int iGood, int iBlock, String sIconUrl, int iZDL, int iTier, String sTierDesc, int iRank, int iLeaguaPoints)
	{
		this.sServer = sServer;
		this.sServerName = sServerName;
		this.sPlayerName = sPlayerName;
		this.iLevel = iLevel;
		this.iGood = iGood;
		this.iBlock = iBlock;
		this.sIconUrl = sIconUrl;
		this.iZDL = iZDL;
		this.iTier = iTier;
		this.sTierDesc = sTierDesc;
		this.iRank = iRank;
		this.iLeaguaPoints = iLeaguaPoints;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PlayerDetail t = (PlayerDetail)o;
		// Compares all twelve fields by value through JceUtil.equals, so two instances decoded
		// from the same bytes compare equal though they are distinct objects.
		return (JceUtil.equals(sServer, t.sServer) && JceUtil.equals(sServerName, t.sServerName) && JceUtil.equals(sPlayerName, t.sPlayerName) 
				&& JceUtil.equals(iLevel, t.iLevel) && JceUtil.equals(iGood, t.iGood) && JceUtil.equals(iBlock, t.iBlock) 
				&& JceUtil.equals(sIconUrl, t.sIconUrl) && JceUtil.equals(iZDL, t.iZDL) && JceUtil.equals(iTier, t.iTier) 
				&& JceUtil.equals(sTierDesc, t.sTierDesc) && JceUtil.equals(iRank, t.iRank) && JceUtil.equals(iLeaguaPoints, t.iLeaguaPoints));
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

	/**
	 * Object.clone gives a field-by-field copy, so the copy shares the same String objects and
	 * duplicates the int values.
	 */
	public java.lang.Object clone()
	{
		java.lang.Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	/**
	 * Strings are written only when non-null, while the seven int fields at tags 3, 4, 5, 7, 8, 10
	 * and 11 are written on every call.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != sServer)
		{
			_os.write(sServer, 0);
		}
		if (null != sServerName)
		{
			_os.write(sServerName, 1);
		}
		if (null != sPlayerName)
		{
			_os.write(sPlayerName, 2);
		}
		_os.write(iLevel, 3);
		_os.write(iGood, 4);
		_os.write(iBlock, 5);
		if (null != sIconUrl)
		{
			_os.write(sIconUrl, 6);
		}
		_os.write(iZDL, 7);
		_os.write(iTier, 8);
		if (null != sTierDesc)
		{
			_os.write(sTierDesc, 9);
		}
		_os.write(iRank, 10);
		_os.write(iLeaguaPoints, 11);
	}

	/**
	 * Every read is optional, and each int read passes in the field's current value, which the
	 * stream falls back to when the tag is absent; on a fresh instance that is the 0 initializer.
	 */
	public void readFrom(JceInputStream _is)
	{
		sServer = _is.readString(0, false);
		sServerName = _is.readString(1, false);
		sPlayerName = _is.readString(2, false);
		iLevel = _is.read(iLevel, 3, false);
		iGood = _is.read(iGood, 4, false);
		iBlock = _is.read(iBlock, 5, false);
		sIconUrl = _is.readString(6, false);
		iZDL = _is.read(iZDL, 7, false);
		iTier = _is.read(iTier, 8, false);
		sTierDesc = _is.readString(9, false);
		iRank = _is.read(iRank, 10, false);
		iLeaguaPoints = _is.read(iLeaguaPoints, 11, false);
	}

	/**
	 * Emits each field with its name at indent level _level, in the same order as the tags, so the
	 * text lines up with the wire layout.
	 */
	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sServer, "sServer");
		_ds.display(sServerName, "sServerName");
		_ds.display(sPlayerName, "sPlayerName");
		_ds.display(iLevel, "iLevel");
		_ds.display(iGood, "iGood");
		_ds.display(iBlock, "iBlock");
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(iZDL, "iZDL");
		_ds.display(iTier, "iTier");
		_ds.display(sTierDesc, "sTierDesc");
		_ds.display(iRank, "iRank");
		_ds.display(iLeaguaPoints, "iLeaguaPoints");
	}

}
