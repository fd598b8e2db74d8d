/*
 * Returns the outcome of a batch follow change: a map from target id to its new relation value,
 * plus a hint string for failures. writeTo puts the map under tag 0 and the hint under tag 1,
 * skipping nulls, and readFrom reads the same tags back. A static prototype map holding one zero
 * key and one zero value is built on the first readFrom and reused afterwards, so the decoder
 * knows to produce Long keys and Integer values.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class ModFollowBatchRsp extends JceStruct implements Cloneable
{
	public Map<Long, Integer> mNewRelation = null;
	public String sFailHint = "";

	public String className()
	{
		return "MDW.ModFollowBatchRsp";
	}


	public ModFollowBatchRsp()
	{
	}


	public ModFollowBatchRsp(Map<Long, Integer> mNewRelation, String sFailHint)
	{
		this.mNewRelation = mNewRelation;
		this.sFailHint = sFailHint;
	}


	public String fullClassName()
	{
		return "MDW.ModFollowBatchRsp";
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

		ModFollowBatchRsp t = (ModFollowBatchRsp) o;

		return (JceUtil.equals(this.mNewRelation, t.mNewRelation) && JceUtil.equals(this.sFailHint, t.sFailHint));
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
		if (null != this.mNewRelation)
		{
			_os.write(this.mNewRelation, 0);
		}

		if (null != this.sFailHint)
		{
			_os.write(this.sFailHint, 1);
		}
	}

	static Map<Long, Integer> cache_mNewRelation;


	public void readFrom(JceInputStream _is)
	{
		// The map is built only while still null, so every later decode, by any instance, reuses
		// the same prototype map.
		if (null == cache_mNewRelation)
		{
			cache_mNewRelation = new HashMap<Long, Integer>();

			//模板键值，用于确定读取的类型
			long _k0 = 0L;
			int _v0 = 0;
			cache_mNewRelation.put(_k0, _v0);
		}

		this.mNewRelation = (Map<Long, Integer>) _is.read(cache_mNewRelation, 0, false);

		// sFailHint takes whatever readString returns for tag 1, unlike the primitive reads, which
		// fall back to the current value.
		this.sFailHint = _is.readString(1, false);
	}


	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(this.mNewRelation, "mNewRelation");

		_ds.display(this.sFailHint, "sFailHint");
	}
}
