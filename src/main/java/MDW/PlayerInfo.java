/*
 * Carries a player's summary for JCE transfer: nickname, server name, a server display label,
 * fighting power as a long, and a detail-page address. writeTo and readFrom pair each field with a
 * fixed tag from 0 to 4, and display prints the same fields in tag order. Both methods must keep
 * the same tag for a field, or values will land in the wrong place when decoded.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

/**
 * 玩家信息
 */
public final class PlayerInfo extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * 玩家昵称
	 */
	public String sPlayerName = "";

	/**
	 * 服务器名称
	 */
	public String sServerName = "";

	/**
	 * 服务的大区展示字样
	 */
	public String sServerDisplayName = "";

	/**
	 * 玩家战斗力
	 */
	public long uZDL = 0L;

	/**
	 * 玩家面板信息URL
	 */
	public String sPlayerDetailUrl = "";

	public String className()
	{
		return "MDW.PlayerInfo";
	}

	public String fullClassName()
	{
		return "MDW.PlayerInfo";
	}

	public PlayerInfo()
	{
	}

	/**
	 * Stores the arguments unchanged; a null string here means writeTo will omit that string's
	 * tag.
	 */
	public PlayerInfo(String sPlayerName, String sServerName, String sServerDisplayName, long uZDL, String sPlayerDetailUrl)
	{
		this.sPlayerName = sPlayerName;
		this.sServerName = sServerName;
		this.sServerDisplayName = sServerDisplayName;
		this.uZDL = uZDL;
		this.sPlayerDetailUrl = sPlayerDetailUrl;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PlayerInfo t = (PlayerInfo)o;
		// Equal only when all five fields match by value; uZDL is compared as a long.
		return (JceUtil.equals(sPlayerName, t.sPlayerName) && JceUtil.equals(sServerName, t.sServerName) && JceUtil.equals(sServerDisplayName, t.sServerDisplayName) 
				&& JceUtil.equals(uZDL, t.uZDL) && JceUtil.equals(sPlayerDetailUrl, t.sPlayerDetailUrl));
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
	 * Only uZDL is written unconditionally; each of the four strings is skipped when null, so a
	 * null sServerDisplayName leaves tag 2 out entirely.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != sPlayerName)
		{
			_os.write(sPlayerName, 0);
		}
		if (null != sServerName)
		{
			_os.write(sServerName, 1);
		}
		if (null != sServerDisplayName)
		{
			_os.write(sServerDisplayName, 2);
		}
		_os.write(uZDL, 3);
		if (null != sPlayerDetailUrl)
		{
			_os.write(sPlayerDetailUrl, 4);
		}
	}

	/**
	 * Every field is read with the optional flag false, so a tag missing from the input does not
	 * make the read fail.
	 */
	public void readFrom(JceInputStream _is)
	{
		sPlayerName = _is.readString(0, false);
		sServerName = _is.readString(1, false);
		sServerDisplayName = _is.readString(2, false);
		// The current uZDL is passed in as the fallback, so an absent tag 3 leaves it at its prior
		// value, 0 on a new object.
		uZDL = _is.read(uZDL, 3, false);
		sPlayerDetailUrl = _is.readString(4, false);
	}

	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sPlayerName, "sPlayerName");
		_ds.display(sServerName, "sServerName");
		_ds.display(sServerDisplayName, "sServerDisplayName");
		_ds.display(uZDL, "uZDL");
		_ds.display(sPlayerDetailUrl, "sPlayerDetailUrl");
	}

}
