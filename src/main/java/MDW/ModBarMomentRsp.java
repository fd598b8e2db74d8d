/*
 * Holds a reply made of a numeric result code and a description string, encoded as a JCE struct
 * under tags 0 and 1. writeTo and readFrom use the same tags, equals compares both fields, and
 * display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModBarMomentRsp extends JceStruct implements Cloneable
{
	public int iRet = 0;
	public String sDesc = "";

	public String className()
	{
		return "MDW.ModBarMomentRsp";
	}


	public ModBarMomentRsp()
	{
	}


	public ModBarMomentRsp(int iRet, String sDesc)
	{
		this.iRet = iRet;
		this.sDesc = sDesc;
	}


	public String fullClassName()
	{
		return "MDW.ModBarMomentRsp";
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

		ModBarMomentRsp t = (ModBarMomentRsp) o;

		return (JceUtil.equals(this.iRet, t.iRet) && JceUtil.equals(this.sDesc, t.sDesc));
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
		_os.write(this.iRet, 0);

		// sDesc starts as an empty string, so it is skipped only if a caller sets it to null,
		// while iRet is always written.
		if (null != this.sDesc)
		{
			_os.write(this.sDesc, 1);
		}
	}


	public void readFrom(JceInputStream _is)
	{
		// Passing iRet as the fallback keeps its current value, 0 on a new object, when tag 0 is
		// absent.
		this.iRet = _is.read(this.iRet, 0, false);

		this.sDesc = _is.readString(1, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.iRet, "iRet");

		_ds.display(this.sDesc, "sDesc");
	}
}
