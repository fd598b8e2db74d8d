/*
 * Carries a batched home-page list request in JCE form: a UserId at tag 0, a map from Integer
 * request type to Long serial at tag 1, and a network-type string at tag 2. writeTo skips any of
 * the three that is null, and readFrom reads all three tags as optional, so each may come back
 * absent.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class HomePageListBatchReq extends JceStruct implements Cloneable
{
	public UserId tId = null;

	/**
	 * 首页列表请求类型 => 该类型下数据起始的serial
	 */
	public Map<Integer, Long> mReqType = null;

	/**
	 * 网络类型
	 */
	public String sNetType = "";

	public String className()
	{
		return "MDW.HomePageListBatchReq";
	}

	public String fullClassName()
	{
		return "MDW.HomePageListBatchReq";
	}

	public HomePageListBatchReq()
	{
	}

	public HomePageListBatchReq(UserId tId, Map<Integer, Long> mReqType, String sNetType)
	{
		this.tId = tId;
		this.mReqType = mReqType;
		this.sNetType = sNetType;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HomePageListBatchReq t = (HomePageListBatchReq) o;
		return (JceUtil.equals(tId, t.tId))
		        && (JceUtil.equals(mReqType, t.mReqType))
		        && (JceUtil.equals(sNetType, t.sNetType));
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
		if (null != tId)
		{
			_os.write(tId, 0);
		}
		if (null != mReqType)
		{
			_os.write(mReqType, 1);
		}
		if (null != sNetType)
		{
			_os.write(sNetType, 2);
		}
	}

	/**
	 * Shared prototypes passed to the stream so that tag 0 decodes as a UserId and tag 1 as a map.
	 * Both are built on the first readFrom call. The map's single 0 to 0L entry only sets the key
	 * type to Integer and the value type to Long.
	 */
	static UserId cache_tId;
	static Map<Integer, Long> cache_mReqType;

	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId)
		{
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		if (null == cache_mReqType)
		{
			cache_mReqType = new HashMap<Integer, Long>();
			Integer kLocal = 0;
			Long vLocal = 0L;
			cache_mReqType.put(kLocal, vLocal);
		}
		mReqType = (Map<Integer, Long>) _is.read(cache_mReqType, 1, false);
		sNetType = _is.readString(2, false);
	}

	/**
	 * Prints tId, mReqType and sNetType in tag order at the given indent level.
	 */
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(mReqType, "mReqType");
		_ds.display(sNetType, "sNetType");
	}
}
