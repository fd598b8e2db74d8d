/*
 * Wire request naming a user, a topic string and an id range. writeTo emits each non-null field
 * under tags 0, 1 and 2, and readFrom decodes those tags back into the fields, using shared
 * prototype objects for the two struct-typed fields.
 */
package MDW;

public final class TopicContentReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopicContentReq";
	}
	public String fullClassName()
	{
		return "MDW.TopicContentReq";
	}
	public TopicContentReq()
	{
		tId = null;
		sTopicStr = "";
		tRange = null;
	}
	public TopicContentReq(UserId tId, String sTopicStr, IdRange tRange)
	{
		this.tId = tId;
		this.sTopicStr = sTopicStr;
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
			TopicContentReq t = (TopicContentReq)o;
			return com.duowan.taf.jce.JceUtil.equals(tId, t.tId) && com.duowan.taf.jce.JceUtil.equals(sTopicStr, t.sTopicStr) && com.duowan.taf.jce.JceUtil.equals(tRange, t.tRange);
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
		// All three fields are references, so any of the three tags can be missing from the output
		// when its field is null.
		if(null != tId)
		{
			_os.write(tId, 0);
		}
		if(null != sTopicStr)
		{
			_os.write(sTopicStr, 1);
		}
		if(null != tRange)
		{
			_os.write(tRange, 2);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// The prototypes for tags 0 and 2 are built on first use and shared by every instance;
		// each tag is read as optional.
		if(null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		sTopicStr = _is.readString(1, false);
		if(null == cache_tRange)
		{
			cache_tRange = new IdRange();
		}
		// tRange always takes the stream's result for tag 2, so the constructor's null default is
		// replaced.
		tRange = (IdRange)_is.read(cache_tRange, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sTopicStr, "sTopicStr");
		_ds.display(tRange, "tRange");
	}

	public UserId tId;
	public String sTopicStr;
	public IdRange tRange;
	static UserId cache_tId;
	static IdRange cache_tRange;
}
