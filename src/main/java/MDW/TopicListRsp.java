/*
 * Wire reply holding a list of TopicInfo records and a next-begin id. writeTo emits the list under
 * tag 0 only when it is non-null and always emits the id under tag 1, and readFrom decodes both
 * tags as optional.
 */
package MDW;

public final class TopicListRsp extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopicListRsp";
	}
	public String fullClassName()
	{
		return "MDW.TopicListRsp";
	}
	public TopicListRsp()
	{
		vList = null;
		lNextBeginId = 0L;
	}
	public TopicListRsp(java.util.ArrayList<TopicInfo> vList, long lNextBeginId)
	{
		this.vList = vList;
		this.lNextBeginId = lNextBeginId;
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
			TopicListRsp t = (TopicListRsp)o;
			return com.duowan.taf.jce.JceUtil.equals(vList, t.vList) && com.duowan.taf.jce.JceUtil.equals(lNextBeginId, t.lNextBeginId);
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
		if(null != vList)
		{
			_os.write(vList, 0);
		}
		_os.write(lNextBeginId, 1);
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// The shared prototype list holds one blank TopicInfo so the stream decodes tag 0 as a
		// list of TopicInfo records; it is built once and reused by every instance.
		if(null == cache_vList)
		{
			cache_vList = new java.util.ArrayList<TopicInfo>();
			TopicInfo topic = new TopicInfo();
			cache_vList.add(topic);
		}
		vList = (java.util.ArrayList<TopicInfo>)_is.read(cache_vList, 0, false);
		// Read order mirrors the write order, tag 0 then tag 1.
		lNextBeginId = _is.read(lNextBeginId, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(vList, "vList");
		_ds.display(lNextBeginId, "lNextBeginId");
	}

	public java.util.ArrayList<TopicInfo> vList;
	public long lNextBeginId;
	static java.util.ArrayList<TopicInfo> cache_vList;
}
