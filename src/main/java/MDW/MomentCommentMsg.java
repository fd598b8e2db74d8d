/*
 * Wraps one string, sMsg, for JCE encoding under tag 0, and writeTo and readFrom must agree on
 * that tag. equals compares sMsg through JceUtil, so two messages with the same text are equal.
 */
package MDW;

public final class MomentCommentMsg extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.MomentCommentMsg";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.MomentCommentMsg";
	}
	/**
	 * Starts as the empty string, so a default instance writes tag 0 instead of omitting it.
	 */
	public MomentCommentMsg()
	{
		sMsg = "";
	}
	public MomentCommentMsg(java.lang.String sMsg)
	{
		this.sMsg = sMsg;
	}
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MomentCommentMsg t = (MomentCommentMsg) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.sMsg, t.sMsg)
		   
		);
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
	/**
	 * Object's shallow copy; since String is immutable, the clone and the original cannot affect
	 * each other through sMsg.
	 */
	public Object clone()
	{
		Object o = null;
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
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
	{
		 
		if(null != this.sMsg)
		{
			_os.write(this.sMsg, 0);
		}
		 
	}
	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		this.sMsg = _is.readString(0, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		
		_ds.display(this.sMsg, "sMsg");
	 
	}
	
	public  java.lang.String sMsg;
	
}
