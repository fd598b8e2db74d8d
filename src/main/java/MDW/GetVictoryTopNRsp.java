/*
 * Holds a ranking response: a list of VictoryRankUser entries, a UserProfile and three strings,
 * mapped to JCE tags 0 to 4. writeTo emits each field only when it is non-null, so any of the five
 * tags may be absent. readFrom decodes them in the same order, relying on two static templates
 * shared by all instances: a one-element list for tag 0 and a UserProfile for tag 1.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetVictoryTopNRsp extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetVictoryTopNRsp";
	}

	public String fullClassName() {
		return "MDW.GetVictoryTopNRsp";
	}

	public ArrayList<VictoryRankUser> vUsers = null;

	public UserProfile tProfile = null;

	public String sSelfRank = "";

	public String sSelfScore = "";

	public String sDesc = "";

	public GetVictoryTopNRsp() {
	}

	/**
	 * The list and profile are kept by reference, not copied.
	 */
	public GetVictoryTopNRsp(ArrayList<VictoryRankUser> vUsers,
			UserProfile tProfile, String sSelfRank, String sSelfScore,
			String sDesc) {
		this.vUsers = vUsers;
		this.tProfile = tProfile;
		this.sSelfRank = sSelfRank;
		this.sSelfScore = sSelfScore;
		this.sDesc = sDesc;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetVictoryTopNRsp t = (GetVictoryTopNRsp) o;

		return (JceUtil.equals(this.vUsers, t.vUsers)
				&& JceUtil.equals(this.tProfile, t.tProfile)
				&& JceUtil.equals(this.sSelfRank, t.sSelfRank)
				&& JceUtil.equals(this.sSelfScore, t.sSelfScore) && JceUtil
					.equals(this.sDesc, t.sDesc));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * The shallow copy from Object.clone shares vUsers and tProfile with the original.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}

		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.vUsers != null) {
			_os.write(this.vUsers, 0);
		}

		if (this.tProfile != null) {
			_os.write(this.tProfile, 1);
		}

		if (this.sSelfRank != null) {
			_os.write(this.sSelfRank, 2);
		}

		if (this.sSelfScore != null) {
			_os.write(this.sSelfScore, 3);
		}

		if (this.sDesc != null) {
			_os.write(this.sDesc, 4);
		}
	}

	/**
	 * Holds one sample VictoryRankUser so the reader can decode each list item at tag 0 into that
	 * type.
	 */
	static ArrayList<VictoryRankUser> cache_vUsers;

	static UserProfile cache_tProfile;

	/**
	 * The list template and its sample item are built only once, on the first call.
	 */
	public void readFrom(JceInputStream _is) {
		if (null == cache_vUsers) {
			cache_vUsers = new ArrayList<VictoryRankUser>();
			VictoryRankUser tTmp = new VictoryRankUser();
			cache_vUsers.add(tTmp);
		}
		this.vUsers = (ArrayList<VictoryRankUser>) _is.read(cache_vUsers, 0,
				false);

		if (null == cache_tProfile) {
			cache_tProfile = new UserProfile();
		}
		this.tProfile = (UserProfile) _is.read(cache_tProfile, 1, false);

		// The three strings at tags 2 to 4 are read with no fallback, replacing the current
		// values.
		this.sSelfRank = _is.readString(2, false);

		this.sSelfScore = _is.readString(3, false);

		this.sDesc = _is.readString(4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vUsers, "vUsers");
		_ds.display(this.tProfile, "tProfile");
		_ds.display(this.sSelfRank, "sSelfRank");
		_ds.display(this.sSelfScore, "sSelfScore");
		_ds.display(this.sDesc, "sDesc");
	}

}
