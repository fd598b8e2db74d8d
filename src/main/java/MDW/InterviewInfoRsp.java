/*
 * Holds three int results, iStarComNum, iAllComNum and iIntervState, and converts them to and from
 * the JCE encoding under tags 0, 1 and 2. writeTo and readFrom must keep the same tag-to-field
 * mapping, or decoded values land in the wrong fields; display prints them in that order. It has
 * no struct fields, so it needs no static read templates.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InterviewInfoRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.InterviewInfoRsp";
	}

	public String fullClassName()
	{
		return "MDW.InterviewInfoRsp";
	}

	public InterviewInfoRsp()
	{
		this.iStarComNum=0;
		this.iAllComNum=0;
		this.iIntervState=0;
	}

	public InterviewInfoRsp(int iStarComNum, int iAllComNum, int iIntervState)
	{
		this.iStarComNum=iStarComNum;
		this.iAllComNum=iAllComNum;
		this.iIntervState=iIntervState;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InterviewInfoRsp t=(InterviewInfoRsp)o;
		return(JceUtil.equals(this.iStarComNum,t.iStarComNum)&&JceUtil.equals(this.iAllComNum,t.iAllComNum)&&JceUtil.equals(this.iIntervState,t.iIntervState));
	}

	/**
	 * Each call throws, catches and prints an exception, then returns 0, so all instances get the
	 * same hash value.
	 */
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
	 * Object.clone copies field values; all fields here are ints, so the copy shares nothing with
	 * the original.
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

	public int iStarComNum=0;
	public int iAllComNum=0;
	public int iIntervState=0;

	public void writeTo(JceOutputStream _os)
	{
		_os.write(iStarComNum, 0);
		_os.write(iAllComNum, 1);
		_os.write(iIntervState, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// Each int is read as optional with its present value as the fallback, so after default
		// construction a message lacking a tag leaves that field at 0.
		this.iStarComNum=_is.read(iStarComNum,0,false);
		this.iAllComNum=_is.read(iAllComNum,1,false);
		this.iIntervState=_is.read(iIntervState,2,false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(iStarComNum, "iStarComNum");
		_ds.display(iAllComNum, "iAllComNum");
		_ds.display(iIntervState, "iIntervState");
	}
}
