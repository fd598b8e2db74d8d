/*
 * Encodes a request pairing a UserId struct with an int id as JCE tags 0 and 1, and decodes it in
 * the same order. The UserId prototype used for decoding is created on the first readFrom and then
 * shared by all instances. writeTo omits tag 0 when tId is null.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetAwardsReq extends JceStruct implements Cloneable
{
    /**
     * Shared template passed to the input stream when decoding tag 0; one instance serves every
     * GetAwardsReq.
     */
    static UserId cache_tId = null;
	
	public UserId tId = null;
	public int iAwardsId = 0;
	
	public String className()
	{
		return "MDW.GetAwardsReq";
	}
	
	public String fullClassName()
	{
		return "MDW.GetAwardsReq";
	}
	
	public GetAwardsReq() 
	{
	}

	public GetAwardsReq(
			UserId tId, 
			int iAwardsId)
	{
		this.tId = tId;
		this.iAwardsId = iAwardsId;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetAwardsReq t = (GetAwardsReq) o;
        
		return (JceUtil.equals(this.tId,t.tId)&&
				JceUtil.equals(this.iAwardsId,t.iAwardsId));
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
        _os.write(iAwardsId, 1);
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_tId == null) 
        {
            cache_tId = new UserId();
        }		
        // Both reads are optional, so a stream without a tag does not raise an error; iAwardsId
        // then falls back to its current value, 0 on a new object.
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        this.iAwardsId = _is.read(iAwardsId,1,false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iAwardsId, "iAwardsId");
	}
}
