/*
 * Wraps a single BlockStateInfo under tag 0 of the Jce tagged encoding. writeTo omits it when
 * null, and readFrom decodes it using a lazily created static template. equals, clone and display
 * cover only that member.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ChangeBlockStateRsp extends JceStruct implements Cloneable
{

	public String className()
	{
		return "MDW.ChangeBlockStateRsp";
	}

	public String fullClassName()
	{
		return "MDW.ChangeBlockStateRsp";
	}

	public BlockStateInfo tInfo = null;

	public ChangeBlockStateRsp() { }

	public ChangeBlockStateRsp(BlockStateInfo tInfo)
	{
		this.tInfo = tInfo;
	}

	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(null == o || getClass() != o.getClass()) return false;
		ChangeBlockStateRsp t = (ChangeBlockStateRsp) o;
		return (JceUtil.equals(tInfo, t.tInfo));
	}

	/**
	 * Returns 0 for every instance after printing a stack trace, so the hash never reflects tInfo.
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

	public void writeTo(JceOutputStream _os)
	{
		if (null != tInfo)
		{
			_os.write(tInfo, 0);
		}
	}

	/**
	 * Created on the first readFrom and reused by every later call, across all instances, as the
	 * template for tag 0.
	 */
	static BlockStateInfo cache_tInfo;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tInfo)
		{
			cache_tInfo = new BlockStateInfo();
		}
		tInfo = (BlockStateInfo) _is.read(cache_tInfo, 0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tInfo, "tInfo");
	}
}
