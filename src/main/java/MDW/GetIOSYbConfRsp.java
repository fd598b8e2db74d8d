/*
 * Carries one map from Integer keys to IOSYbConf structs, encoded under Jce tag 0 when non-null
 * and decoded as optional. readFrom relies on a static one-entry prototype map, built on the first
 * read and shared by all instances, to tell the stream the key and value types.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetIOSYbConfRsp extends JceStruct implements Cloneable
{
	public Map<Integer, IOSYbConf> mIOSYbConf = null;/// iOS Yb配置

	public String className()
	{
		return "MDW.GetIOSYbConfRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetIOSYbConfRsp";
	}

	public GetIOSYbConfRsp()
	{
	}

	/**
	 * Keeps the caller's map by reference, so later changes to that map show through this object.
	 */
	public GetIOSYbConfRsp(Map<Integer, IOSYbConf> mIOSYbConf)
	{
		this.mIOSYbConf = mIOSYbConf;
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
		GetIOSYbConfRsp t = (GetIOSYbConfRsp) other;
		return (
				JceUtil.equals(this.mIOSYbConf, t.mIOSYbConf)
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
		if (null != this.mIOSYbConf) {
			// A null map is skipped entirely, while an empty map is still written under tag 0.
			_os.write(this.mIOSYbConf, 0);
		}
	}

	static Map<Integer, IOSYbConf> cache_mIOSYbConf;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_mIOSYbConf) {
			cache_mIOSYbConf = new HashMap<Integer, IOSYbConf>();

			// The 0 key and the empty IOSYbConf value serve only as type samples for decoding tag
			// 0.
			Integer key = 0;
			IOSYbConf value = new IOSYbConf();
			cache_mIOSYbConf.put(key, value);
		}
		// The decoded map replaces mIOSYbConf, and the false argument makes tag 0 optional.
		this.mIOSYbConf = (Map<Integer, IOSYbConf>) _is.read(cache_mIOSYbConf, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.mIOSYbConf, "mIOSYbConf");
	}
}
