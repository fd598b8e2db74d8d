/*
 * Wraps a list of GamePlayer entries in a JCE struct so the list can be sent and received as one
 * message. writeTo puts the list at tag 0 and readFrom takes it back from tag 0, so the two tag
 * numbers must stay the same. display renders the list for text output, and equals compares the
 * lists through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GamePlayerIOS extends JceStruct implements Cloneable
{
	/**
	 * writeTo skips this field while it is null, so nothing is written at tag 0.
	 */
	public ArrayList<GamePlayer> vPlayer = null;

	public String className()
	{
		return "MDW.GamePlayerIOS";
	}

	public String fullClassName()
	{
		return "MDW.GamePlayerIOS";
	}


	public GamePlayerIOS()
	{
	}
	
	public GamePlayerIOS(ArrayList<GamePlayer> vPlayer)
	{
		this.vPlayer = vPlayer;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GamePlayerIOS t = (GamePlayerIOS) o;
		return (		JceUtil.equals( vPlayer, t.vPlayer ));
	}

	@Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != vPlayer)
		{
			_os.write(vPlayer, 0);
		}
	}

	/**
	 * Built on the first readFrom and then shared by every instance through this static field; its
	 * single GamePlayer element is the template handed to the reader for the list's entries.
	 */
	static ArrayList<GamePlayer> cache_vPlayer;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_vPlayer)
		{
			cache_vPlayer = new ArrayList<GamePlayer>();
			GamePlayer cachePlayer = new GamePlayer();
			cache_vPlayer.add(cachePlayer);
		}
		vPlayer = (ArrayList<GamePlayer>) _is.read(cache_vPlayer, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vPlayer, "vPlayer");
	}

}
