/*
 * Pairs a UserId with a string, sReceipt, for the Jce tagged encoding under tags 0 and 1. writeTo
 * omits whichever one is null, and readFrom reads both tags back with false as the required flag.
 * The UserId is decoded through a static template created on the first read. equals compares both
 * fields, and clone and display act on the same two.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ChargeYbIOSReq extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.ChargeYbIOSReq";
	}

	public String fullClassName()
	{
		return "MDW.ChargeYbIOSReq";
	}

	public UserId tId = null;
	public String sReceipt = "";

	public ChargeYbIOSReq() { }

	public ChargeYbIOSReq(UserId tId,String sReceipt)
	{
		this.tId = tId;
		this.sReceipt = sReceipt;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		ChargeYbIOSReq t = (ChargeYbIOSReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(sReceipt, t.sReceipt));
	}

	/**
	 * Every instance hashes to 0, and each call prints a stack trace.
	 */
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
	 * A default instance has tId null, so it writes tag 1 but not tag 0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		if (null != sReceipt)
		{
			_os.write(sReceipt, 1);
		}
	}

	/**
	 * This template is static and shared by all instances. It is created on the first readFrom and
	 * passed to the stream for tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		sReceipt = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sReceipt, "sReceipt");
	}
}
