/*
 * Carries a history-message query in the JCE/TAF wire format: writeTo writes the five fields under
 * tags 0 to 4, readFrom decodes the same tags, and display prints them by name. The tag numbers in
 * writeTo and readFrom must stay paired, because that pairing alone ties a wire field to a Java
 * field. A null tId is left out, but the numeric fields are always written, including their -1
 * defaults.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 历史消息查询请求包
 */
public final class HistoryIMMsgReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	/**
	 * 请求查询谁的
	 */
	public long lWithId = -1;

	/**
	 * 消息包类型
	 */
	public int iMsgType = -1;

	public long lLastMsgId = -1;

	/**
	 * 数量
	 */
	public int iCount = 100;

	public String className()
	{
		return "MDW.HistoryIMMsgReq";
	}

	public String fullClassName()
	{
		return "MDW.HistoryIMMsgReq";
	}

	public HistoryIMMsgReq()
	{
	}

	public HistoryIMMsgReq(UserId tId, long lWithId, int iMsgType, long lLastMsgId, int iCount)
	{
		this.tId = tId;
		this.lWithId = lWithId;
		this.iMsgType = iMsgType;
		this.lLastMsgId = lLastMsgId;
		this.iCount = iCount;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HistoryIMMsgReq t = (HistoryIMMsgReq) o;
		return (JceUtil.equals(tId, t.tId))
		        && (JceUtil.equals(lWithId, t.lWithId))
		        && (JceUtil.equals(iMsgType, t.iMsgType))
		        && (JceUtil.equals(lLastMsgId, t.lLastMsgId))
		        && (JceUtil.equals(iCount, t.iCount));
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

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(lWithId, 1);
		_os.write(iMsgType, 2);
		_os.write(lLastMsgId, 3);
		_os.write(iCount, 4);
	}

	/**
	 * Shared prototype passed to the stream so that tag 0 decodes as a UserId. It is created on
	 * the first readFrom call and reused by every instance.
	 */
	static UserId cache_tId;

	/**
	 * Every read is optional, and each primitive read gets the field's current value as its
	 * fallback, so a missing tag leaves that field unchanged. For example, a fresh instance
	 * reading a message without tag 4 keeps iCount at 100.
	 */
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		lWithId = _is.read(lWithId, 1, false);
		iMsgType = _is.read(iMsgType, 2, false);
		lLastMsgId = _is.read(lLastMsgId, 3, false);
		iCount = _is.read(iCount, 4, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lWithId, "lWithId");
		_ds.display(iMsgType, "iMsgType");
		_ds.display(lLastMsgId, "lLastMsgId");
		_ds.display(iCount, "iCount");
	}
}
