/*
 * Returns a list of CommVideoItem entries plus the long lNextBeginId, encoded as JCE tags 0 and 1.
 * readFrom decodes the list through a static one-element template shared by every instance, then
 * reads the long.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "unused"})
public final class CommVideoListRsp extends JceStruct implements Cloneable
{
	public ArrayList<CommVideoItem> vItems = null;

	public long lNextBeginId = 0;

	public String className()
	{
		return "MDW.CommVideoListRsp";
	}

	public String fullClassName()
	{
		return "MDW.CommVideoListRsp";
	}

	public CommVideoListRsp()
	{
	}

	public CommVideoListRsp(ArrayList<CommVideoItem> vItems, long lNextBeginId)
	{
		this.vItems = vItems;
		this.lNextBeginId = lNextBeginId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CommVideoListRsp t = (CommVideoListRsp)o;
		return (JceUtil.equals(vItems, t.vItems)) && (JceUtil.equals(lNextBeginId, t.lNextBeginId));
	}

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

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null list is skipped, but lNextBeginId is always written, so the output holds tag 1 in
		// every case.
		if (null != vItems)
		{
			_os.write(vItems, 0);
		}
		_os.write(lNextBeginId, 1);
	}

	static ArrayList<CommVideoItem> cache_vItems;

	public void readFrom(JceInputStream _is)
	{
		// The template list holds a single empty CommVideoItem so the stream is given the element
		// type for tag 0; it is built once and reused by later calls.
		if (cache_vItems == null)
		{
			cache_vItems = new ArrayList<>();
			CommVideoItem item = new CommVideoItem();
			cache_vItems.add(item);
		}
		vItems = (ArrayList<CommVideoItem>)_is.read(cache_vItems, 0, false);
		lNextBeginId = _is.read(lNextBeginId, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vItems, "vItems");
		_ds.display(lNextBeginId, "lNextBeginId");
	}

}
