/*
 * Response message that holds a list of user profiles at JCE tag 0. writeTo writes the list only
 * when it is non-null, and readFrom reads the tag as optional. A static template list, seeded with
 * one UserProfile on the first read and shared by all instances, tells the stream which element
 * type to build.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetFollowPublicAccountRsp extends JceStruct implements Cloneable
{
	public String className()
	{
		return "MDW.GetFollowPublicAccountRsp";
	}

	public String fullClassName()
	{
		return "MDW.GetFollowPublicAccountRsp";
	}

	public GetFollowPublicAccountRsp()
	{
	}
	public ArrayList<UserProfile> vUserProfile = null;

	public GetFollowPublicAccountRsp(ArrayList<UserProfile> vUserProfile)
	{
		this.vUserProfile = vUserProfile;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GetFollowPublicAccountRsp t = (GetFollowPublicAccountRsp) o;
		return (JceUtil.equals(vUserProfile, t.vUserProfile)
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
		// A null list produces no tag 0 at all. An empty list is still written.
		if (null != this.vUserProfile)
		{
			_os.write(this.vUserProfile, 0);
		}
	}
	static ArrayList<UserProfile> cache_vUserProfile;
	public void readFrom(JceInputStream _is)
	{
		// The single UserProfile added here is a type sample for decoding. It does not become part
		// of any decoded result.
		if (null == cache_vUserProfile)
		{
			cache_vUserProfile = new ArrayList<UserProfile>();
			UserProfile element = new UserProfile();
			cache_vUserProfile.add(element);
		}
		// The unchecked cast is consistent with the template passed in, an ArrayList of
		// UserProfile.
		this.vUserProfile = (ArrayList<UserProfile>) _is.read(cache_vUserProfile, 0, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vUserProfile, "vUserProfile");
	}
}
