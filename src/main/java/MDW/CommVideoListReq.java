/*
 * Builds a paged list request from a UserId, a starting id, a count, a type, a second long id and
 * a tag string, and encodes them as JCE tags 0 to 5 in declaration order. readFrom reads the same
 * tags in that order and decodes the nested UserId through a static template shared by every
 * instance. Only tId and sTag can be missing from the output, since writeTo skips them when null.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unchecked", "unused"})
public final class CommVideoListReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	public long lBeginId = 0;

	public int iCount = 0;

	public int iType = 0;

	public long lYyuid = 0;

	public String sTag = "";

	public String className()
	{
		return "MDW.CommVideoListReq";
	}

	public String fullClassName()
	{
		return "MDW.CommVideoListReq";
	}

	public CommVideoListReq()
	{
	}

	public CommVideoListReq(UserId tId, long lBeginId, int iCount, int iType, long lYyuid, String sTag)
	{
		this.tId = tId;
		this.lBeginId = lBeginId;
		this.iCount = iCount;
		this.iType = iType;
		this.lYyuid = lYyuid;
		this.sTag = sTag;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CommVideoListReq t = (CommVideoListReq)o;
		return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lBeginId, t.lBeginId)) && (JceUtil.equals(iCount, t.iCount)) && (JceUtil.equals(iType, t.iType)) && (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(sTag, t.sTag));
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
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		// The four numeric fields sit between the two optional ones and are always written, so a
		// request with tId and sTag both null still carries tags 1 to 4.
		_os.write(lBeginId, 1);
		_os.write(iCount, 2);
		_os.write(iType, 3);
		_os.write(lYyuid, 4);
		if (null != sTag)
		{
			_os.write(sTag, 5);
		}
	}

	static UserId cache_tId;

	public void readFrom(JceInputStream _is)
	{
		// Created once on the first call; each later readFrom on any instance hands this same
		// template to the stream.
		if (cache_tId == null)
		{
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		lBeginId = _is.read(lBeginId, 1, false);
		iCount = _is.read(iCount, 2, false);
		iType = _is.read(iType, 3, false);
		lYyuid = _is.read(lYyuid, 4, false);
		sTag = _is.readString(5, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lBeginId, "lBeginId");
		_ds.display(iCount, "iCount");
		_ds.display(iType, "iType");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(sTag, "sTag");
	}

}
