/*
 * Carries a UserId, an int amount and five strings through the Jce tagged encoding under tags 0 to
 * 6. writeTo skips null object fields but always writes iAmount at tag 1. readFrom reads the seven
 * tags back in the same order, decoding tId through a static template built on first use. equals
 * compares all seven fields, and clone and display cover the same set.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ChargeYbReq extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.ChargeYbReq";
	}

	public String fullClassName()
	{
		return "MDW.ChargeYbReq";
	}

	public UserId tId = null;
	/**
	 * An int cannot be null, so this field is written on every writeTo; a default instance still
	 * sends 0 at tag 1.
	 */
	public int iAmount = 0;
	public String sChargeChannel = "";
	public String sPayMethod = "";
	public String sReceipt = "";
	public String sProductId = "";
	public String sTranId = "";

	public ChargeYbReq() { }

	public ChargeYbReq(UserId tId,int iAmount,String sChargeChannel,String sPayMethod,String sReceipt,String sProductId,String sTranId)
	{
		this.tId = tId;
		this.iAmount = iAmount;
		this.sChargeChannel = sChargeChannel;
		this.sPayMethod = sPayMethod;
		this.sReceipt = sReceipt;
		this.sProductId = sProductId;
		this.sTranId = sTranId;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		ChargeYbReq t = (ChargeYbReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(iAmount, t.iAmount) && JceUtil.equals(sChargeChannel, t.sChargeChannel) && JceUtil.equals(sPayMethod, t.sPayMethod) && JceUtil.equals(sReceipt, t.sReceipt) && JceUtil.equals(sProductId, t.sProductId) && JceUtil.equals(sTranId, t.sTranId));
	}

	/**
	 * Returns 0 for every instance after printing the stack trace of its own caught exception.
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
	 * For example, with tId set and sReceipt and sTranId null, the output holds tags 0, 1, 2, 3
	 * and 5. These tag numbers must stay equal to the ones in readFrom.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(iAmount, 1);
		if (null != sChargeChannel)
		{
			_os.write(sChargeChannel, 2);
		}
		if (null != sPayMethod)
		{
			_os.write(sPayMethod, 3);
		}
		if (null != sReceipt)
		{
			_os.write(sReceipt, 4);
		}
		if (null != sProductId)
		{
			_os.write(sProductId, 5);
		}
		if (null != sTranId)
		{
			_os.write(sTranId, 6);
		}
	}

	/**
	 * This template is static, shared by all instances, and created lazily on the first readFrom.
	 */
	static UserId cache_tId;

	/**
	 * Every tag is read with false as the required flag. iAmount passes its current value in as
	 * the first argument and takes the result back.
	 */
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		iAmount = _is.read(iAmount, 1, false);
		sChargeChannel = _is.readString(2, false);
		sPayMethod = _is.readString(3, false);
		sReceipt = _is.readString(4, false);
		sProductId = _is.readString(5, false);
		sTranId = _is.readString(6, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(iAmount, "iAmount");
		_ds.display(sChargeChannel, "sChargeChannel");
		_ds.display(sPayMethod, "sPayMethod");
		_ds.display(sReceipt, "sReceipt");
		_ds.display(sProductId, "sProductId");
		_ds.display(sTranId, "sTranId");
	}
}
