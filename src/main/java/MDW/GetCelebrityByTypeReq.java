/*
 * Builds a typed listing request from a UserId, an int type and a long starting id, encoded as JCE
 * tags 0, 1 and 2. writeTo drops tId when it is null but always writes the two numbers. readFrom
 * reads the same tags in order, using a lazily created UserId prototype shared across instances,
 * and display prints the three fields with their names.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetCelebrityByTypeReq extends JceStruct implements Cloneable
{
    static UserId cache_tId = null;
	
	public UserId tId = null;
	public int iCelebrityType = 0;
	/**
	 * Defaults to -1, not 0, and that value is written as-is when no other id is set; a fresh
	 * object that reads a stream without tag 2 also keeps -1.
	 */
	public long lBeginId = -1;
	
	public String className()
	{
		return "MDW.GetCelebrityByTypeReq";
	}
	
	public String fullClassName()
	{
		return "MDW.GetCelebrityByTypeReq";
	}
	
	public GetCelebrityByTypeReq() 
	{
	}

	public GetCelebrityByTypeReq(
			UserId tId, 
			int iCelebrityType, 
			long lBeginId)
	{
		this.tId = tId;
		this.iCelebrityType = iCelebrityType;
		this.lBeginId = lBeginId;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetCelebrityByTypeReq t = (GetCelebrityByTypeReq) o;
        
		return (JceUtil.equals(this.tId,t.tId)&&
				JceUtil.equals(this.iCelebrityType,t.iCelebrityType)&&
				JceUtil.equals(this.lBeginId,t.lBeginId));
	}
	
	@Override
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

	@Override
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
	
	@Override
	public void writeTo(JceOutputStream _os) 
	{
		if (null != this.tId)
        {
            _os.write(this.tId, 0);
        }
        _os.write(iCelebrityType, 1);
        _os.write(lBeginId, 2);
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_tId == null) 
        {
            cache_tId = new UserId();
        }		
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        this.iCelebrityType = _is.read(iCelebrityType,1,false);
        // The fallback passed to read is the current lBeginId, so an object already set to 42
        // keeps 42 when tag 2 is absent.
        this.lBeginId = _is.read(lBeginId,2,false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iCelebrityType, "iCelebrityType");
        _ds.display(this.lBeginId, "lBeginId");
	}
}
