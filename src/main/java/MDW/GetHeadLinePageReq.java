/*
 * Carries a request made of a nested UserId, an Integer-to-Long map and a string, serialized under
 * Jce tags 0, 1 and 2. writeTo skips any null field, so its tag is simply absent, and readFrom
 * reads all three tags as optional, using static prototypes to tell the stream which types to
 * build for the nested struct and the map.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/// 首页请求包
public final class GetHeadLinePageReq extends JceStruct implements Cloneable
{
	public UserId tId = null;/// 用户信息
	public Map<Integer, Long> mReqType = null;/// 请求类型
	public String sNetType = "";

	public String className()
	{
		return "MDW.GetHeadLinePageReq";
	}

	public String fullClassName()
	{
		return "MDW.GetHeadLinePageReq";
	}

	public GetHeadLinePageReq()
	{
	}

	public GetHeadLinePageReq(UserId tId, Map<Integer, Long> mReqType, String sNetType)
	{
		this.tId = tId;
		this.mReqType = mReqType;
		this.sNetType = sNetType;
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
		GetHeadLinePageReq t = (GetHeadLinePageReq) other;
		return (
				JceUtil.equals(this.tId, t.tId) &&
				JceUtil.equals(this.mReqType, t.mReqType) &&
				JceUtil.equals(this.sNetType, t.sNetType)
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
		// A null reference is not written at all; a reader then finds no tag 0, 1 or 2 for it
		// rather than an empty value.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		if (null != this.mReqType) {
			_os.write(this.mReqType, 1);
		}
		if (null != this.sNetType) {
			_os.write(this.sNetType, 2);
		}
	}

	/**
	 * Static prototypes shared by every instance, created on the first readFrom and reused after
	 * that; they serve as type templates for the reads below.
	 */
	static UserId cache_tId;

	static Map<Integer, Long> cache_mReqType;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);

		if (null == cache_mReqType) {
			cache_mReqType = new HashMap<Integer, Long>();

			// The single 0 to 0L entry gives the map prototype a sample key and value, from which
			// the read learns that tag 1 holds Integer keys and Long values.
			Integer key = 0;
			Long value = 0L;
			cache_mReqType.put(key, value);
		}
		this.mReqType = (Map<Integer, Long>) _is.read(cache_mReqType, 1, false);

		// Unlike the struct and map reads, no prototype or default is passed here; readString's
		// result replaces the field directly.
		this.sNetType = _is.readString(2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.mReqType, "mReqType");
		_ds.display(this.sNetType, "sNetType");
	}
}
