/*
 * Holds one string, sMsg, and converts it to and from JCE under tag 0. Construction sets it to the
 * empty string unless a value is supplied. equals compares only sMsg, and display prints it under
 * its field name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InviteOpts extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.InviteOpts";
	}

	public String fullClassName()
	{
		return "MDW.InviteOpts";
	}

	public InviteOpts()
	{
		this.sMsg="";
	}

	public InviteOpts(String sMsg)
	{
		this.sMsg=sMsg;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InviteOpts t=(InviteOpts)o;
		return(JceUtil.equals(this.sMsg,t.sMsg));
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

	public String sMsg="";

	public void writeTo(JceOutputStream _os)
	{
		// Only a non-null sMsg is encoded; an empty string is still written.
		if(null != sMsg)
			_os.write(sMsg,0);
	}

	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is read as optional, so decoding a message that lacks it does not throw.
		this.sMsg=_is.readString(0,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(sMsg, "sMsg");
	}
}
