/*
 * Response struct holding a list of RedEnvlpUser values, the long lNextBeginId, a sender
 * RedEnvlpUser and a RedEnvlpInfo, carried as JCE tags 0 to 3. writeTo skips any null object field
 * but always writes the long. readFrom decodes the tags in the same order, using static templates
 * built lazily. equals compares all four fields through JceUtil, and display prints them in tag
 * order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRedEnvlpUserListRsp extends JceStruct implements
		Cloneable {

	/**
	 * Template list for decoding vUsers: after the first readFrom it holds one blank RedEnvlpUser,
	 * which tells the stream the element type.
	 */
	static ArrayList<RedEnvlpUser> cache_vUsers;
	public ArrayList<RedEnvlpUser> vUsers = null;

	public long lNextBeginId = 0L;

	/**
	 * Separate template for tSender, although its type matches the element type of the list
	 * template.
	 */
	static RedEnvlpUser cache_tSender;
	public RedEnvlpUser tSender = null;

	static RedEnvlpInfo cache_tRedEnvlpInfo;
	public RedEnvlpInfo tRedEnvlpInfo = null;

	public GetRedEnvlpUserListRsp() {
	}

	public GetRedEnvlpUserListRsp(ArrayList<RedEnvlpUser> vUsers,
			long lNextBeginId, RedEnvlpUser tSender,
			RedEnvlpInfo tRedEnvlpInfo) {
		this.vUsers = vUsers;
		this.lNextBeginId = lNextBeginId;
		this.tSender = tSender;
		this.tRedEnvlpInfo = tRedEnvlpInfo;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (this.getClass() != o.getClass())
			return false;

		GetRedEnvlpUserListRsp t = (GetRedEnvlpUserListRsp) o;
		return (JceUtil.equals(this.vUsers, t.vUsers))
				&& (JceUtil.equals(this.lNextBeginId, t.lNextBeginId))
				&& (JceUtil.equals(this.tSender, t.tSender))
				&& (JceUtil.equals(this.tRedEnvlpInfo, t.tRedEnvlpInfo));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != vUsers) {
			_os.write(vUsers, 0);
		}
		_os.write(lNextBeginId, 1);
		if (null != tSender) {
			_os.write(tSender, 2);
		}
		if (null != tRedEnvlpInfo) {
			_os.write(tRedEnvlpInfo, 3);
		}
	}

	/**
	 * Each template is created just before the read that needs it and is then reused by every
	 * later readFrom on any instance.
	 */
	public void readFrom(JceInputStream _is) {
		if (null == cache_vUsers) {
			cache_vUsers = new ArrayList<RedEnvlpUser>();
			RedEnvlpUser __var_149 = new RedEnvlpUser();
			cache_vUsers.add(__var_149);
		}
		this.vUsers = (ArrayList<RedEnvlpUser>) _is.read(
				cache_vUsers, 0, false);
		// Passing the current value as the default keeps lNextBeginId unchanged if tag 1 is
		// missing.
		lNextBeginId = _is.read(lNextBeginId, 1, false);
		if (null == cache_tSender) {
			cache_tSender = new RedEnvlpUser();
		}
		this.tSender = (RedEnvlpUser) _is.read(cache_tSender, 2, false);
		if (null == cache_tRedEnvlpInfo) {
			cache_tRedEnvlpInfo = new RedEnvlpInfo();
		}
		this.tRedEnvlpInfo = (RedEnvlpInfo) _is.read(
				cache_tRedEnvlpInfo, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vUsers, "vUsers");
		_ds.display(lNextBeginId, "lNextBeginId");
		_ds.display(tSender, "tSender");
		_ds.display(tRedEnvlpInfo, "tRedEnvlpInfo");
	}

	public String className() {
		return "MDW.GetRedEnvlpUserListRsp";
	}

	public String fullClassName() {
		return "MDW.GetRedEnvlpUserListRsp";
	}
}
