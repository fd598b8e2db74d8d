/*
 * Wire record describing one topic: two strings, a moment count, a topic id, content text and a
 * list of picture URLs. writeTo encodes them under tags 0 to 5 and leaves out null references, and
 * readFrom reads each tag back as optional. TopicListRsp carries a list of these, so the tag
 * numbers are shared with that reply.
 */
package MDW;

public final class TopicInfo extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopicInfo";
	}
	public String fullClassName()
	{
		return "MDW.TopicInfo";
	}
	/**
	 * Strings start empty and the list starts null, so writeTo on a fresh instance emits tags 0 to
	 * 4 but not tag 5.
	 */
	public TopicInfo()
	{
		sTopicStr = "";
		sDesc = "";
		iMomNum = 0;
		lTopicId = 0L;
		sTopicContent = "";
		vPicUrl = null;
	}
	public TopicInfo(String sTopicStr, String sDesc, int iMomNum, long lTopicId, String sTopicContent, java.util.ArrayList<String> vPicUrl)
	{
		this.sTopicStr = sTopicStr;
		this.sDesc = sDesc;
		this.iMomNum = iMomNum;
		this.lTopicId = lTopicId;
		this.sTopicContent = sTopicContent;
		this.vPicUrl = vPicUrl;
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
			TopicInfo t = (TopicInfo)o;
			return com.duowan.taf.jce.JceUtil.equals(sTopicStr, t.sTopicStr) && com.duowan.taf.jce.JceUtil.equals(sDesc, t.sDesc) && com.duowan.taf.jce.JceUtil.equals(iMomNum, t.iMomNum) && com.duowan.taf.jce.JceUtil.equals(lTopicId, t.lTopicId) && com.duowan.taf.jce.JceUtil.equals(sTopicContent, t.sTopicContent) && com.duowan.taf.jce.JceUtil.equals(vPicUrl, t.vPicUrl);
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
		// Tags 0, 1, 4 and 5 are written only when non-null; tags 2 and 3 hold primitives and are
		// always written.
		if(null != sTopicStr)
		{
			_os.write(sTopicStr, 0);
		}
		if(null != sDesc)
		{
			_os.write(sDesc, 1);
		}
		_os.write(iMomNum, 2);
		_os.write(lTopicId, 3);
		if(null != sTopicContent)
		{
			_os.write(sTopicContent, 4);
		}
		if(null != vPicUrl)
		{
			_os.write(vPicUrl, 5);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// Reads follow tag order 0 to 5, matching writeTo.
		sTopicStr = _is.readString(0, false);
		sDesc = _is.readString(1, false);
		iMomNum = _is.read(iMomNum, 2, false);
		lTopicId = _is.read(lTopicId, 3, false);
		sTopicContent = _is.readString(4, false);
		// The one-element list holding an empty string is a static prototype that tells the stream
		// to decode tag 5 as a list of strings; it is built on first read and then shared by all
		// instances.
		if(null == cache_vPicUrl)
		{
			cache_vPicUrl = new java.util.ArrayList<String>();
			String str = "";
			cache_vPicUrl.add(str);
		}
		vPicUrl = (java.util.ArrayList<String>)_is.read(cache_vPicUrl, 5, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(sTopicStr, "sTopicStr");
		_ds.display(sDesc, "sDesc");
		_ds.display(iMomNum, "iMomNum");
		_ds.display(lTopicId, "lTopicId");
		_ds.display(sTopicContent, "sTopicContent");
		_ds.display(vPicUrl, "vPicUrl");
	}

	public String sTopicStr;
	public String sDesc;
	public int iMomNum;
	public long lTopicId;
	public String sTopicContent;
	public java.util.ArrayList<String> vPicUrl;
	static java.util.ArrayList<String> cache_vPicUrl;
}
