/*
 * Request message that carries only a user id, written under JCE tag 0 by writeTo and read back
 * from that tag by readFrom. A null id is left out when writing, and the read is optional, so a
 * stream without tag 0 does not cause an error.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetExchGoodsRecdListReq extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetExchGoodsRecdListReq";
	}

	public String fullClassName()
	{
		return "MDW.GetExchGoodsRecdListReq";
	}

	public UserId tId = null;

	public GetExchGoodsRecdListReq()
	{
	}
	public GetExchGoodsRecdListReq(UserId tId)
	{
		this.tId = tId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetExchGoodsRecdListReq t = (GetExchGoodsRecdListReq) o;
		return (JceUtil.equals(tId, t.tId)
		);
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
	 * Relies on super.clone(). If that throws CloneNotSupportedException, the method returns null
	 * unless assertions are enabled.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}
	}
	/**
	 * Lazily created static prototype that tells the stream which struct type sits at tag 0. It is
	 * shared across all instances.
	 */
	static UserId cache_tId;
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}
}
