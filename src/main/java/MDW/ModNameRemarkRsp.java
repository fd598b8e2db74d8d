/*
 * Carries a single string, sMsg, as a JCE struct: writeTo puts it under tag 0 and readFrom takes
 * it back from tag 0, so both sides must keep that tag for a peer to decode it.
 */
package MDW;

public final class ModNameRemarkRsp extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.ModNameRemarkRsp";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.ModNameRemarkRsp";
	}
	public ModNameRemarkRsp()
	{
		sMsg = "";
	}
	public ModNameRemarkRsp(java.lang.String sMsg)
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
		ModNameRemarkRsp t = (ModNameRemarkRsp) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.sMsg, t.sMsg)
		   
		);
	}
	/**
	 * Returns 0 for every instance after printing a stack trace, which still agrees with equals.
	 */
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
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
	{
		 
		// A null sMsg is skipped entirely, so tag 0 is absent from the stream and a reader sees
		// the field as missing rather than empty.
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
