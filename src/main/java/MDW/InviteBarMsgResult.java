/*
 * Carries tId, lBarId, lYyuid and the int iResult, serialised with JCE under tags 0 through 3 in
 * declaration order. writeTo, readFrom and display each walk the fields in that same order, and
 * the tag numbers are what the two ends of the wire must agree on. The static cache_tId template
 * is shared by all instances and built on the first decode.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InviteBarMsgResult extends JceStruct implements Cloneable
{
	static UserId cache_tId;

	public String className()
	{
		return "MDW.InviteBarMsgResult";
	}

	public String fullClassName()
	{
		return "MDW.InviteBarMsgResult";
	}

	public InviteBarMsgResult()
	{
		this.tId=null;
		this.lBarId=0L;
		this.lYyuid=0L;
		this.iResult=0;
	}

	public InviteBarMsgResult(UserId tId, long lBarId, long lYyuid, int iResult)
	{
		this.tId=tId;
		this.lBarId=lBarId;
		this.lYyuid=lYyuid;
		this.iResult=iResult;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InviteBarMsgResult t=(InviteBarMsgResult)o;
		// All four fields must match for equality, and the nested UserId is compared through
		// JceUtil.equals rather than by reference.
		return(JceUtil.equals(this.tId,t.tId)&&JceUtil.equals(this.lBarId,t.lBarId)&&JceUtil.equals(this.lYyuid,t.lYyuid)&&JceUtil.equals(this.iResult,t.iResult));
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

	/**
	 * Object.clone copies field values, so the clone and the original share the same UserId
	 * instance in tId.
	 */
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

	public UserId tId=null;
	public long lBarId=0L;
	public long lYyuid=0L;
	public int iResult=0;

	public void writeTo(JceOutputStream _os)
	{
		// Skipping a null tId keeps writeTo from encoding a null struct, and readFrom treats tag 0
		// as optional.
		if(null != tId)
			_os.write(tId,0);
		_os.write(lBarId, 1);
		_os.write(lYyuid, 2);
		_os.write(iResult, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		if(null==cache_tId)
		{
			cache_tId=new UserId();
		}
		// The template only fixes the type to decode; the value returned by read is what gets
		// stored in tId.
		this.tId=(UserId)_is.read(cache_tId, 0, false);
		this.lBarId=_is.read(lBarId,1,false);
		this.lYyuid=_is.read(lYyuid,2,false);
		this.iResult=_is.read(iResult,3,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(iResult, "iResult");
	}
}
