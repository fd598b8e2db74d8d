/*
 * Request message that carries only a user id, which writeTo writes under JCE tag 0 and readFrom
 * reads back from the same tag. A null id is omitted on write, and the read is optional, so a
 * stream without tag 0 does not cause an error.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetGameOnlineSettingReq extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetGameOnlineSettingReq";
	}

	public String fullClassName()
	{
		return "MDW.GetGameOnlineSettingReq";
	}

	public UserId tId = null;

	public GetGameOnlineSettingReq()
	{
	}
	public GetGameOnlineSettingReq(UserId tId)
	{
		this.tId = tId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetGameOnlineSettingReq t = (GetGameOnlineSettingReq) o;
		return (JceUtil.equals(tId, t.tId)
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
		if (null != this.tId)
		{
			_os.write(this.tId, 0);
		}
	}
	/**
	 * Static prototype built on the first readFrom and shared by every instance. It names the
	 * struct type to decode at tag 0.
	 */
	static UserId cache_tId;
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}
}
