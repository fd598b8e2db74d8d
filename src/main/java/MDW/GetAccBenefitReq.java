/*
 * Request struct that carries only a UserId at tag 0. writeTo writes the id when it is present,
 * and readFrom reads it back from the same tag. equals compares that id alone, and display prints
 * it under the name tId.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetAccBenefitReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	public String className()
	{
		return "MDW.GetAccBenefitReq";
	}

	public String fullClassName()
	{
		return "MDW.GetAccBenefitReq";
	}


	public GetAccBenefitReq()
	{
	}
	
	/**
	 * Keeps the given UserId reference as is; passing null means writeTo emits no fields.
	 */
	public GetAccBenefitReq(UserId tId)
	{
		this.tId = tId;
	}

	@Override
	public boolean equals(Object o)
	{
		if ( this == o) return true;
		if ( o == null || getClass() != o.getClass()) return false;
		GetAccBenefitReq t = (GetAccBenefitReq) o;
		return (		JceUtil.equals( tId, t.tId ));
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
		if (null != tId)
		{
			_os.write(tId, 0);
		}
	}

	/**
	 * Single UserId template, made on the first readFrom and shared by every instance, that tells
	 * the reader what type to decode tag 0 into.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		// The false argument marks tag 0 as optional, which matches writeTo leaving the tag out
		// when tId is null.
		tId = (UserId) _is.read(cache_tId, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
	}

}
