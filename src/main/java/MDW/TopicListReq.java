/*
 * Wire request carrying a user id, an int type code and an id range under tags 0, 1 and 2; writeTo
 * and readFrom must keep these tags in step with each other and with peers.
 */
package MDW;

//话题列表请求
public final class TopicListReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopicListReq";
	}
	public String fullClassName()
	{
		return "MDW.TopicListReq";
	}
	public TopicListReq()
	{
		tId = null;
		iType = 0;
		tRange = null;
	}
	/**
	 * Stores the given references as they are; no copies are made.
	 */
	public TopicListReq(UserId tId, int iType, IdRange tRange)
	{
		this.tId = tId;
		this.iType = iType;
		this.tRange = tRange;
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
			TopicListReq t = (TopicListReq)o;
			return com.duowan.taf.jce.JceUtil.equals(tId, t.tId) && com.duowan.taf.jce.JceUtil.equals(iType, t.iType) && com.duowan.taf.jce.JceUtil.equals(tRange, t.tRange);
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
		// A fresh no-argument instance has a null user id and a null range, so only tag 1 (type 0)
		// is written.
		if(null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(iType, 1);
		if(null != tRange)
		{
			_os.write(tRange, 2);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// Both struct prototypes are built lazily on first read and shared across the class; they
		// tell the stream which type to decode for tags 0 and 2.
		if(null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		iType = _is.read(iType, 1, false);
		if(null == cache_tRange)
		{
			cache_tRange = new IdRange();
		}
		tRange = (IdRange)_is.read(cache_tRange, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(iType, "iType");
		_ds.display(tRange, "tRange");
	}

	public UserId tId;
	public int iType;
	public IdRange tRange;
	static UserId cache_tId;
	static IdRange cache_tRange;
}
