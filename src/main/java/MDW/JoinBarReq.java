/*
 * Carries tId, lBarId, the int iOp and a LocationInf tLoc, encoded under JCE tags 0 to 3. Both
 * object fields are optional on write and on read. Each has its own static template, cache_tId and
 * cache_tLoc, created lazily by readFrom and shared across instances. writeTo, readFrom and
 * display visit the fields in the same tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class JoinBarReq extends JceStruct implements Cloneable
{
	static UserId cache_tId;
	static LocationInf cache_tLoc;

	public String className()
	{
		return "MDW.JoinBarReq";
	}

	public String fullClassName()
	{
		return "MDW.JoinBarReq";
	}

	public JoinBarReq()
	{
		this.tId=null;
		this.lBarId=0L;
		this.iOp=0;
		this.tLoc=null;
	}

	/**
	 * Values are stored as given; nested objects are not copied, so tId and tLoc remain shared
	 * with the caller.
	 */
	public JoinBarReq(UserId tId, long lBarId, int iOp, LocationInf tLoc)
	{
		this.tId=tId;
		this.lBarId=lBarId;
		this.iOp=iOp;
		this.tLoc=tLoc;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		JoinBarReq t=(JoinBarReq)o;
		return(JceUtil.equals(this.tId,t.tId)&&JceUtil.equals(this.lBarId,t.lBarId)&&JceUtil.equals(this.iOp,t.iOp)&&JceUtil.equals(this.tLoc,t.tLoc));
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

	public UserId tId=null;
	public long lBarId=0L;
	public int iOp=0;
	public LocationInf tLoc=null;

	public void writeTo(JceOutputStream _os)
	{
		if(null != tId)
			_os.write(tId,0);
		_os.write(lBarId, 1);
		// iOp is written even when 0, while tLoc at tag 3 is written only when it is set.
		_os.write(iOp, 2);
		if(null != tLoc)
			_os.write(tLoc,3);
	}

	public void readFrom(JceInputStream _is)
	{
		if(null==cache_tId)
		{
			cache_tId=new UserId();
		}
		this.tId=(UserId)_is.read(cache_tId, 0, false);
		this.lBarId=_is.read(lBarId,1,false);
		this.iOp=_is.read(iOp,2,false);
		// Built just before the tag 3 read on the first decode, then reused by later reads.
		if(null==cache_tLoc)
		{
			cache_tLoc=new LocationInf();
		}
		this.tLoc=(LocationInf)_is.read(cache_tLoc, 3, false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
		_ds.display(iOp, "iOp");
		_ds.display(tLoc, "tLoc");
	}
}
