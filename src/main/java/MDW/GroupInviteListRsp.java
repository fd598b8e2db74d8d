package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Holds a list of UserProfile entries at tag 0 and a long at tag 1, and converts them to and from
 * the JCE tagged binary format. writeTo skips a null list but always writes the long. readFrom
 * decodes the list using a static one-element sample list that is shared by every instance.
 */
public final class GroupInviteListRsp extends JceStruct implements Cloneable
{
	public ArrayList<UserProfile> vUsers = null;
	public long lNextBeginId = 0L;

	public GroupInviteListRsp()
	{
	}

	public GroupInviteListRsp(ArrayList<UserProfile> vUsers, long lNextBeginId)
	{
		this.vUsers = vUsers;
		this.lNextBeginId = lNextBeginId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GroupInviteListRsp t = (GroupInviteListRsp) o;
		return (
			JceUtil.equals(this.vUsers, t.vUsers) &&
			JceUtil.equals(this.lNextBeginId, t.lNextBeginId) 
		);
	}

	@Override
	public int hashCode() {
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException e) { assert false; }
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// An empty but non-null list is still written, while a null list leaves tag 0 absent.
		if (null != this.vUsers) {
			_os.write(this.vUsers, 0);
		}
		_os.write(this.lNextBeginId, 1);
	}

	static ArrayList<UserProfile> cache_vUsers;

	@Override
	public void readFrom(JceInputStream _is) {
		// The sample list holds one UserProfile so the stream knows how to decode each element. It
		// is created once and shared across instances, so it must stay unmodified.
		if (null == cache_vUsers) {
			cache_vUsers = new ArrayList<UserProfile>();
			UserProfile tUser = new UserProfile();
			cache_vUsers.add(tUser);
		}
		this.vUsers = (ArrayList<UserProfile>) _is.read(cache_vUsers, 0, false);
		// Falls back to the current lNextBeginId when tag 1 is missing, because the current value
		// is passed in as the default.
		this.lNextBeginId = _is.read(this.lNextBeginId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vUsers, "vUsers");
		_ds.display(this.lNextBeginId, "lNextBeginId");
	}

	public String className() {
		return "MDW.GroupInviteListRsp";
	}

	public String fullClassName() {
		return "MDW.GroupInviteListRsp";
	}

}
