/*
 * Represents a request with a UserId and two int selectors, encoded as JCE tags 0, 1 and 2 by
 * writeTo and decoded in that order by readFrom. Both ints are always written and default to 0,
 * while tId is written only when set. A static UserId prototype lets the stream build the tag 0
 * struct; it is made on the first decode and shared by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetCastShowReq extends JceStruct implements Cloneable
{
    static UserId cache_tId = null;
	
	public UserId tId = null;
	public int iTypeId = 0;
	public int iShowType = 0;
	
	public String className()
	{
		return "MDW.GetCastShowReq";
	}
	
	public String fullClassName()
	{
		return "MDW.GetCastShowReq";
	}
	
	public GetCastShowReq() 
	{
	}

	public GetCastShowReq(
			UserId tId, 
			int iTypeId, 
			int iShowType)
	{
		this.tId = tId;
		this.iTypeId = iTypeId;
		this.iShowType = iShowType;
	}

	/**
	 * Fields are compared pairwise in tag order, and the first mismatch short-circuits the rest.
	 */
	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetCastShowReq t = (GetCastShowReq) o;
        
		return (JceUtil.equals(this.tId,t.tId)&&
				JceUtil.equals(this.iTypeId,t.iTypeId)&&
				JceUtil.equals(this.iShowType,t.iShowType));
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
        _os.write(iTypeId, 1);
        _os.write(iShowType, 2);
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_tId == null) 
        {
            cache_tId = new UserId();
        }		
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        // The int reads reuse each field's current value as the fallback, so if tag 2 is missing
        // iShowType keeps its prior value, e.g. 0 on a fresh instance.
        this.iTypeId = _is.read(iTypeId,1,false);
        this.iShowType = _is.read(iShowType,2,false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iTypeId, "iTypeId");
        _ds.display(this.iShowType, "iShowType");
	}
}
