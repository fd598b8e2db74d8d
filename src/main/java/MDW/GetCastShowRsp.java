/*
 * Carries two lists of descriptor structs as JCE tags 0 and 1. writeTo emits each list only when
 * it is non-null, and readFrom decodes them in the same order. Each list has its own static
 * prototype list holding one empty element, which fixes the element type. The prototypes are
 * created on the first readFrom and shared by every instance thereafter, and display prints both
 * lists by field name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetCastShowRsp extends JceStruct implements Cloneable
{
    /**
     * Decoding templates for tags 0 and 1; each gains exactly one element the first time readFrom
     * runs.
     */
    static ArrayList<CastShowDesc> cache_vResSet = null;
    static ArrayList<CastShowTypeDesc> cache_vDescSet = null;
	
	public ArrayList<CastShowDesc> vResSet = null;
	public ArrayList<CastShowTypeDesc> vDescSet = null;
	
	public String className()
	{
		return "MDW.GetCastShowRsp";
	}
	
	public String fullClassName()
	{
		return "MDW.GetCastShowRsp";
	}
	
	public GetCastShowRsp() 
	{
	}

	public GetCastShowRsp(
			ArrayList<CastShowDesc> vResSet, 
			ArrayList<CastShowTypeDesc> vDescSet)
	{
		this.vResSet = vResSet;
		this.vDescSet = vDescSet;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetCastShowRsp t = (GetCastShowRsp) o;
        
		// A match requires both lists to compare equal, and the comparison itself is delegated to
		// JceUtil.
		return (JceUtil.equals(this.vResSet,t.vResSet)&&
				JceUtil.equals(this.vDescSet,t.vDescSet));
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
		if (null != this.vResSet)
        {
            _os.write(this.vResSet, 0);
        }
		// The two null checks are independent, so one list can appear on the wire without the
		// other.
		if (null != this.vDescSet)
        {
            _os.write(this.vDescSet, 1);
        }
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_vResSet == null) 
        {
            cache_vResSet = new ArrayList<CastShowDesc>();
            CastShowDesc castShowDesc = new CastShowDesc();
            cache_vResSet.add(castShowDesc);
        }		
        this.vResSet = (ArrayList<CastShowDesc>)_is.read(cache_vResSet, 0, false);
		// Tag 1 is read only after tag 0, which matches the order writeTo uses.
		if (cache_vDescSet == null) 
        {
            cache_vDescSet = new ArrayList<CastShowTypeDesc>();
            CastShowTypeDesc castShowTypeDesc = new CastShowTypeDesc();
            cache_vDescSet.add(castShowTypeDesc);
        }		
        this.vDescSet = (ArrayList<CastShowTypeDesc>)_is.read(cache_vDescSet, 1, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vResSet, "vResSet");
        _ds.display(this.vDescSet, "vDescSet");
	}
}
