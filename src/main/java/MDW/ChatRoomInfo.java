/*
 * Pairs a user count with a list of strings and moves both through the JCE tagged format, with the
 * count at tag 0 and the list at tag 1. readFrom relies on a static template list that all
 * instances share and that is built on the first call.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "unused"})
public final class ChatRoomInfo extends JceStruct implements Cloneable
{
	public int iUserCount = 0;

	public ArrayList<String> vLatestUserIcon = null;

	public String className()
	{
		return "MDW.ChatRoomInfo";
	}

	public String fullClassName()
	{
		return "MDW.ChatRoomInfo";
	}

	public ChatRoomInfo()
	{
	}

	// Keeps the caller's list reference itself, so later changes to that list show through this
	// object.
	public ChatRoomInfo(int iUserCount, ArrayList<String> vLatestUserIcon)
	{
		this.iUserCount = iUserCount;
		this.vLatestUserIcon = vLatestUserIcon;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ChatRoomInfo t = (ChatRoomInfo)o;
		return (JceUtil.equals(iUserCount, t.iUserCount)) && (JceUtil.equals(vLatestUserIcon, t.vLatestUserIcon));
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
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(iUserCount, 0);
		// A null list is left out of the stream entirely rather than written as an empty one.
		if (null != vLatestUserIcon)
		{
			_os.write(vLatestUserIcon, 1);
		}
	}

	static ArrayList<String> cache_vLatestUserIcon;

	public void readFrom(JceInputStream _is)
	{
		iUserCount = _is.read(iUserCount, 0, false);
		// The template holds one empty string so the stream is given the element type for decoding
		// tag 1; it is built once and reused by every later readFrom on any instance.
		if (cache_vLatestUserIcon == null)
		{
			cache_vLatestUserIcon = new ArrayList<>();

			String icon = "";
			cache_vLatestUserIcon.add(icon);
		}
		vLatestUserIcon = (ArrayList<String>)_is.read(cache_vLatestUserIcon, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iUserCount, "iUserCount");
		_ds.display(vLatestUserIcon, "vLatestUserIcon");
	}

}
