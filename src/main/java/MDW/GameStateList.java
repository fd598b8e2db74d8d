/*
 * Holds a list of GameStateIOS pairs, so a whole set of player-and-state entries can travel as one
 * JCE message with the list at tag 0. writeTo and readFrom use the same tag, display prints the
 * list under its field name, and equals compares the lists through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GameStateList extends JceStruct implements Cloneable
{
	public ArrayList<GameStateIOS> vState = null;

	public String className()
	{
		return "MDW.GameStateList";
	}

	public String fullClassName()
	{
		return "MDW.GameStateList";
	}


	public GameStateList()
	{
	}
	
	public GameStateList(ArrayList<GameStateIOS> vState)
	{
		this.vState = vState;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GameStateList t = (GameStateList) o;
		return (		JceUtil.equals( vState, t.vState ));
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
		if (null != vState)
		{
			_os.write(vState, 0);
		}
	}

	/**
	 * Filled with a single empty GameStateIOS on the first readFrom and shared across instances;
	 * the reader uses that element as the pattern for each decoded entry.
	 */
	static ArrayList<GameStateIOS> cache_vState;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_vState)
		{
			cache_vState = new ArrayList<GameStateIOS>();
			GameStateIOS cacheState = new GameStateIOS();
			cache_vState.add(cacheState);
		}
		vState = (ArrayList<GameStateIOS>) _is.read(cache_vState, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vState, "vState");
	}

}
