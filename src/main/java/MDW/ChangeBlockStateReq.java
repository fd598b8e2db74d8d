/*
 * Pairs a UserId (tag 0) with a ChangeStateInfo (tag 1) for the Jce tagged encoding. writeTo skips
 * either one when it is null. readFrom decodes both through static template instances created on
 * first use. equals compares both members, and clone and display act on the same pair.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ChangeBlockStateReq extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.ChangeBlockStateReq";
	}

	public String fullClassName()
	{
		return "MDW.ChangeBlockStateReq";
	}

	public UserId tId = null;
	public ChangeStateInfo tInfo = null;

	public ChangeBlockStateReq() { }

	public ChangeBlockStateReq(UserId tId,ChangeStateInfo tInfo)
	{
		this.tId = tId;
		this.tInfo = tInfo;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		ChangeBlockStateReq t = (ChangeBlockStateReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(tInfo, t.tInfo));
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
		catch (CloneNotSupportedException ex)
		{
			assert (false);
		}
		return o;
	}

	/**
	 * Tags 0 and 1 are written in this order and must stay equal to the tags read in readFrom.
	 * With tInfo null, for example, only tag 0 is written.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		if (null != tInfo)
		{
			_os.write(tInfo, 1);
		}
	}

	/**
	 * Both templates are static, so they are shared across all instances. Each is created lazily
	 * in readFrom and passed to the stream as the type template for its tag.
	 */
	static UserId cache_tId;
	static ChangeStateInfo cache_tInfo;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		if (null == cache_tInfo)
		{
			cache_tInfo = new ChangeStateInfo();
		}
		tInfo = (ChangeStateInfo) _is.read(cache_tInfo, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(tInfo, "tInfo");
	}
}
