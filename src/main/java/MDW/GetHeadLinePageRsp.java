/*
 * Carries a reply of four lists of HomePageItemInfo, one single HomePageItemInfo and an
 * Integer-to-Long map, serialized under Jce tags 0 to 5 in declaration order. writeTo emits only
 * non-null fields, and readFrom reads every tag as optional, relying on static prototypes built on
 * first use. Each list prototype holds one empty HomePageItemInfo and the map prototype one
 * 0-to-0L entry, which give the stream the element, key and value types. equals compares all six
 * fields, while hashCode gives 0 for every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetHeadLinePageRsp extends JceStruct implements Cloneable
{
	public ArrayList<HomePageItemInfo> vBinnerSet = null; /// 头部轮播图
	public ArrayList<HomePageItemInfo> vFunctionSet = null;/// 快捷功能区
	public ArrayList<HomePageItemInfo> vAdSet = null;/// 广告推荐
	public HomePageItemInfo sTitle = null;/// 标题
	public ArrayList<HomePageItemInfo> vMoreRecodSet = null; /// 更多推荐
	public Map<Integer, Long> mReqTypeSet = null;/// 请求类型

	public String className()
	{
		return "MDW.GetHeadLinePageRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetHeadLinePageRsp";
	}

	public GetHeadLinePageRsp()
	{
	}

	/**
	 * Keeps the caller's lists and map by reference, so changes the caller makes to them later
	 * show through this object.
	 */
	public GetHeadLinePageRsp(ArrayList<HomePageItemInfo> vBinnerSet, ArrayList<HomePageItemInfo> vFunctionSet, ArrayList<HomePageItemInfo> vAdSet, HomePageItemInfo sTitle, ArrayList<HomePageItemInfo> vMoreRecodSet, Map<Integer, Long> mReqTypeSet)
	{
		this.vBinnerSet = vBinnerSet;
		this.vFunctionSet = vFunctionSet;
		this.vAdSet = vAdSet;
		this.sTitle = sTitle;
		this.vMoreRecodSet = vMoreRecodSet;
		this.mReqTypeSet = mReqTypeSet;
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
		GetHeadLinePageRsp t = (GetHeadLinePageRsp) other;
		// The && chain stops at the first field that differs, checking the fields in tag order.
		return (
				JceUtil.equals(this.vBinnerSet, t.vBinnerSet) &&
				JceUtil.equals(this.vFunctionSet, t.vFunctionSet) &&
				JceUtil.equals(this.vAdSet, t.vAdSet) &&
				JceUtil.equals(this.sTitle, t.sTitle) &&
				JceUtil.equals(this.vMoreRecodSet, t.vMoreRecodSet) &&
				JceUtil.equals(this.mReqTypeSet, t.mReqTypeSet)
		);
	}

	@Override
	public int hashCode()
	{
		try
		{
			// Exists only so printStackTrace can report the call; the method then returns 0 for
			// every instance.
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
			// The copy is shallow: the clone shares the same list, map and title objects as its
			// source.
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
		// Tags 0 to 5 here must match readFrom; an empty list is still written, and only a null
		// one is skipped.
		if (null != this.vBinnerSet) {
			_os.write(this.vBinnerSet, 0);
		}
		if (null != this.vFunctionSet) {
			_os.write(this.vFunctionSet, 1);
		}
		if (null != this.vAdSet) {
			_os.write(this.vAdSet, 2);
		}
		if (null != this.sTitle) {
			_os.write(this.sTitle, 3);
		}
		if (null != this.vMoreRecodSet) {
			_os.write(this.vMoreRecodSet, 4);
		}
		if (null != this.mReqTypeSet) {
			_os.write(this.mReqTypeSet, 5);
		}
	}

	/**
	 * Static prototypes shared by all instances and built lazily on the first readFrom; each list
	 * prototype holds one element so the reader has a sample of the element type to decode.
	 */
	static ArrayList<HomePageItemInfo> cache_vBinnerSet;

	static ArrayList<HomePageItemInfo> cache_vFunctionSet;

	static ArrayList<HomePageItemInfo> cache_vAdSet;

	static HomePageItemInfo cache_sTitle;

	static ArrayList<HomePageItemInfo> cache_vMoreRecodSet;

	static Map<Integer, Long> cache_mReqTypeSet;

	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_vBinnerSet) {
			cache_vBinnerSet = new ArrayList<HomePageItemInfo>();
			HomePageItemInfo binnerItem = new HomePageItemInfo();
			cache_vBinnerSet.add(binnerItem);
		}
		this.vBinnerSet = (ArrayList<HomePageItemInfo>) _is.read(cache_vBinnerSet, 0, false);
		if (null == cache_vFunctionSet) {
			cache_vFunctionSet = new ArrayList<HomePageItemInfo>();
			HomePageItemInfo functionItem = new HomePageItemInfo();
			cache_vFunctionSet.add(functionItem);
		}
		this.vFunctionSet = (ArrayList<HomePageItemInfo>) _is.read(cache_vFunctionSet, 1, false);
		if (null == cache_vAdSet) {
			cache_vAdSet = new ArrayList<HomePageItemInfo>();
			HomePageItemInfo adItem = new HomePageItemInfo();
			cache_vAdSet.add(adItem);
		}
		this.vAdSet = (ArrayList<HomePageItemInfo>) _is.read(cache_vAdSet, 2, false);
		// The title is a single struct, so its prototype is a bare HomePageItemInfo rather than a
		// one-element list.
		if (null == cache_sTitle) {
			cache_sTitle = new HomePageItemInfo();
		}
		this.sTitle = (HomePageItemInfo) _is.read(cache_sTitle, 3, false);
		if (null == cache_vMoreRecodSet) {
			cache_vMoreRecodSet = new ArrayList<HomePageItemInfo>();
			HomePageItemInfo moreRecodItem = new HomePageItemInfo();
			cache_vMoreRecodSet.add(moreRecodItem);
		}
		this.vMoreRecodSet = (ArrayList<HomePageItemInfo>) _is.read(cache_vMoreRecodSet, 4, false);
		if (null == cache_mReqTypeSet) {
			cache_mReqTypeSet = new HashMap<Integer, Long>();

			// Example: the entry 0 to 0L tells the reader that tag 5 holds a map of Integer keys
			// to Long values.
			Integer key = 0;
			Long value = 0L;
			cache_mReqTypeSet.put(key, value);
		}
		this.mReqTypeSet = (Map<Integer, Long>) _is.read(cache_mReqTypeSet, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Prints the fields in tag order, each under its own field name, at the indent level
		// given.
		_ds.display(this.vBinnerSet, "vBinnerSet");
		_ds.display(this.vFunctionSet, "vFunctionSet");
		_ds.display(this.vAdSet, "vAdSet");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.vMoreRecodSet, "vMoreRecodSet");
		_ds.display(this.mReqTypeSet, "mReqTypeSet");
	}
}
