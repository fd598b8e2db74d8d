/*
 * A request of seven fields, a UserId, four longs, a boolean and an int, encoded under tags 0 to 6
 * in declaration order. writeTo skips only a null tId and always writes every primitive. readFrom
 * decodes tId through a shared UserId template and reads the rest as optional, each keeping its
 * current value when its tag is absent.
 */
package MDW;

public final class MomentContentReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "MDW.MomentContentReq";
	}
	public java.lang.String fullClassName()
	{
		return "MDW.MomentContentReq";
	}
	public MomentContentReq()
	{
		tId = null;
		lMomId = 0L;
		bReverse = false;
		// This is the one non-zero default. Because readFrom passes the current value as the
		// fallback, a fresh object that reads a stream without tag 3 keeps lLastComId at -1, not
		// 0.
		lLastComId = -1;
		lStarYyuid = 0L;
		iType = 0;
		lId = 0L;
	}
	public MomentContentReq(UserId tId, long lMomId, boolean bReverse, long lLastComId, long lStarYyuid, int iType, long lId)
	{
		this.tId = tId;
		this.lMomId = lMomId;
		this.bReverse = bReverse;
		this.lLastComId = lLastComId;
		this.lStarYyuid = lStarYyuid;
		this.iType = iType;
		this.lId = lId;
	}
	/**
	 * Compares all seven fields, so two requests that differ only in lId are not equal.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MomentContentReq t = (MomentContentReq) o;
		return (
			 
			com.duowan.taf.jce.JceUtil.equals(this.tId, t.tId)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.lMomId, t.lMomId)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.bReverse, t.bReverse)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.lLastComId, t.lLastComId)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.lStarYyuid, t.lStarYyuid)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.iType, t.iType)
		   
			&& 
			com.duowan.taf.jce.JceUtil.equals(this.lId, t.lId)
		   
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
	 * Shallow copy, so the clone and the original share one tId object.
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
		 
		if(null != this.tId)
		{
			_os.write(this.tId, 0);
		}
		 
		_os.write(this.lMomId, 1);
		_os.write(this.bReverse, 2);
		_os.write(this.lLastComId, 3);
		_os.write(this.lStarYyuid, 4);
		_os.write(this.iType, 5);
		_os.write(this.lId, 6);
	}
	/**
	 * Separate from ModRelationReq's template of the same name; each class keeps its own lazily
	 * built instance.
	 */
	static UserId cache_tId = null;
	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.lMomId = _is.read(this.lMomId, 1, false);
		this.bReverse = _is.read(this.bReverse, 2, false);
		this.lLastComId = _is.read(this.lLastComId, 3, false);
		this.lStarYyuid = _is.read(this.lStarYyuid, 4, false);
		this.iType = _is.read(this.iType, 5, false);
		this.lId = _is.read(this.lId, 6, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		
		_ds.display(this.tId, "tId");
		_ds.display(this.lMomId, "lMomId");
		_ds.display(this.bReverse, "bReverse");
		_ds.display(this.lLastComId, "lLastComId");
		_ds.display(this.lStarYyuid, "lStarYyuid");
		_ds.display(this.iType, "iType");
		_ds.display(this.lId, "lId");
	 
	}
	
	public  MDW.UserId tId;
	
	public  long lMomId;
	
	public  boolean bReverse;
	
	public  long lLastComId;
	
	public  long lStarYyuid;
	
	public  int iType;
    
	public  long lId;
	
}
