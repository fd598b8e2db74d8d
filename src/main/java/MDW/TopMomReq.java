/*
 * Wire request carrying a user id, a moment id and an operation code. writeTo encodes the fields
 * under tags 0 to 2, and readFrom decodes the same tags, so both methods and any peer must keep
 * these tag numbers aligned.
 */
package MDW;

public final class TopMomReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopMomReq";
	}
	public String fullClassName()
	{
		return "MDW.TopMomReq";
	}
	public TopMomReq()
	{
		tId = null;
		lMomId = 0L;
		iOpType = 0;
	}
	public TopMomReq(UserId tId, long lMomId, int iOpType)
	{
		this.tId = tId;
		this.lMomId = lMomId;
		this.iOpType = iOpType;
	}
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		} else
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		else
		{
			TopMomReq t = (TopMomReq)o;
			return com.duowan.taf.jce.JceUtil.equals(tId, t.tId) && com.duowan.taf.jce.JceUtil.equals(lMomId, t.lMomId) && com.duowan.taf.jce.JceUtil.equals(iOpType, t.iOpType);
		}
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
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
		catch(CloneNotSupportedException e)
		{
			
			assert false;
		}
		return o;
	}

	public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
	{
		// A null user id is left out of the output rather than written, so readers see tag 0 as
		// absent.
		if(null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(lMomId, 1);
		_os.write(iOpType, 2);
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// The shared prototype tells the stream which struct type to decode for tag 0; it is
		// created on first read and reused by all instances.
		if(null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		lMomId = _is.read(lMomId, 1, false);
		iOpType = _is.read(iOpType, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(iOpType, "iOpType");
	}

	public UserId tId;
	public long lMomId;
	public int iOpType;
	static UserId cache_tId;
}
