/*
 * Describes one follow change inside a batch: a target id, a push-message flag, an operation and a
 * source code, all plain numbers. writeTo puts them under tags 0 to 3 with no null checks, since
 * primitives cannot be null, and readFrom reads the same tags back in the same ascending order.
 * The struct has no nested objects, so it needs no prototype cache, and the batch request uses a
 * default instance of it as its list element prototype.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModFollowBatchItem extends JceStruct implements Cloneable
{
	public long lYyuid = 0L;
	public int iMsgPushFlag = 0;
	public int iOp = 0;
	public int iSrc = 0;

	public String className()
	{
		return "MDW.ModFollowBatchItem";
	}


	public ModFollowBatchItem()
	{
	}


	public ModFollowBatchItem(long lYyuid, int iMsgPushFlag, int iOp, int iSrc)
	{
		this.lYyuid = lYyuid;
		this.iMsgPushFlag = iMsgPushFlag;
		this.iOp = iOp;
		this.iSrc = iSrc;
	}


	public String fullClassName()
	{
		return "MDW.ModFollowBatchItem";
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

		ModFollowBatchItem t = (ModFollowBatchItem) o;

		return (JceUtil.equals(this.lYyuid, t.lYyuid) && JceUtil.equals(this.iMsgPushFlag, t.iMsgPushFlag) && JceUtil.equals(this.iOp, t.iOp) && JceUtil.equals(this.iSrc, t.iSrc));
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
		_os.write(this.lYyuid, 0);

		_os.write(this.iMsgPushFlag, 1);

		_os.write(this.iOp, 2);

		_os.write(this.iSrc, 3);
	}


	public void readFrom(JceInputStream _is)
	{
		// Each read passes the field's current value as the fallback, so an absent tag leaves the
		// field as it was, which is 0 on a freshly built item.
		this.lYyuid = _is.read(this.lYyuid, 0, false);

		this.iMsgPushFlag = _is.read(this.iMsgPushFlag, 1, false);

		this.iOp = _is.read(this.iOp, 2, false);

		this.iSrc = _is.read(this.iSrc, 3, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.lYyuid, "lYyuid");

		_ds.display(this.iMsgPushFlag, "iMsgPushFlag");

		_ds.display(this.iOp, "iOp");

		_ds.display(this.iSrc, "iSrc");
	}
}
