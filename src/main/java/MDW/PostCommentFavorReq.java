/*
 * Carries four fields for JCE transfer: a nested UserId at tag 0, the comment id at tag 1, an int
 * operation code at tag 2, and the video id at tag 3. writeTo encodes them, and readFrom decodes
 * the nested UserId by way of a static template object that is created on the first read and then
 * reused.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

/**
 * 为评论点赞请求
 */
public final class PostCommentFavorReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * 发送方用户ID
	 */
	public UserId tId = null;

	/**
	 * 评论ID
	 */
	public long lComId = 0L;

	/**
	 * 操作类型
	 */
	public int iOp = 0;

	/**
	 * 视频id
	 */
	public long lMomId = 0L;

	public String className()
	{
		return "MDW.PostCommentFavorReq";
	}

	public String fullClassName()
	{
		return "MDW.PostCommentFavorReq";
	}

	public PostCommentFavorReq()
	{
	}

	/**
	 * Keeps the given UserId reference rather than copying it.
	 */
	public PostCommentFavorReq(UserId tId, long lComId, int iOp, long lMomId)
	{
		this.tId = tId;
		this.lComId = lComId;
		this.iOp = iOp;
		this.lMomId = lMomId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PostCommentFavorReq t = (PostCommentFavorReq)o;
		// tId is compared through JceUtil.equals, which falls to UserId's own equality for the
		// nested struct.
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lComId, t.lComId) && JceUtil.equals(iOp, t.iOp) 
				&& JceUtil.equals(lMomId, t.lMomId));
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

	public java.lang.Object clone()
	{
		java.lang.Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null tId drops tag 0 from the output; the three numeric fields are written on every
		// call.
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(lComId, 1);
		_os.write(iOp, 2);
		_os.write(lMomId, 3);
	}

	/**
	 * Static, so one template serves every instance of this class; it tells the stream which
	 * struct type to decode at tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is)
	{
		// Builds the template lazily, the first time any instance is decoded.
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		// The value the stream returns is cast back to UserId and stored as this request's sender.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.lComId = _is.read(lComId, 1, false);
		this.iOp = _is.read(iOp, 2, false);
		this.lMomId = _is.read(lMomId, 3, false);
	}

	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lComId, "lComId");
		_ds.display(iOp, "iOp");
		_ds.display(lMomId, "lMomId");
	}

}
