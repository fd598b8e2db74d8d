/*
 * Packs a new comment for JCE transfer: the sender's UserId, the video id, the text, the Yyuid and
 * comment id being replied to, and the point in the video. The fields map to tags 0 through 5.
 * writeTo skips the two reference fields when they are null, and readFrom decodes the nested
 * UserId through a static template built on first use.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

/**
 * 上传评论请求
 */
public final class PostCommentReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * 用户信息
	 */
	public UserId tId = null;

	/**
	 * 视频信息
	 */
	public long lMomId = 0L;

	/**
	 * 评论内容
	 */
	public String sContent = "";

	/**
	 * 回复目标
	 */
	public long lReplyToYyuid = 0L;

	/**
	 * 回复目标评论ID
	 */
	public long lReplyToComId = 0L;

	/**
	 * 评论时视频的时间点
	 */
	public long lVideoTime = 0L;

	public String className()
	{
		return "MDW.PostCommentReq";
	}

	public String fullClassName()
	{
		return "MDW.PostCommentReq";
	}

	public PostCommentReq()
	{
	}

	/**
	 * Assigns all six values unchanged; the UserId is kept by reference.
	 */
	public PostCommentReq(UserId tId, long lMomId, String sContent, long lReplyToYyuid, long lReplyToComId, long lVideoTime)
	{
		this.tId = tId;
		this.lMomId = lMomId;
		this.sContent = sContent;
		this.lReplyToYyuid = lReplyToYyuid;
		this.lReplyToComId = lReplyToComId;
		this.lVideoTime = lVideoTime;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PostCommentReq t = (PostCommentReq)o;
		// Compares all six fields, with the nested UserId compared by value through
		// JceUtil.equals.
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lMomId, t.lMomId) && JceUtil.equals(sContent, t.sContent) 
				&& JceUtil.equals(lReplyToYyuid, t.lReplyToYyuid) && JceUtil.equals(lReplyToComId, t.lReplyToComId) && JceUtil.equals(lVideoTime, t.lVideoTime));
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
		// tId and sContent are the only fields that can be left out; the four longs at tags 1, 3,
		// 4 and 5 are always written.
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(lMomId, 1);
		if (null != sContent)
		{
			_os.write(sContent, 2);
		}
		_os.write(lReplyToYyuid, 3);
		_os.write(lReplyToComId, 4);
		_os.write(lVideoTime, 5);
	}

	/**
	 * One static template shared by all PostCommentReq instances, used only to name the struct
	 * type for tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		// Decoded first so tags are read in ascending order, matching the order writeTo uses.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.lMomId = _is.read(lMomId, 1, false);
		// The text is read as an optional string at tag 2, the tag writeTo uses for sContent.
		this.sContent = _is.readString(2, false);
		this.lReplyToYyuid = _is.read(lReplyToYyuid, 3, false);
		this.lReplyToComId = _is.read(lReplyToComId, 4, false);
		this.lVideoTime = _is.read(lVideoTime, 5, false);
	}

	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(sContent, "sContent");
		_ds.display(lReplyToYyuid, "lReplyToYyuid");
		_ds.display(lReplyToComId, "lReplyToComId");
		_ds.display(lVideoTime, "lVideoTime");
	}

}
