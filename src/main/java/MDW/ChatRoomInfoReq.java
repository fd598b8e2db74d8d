/*
 * Pairs a UserId struct with a long room number and encodes them as JCE tags 0 and 1, reading them
 * back in the same order. Decoding the nested UserId goes through a static template instance
 * shared by all ChatRoomInfoReq objects.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unchecked", "unused"})
public final class ChatRoomInfoReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	public long lChatRoomId = 0;

	public String className()
	{
		return "MDW.ChatRoomInfoReq";
	}

	public String fullClassName()
	{
		return "MDW.ChatRoomInfoReq";
	}

	public ChatRoomInfoReq()
	{
	}

	public ChatRoomInfoReq(UserId tId, long lChatRoomId)
	{
		this.tId = tId;
		this.lChatRoomId = lChatRoomId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ChatRoomInfoReq t = (ChatRoomInfoReq)o;
		return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lChatRoomId, t.lChatRoomId));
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
		// When tId is null, tag 0 is skipped and the stream holds only the long at tag 1.
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(lChatRoomId, 1);
	}

	static UserId cache_tId;

	public void readFrom(JceInputStream _is)
	{
		// The UserId template is created on the first readFrom and reused afterwards; the stream
		// is given it to decode tag 0, and the result is assigned to tId.
		if (cache_tId == null)
		{
			cache_tId = new UserId();
		}
		tId = (UserId)_is.read(cache_tId, 0, false);
		lChatRoomId = _is.read(lChatRoomId, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lChatRoomId, "lChatRoomId");
	}

}
