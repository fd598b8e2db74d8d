/*
 * Encodes tId, lBarId and a list of longs, vYyuid, under JCE tags 0, 1 and 2. writeTo skips
 * whichever of the two object fields is null. readFrom decodes them using two static templates,
 * cache_tId and cache_vYyuid, which are shared by all instances and filled on the first read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class InviteUserToBarReq extends JceStruct implements Cloneable
{
	static UserId cache_tId;
	/**
	 * Template list used only as the type hint when reading tag 2; its single element carries the
	 * element type.
	 */
	static ArrayList<Long> cache_vYyuid;

	public String className()
	{
		return "MDW.InviteUserToBarReq";
	}

	public String fullClassName()
	{
		return "MDW.InviteUserToBarReq";
	}

	public InviteUserToBarReq()
	{
		this.tId=null;
		this.lBarId=0L;
		this.vYyuid=null;
	}

	public InviteUserToBarReq(UserId tId, long lBarId, ArrayList<Long> vYyuid)
	{
		this.tId=tId;
		this.lBarId=lBarId;
		// The list is stored by reference, not copied, so later changes the caller makes to it
		// show up in this request and in what writeTo sends.
		this.vYyuid=vYyuid;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		InviteUserToBarReq t=(InviteUserToBarReq)o;
		return(JceUtil.equals(this.tId,t.tId)&&JceUtil.equals(this.lBarId,t.lBarId)&&JceUtil.equals(this.vYyuid,t.vYyuid));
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
	 * Object.clone is shallow, so a clone shares both the UserId and the vYyuid list with the
	 * original.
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
	public ArrayList<Long> vYyuid=null;

	public void writeTo(JceOutputStream _os)
	{
		if(null != tId)
			_os.write(tId,0);
		_os.write(lBarId, 1);
		if(null != vYyuid)
			_os.write(vYyuid, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		if(null==cache_tId)
		{
			cache_tId=new UserId();
		}
		this.tId=(UserId)_is.read(cache_tId, 0, false);
		this.lBarId=_is.read(lBarId,1,false);
		if(null==cache_vYyuid)
		{
			cache_vYyuid=new ArrayList<Long>();
			// One 0L entry gives the decoder an element from which to take the Long type; an empty
			// list would carry no element type at runtime.
			cache_vYyuid.add(new Long(0L));
		}
		this.vYyuid=(ArrayList<Long>)_is.read(cache_vYyuid, 2, false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(tId, "tId");
		_ds.display(lBarId, "lBarId");
		_ds.display(vYyuid, "vYyuid");
	}
}
