/*
 * Wire reply holding a moment id and a message string, encoded as tags 0 and 1 by writeTo and
 * decoded from the same tags by readFrom.
 */
package MDW;

public final class TopMomRsp extends com.duowan.taf.jce.JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.TopMomRsp";
	}
	public String fullClassName()
	{
		return "MDW.TopMomRsp";
	}
	public TopMomRsp()
	{
		lMomId = 0L;
		sMsg = "";
	}
	public TopMomRsp(long lMomId, String sMsg)
	{
		this.lMomId = lMomId;
		this.sMsg = sMsg;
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
			TopMomRsp t = (TopMomRsp)o;
			return com.duowan.taf.jce.JceUtil.equals(lMomId, t.lMomId) && com.duowan.taf.jce.JceUtil.equals(sMsg, t.sMsg);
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
		_os.write(lMomId, 0);
		// A null message is skipped, so tag 1 is absent from the output.
		if(null != sMsg)
		{
			_os.write(sMsg, 1);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		lMomId = _is.read(lMomId, 0, false);
		// Tag 1 is optional, and the field always takes whatever readString returns; the
		// empty-string default set by the constructor is replaced.
		sMsg = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(lMomId, "lMomId");
		_ds.display(sMsg, "sMsg");
	}

	public long lMomId;
	public String sMsg;
}
