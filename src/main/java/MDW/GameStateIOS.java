/*
 * Pairs one GamePlayer with one SGameState in a JCE struct. writeTo emits the player at tag 0 and
 * the state at tag 1, and readFrom reads them back from the same tags in the same order. equals
 * requires both fields to match. Either field may be null, and a null field is left out of the
 * output.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GameStateIOS extends JceStruct implements Cloneable
{
	public GamePlayer tPlayer = null;
	public SGameState tState = null;

	public String className()
	{
		return "MDW.GameStateIOS";
	}

	public String fullClassName()
	{
		return "MDW.GameStateIOS";
	}


	public GameStateIOS()
	{
	}
	
	/**
	 * Stores the given references directly, so later changes to either object show through this
	 * struct.
	 */
	public GameStateIOS(GamePlayer tPlayer, SGameState tState)
	{
		this.tPlayer = tPlayer;
		this.tState = tState;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GameStateIOS t = (GameStateIOS) o;
		return (		JceUtil.equals( tPlayer, t.tPlayer ) &&
		JceUtil.equals( tState, t.tState ));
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
		if (null != tPlayer)
		{
			_os.write(tPlayer, 0);
		}
		if (null != tState)
		{
			_os.write(tState, 1);
		}
	}

	/**
	 * Shared templates created on the first readFrom and reused by all instances; read takes them
	 * as the types to decode tags 0 and 1 into.
	 */
	static GamePlayer cache_tPlayer;
	static SGameState cache_tState;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tPlayer)
		{
			cache_tPlayer = new GamePlayer();
		}
		tPlayer = (GamePlayer) _is.read(cache_tPlayer, 0, false);
		if (null == cache_tState)
		{
			cache_tState = new SGameState();
		}
		tState = (SGameState) _is.read(cache_tState, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tPlayer, "tPlayer");
		_ds.display(tState, "tState");
	}

}
