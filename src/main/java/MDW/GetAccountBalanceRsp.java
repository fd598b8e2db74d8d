/*
 * Response struct carrying one int at tag 0. An int cannot be null, so writeTo always emits it,
 * and readFrom reads it back from the same tag. equals compares the two values.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetAccountBalanceRsp extends JceStruct implements Cloneable
{
	/**
	 * Defaults to 0, which is the value a freshly built instance writes.
	 */
	public int iAccountBalance = 0;

	public String className()
	{
		return "MDW.GetAccountBalanceRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetAccountBalanceRsp";
	}


	public GetAccountBalanceRsp()
	{
	}
	
	public GetAccountBalanceRsp(int iAccountBalance)
	{
		this.iAccountBalance = iAccountBalance;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GetAccountBalanceRsp t = (GetAccountBalanceRsp) o;
		return (		JceUtil.equals( iAccountBalance, t.iAccountBalance ));
	}

	@Override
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

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(iAccountBalance, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// The current value is passed as the default, so if the optional tag 0 is absent, read
		// gives back the value already held, for example 0 on a freshly built instance.
		iAccountBalance = _is.read(iAccountBalance, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iAccountBalance, "iAccountBalance");
	}

}
