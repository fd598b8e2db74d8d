/*
 * Response struct with one string field at tag 0. Unlike the request types here, it needs no
 * template object, because readString decodes the tag directly. writeTo and readFrom must keep the
 * same tag number for both sides to agree, and equals compares the string through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetAccBenefitRsp extends JceStruct implements Cloneable
{
	/**
	 * Starts non-null, so a default-built instance still writes tag 0; only an explicit null is
	 * skipped.
	 */
	public String sBenefitRMB = "";

	public String className()
	{
		return "MDW.GetAccBenefitRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetAccBenefitRsp";
	}


	public GetAccBenefitRsp()
	{
	}
	
	public GetAccBenefitRsp(String sBenefitRMB)
	{
		this.sBenefitRMB = sBenefitRMB;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GetAccBenefitRsp t = (GetAccBenefitRsp) o;
		return (		JceUtil.equals( sBenefitRMB, t.sBenefitRMB ));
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
		if (null != sBenefitRMB)
		{
			_os.write(sBenefitRMB, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Optional read of tag 0; the whole field is replaced by what readString returns.
		sBenefitRMB = _is.readString(0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sBenefitRMB, "sBenefitRMB");
	}

}
