/*
 * Carries a request to act on a moment: the user identity, a type code, the moment data, a state
 * and a retain time. writeTo emits them under tags 0 to 4, skipping the two struct fields when
 * they are null, and readFrom decodes the same tags in ascending order. Static UserId and
 * MomentInf prototypes are created on the first readFrom and shared by all instances, telling the
 * decoder which structs to build.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModMomentReq extends JceStruct implements Cloneable
{
	public UserId tId = null;
	public int iType = 0;
	public MomentInf tMoment = null;
	/**
	 * iState starts at 1, not 0; because readFrom passes the current value as the fallback, a
	 * stream without tag 3 decoded into a new object yields 1.
	 */
	public int iState = 1;
	public int iRetaintime = 0;

	public String className()
	{
		return "MDW.ModMomentReq";
	}


	public ModMomentReq()
	{
	}


	public ModMomentReq(UserId tId, int iType, MomentInf tMoment, int iState, int iRetaintime)
	{
		this.tId = tId;
		this.iType = iType;
		this.tMoment = tMoment;
		this.iState = iState;
		this.iRetaintime = iRetaintime;
	}


	public String fullClassName()
	{
		return "MDW.ModMomentReq";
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

		ModMomentReq t = (ModMomentReq) o;

		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.tMoment, t.tMoment) && JceUtil.equals(this.iState, t.iState) && JceUtil.equals(this.iRetaintime, t.iRetaintime));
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
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}

		_os.write(this.iType, 1);

		if (null != this.tMoment)
		{
			_os.write(this.tMoment, 2);
		}

		// Primitive fields are always written, so an iState of 1 and an iRetaintime of 0 still
		// appear in the stream.
		_os.write(this.iState, 3);

		_os.write(this.iRetaintime, 4);
	}

	static UserId cache_tId;
	static MomentInf cache_tMoment;


	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}

		this.tId = (UserId) _is.read(cache_tId, 0, false);

		this.iType = _is.read(this.iType, 1, false);

		// Each struct field has its own prototype, checked separately, so the first decode creates
		// both.
		if (null == cache_tMoment)
		{
			cache_tMoment = new MomentInf();
		}

		this.tMoment = (MomentInf) _is.read(cache_tMoment, 2, false);

		this.iState = _is.read(this.iState, 3, false);

		this.iRetaintime = _is.read(this.iRetaintime, 4, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.tId, "tId");

		_ds.display(this.iType, "iType");

		_ds.display(this.tMoment, "tMoment");

		_ds.display(this.iState, "iState");

		_ds.display(this.iRetaintime, "iRetaintime");
	}
}
