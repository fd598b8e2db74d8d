/*
 * Request struct holding one UserId, sent at tag 0 and read back from tag 0. It has the same
 * layout as the other single-UserId requests in this package. display prints the id, and equals
 * holds when both ids match through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetAccountBalanceReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	public String className()
	{
		return "MDW.GetAccountBalanceReq";
	}

	public String fullClassName()
	{
		return "MDW.GetAccountBalanceReq";
	}


	public GetAccountBalanceReq()
	{
	}
	
	public GetAccountBalanceReq(UserId tId)
	{
		this.tId = tId;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GetAccountBalanceReq t = (GetAccountBalanceReq) o;
		return (		JceUtil.equals( tId, t.tId ));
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
		// The null check keeps write from being called with no id, so the field is simply absent
		// from the output.
		if (null != tId)
		{
			_os.write(tId, 0);
		}
	}

	/**
	 * Static template, built on the first readFrom and then reused by all instances, from which
	 * the reader learns the type for tag 0.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
	}

}
