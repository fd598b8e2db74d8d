/*
 * Carries tId, lMomId, lLastStarComId and lLastAllComId and converts them to and from the JCE
 * binary encoding. writeTo puts the four fields under tags 0 to 3, and readFrom pulls them back by
 * the same tags, so the two methods must change together. display renders the same fields in tag
 * order. The static cache_tId is shared by all instances and is built lazily on the first read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InterviewInfoReq extends JceStruct implements Cloneable
{
	/**
	 * UserId template handed to JceInputStream so it knows which struct type to decode at tag 0;
	 * it is created on the first readFrom and reused by later reads.
	 */
	static UserId cache_tId;

	public String className()
	{
		return "MDW.InterviewInfoReq";
	}

	public String fullClassName()
	{
		return "MDW.InterviewInfoReq";
	}

	public InterviewInfoReq()
	{
		this.tId=null;
		this.lMomId=0L;
		this.lLastStarComId=0L;
		this.lLastAllComId=0L;
	}

	public InterviewInfoReq(UserId tId, long lMomId, long lLastStarComId, long lLastAllComId)
	{
		this.tId=tId;
		this.lMomId=lMomId;
		this.lLastStarComId=lLastStarComId;
		this.lLastAllComId=lLastAllComId;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InterviewInfoReq t=(InterviewInfoReq)o;
		// Fields are compared by value through JceUtil.equals, so two separate requests holding
		// equal values are equal.
		return(JceUtil.equals(this.tId,t.tId)&&JceUtil.equals(this.lMomId,t.lMomId)&&JceUtil.equals(this.lLastStarComId,t.lLastStarComId)&&JceUtil.equals(this.lLastAllComId,t.lLastAllComId));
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
	public long lMomId=0L;
	public long lLastStarComId=0L;
	public long lLastAllComId=0L;

	/**
	 * A null tId is left out rather than written, so the encoded message then has no tag 0; the
	 * three longs are written unconditionally.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if(null != tId)
			_os.write(tId,0);
		_os.write(lMomId, 1);
		_os.write(lLastStarComId, 2);
		_os.write(lLastAllComId, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		if(null==cache_tId)
		{
			cache_tId=new UserId();
		}
		// required is false for each tag, so a missing field does not fail the decode; for the
		// longs the current value is passed in as the fallback.
		this.tId=(UserId)_is.read(cache_tId, 0, false);
		this.lMomId=_is.read(lMomId,1,false);
		this.lLastStarComId=_is.read(lLastStarComId,2,false);
		this.lLastAllComId=_is.read(lLastAllComId,3,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(lLastStarComId, "lLastStarComId");
		_ds.display(lLastAllComId, "lLastAllComId");
	}
}
