/*
 * Returns a list of CelebrityProfile structs plus a long id as JCE tags 0 and 1. writeTo skips the
 * list when it is null and always writes the id. readFrom decodes both in tag order, using a
 * static one-element prototype list to tell the stream the element type. The prototype is made
 * once on the first decode and then reused by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetCelebrityByTypeRsp extends JceStruct implements Cloneable
{
    /**
     * Holds one empty CelebrityProfile after first use and is shared by all instances of this
     * class.
     */
    static ArrayList<CelebrityProfile> cache_vCelebrity = null;
	
	public ArrayList<CelebrityProfile> vCelebrity = null;
	public long lNextId = 0;
	
	public String className()
	{
		return "MDW.GetCelebrityByTypeRsp";
	}
	
	public String fullClassName()
	{
		return "MDW.GetCelebrityByTypeRsp";
	}
	
	public GetCelebrityByTypeRsp() 
	{
	}

	public GetCelebrityByTypeRsp(
			ArrayList<CelebrityProfile> vCelebrity, 
			long lNextId)
	{
		this.vCelebrity = vCelebrity;
		this.lNextId = lNextId;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetCelebrityByTypeRsp t = (GetCelebrityByTypeRsp) o;
        
		return (JceUtil.equals(this.vCelebrity,t.vCelebrity)&&
				JceUtil.equals(this.lNextId,t.lNextId));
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
		if (null != this.vCelebrity)
        {
            _os.write(this.vCelebrity, 0);
        }
        // lNextId is written even when it is 0, so a reader always finds tag 1 in output from this
        // method.
        _os.write(lNextId, 1);
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_vCelebrity == null) 
        {
            cache_vCelebrity = new ArrayList<CelebrityProfile>();
            CelebrityProfile celebrityProfile = new CelebrityProfile();
            cache_vCelebrity.add(celebrityProfile);
        }		
        this.vCelebrity = (ArrayList<CelebrityProfile>)_is.read(cache_vCelebrity, 0, false);
        // Tag 1 is read with the current lNextId as the fallback, so a missing tag leaves 0 on a
        // new object.
        this.lNextId = _is.read(lNextId,1,false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vCelebrity, "vCelebrity");
        _ds.display(this.lNextId, "lNextId");
	}
}
