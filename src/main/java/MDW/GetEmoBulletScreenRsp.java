/*
 * Response message with two optional bullet-screen structs at JCE tags 0 and 1, encoded by writeTo
 * and decoded by readFrom. Either member may be null. A null member is left out on write and read
 * back with required set to false. Two static prototypes, built on the first read and shared by
 * all instances, give the stream the struct type for each tag. equals compares both members, and
 * display prints them in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetEmoBulletScreenRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetEmoBulletScreenRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetEmoBulletScreenRsp";
	}

	public GetEmoBulletScreenRsp()
	{
	}
	public CommonEmoBulletScreen tCommonEmoBulletScreen = null;
	public SpecialEmoBulletScreen tSpecialEmoBulletScreen = null;

	public GetEmoBulletScreenRsp(CommonEmoBulletScreen tCommonEmoBulletScreen, SpecialEmoBulletScreen tSpecialEmoBulletScreen)
	{
		this.tCommonEmoBulletScreen = tCommonEmoBulletScreen;
		this.tSpecialEmoBulletScreen = tSpecialEmoBulletScreen;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetEmoBulletScreenRsp t = (GetEmoBulletScreenRsp) o;
		return (JceUtil.equals(tCommonEmoBulletScreen, t.tCommonEmoBulletScreen) && JceUtil.equals(tSpecialEmoBulletScreen, t.tSpecialEmoBulletScreen)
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
	/**
	 * Delegates to super.clone(). On CloneNotSupportedException the assert acts only when
	 * assertions are enabled; otherwise the method returns null.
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
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		// Each member is written only when it is non-null, so one response can carry either
		// struct, both, or neither.
		if (null != this.tCommonEmoBulletScreen)
		{
			_os.write(this.tCommonEmoBulletScreen, 0);
		}
		if (null != this.tSpecialEmoBulletScreen)
		{
			_os.write(this.tSpecialEmoBulletScreen, 1);
		}
	}
	/**
	 * Type templates for decoding tags 0 and 1. They are created lazily on the first readFrom and
	 * kept for the life of the class.
	 */
	static CommonEmoBulletScreen cache_tCommonEmoBulletScreen;
	static SpecialEmoBulletScreen cache_tSpecialEmoBulletScreen;
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tCommonEmoBulletScreen)
		{
			cache_tCommonEmoBulletScreen = new CommonEmoBulletScreen();
		}
		// The cast matches the prototype passed in, so tag 0 on the wire must hold a
		// CommonEmoBulletScreen; tag 1 is handled the same way below.
		this.tCommonEmoBulletScreen = (CommonEmoBulletScreen) _is.read(cache_tCommonEmoBulletScreen, 0, false);
		if (null == cache_tSpecialEmoBulletScreen)
		{
			cache_tSpecialEmoBulletScreen = new SpecialEmoBulletScreen();
		}
		this.tSpecialEmoBulletScreen = (SpecialEmoBulletScreen) _is.read(cache_tSpecialEmoBulletScreen, 1, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tCommonEmoBulletScreen, "tCommonEmoBulletScreen");
		_ds.display(this.tSpecialEmoBulletScreen, "tSpecialEmoBulletScreen");
	}
}
