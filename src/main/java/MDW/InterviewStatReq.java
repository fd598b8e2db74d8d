/*
 * Encodes and decodes tId, lMomId and iState under JCE tags 0, 1 and 2. The no-argument
 * constructor and the field initializer both start iState at 2, tId at null and lMomId at 0.
 * readFrom uses the shared static cache_tId as the type template for the nested UserId.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InterviewStatReq extends JceStruct implements Cloneable
{
	static UserId cache_tId;

	public String className()
	{
		return "MDW.InterviewStatReq";
	}

	public String fullClassName()
	{
		return "MDW.InterviewStatReq";
	}

	public InterviewStatReq()
	{
		this.tId=null;
		this.lMomId=0L;
		// Matches the field initializer's default of 2, so an instance built with no arguments and
		// then decoded from a message without tag 2 keeps iState at 2.
		this.iState=2;
	}

	public InterviewStatReq(UserId tId, long lMomId, int iState)
	{
		this.tId=tId;
		this.lMomId=lMomId;
		this.iState=iState;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InterviewStatReq t=(InterviewStatReq)o;
		return(JceUtil.equals(this.tId,t.tId)&&JceUtil.equals(this.lMomId,t.lMomId)&&JceUtil.equals(this.iState,t.iState));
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
	public int iState=2;

	public void writeTo(JceOutputStream _os)
	{
		// Only the object field is written conditionally; iState is sent even when it equals its
		// default of 2.
		if(null != tId)
			_os.write(tId,0);
		_os.write(lMomId, 1);
		_os.write(iState, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// The shared template is created here, on the first decode, rather than when the class
		// loads.
		if(null==cache_tId)
		{
			cache_tId=new UserId();
		}
		this.tId=(UserId)_is.read(cache_tId, 0, false);
		this.lMomId=_is.read(lMomId,1,false);
		this.iState=_is.read(iState,2,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(iState, "iState");
	}
}
