/*
 * Request message that carries a user id, an item id and several time values, encoded by writeTo
 * as JCE tagged fields 0 to 5 and decoded by readFrom from the same tags. The tag number, not the
 * order of the fields, links a written value to its field, so writeTo and readFrom must keep the
 * same tag and type for each field. equals compares all six fields, and display prints them in tag
 * order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetEmoBulletScreenReq extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetEmoBulletScreenReq";
	}

	public String fullClassName()
	{
		return "MDW.GetEmoBulletScreenReq";
	}

	public UserId tId = null;
	public long lMomId = 0;
	public long lStartTime = 0;
	public long lEndTime = 0;
	/**
	 * Defaults to 60000, not 0. readFrom passes the current value into the read, so a freshly
	 * built instance keeps 60000 when tag 4 is not in the stream.
	 */
	public long lSectionTime = 60000;
	public long lVideoTime = 0;

	public GetEmoBulletScreenReq()
	{
	}
	public GetEmoBulletScreenReq(UserId tId, long lMomId, long lStartTime, long lEndTime, long lSectionTime, long lVideoTime)
	{
		this.tId = tId;
		this.lMomId = lMomId;
		this.lStartTime = lStartTime;
		this.lEndTime = lEndTime;
		this.lSectionTime = lSectionTime;
		this.lVideoTime = lVideoTime;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetEmoBulletScreenReq t = (GetEmoBulletScreenReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lMomId, t.lMomId) && JceUtil.equals(lStartTime, t.lStartTime) && JceUtil.equals(lEndTime, t.lEndTime) && JceUtil.equals(lSectionTime, t.lSectionTime) && JceUtil.equals(lVideoTime, t.lVideoTime)
		);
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
	/**
	 * Relies on super.clone(). If it throws CloneNotSupportedException, the assert fires only when
	 * assertions are enabled; otherwise the method returns null.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		// A null tId is not written at all, so tag 0 is absent from the output. The long fields
		// are always written, including zeros.
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}
		_os.write(this.lMomId, 1);
		_os.write(this.lStartTime, 2);
		_os.write(this.lEndTime, 3);
		_os.write(this.lSectionTime, 4);
		_os.write(this.lVideoTime, 5);
	}
	/**
	 * Static prototype shared by every instance and created on the first readFrom. It tells the
	 * stream which struct type to decode at tag 0.
	 */
	static UserId cache_tId;
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// Every read passes false, so a missing tag does not cause an error, and each long read
		// gets the field's current value.
		this.lMomId = _is.read(this.lMomId, 1, false);
		this.lStartTime = _is.read(this.lStartTime, 2, false);
		this.lEndTime = _is.read(this.lEndTime, 3, false);
		this.lSectionTime = _is.read(this.lSectionTime, 4, false);
		this.lVideoTime = _is.read(this.lVideoTime, 5, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lMomId, "lMomId");
		_ds.display(this.lStartTime, "lStartTime");
		_ds.display(this.lEndTime, "lEndTime");
		_ds.display(this.lSectionTime, "lSectionTime");
		_ds.display(this.lVideoTime, "lVideoTime");
	}
}
