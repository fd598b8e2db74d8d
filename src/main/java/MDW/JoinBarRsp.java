/*
 * Carries an int iRet and a string sDesc, round-tripped through JCE under tags 0 and 1. The int is
 * written unconditionally and the string only when non-null; readFrom reads both as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class JoinBarRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.JoinBarRsp";
	}

	public String fullClassName()
	{
		return "MDW.JoinBarRsp";
	}

	public JoinBarRsp()
	{
		this.iRet=0;
		this.sDesc="";
	}

	public JoinBarRsp(int iRet, String sDesc)
	{
		this.iRet=iRet;
		this.sDesc=sDesc;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		JoinBarRsp t=(JoinBarRsp)o;
		// Both iRet and sDesc have to match, so two responses with the same code but different
		// text are unequal.
		return(JceUtil.equals(this.iRet,t.iRet)&&JceUtil.equals(this.sDesc,t.sDesc));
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

	public int iRet=0;
	public String sDesc="";

	public void writeTo(JceOutputStream _os)
	{
		_os.write(iRet, 0);
		if(null != sDesc)
			_os.write(sDesc,1);
	}

	public void readFrom(JceInputStream _is)
	{
		this.iRet=_is.read(iRet,0,false);
		// readString has no fallback parameter, so the prior sDesc, which is the empty string
		// after construction, is not used as a fallback here.
		this.sDesc=_is.readString(1,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(iRet, "iRet");
		_ds.display(sDesc, "sDesc");
	}
}
