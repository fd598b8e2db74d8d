/*
 * Holds one BlockStateInfo struct as JCE tag 0 and moves it to and from the wire through writeTo
 * and readFrom. writeTo writes nothing at all when tInfo is null, so the encoded struct can be
 * empty. readFrom needs a BlockStateInfo prototype, which is lazily built once and shared across
 * instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetBlockStateRsp extends JceStruct implements Cloneable
{
    /**
     * Template handed to the input stream so it knows which struct type to decode for tag 0.
     */
    static BlockStateInfo cache_tInfo = null;
	
	public BlockStateInfo tInfo = null;
	
	public String className()
	{
		return "MDW.GetBlockStateRsp";
	}
	
	public String fullClassName()
	{
		return "MDW.GetBlockStateRsp";
	}
	
	public GetBlockStateRsp() 
	{
	}

	public GetBlockStateRsp(
			BlockStateInfo tInfo)
	{
		this.tInfo = tInfo;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetBlockStateRsp t = (GetBlockStateRsp) o;
        
		return (JceUtil.equals(this.tInfo,t.tInfo));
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
		if (null != this.tInfo)
        {
            _os.write(this.tInfo, 0);
        }
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		if (cache_tInfo == null) 
        {
            cache_tInfo = new BlockStateInfo();
        }		
        // The cast is needed because read returns the general struct type; the prototype passed in
        // decides which concrete type is decoded.
        this.tInfo = (BlockStateInfo)_is.read(cache_tInfo, 0, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tInfo, "tInfo");
	}
}
