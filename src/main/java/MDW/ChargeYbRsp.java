/*
 * Holds a response record made of one int return code and four strings, and converts it to and
 * from the JCE tagged binary format. writeTo emits the fields under tags 0 to 4 in declaration
 * order, and readFrom reads the same tags back in the same order, so the tag numbers in both
 * methods must stay paired. equals compares every field through JceUtil, and display prints each
 * field with its name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unchecked", "unused"})
public final class ChargeYbRsp extends JceStruct implements Cloneable
{
	public int iRetCode = 0;

	public String sMsg = "";

	public String sPayUrl = "";

	public String sAppOrderId = "";

	public String sStatusCode = "";

	public String className()
	{
		return "MDW.ChargeYbRsp";
	}

	public String fullClassName()
	{
		return "MDW.ChargeYbRsp";
	}

	public ChargeYbRsp()
	{
	}

	public ChargeYbRsp(int iRetCode, String sMsg, String sPayUrl, String sAppOrderId, String sStatusCode)
	{
		this.iRetCode = iRetCode;
		this.sMsg = sMsg;
		this.sPayUrl = sPayUrl;
		this.sAppOrderId = sAppOrderId;
		this.sStatusCode = sStatusCode;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ChargeYbRsp t = (ChargeYbRsp)o;
		return (JceUtil.equals(iRetCode, t.iRetCode)) && (JceUtil.equals(sMsg, t.sMsg)) && (JceUtil.equals(sPayUrl, t.sPayUrl)) && (JceUtil.equals(sAppOrderId, t.sAppOrderId)) && (JceUtil.equals(sStatusCode, t.sStatusCode));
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

	// The int code is always written at tag 0, but each string is written only when non-null, so a
	// null sMsg leaves tag 1 out and the stream carries tags 0, 2, 3 and 4.
	public void writeTo(JceOutputStream _os)
	{
		_os.write(iRetCode, 0);
		if (null != sMsg)
		{
			_os.write(sMsg, 1);
		}
		if (null != sPayUrl)
		{
			_os.write(sPayUrl, 2);
		}
		if (null != sAppOrderId)
		{
			_os.write(sAppOrderId, 3);
		}
		if (null != sStatusCode)
		{
			_os.write(sStatusCode, 4);
		}
	}

	// Every read passes false, so each tag is treated as not required; the int read is handed the
	// current iRetCode, which is 0 on a fresh instance.
	public void readFrom(JceInputStream _is)
	{
		iRetCode = _is.read(iRetCode, 0, false);
		sMsg = _is.readString(1, false);
		sPayUrl = _is.readString(2, false);
		sAppOrderId = _is.readString(3, false);
		sStatusCode = _is.readString(4, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iRetCode, "iRetCode");
		_ds.display(sMsg, "sMsg");
		_ds.display(sPayUrl, "sPayUrl");
		_ds.display(sAppOrderId, "sAppOrderId");
		_ds.display(sStatusCode, "sStatusCode");
	}

}
