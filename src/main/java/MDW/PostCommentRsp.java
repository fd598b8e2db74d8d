/*
 * Holds a Comment struct, a message string and an int result for snatching a red envelope, encoded
 * through JCE under tags 0, 1 and 2. The nested Comment is decoded by way of a static template
 * that readFrom creates lazily and reuses. display prints the three fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

/**
 * 上传评论响应
 */
public final class PostCommentRsp extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * 评论
	 */
	public Comment tComment = null;

	/**
	 * 操作汇报
	 */
	public String sMessage = "";

	/**
	 * 抢红包结果
	 */
	public int iSnatchRedEnvlpRst = 0;

	public String className()
	{
		return "MDW.PostCommentRsp";
	}

	public String fullClassName()
	{
		return "MDW.PostCommentRsp";
	}

	public PostCommentRsp()
	{
	}

	/**
	 * Stores the Comment by reference, without copying it.
	 */
	public PostCommentRsp(Comment tComment, String sMessage, int iSnatchRedEnvlpRst)
	{
		this.tComment = tComment;
		this.sMessage = sMessage;
		this.iSnatchRedEnvlpRst = iSnatchRedEnvlpRst;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PostCommentRsp t = (PostCommentRsp)o;
		// Comment equality goes through JceUtil.equals, which relies on Comment's own equals.
		return (JceUtil.equals(tComment, t.tComment) && JceUtil.equals(sMessage, t.sMessage) && JceUtil.equals(iSnatchRedEnvlpRst, t.iSnatchRedEnvlpRst));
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
		// tComment and sMessage are omitted when null; iSnatchRedEnvlpRst is always written, so
		// tag 2 is present in every encoding.
		if (null != tComment)
		{
			_os.write(tComment, 0);
		}
		if (null != sMessage)
		{
			_os.write(sMessage, 1);
		}
		_os.write(iSnatchRedEnvlpRst, 2);
	}

	/**
	 * Static and shared across instances; it is allocated only on the first readFrom.
	 */
	static Comment cache_tComment;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tComment)
		{
			cache_tComment = new Comment();
		}
		// The template names the struct type for tag 0, and the value read is cast to Comment.
		this.tComment = (Comment) _is.read(cache_tComment, 0, false);
		this.sMessage = _is.readString(1, false);
		// Falls back to the current field value, 0 on a new object, if tag 2 is absent.
		this.iSnatchRedEnvlpRst = _is.read(iSnatchRedEnvlpRst, 2, false);
	}

	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tComment, "tComment");
		_ds.display(sMessage, "sMessage");
		_ds.display(iSnatchRedEnvlpRst, "iSnatchRedEnvlpRst");
	}

}
