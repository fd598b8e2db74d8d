/*
 * Response message that holds a list of trade records at JCE tag 0. writeTo writes the list only
 * when it is non-null, and readFrom decodes the tag as optional. A static template list, seeded
 * with one TradeRecdDetail and built on the first read, gives the stream the element type. equals
 * compares lists through JceUtil, and display prints the list under its field name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetExchGoodsRecdListRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetExchGoodsRecdListRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetExchGoodsRecdListRsp";
	}

	public GetExchGoodsRecdListRsp()
	{
	}
	public ArrayList<TradeRecdDetail> vTradeRecdList = null;

	public GetExchGoodsRecdListRsp(ArrayList<TradeRecdDetail> vTradeRecdList)
	{
		this.vTradeRecdList = vTradeRecdList;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetExchGoodsRecdListRsp t = (GetExchGoodsRecdListRsp) o;
		return (JceUtil.equals(vTradeRecdList, t.vTradeRecdList)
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
		// Only a null list is skipped. An empty list is still written, so the reader can tell an
		// empty list from a missing one by whether tag 0 is present.
		if (null != this.vTradeRecdList)
		{
			_os.write(this.vTradeRecdList, 0);
		}
	}
	static ArrayList<TradeRecdDetail> cache_vTradeRecdList;
	public void readFrom(JceInputStream _is)
	{
		// The template is filled once with a single sample element. The stream uses it only to
		// learn the element type for the entries of tag 0.
		if (null == cache_vTradeRecdList)
		{
			cache_vTradeRecdList = new ArrayList<TradeRecdDetail>();
			TradeRecdDetail element = new TradeRecdDetail();
			cache_vTradeRecdList.add(element);
		}
		// The unchecked cast holds because the template passed in is an ArrayList of
		// TradeRecdDetail.
		this.vTradeRecdList = (ArrayList<TradeRecdDetail>) _is.read(cache_vTradeRecdList, 0, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vTradeRecdList, "vTradeRecdList");
	}
}
