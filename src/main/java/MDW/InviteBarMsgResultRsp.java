/*
 * Wraps a single string, sDesc, and round-trips it through JCE under tag 0. It starts as the empty
 * string, writeTo omits it when null, and readFrom replaces it with whatever readString yields for
 * tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InviteBarMsgResultRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.InviteBarMsgResultRsp";
	}

	public String fullClassName()
	{
		return "MDW.InviteBarMsgResultRsp";
	}

	public InviteBarMsgResultRsp()
	{
		this.sDesc="";
	}

	public InviteBarMsgResultRsp(String sDesc)
	{
		this.sDesc=sDesc;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InviteBarMsgResultRsp t=(InviteBarMsgResultRsp)o;
		return(JceUtil.equals(this.sDesc,t.sDesc));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
			return 0;
	}

	public Object clone()
	{
		Object o=null;
		try
		{
			o=super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	public String sDesc="";

	public void writeTo(JceOutputStream _os)
	{
		// A null sDesc is not written, so the encoded struct can be empty.
		if(null != sDesc)
			_os.write(sDesc,0);
	}

	public void readFrom(JceInputStream _is)
	{
		// Unlike the numeric reads, readString takes no fallback argument, so the previous sDesc
		// is not passed in.
		this.sDesc=_is.readString(0,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(sDesc, "sDesc");
	}
}
