/*
 * Wraps one string, sReturnHint, for the Jce tagged encoding. writeTo emits it under tag 0 when it
 * is non-null, and readFrom reads tag 0 back; equals, clone and display cover the same field.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CertifyVideoRsp extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.CertifyVideoRsp";
	}

	public String fullClassName()
	{
		return "MDW.CertifyVideoRsp";
	}

	public String sReturnHint = "";

	public CertifyVideoRsp() { }

	public CertifyVideoRsp(String sReturnHint)
	{
		this.sReturnHint = sReturnHint;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		CertifyVideoRsp t = (CertifyVideoRsp) o;
		return (JceUtil.equals(sReturnHint, t.sReturnHint));
	}

	/**
	 * Prints a stack trace of its own caught exception and returns 0 for every instance.
	 */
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
		catch (CloneNotSupportedException ex)
		{
			assert (false);
		}
		return o;
	}

	/**
	 * When sReturnHint is null, nothing is written, so the output carries no tag 0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != sReturnHint)
		{
			_os.write(sReturnHint, 0);
		}
	}

	/**
	 * Tag 0 is read with false as the required flag.
	 */
	public void readFrom(JceInputStream _is)
	{
		sReturnHint = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sReturnHint, "sReturnHint");
	}
}
