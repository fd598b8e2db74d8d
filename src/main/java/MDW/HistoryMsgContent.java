/*
 * Holds one message body in JCE form: a content type under tag 0, raw bytes under tag 1 and a text
 * string under tag 2. writeTo always writes the type but skips vData or sMsg when they are null.
 * readFrom reads all three tags as optional, so a message may carry bytes, text, both or neither.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HistoryMsgContent extends JceStruct implements Cloneable
{
	/**
	 * 消息类型
	 */
	public int iMsgContentType = 0;

	/**
	 * 消息体数据
	 */
	public byte[] vData = null;

	/**
	 * 文本消息内容
	 */
	public String sMsg = "";

	public String className()
	{
		return "MDW.HistoryMsgContent";
	}

	public String fullClassName()
	{
		return "MDW.HistoryMsgContent";
	}

	public HistoryMsgContent()
	{
	}

	public HistoryMsgContent(int iMsgContentType, byte[] vData, String sMsg)
	{
		this.iMsgContentType = iMsgContentType;
		this.vData = vData;
		this.sMsg = sMsg;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HistoryMsgContent t = (HistoryMsgContent) o;
		return (JceUtil.equals(iMsgContentType, t.iMsgContentType))
		        && (JceUtil.equals(vData, t.vData))
		        && (JceUtil.equals(sMsg, t.sMsg));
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
		_os.write(iMsgContentType, 0);
		if (null != vData)
		{
			_os.write(vData, 1);
		}
		if (null != sMsg)
		{
			_os.write(sMsg, 2);
		}
	}

	/**
	 * A one-byte array whose only job is to make the stream decode tag 1 as a byte array. It is
	 * created on first use and shared by all instances.
	 */
	static byte[] cache_vData;

	public void readFrom(JceInputStream _is)
	{
		// The current iMsgContentType is passed as the fallback, so a message without tag 0 leaves
		// it unchanged; on a fresh instance it stays 0.
		iMsgContentType = _is.read(iMsgContentType, 0, false);
		if (null == cache_vData)
		{
			cache_vData = new byte[1];
			byte vlocal = 0;
			cache_vData[0] = vlocal;
		}
		vData = (byte[]) _is.read(cache_vData, 1, false);
		sMsg = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iMsgContentType, "iMsgContentType");
		_ds.display(vData, "vData");
		_ds.display(sMsg, "sMsg");
	}

}
