/*
 * Carries a request naming a user, a bar id, a list of moment ids and an operation code, encoded
 * as a JCE struct. writeTo emits the fields under tags 0 to 3, and readFrom decodes them from the
 * same tags, so the two methods must stay in step when a field is added or retagged. Decoding
 * relies on static prototype objects that are created on the first readFrom and then shared by
 * every instance. equals compares all four fields, and display prints each one by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ModBarMomentReq extends JceStruct implements Cloneable
{
	public UserId tId = null;
	public long lBarId = 0L;
	public int iOp = 0;

	public String className()
	{
		return "MDW.ModBarMomentReq";
	}


	public ModBarMomentReq()
	{
	}


	public ModBarMomentReq(UserId tId, long lBarId, ArrayList<Long> vMomIds, int iOp)
	{
		this.tId = tId;
		this.lBarId = lBarId;
		this.vMomIds = vMomIds;
		this.iOp = iOp;
	}


	public String fullClassName()
	{
		return "MDW.ModBarMomentReq";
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

		ModBarMomentReq t = (ModBarMomentReq) o;

		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lBarId, t.lBarId) && JceUtil.equals(this.vMomIds, t.vMomIds) && JceUtil.equals(this.iOp, t.iOp));
	}

	/**
	 * 动态id
	 */
	public ArrayList<Long> vMomIds = null;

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
		// A null tId or vMomIds is simply not written, which works because readFrom marks every
		// tag as optional.
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}

		_os.write(this.lBarId, 1);

		if (null != this.vMomIds)
		{
			_os.write(this.vMomIds, 2);
		}

		_os.write(this.iOp, 3);
	}

	static UserId cache_tId;
	static ArrayList<Long> cache_vMomIds;


	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}

		this.tId = (UserId) _is.read(cache_tId, 0, false);

		// The current field value is passed as the fallback, so a stream without tag 1 leaves
		// lBarId unchanged, which is 0 on a new object.
		this.lBarId = _is.read(this.lBarId, 1, false);

		if (null == cache_vMomIds)
		{
			cache_vMomIds = new ArrayList<Long>();

			//模板元素，用于确定读取的元素类型
			long _e0 = 0L;
			cache_vMomIds.add(_e0);
		}

		this.vMomIds = (ArrayList<Long>) _is.read(cache_vMomIds, 2, false);

		this.iOp = _is.read(this.iOp, 3, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.tId, "tId");

		_ds.display(this.lBarId, "lBarId");

		_ds.display(this.vMomIds, "vMomIds");

		_ds.display(this.iOp, "iOp");
	}
}
