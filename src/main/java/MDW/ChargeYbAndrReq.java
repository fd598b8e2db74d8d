/*
 * Carries a UserId, a double amount and two strings through the Jce tagged encoding under tags 0
 * to 3. writeTo skips null objects but always writes the double at tag 1. readFrom restores the
 * four tags in the same order, building tId from a static template. equals, clone and display
 * cover all four fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ChargeYbAndrReq extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.ChargeYbAndrReq";
	}

	public String fullClassName()
	{
		return "MDW.ChargeYbAndrReq";
	}

	public UserId tId = null;
	/**
	 * The float literal 0F widens to the double 0.0. writeTo sends this field through the double
	 * overload at tag 1.
	 */
	public double dAmount = 0F;
	public String sChargeChannel = "";
	public String sPayMethod = "";

	public ChargeYbAndrReq() { }

	public ChargeYbAndrReq(UserId tId,double dAmount,String sChargeChannel,String sPayMethod)
	{
		this.tId = tId;
		this.dAmount = dAmount;
		this.sChargeChannel = sChargeChannel;
		this.sPayMethod = sPayMethod;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		ChargeYbAndrReq t = (ChargeYbAndrReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(dAmount, t.dAmount) && JceUtil.equals(sChargeChannel, t.sChargeChannel) && JceUtil.equals(sPayMethod, t.sPayMethod));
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
	 * For example, with only tId null the output holds tags 1, 2 and 3. Tag 1 is present even when
	 * dAmount is 0.0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(dAmount, 1);
		if (null != sChargeChannel)
		{
			_os.write(sChargeChannel, 2);
		}
		if (null != sPayMethod)
		{
			_os.write(sPayMethod, 3);
		}
	}

	/**
	 * This template is static, shared by all instances, and built on the first readFrom.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// The current dAmount is passed in as the first argument, and the result overwrites it. As
		// with every tag here, false is passed as the required flag.
		dAmount = _is.read(dAmount, 1, false);
		sChargeChannel = _is.readString(2, false);
		sPayMethod = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(dAmount, "dAmount");
		_ds.display(sChargeChannel, "sChargeChannel");
		_ds.display(sPayMethod, "sPayMethod");
	}
}
