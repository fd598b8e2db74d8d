/*
 * Wraps a single message string as tag 0 of a JCE struct: writeTo emits it only when non-null,
 * readFrom reads it back as an optional string, and display prints it under its field name. No
 * static prototype is needed because a string decodes without a template.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetAwardsRsp extends JceStruct implements Cloneable
{
	/**
	 * Starts as the empty string rather than null, so a freshly built response still writes tag 0.
	 */
	public String sMsg = "";
	
	public String className()
	{
		return "MDW.GetAwardsRsp";
	}
	
	public String fullClassName()
	{
		return "MDW.GetAwardsRsp";
	}
	
	public GetAwardsRsp() 
	{
	}

	public GetAwardsRsp(
			String sMsg)
	{
		this.sMsg = sMsg;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (this == o)
            return true;
		
        if (o == null || this.getClass() != o.getClass())
            return false;
       
        GetAwardsRsp t = (GetAwardsRsp) o;
        
		return (JceUtil.equals(this.sMsg,t.sMsg));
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
		if (null != this.sMsg)
        {
            _os.write(this.sMsg, 0);
        }
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		// sMsg is replaced with whatever readString returns; no current value is passed in as a
		// fallback, unlike the primitive reads elsewhere in this package.
		this.sMsg = _is.readString(0, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) 
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
	}
}
