/*
 * Carries a UserId and nine strings through the Jce tagged encoding under tags 0 to 9. writeTo
 * emits each non-null field in declaration order, and readFrom reads the same tags back in the
 * same order, so one side can rebuild what the other wrote field for field. equals, clone and
 * display all work over the same ten fields, but hashCode ignores them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CertifyVideoReq extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.CertifyVideoReq";
	}

	public String fullClassName()
	{
		return "MDW.CertifyVideoReq";
	}

	/**
	 * Tag 0. It starts null, so a default-constructed request writes no tag 0 until this is set.
	 */
	public UserId tId = null;
	public String sNickName = "";
	public String sName = "";
	public String sID = "";
	public String sMobile = "";
	public String sQQ = "";
	public String sWeChat = "";
	public String sOtherAccount = "";
	public String sLocalVideo = "";
	public String sSelfVideo = "";

	public CertifyVideoReq() { }

	public CertifyVideoReq(UserId tId,String sNickName,String sName,String sID,String sMobile,String sQQ,String sWeChat,String sOtherAccount,String sLocalVideo,String sSelfVideo)
	{
		this.tId = tId;
		this.sNickName = sNickName;
		this.sName = sName;
		this.sID = sID;
		this.sMobile = sMobile;
		this.sQQ = sQQ;
		this.sWeChat = sWeChat;
		this.sOtherAccount = sOtherAccount;
		this.sLocalVideo = sLocalVideo;
		this.sSelfVideo = sSelfVideo;
	}

	/**
	 * The getClass check rejects null and any other type before the cast. All ten fields are then
	 * compared pairwise through JceUtil.
	 */
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		CertifyVideoReq t = (CertifyVideoReq) o;
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(sNickName, t.sNickName) && JceUtil.equals(sName, t.sName) && JceUtil.equals(sID, t.sID) && JceUtil.equals(sMobile, t.sMobile) && JceUtil.equals(sQQ, t.sQQ) && JceUtil.equals(sWeChat, t.sWeChat) && JceUtil.equals(sOtherAccount, t.sOtherAccount) && JceUtil.equals(sLocalVideo, t.sLocalVideo) && JceUtil.equals(sSelfVideo, t.sSelfVideo));
	}

	/**
	 * Throws and catches its own exception only to print a stack trace, then returns 0 for every
	 * instance. Hashed collections therefore put all instances in one bucket.
	 */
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
	 * If super.clone refuses, the assert fires only when assertions are enabled; otherwise the
	 * method returns null.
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
			assert (false);
		}
		return o;
	}

	/**
	 * A null field is skipped, so its tag is absent from the output. For example, with sQQ null
	 * the stream holds tags 0–4 and 6–9 only. These tag numbers must stay equal to the ones in
	 * readFrom.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		if (null != sNickName)
		{
			_os.write(sNickName, 1);
		}
		if (null != sName)
		{
			_os.write(sName, 2);
		}
		if (null != sID)
		{
			_os.write(sID, 3);
		}
		if (null != sMobile)
		{
			_os.write(sMobile, 4);
		}
		if (null != sQQ)
		{
			_os.write(sQQ, 5);
		}
		if (null != sWeChat)
		{
			_os.write(sWeChat, 6);
		}
		if (null != sOtherAccount)
		{
			_os.write(sOtherAccount, 7);
		}
		if (null != sLocalVideo)
		{
			_os.write(sLocalVideo, 8);
		}
		if (null != sSelfVideo)
		{
			_os.write(sSelfVideo, 9);
		}
	}

	/**
	 * This static field is shared by all instances. It is created on the first readFrom and passed
	 * to the stream as the template for tag 0.
	 */
	static UserId cache_tId;

	/**
	 * Each tag is read with false as the required flag. Each result replaces the matching field,
	 * in tag order 0 to 9.
	 */
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		sNickName = _is.readString(1, false);
		sName = _is.readString(2, false);
		sID = _is.readString(3, false);
		sMobile = _is.readString(4, false);
		sQQ = _is.readString(5, false);
		sWeChat = _is.readString(6, false);
		sOtherAccount = _is.readString(7, false);
		sLocalVideo = _is.readString(8, false);
		sSelfVideo = _is.readString(9, false);
	}

	/**
	 * Appends each field with its name to _os at nesting level _level, in tag order.
	 */
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(sNickName, "sNickName");
		_ds.display(sName, "sName");
		_ds.display(sID, "sID");
		_ds.display(sMobile, "sMobile");
		_ds.display(sQQ, "sQQ");
		_ds.display(sWeChat, "sWeChat");
		_ds.display(sOtherAccount, "sOtherAccount");
		_ds.display(sLocalVideo, "sLocalVideo");
		_ds.display(sSelfVideo, "sSelfVideo");
	}
}
