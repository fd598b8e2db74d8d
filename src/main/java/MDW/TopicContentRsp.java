/*
 * Wire reply bundling a list of moments, a next-begin id, an int bHasDetails, the topic text and a
 * list of picture URLs. writeTo writes tags 0 to 4 and skips null references, and readFrom reads
 * the same tags, each of them optional. The two list fields are decoded through static one-element
 * prototype lists that give the stream their element types.
 */
package MDW;

public final class TopicContentRsp extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopicContentRsp";
	}
	public String fullClassName()
	{
		return "MDW.TopicContentRsp";
	}
	public TopicContentRsp()
	{
		vMoments = null;
		lNextBeginId = 0L;
		bHasDetails = 0;
		sTopicContent = "";
		vPicUrl = null;
	}
	public TopicContentRsp(java.util.ArrayList<MomentInf> vMoments, long lNextBeginId, int bHasDetails, String sTopicContent, java.util.ArrayList<String> vPicUrl)
	{
		this.vMoments = vMoments;
		this.lNextBeginId = lNextBeginId;
		this.bHasDetails = bHasDetails;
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
			TopicContentRsp t = (TopicContentRsp)o;
			return com.duowan.taf.jce.JceUtil.equals(vMoments, t.vMoments) && com.duowan.taf.jce.JceUtil.equals(lNextBeginId, t.lNextBeginId) && com.duowan.taf.jce.JceUtil.equals(bHasDetails, t.bHasDetails) && com.duowan.taf.jce.JceUtil.equals(sTopicContent, t.sTopicContent) && com.duowan.taf.jce.JceUtil.equals(vPicUrl, t.vPicUrl);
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
		if(null != vMoments)
		{
			_os.write(vMoments, 0);
		}
		// The two primitive fields are always written, even when zero, while the reference fields
		// around them may be absent on the wire.
		_os.write(lNextBeginId, 1);
		_os.write(bHasDetails, 2);
		if(null != sTopicContent)
		{
			_os.write(sTopicContent, 3);
		}
		if(null != vPicUrl)
		{
			_os.write(vPicUrl, 4);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		// The single blank MomentInf in the prototype list gives the stream the element type to
		// decode for tag 0; the list is built once and shared across instances.
		if(null == cache_vMoments)
		{
			cache_vMoments = new java.util.ArrayList<MomentInf>();
			MomentInf moment = new MomentInf();
			cache_vMoments.add(moment);
		}
		// The unchecked cast assumes the stream returns a list of the prototype's element type.
		vMoments = (java.util.ArrayList<MomentInf>)_is.read(cache_vMoments, 0, false);
		lNextBeginId = _is.read(lNextBeginId, 1, false);
		bHasDetails = _is.read(bHasDetails, 2, false);
		sTopicContent = _is.readString(3, false);
		// Same pattern for tag 4, with one empty string as the element prototype.
		if(null == cache_vPicUrl)
		{
			cache_vPicUrl = new java.util.ArrayList<String>();
			String str = "";
			cache_vPicUrl.add(str);
		}
		vPicUrl = (java.util.ArrayList<String>)_is.read(cache_vPicUrl, 4, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(vMoments, "vMoments");
		_ds.display(lNextBeginId, "lNextBeginId");
		_ds.display(bHasDetails, "bHasDetails");
		_ds.display(sTopicContent, "sTopicContent");
		_ds.display(vPicUrl, "vPicUrl");
	}

	public java.util.ArrayList<MomentInf> vMoments;
	public long lNextBeginId;
	public int bHasDetails;
	public String sTopicContent;
	public java.util.ArrayList<String> vPicUrl;
	static java.util.ArrayList<MomentInf> cache_vMoments;

	static java.util.ArrayList<String> cache_vPicUrl;
}
