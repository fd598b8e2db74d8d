/*
 * Wraps a single UserId under Jce tag 0: writeTo emits it only when non-null, readFrom decodes it
 * as an optional field using a static UserId prototype made on first use, and display prints it
 * under the name tId.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetIOSYbConfReq extends JceStruct implements Cloneable
{
	public UserId tId = null;/// 用户信息

	public String className()
	{
		return "MDW.GetIOSYbConfReq";
	}

	public String fullClassName()
	{
		return "MDW.GetIOSYbConfReq";
	}

	public GetIOSYbConfReq()
	{
	}

	/**
	 * Keeps the caller's UserId by reference; a null argument leaves tag 0 out of writeTo.
	 */
	public GetIOSYbConfReq(UserId tId)
	{
		this.tId = tId;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		GetIOSYbConfReq t = (GetIOSYbConfReq) other;
		return (
				JceUtil.equals(this.tId, t.tId)
		);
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
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Skipping null here means an empty request encodes to no tags at all.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
	}

	/**
	 * Type template for tag 0, shared by all instances and created on the first readFrom rather
	 * than at class load.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}
}
