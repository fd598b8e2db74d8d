/*
 * Replies to a single follow change with the resulting relation value and a failure hint string,
 * encoded as a JCE struct under tags 0 and 1. writeTo and readFrom share those tags, equals
 * compares both fields, and display prints them by name. It is the single-item form of the batch
 * reply, which maps each target id to such a relation value.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModFollowRsp extends JceStruct implements Cloneable
{
	public int iNewRelation = 0;
	public String sFailHint = "";

	public String className()
	{
		return "MDW.ModFollowRsp";
	}


	public ModFollowRsp()
	{
	}


	public ModFollowRsp(int iNewRelation, String sFailHint)
	{
		this.iNewRelation = iNewRelation;
		this.sFailHint = sFailHint;
	}


	public String fullClassName()
	{
		return "MDW.ModFollowRsp";
	}


	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		ModFollowRsp t = (ModFollowRsp) o;

		return (JceUtil.equals(this.iNewRelation, t.iNewRelation) && JceUtil.equals(this.sFailHint, t.sFailHint));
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
			assert false;
		}

		return o;
	}


	public void writeTo(JceOutputStream _os)
	{
		// iNewRelation is written even when it is 0, while sFailHint is skipped only if explicitly
		// set to null, since it starts as an empty string.
		_os.write(this.iNewRelation, 0);

		if (null != this.sFailHint)
		{
			_os.write(this.sFailHint, 1);
		}
	}


	public void readFrom(JceInputStream _is)
	{
		this.iNewRelation = _is.read(this.iNewRelation, 0, false);

		this.sFailHint = _is.readString(1, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.iNewRelation, "iNewRelation");

		_ds.display(this.sFailHint, "sFailHint");
	}
}
