/*
 * Carries a user identity, a target id and a remark string as a JCE struct. writeTo emits them
 * under tags 0 to 2, skipping null references, and readFrom decodes the same tags using a static
 * UserId prototype created on first use. equals compares all three fields, and display prints each
 * one with its name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModNameRemarkReq extends JceStruct implements Cloneable
{
	public UserId tId = null;
	public long lYyuid = 0L;
	public String sRemark = "";

	public String className()
	{
		return "MDW.ModNameRemarkReq";
	}


	public ModNameRemarkReq()
	{
	}


	public ModNameRemarkReq(UserId tId, long lYyuid, String sRemark)
	{
		this.tId = tId;
		this.lYyuid = lYyuid;
		this.sRemark = sRemark;
	}


	public String fullClassName()
	{
		return "MDW.ModNameRemarkReq";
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

		ModNameRemarkReq t = (ModNameRemarkReq) o;

		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lYyuid, t.lYyuid) && JceUtil.equals(this.sRemark, t.sRemark));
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

		_os.write(this.lYyuid, 1);

		// sRemark starts as an empty string, so an empty remark is still written; only a null
		// remark is left out.
		if (null != this.sRemark)
		{
			_os.write(this.sRemark, 2);
		}
	}

	static UserId cache_tId;


	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}

		this.tId = (UserId) _is.read(cache_tId, 0, false);

		this.lYyuid = _is.read(this.lYyuid, 1, false);

		// The remark comes from readString, while the id above it is read with its current value
		// as the fallback, which is 0 on a new object.
		this.sRemark = _is.readString(2, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.tId, "tId");

		_ds.display(this.lYyuid, "lYyuid");

		_ds.display(this.sRemark, "sRemark");
	}
}
