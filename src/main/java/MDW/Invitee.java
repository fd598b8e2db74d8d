/*
 * Pairs a yyuid long with an optional PlayerInfo and serialises them with JCE, the long at tag 0
 * and the struct at tag 1. Here the scalar comes first and the nested struct second, so on the
 * first read the static template cache_tPlayerInfo is built only after tag 0 has been read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class Invitee extends JceStruct implements Cloneable
{
	/**
	 * Shared template for decoding tag 1, created on the first readFrom call and reused
	 * afterwards.
	 */
	static PlayerInfo cache_tPlayerInfo;

	public String className()
	{
		return "MDW.Invitee";
	}

	public String fullClassName()
	{
		return "MDW.Invitee";
	}

	public Invitee()
	{
		this.yyuid=0L;
		this.tPlayerInfo=null;
	}

	public Invitee(long yyuid, PlayerInfo tPlayerInfo)
	{
		this.yyuid=yyuid;
		this.tPlayerInfo=tPlayerInfo;
	}

	public boolean equals(Object o)
	{
		if(this==o)
			return true;
		if(o==null||getClass()!=o.getClass())
			return false;
		Invitee t=(Invitee)o;
		return(JceUtil.equals(this.yyuid,t.yyuid)&&JceUtil.equals(this.tPlayerInfo,t.tPlayerInfo));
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

	public long yyuid=0L;
	public PlayerInfo tPlayerInfo=null;

	public void writeTo(JceOutputStream _os)
	{
		_os.write(yyuid, 0);
		// A null tPlayerInfo is dropped from the output, so only tag 0 is written.
		if(null != tPlayerInfo)
			_os.write(tPlayerInfo,1);
	}

	public void readFrom(JceInputStream _is)
	{
		// The current yyuid is passed as the fallback in case tag 0 is absent.
		this.yyuid=_is.read(yyuid,0,false);
		if(null==cache_tPlayerInfo)
		{
			cache_tPlayerInfo=new PlayerInfo();
		}
		this.tPlayerInfo=(PlayerInfo)_is.read(cache_tPlayerInfo, 1, false);
	}

	public void display(StringBuilder _os,int _level)
	{
		JceDisplayer _ds=new JceDisplayer(_os,_level);
		_ds.display(yyuid, "yyuid");
		_ds.display(tPlayerInfo, "tPlayerInfo");
	}
}
