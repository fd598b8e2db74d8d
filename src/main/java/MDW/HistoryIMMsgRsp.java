/*
 * Holds the reply to a history-message query: a list of HistoryIMMsg entries under tag 0 and a
 * long under tag 1. writeTo encodes them and readFrom decodes them using the same tags. When vMsg
 * is null, tag 0 is left out of the output, but lLastMsgId is always written.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HistoryIMMsgRsp extends JceStruct implements Cloneable
{
	public java.util.ArrayList<MDW.HistoryIMMsg> vMsg = null;

	public long lLastMsgId = 0;

	public String className()
	{
		return "MDW.HistoryIMMsgRsp";
	}

	public String fullClassName()
	{
		return "MDW.HistoryIMMsgRsp";
	}

	public HistoryIMMsgRsp()
	{
	}

	public HistoryIMMsgRsp(java.util.ArrayList<MDW.HistoryIMMsg> vMsg, long lLastMsgId)
	{
		this.vMsg = vMsg;
		this.lLastMsgId = lLastMsgId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HistoryIMMsgRsp t = (HistoryIMMsgRsp) o;
		return (JceUtil.equals(vMsg, t.vMsg))
		        && (JceUtil.equals(lLastMsgId, t.lLastMsgId));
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
		if (null != vMsg)
		{
			_os.write(vMsg, 0);
		}
		_os.write(lLastMsgId, 1);
	}

	/**
	 * This one-element list tells the stream that tag 0 is a list of HistoryIMMsg. It is built
	 * once, on first use, and shared by all instances; its placeholder element only shows the
	 * element type.
	 */
	static java.util.ArrayList<MDW.HistoryIMMsg> cache_vMsg;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_vMsg)
		{
			cache_vMsg = new java.util.ArrayList<MDW.HistoryIMMsg>();
			HistoryIMMsg vlocal = new HistoryIMMsg();
			cache_vMsg.add(vlocal);
		}
		vMsg = (java.util.ArrayList<HistoryIMMsg>) _is.read(cache_vMsg, 0, false);
		// The current lLastMsgId is passed as the fallback, so a reply without tag 1 keeps the old
		// value, which is 0 on a fresh instance.
		lLastMsgId = _is.read(lLastMsgId, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vMsg, "vMsg");
		_ds.display(lLastMsgId, "lLastMsgId");
	}

}
