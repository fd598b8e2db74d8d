/*
 * Wraps a single UserId as a Jce struct under tag 0, written only when non-null and read back as
 * optional through a lazily built static UserId prototype; equals compares that one field and
 * hashCode returns 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetHeziTicketReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	public String className()
	{
		return "MDW.GetHeziTicketReq";
	}

	public String fullClassName()
	{
		return "MDW.GetHeziTicketReq";
	}

	public GetHeziTicketReq()
	{
	}

	public GetHeziTicketReq(UserId tId)
	{
		this.tId = tId;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		GetHeziTicketReq t = (GetHeziTicketReq) other;
		return (
				JceUtil.equals(this.tId, t.tId)
		);
	}

	@Override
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

	@Override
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

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// With a null tId nothing is written, so the encoded struct carries no tags.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
	}

	/**
	 * Shared by all instances and created on the first readFrom; it only tells the stream which
	 * struct type tag 0 holds.
	 */
	static UserId cache_tId;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		// The false argument makes tag 0 optional, and the decoded result replaces tId.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}
}
