/*
 * Asks for one follow change on behalf of a user: the user identity, the target id, a push-message
 * flag, an operation and a source code. writeTo emits them under tags 0 to 4, skipping tId when it
 * is null, and readFrom decodes the same tags in the same order using a static UserId prototype
 * built on first use. It carries the same numeric fields as a batch item, with the identity added
 * in front and every tag shifted up by one.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModFollowReq extends JceStruct implements Cloneable
{
	public UserId tId = null;
	public long lYyuid = 0L;
	public int iMsgPushFlag = 0;
	public int iOp = 0;
	public int iSrc = 0;

	public String className()
	{
		return "MDW.ModFollowReq";
	}


	public ModFollowReq()
	{
	}


	public ModFollowReq(UserId tId, long lYyuid, int iMsgPushFlag, int iOp, int iSrc)
	{
		this.tId = tId;
		this.lYyuid = lYyuid;
		this.iMsgPushFlag = iMsgPushFlag;
		this.iOp = iOp;
		this.iSrc = iSrc;
	}


	public String fullClassName()
	{
		return "MDW.ModFollowReq";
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

		ModFollowReq t = (ModFollowReq) o;

		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lYyuid, t.lYyuid) && JceUtil.equals(this.iMsgPushFlag, t.iMsgPushFlag) && JceUtil.equals(this.iOp, t.iOp) && JceUtil.equals(this.iSrc, t.iSrc));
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
		// tId is the only reference field, so it is the only one guarded; the four numbers are
		// always written, even when they are 0.
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}

		_os.write(this.lYyuid, 1);

		_os.write(this.iMsgPushFlag, 2);

		_os.write(this.iOp, 3);

		_os.write(this.iSrc, 4);
	}

	static UserId cache_tId;


	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}

		this.tId = (UserId) _is.read(cache_tId, 0, false);

		// From here on, each numeric read passes the current field value as the fallback, so a
		// stream lacking tag 4 leaves iSrc at 0 on a new object.
		this.lYyuid = _is.read(this.lYyuid, 1, false);

		this.iMsgPushFlag = _is.read(this.iMsgPushFlag, 2, false);

		this.iOp = _is.read(this.iOp, 3, false);

		this.iSrc = _is.read(this.iSrc, 4, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.tId, "tId");

		_ds.display(this.lYyuid, "lYyuid");

		_ds.display(this.iMsgPushFlag, "iMsgPushFlag");

		_ds.display(this.iOp, "iOp");

		_ds.display(this.iSrc, "iSrc");
	}
}
