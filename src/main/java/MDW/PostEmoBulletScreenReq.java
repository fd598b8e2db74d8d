/*
 * Carries a UserId, lMomId, an EmoBulletScreenInfo payload, a video time and two int codes through
 * JCE, under tags 0 to 5 in declaration order. The two struct fields are written only when
 * non-null. In readFrom, each nested struct is decoded using its own static template, built on
 * first use, which tells the stream which type to produce.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceUtil;

public final class PostEmoBulletScreenReq extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	/**
	 * Nested struct at tag 0; null means it is left out of the encoding.
	 */
	public UserId tId = null;

	public long lMomId = 0L;

	/**
	 * Nested struct at tag 2, handled like tId: skipped on write when null.
	 */
	public EmoBulletScreenInfo tInfo = null;

	public long lVideoTime = 0L;

	/**
	 * Plain int at tag 4, written on every call, even when 0.
	 */
	public int iFrom = 0;

	/**
	 * Plain int at tag 5, the last tag in the layout.
	 */
	public int iOpFrom = 0;

	public String className()
	{
		return "MDW.PostEmoBulletScreenReq";
	}

	public String fullClassName()
	{
		return "MDW.PostEmoBulletScreenReq";
	}

	public PostEmoBulletScreenReq()
	{
	}

	/**
	 * Keeps both struct arguments by reference rather than copying them.
	 */
	public PostEmoBulletScreenReq(UserId tId, long lMomId, EmoBulletScreenInfo tInfo, long lVideoTime, int iFrom, int iOpFrom)
	{
		this.tId = tId;
		this.lMomId = lMomId;
		this.tInfo = tInfo;
		this.lVideoTime = lVideoTime;
		this.iFrom = iFrom;
		this.iOpFrom = iOpFrom;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;
		PostEmoBulletScreenReq t = (PostEmoBulletScreenReq)o;
		// Equal only if all six fields match, with both nested structs compared through
		// JceUtil.equals.
		return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lMomId, t.lMomId) && JceUtil.equals(tInfo, t.tInfo) 
				&& JceUtil.equals(lVideoTime, t.lVideoTime) && JceUtil.equals(iFrom, t.iFrom) && JceUtil.equals(iOpFrom, t.iOpFrom));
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

	public java.lang.Object clone()
	{
		java.lang.Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	/**
	 * The two struct tags, 0 and 2, may be missing from the output, while tags 1, 3, 4 and 5 are
	 * always present.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		_os.write(lMomId, 1);
		if (null != tInfo)
		{
			_os.write(tInfo, 2);
		}
		_os.write(lVideoTime, 3);
		_os.write(iFrom, 4);
		_os.write(iOpFrom, 5);
	}

	/**
	 * Static templates shared by every instance; each is created the first time readFrom needs it.
	 */
	static UserId cache_tId;

	static EmoBulletScreenInfo cache_tInfo;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.lMomId = _is.read(lMomId, 1, false);
		// The second template is created here, just before tag 2 is read, so reads stay in
		// ascending tag order.
		if (null == cache_tInfo)
		{
			cache_tInfo = new EmoBulletScreenInfo();
		}
		// The decoded value is cast to EmoBulletScreenInfo and replaces whatever tInfo held
		// before.
		this.tInfo = (EmoBulletScreenInfo) _is.read(cache_tInfo, 2, false);
		this.lVideoTime = _is.read(lVideoTime, 3, false);
		this.iFrom = _is.read(iFrom, 4, false);
		this.iOpFrom = _is.read(iOpFrom, 5, false);
	}

	/**
	 * Nested structs are passed to the displayer as whole objects, so they are printed through the
	 * same display routine at a deeper level.
	 */
	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(tInfo, "tInfo");
		_ds.display(lVideoTime, "lVideoTime");
		_ds.display(iFrom, "iFrom");
		_ds.display(iOpFrom, "iOpFrom");
	}

}
