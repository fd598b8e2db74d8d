/*
 * Pairs a failure hint string at tag 0 with the Yyuid of the comment's sender, a long at tag 1,
 * for JCE transfer. writeTo and readFrom must use these two tags in step for the fields to
 * round-trip.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

/**
 * 为评论点赞响应
 */
public final class PostCommentFavorRsp extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * 失败汇报
	 */
	public String sFailHint = "";

	/**
	 * Comment发送方 Yyuid
	 */
	public long lComYyuid = 0L;

	public String className()
	{
		return "MDW.PostCommentFavorRsp";
	}

	public String fullClassName()
	{
		return "MDW.PostCommentFavorRsp";
	}

	public PostCommentFavorRsp()
	{
	}

	/**
	 * Stores both values as given; a null sFailHint leads writeTo to omit tag 0.
	 */
	public PostCommentFavorRsp(String sFailHint, long lComYyuid)
	{
		this.sFailHint = sFailHint;
		this.lComYyuid = lComYyuid;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PostCommentFavorRsp t = (PostCommentFavorRsp)o;
		// Two responses are equal only when the hint text and the Yyuid both match.
		return (JceUtil.equals(sFailHint, t.sFailHint) && JceUtil.equals(lComYyuid, t.lComYyuid));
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
		// The string goes out only when non-null, while lComYyuid is always written, even when it
		// is 0.
		if (null != sFailHint)
		{
			_os.write(sFailHint, 0);
		}
		_os.write(lComYyuid, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// Both reads are optional, and the Yyuid read uses the current field value as its fallback
		// when tag 1 is absent.
		this.sFailHint = _is.readString(0, false);
		this.lComYyuid = _is.read(lComYyuid, 1, false);
	}

	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sFailHint, "sFailHint");
		_ds.display(lComYyuid, "lComYyuid");
	}

}
