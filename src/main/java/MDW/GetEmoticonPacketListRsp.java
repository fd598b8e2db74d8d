/*
 * Response message that holds two lists of emoticon packets at JCE tags 0 and 1. writeTo writes
 * each list only when it is non-null, and readFrom decodes both tags as optional. Decoding uses
 * two static list templates. Each template is seeded with one EmoticonPacket so the stream knows
 * the element type. They are built on the first read and shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetEmoticonPacketListRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetEmoticonPacketListRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetEmoticonPacketListRsp";
	}

	public GetEmoticonPacketListRsp()
	{
	}
	public ArrayList<EmoticonPacket> vPicList = null;
	public ArrayList<EmoticonPacket> vFlashUrl = null;

	public GetEmoticonPacketListRsp(ArrayList<EmoticonPacket> vPicList, ArrayList<EmoticonPacket> vFlashUrl)
	{
		this.vPicList = vPicList;
		this.vFlashUrl = vFlashUrl;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetEmoticonPacketListRsp t = (GetEmoticonPacketListRsp) o;
		return (JceUtil.equals(vPicList, t.vPicList) && JceUtil.equals(vFlashUrl, t.vFlashUrl)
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
		// A null list is skipped. An empty but non-null list is still passed to the stream under
		// its tag.
		if (null != this.vPicList)
		{
			_os.write(this.vPicList, 0);
		}
		if (null != this.vFlashUrl)
		{
			_os.write(this.vFlashUrl, 1);
		}
	}
	static ArrayList<EmoticonPacket> cache_vPicList;
	static ArrayList<EmoticonPacket> cache_vFlashUrl;
	public void readFrom(JceInputStream _is)
	{
		// The one element added here is a type sample for decoding, not data. It gives the stream
		// an element type to build for each entry of tag 0.
		if (null == cache_vPicList)
		{
			cache_vPicList = new ArrayList<EmoticonPacket>();
			EmoticonPacket picElement = new EmoticonPacket();
			cache_vPicList.add(picElement);
		}
		// This cast is unchecked. It is consistent only because the template passed in is an
		// ArrayList of EmoticonPacket.
		this.vPicList = (ArrayList<EmoticonPacket>) _is.read(cache_vPicList, 0, false);
		if (null == cache_vFlashUrl)
		{
			cache_vFlashUrl = new ArrayList<EmoticonPacket>();
			EmoticonPacket flashElement = new EmoticonPacket();
			cache_vFlashUrl.add(flashElement);
		}
		this.vFlashUrl = (ArrayList<EmoticonPacket>) _is.read(cache_vFlashUrl, 1, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vPicList, "vPicList");
		_ds.display(this.vFlashUrl, "vFlashUrl");
	}
}
