/*
 * Wraps a single MomentInf struct as JCE tag 0 and serves as the element type of the list in
 * CommVideoListRsp. writeTo skips the tag when tMoment is null, and readFrom decodes it through a
 * static MomentInf template shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unchecked", "unused"})
public final class CommVideoItem extends JceStruct implements Cloneable
{
	public MomentInf tMoment = null;

	public String className()
	{
		return "MDW.CommVideoItem";
	}

	public String fullClassName()
	{
		return "MDW.CommVideoItem";
	}

	public CommVideoItem()
	{
	}

	public CommVideoItem(MomentInf tMoment)
	{
		this.tMoment = tMoment;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CommVideoItem t = (CommVideoItem)o;
		return (JceUtil.equals(tMoment, t.tMoment));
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
		// With tMoment null the struct encodes to nothing, since it has no other field.
		if (null != tMoment)
		{
			_os.write(tMoment, 0);
		}
	}

	static MomentInf cache_tMoment;

	// The template is built on the first call and kept for every later one; after decoding,
	// tMoment refers to the object the stream returns.
	public void readFrom(JceInputStream _is)
	{
		if (cache_tMoment == null)
		{
			cache_tMoment = new MomentInf();
		}
		tMoment = (MomentInf)_is.read(cache_tMoment, 0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tMoment, "tMoment");
	}

}
