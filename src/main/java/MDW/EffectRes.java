/*
 * Holds three strings for an effect resource (a video URL, a zip URL and a video cover) and moves
 * them through the Jce serialization framework. writeTo encodes each non-null field under tags 0
 * to 2, and readFrom decodes the same tags back into the fields. display renders the fields as
 * text with their names.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class EffectRes extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.EffectRes";
	}

	public String fullClassName()
	{
		return "MDW.EffectRes";
	}

	public EffectRes()
	{
	}

	public EffectRes(String sVideoUrl, String sZipUrl, String sVideoCover)
	{
		this.sVideoUrl = sVideoUrl;
		this.sZipUrl = sZipUrl;
		this.sVideoCover = sVideoCover;
	}

	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		if(null == o || getClass() != o.getClass())
			return false;
		EffectRes t = (EffectRes)o;
		return (JceUtil.equals(sVideoUrl, t.sVideoUrl)) && (JceUtil.equals(sZipUrl, t.sZipUrl)) && (JceUtil.equals(sVideoCover, t.sVideoCover));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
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
		catch(CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	/**
	 * A null field is skipped rather than written, so the stream may lack tag 0, 1 or 2. The false
	 * flag passed in readFrom lets those tags be absent.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if(sVideoUrl != null)
		{
			_os.write(sVideoUrl, 0);
		}
		if(sZipUrl != null)
		{
			_os.write(sZipUrl, 1);
		}
		if(sVideoCover != null)
		{
			_os.write(sVideoCover, 2);
		}
	}

	public String sVideoUrl = "";
	public String sZipUrl = "";
	public String sVideoCover = "";

	public void readFrom(JceInputStream _is)
	{
		sVideoUrl = _is.readString(0, false);
		sZipUrl = _is.readString(1, false);
		sVideoCover = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sVideoUrl, "sVideoUrl");
		_ds.display(sZipUrl, "sZipUrl");
		_ds.display(sVideoCover, "sVideoCover");
	}
}
