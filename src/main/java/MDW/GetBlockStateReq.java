/*
 * Serializes a request made of a UserId struct and a long under JCE tags 0 and 1, with readFrom
 * mirroring writeTo's tag order and display listing the same fields. Decoding relies on a static
 * UserId prototype that the first readFrom creates and all instances then reuse. A null tId is
 * dropped from the output, while lYyuid is always written, 0 by default.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetBlockStateReq extends JceStruct implements Cloneable
{
    /**
     * Class-wide decoding template for tag 0, separate from the one GetAwardsReq keeps.
     */
    static UserId cache_tId = null;
	
	public UserId tId = null;
	public long lYyuid = 0;
	
	public String className()
	{
		return "MDW.GetBlockStateReq";
	}
	
	public String fullClassName()
	{
		return "MDW.GetBlockStateReq";
	}
	
	public GetBlockStateReq() 
	{
	}

	public GetBlockStateReq(
			UserId tId, 
			long lYyuid)
	{
		this.tId = tId;
		this.lYyuid = lYyuid;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetBlockStateReq t = (GetBlockStateReq) o;
        
		return (JceUtil.equals(this.tId,t.tId)&&
				JceUtil.equals(this.lYyuid,t.lYyuid));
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
        _os.write(lYyuid, 1);
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_tId == null) 
        {
            cache_tId = new UserId();
        }		
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        // Passing lYyuid as the fallback keeps its prior value when tag 1 is missing, e.g. 0 on a
        // new object.
        this.lYyuid = _is.read(lYyuid,1,false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lYyuid, "lYyuid");
	}
}
