/*
 * Holds one long and two ints, encoded under Jce tags 0, 1 and 2. Primitives cannot be null, so
 * writeTo always emits all three tags. readFrom reads them back in the same order, and equals,
 * clone and display cover the same three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ChangeStateInfo extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.ChangeStateInfo";
	}

	public String fullClassName()
	{
		return "MDW.ChangeStateInfo";
	}

	public long lYyuid = 0;
	public int iEBlockType = 0;
	public int iState = 0;

	public ChangeStateInfo() { }

	public ChangeStateInfo(long lYyuid,int iEBlockType,int iState)
	{
		this.lYyuid = lYyuid;
		this.iEBlockType = iEBlockType;
		this.iState = iState;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		ChangeStateInfo t = (ChangeStateInfo) o;
		return (JceUtil.equals(lYyuid, t.lYyuid) && JceUtil.equals(iEBlockType, t.iEBlockType) && JceUtil.equals(iState, t.iState));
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
		catch (CloneNotSupportedException ex)
		{
			assert (false);
		}
		return o;
	}

	/**
	 * There are no null checks here. A default instance still writes tags 0, 1 and 2, each with
	 * the value 0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(lYyuid, 0);
		_os.write(iEBlockType, 1);
		_os.write(iState, 2);
	}

	/**
	 * Each read passes the field's current value as the first argument and false as the required
	 * flag. The result then replaces the field.
	 */
	public void readFrom(JceInputStream _is)
	{
		lYyuid = _is.read(lYyuid, 0, false);
		iEBlockType = _is.read(iEBlockType, 1, false);
		iState = _is.read(iState, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lYyuid, "lYyuid");
		_ds.display(iEBlockType, "iEBlockType");
		_ds.display(iState, "iState");
	}
}
