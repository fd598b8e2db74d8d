/*
 * Holds a UserId, a long lYyuid and an int iOp, encoded under tags 0, 1 and 2 in writeTo and
 * decoded from the same tags in readFrom. equals compares all three fields through JceUtil. clone
 * is Object's shallow copy, so a clone shares its tId with the original.
 */
package MDW;

public final class ModRelationReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.ModRelationReq";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.ModRelationReq";
	}
	public ModRelationReq()
	{
		tId = null;
		lYyuid = 0L;
		iOp = 0;
	}
	public ModRelationReq(UserId tId, long lYyuid, int iOp)
	{
		this.tId = tId;
		this.lYyuid = lYyuid;
		this.iOp = iOp;
	}
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		ModRelationReq t = (ModRelationReq) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.tId, t.tId)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.lYyuid, t.lYyuid)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iOp, t.iOp)
		   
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
		 
		if(null != this.tId)
		{
			_os.write(this.tId, 0);
		}
		 
		_os.write(this.lYyuid, 1);
		_os.write(this.iOp, 2);
	}
	/**
	 * Shared by every instance as the type template that readFrom hands to the stream for tag 0,
	 * and built lazily on the first read.
	 */
	static UserId cache_tId = null;
	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		// Every read is optional; for the primitives the current field value is passed in and
		// comes back when the tag is absent, so a fresh object keeps 0 for lYyuid and iOp.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.lYyuid = _is.read(this.lYyuid, 1, false);
		this.iOp = _is.read(this.iOp, 2, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		
		_ds.display(this.tId, "tId");
		_ds.display(this.lYyuid, "lYyuid");
		_ds.display(this.iOp, "iOp");
	 
	}
	
	public  MDW.UserId tId;
	
	public  long lYyuid;
    
	public  int iOp;
	
}
