/*
 * A nested UserProfile and six strings, encoded as JCE tags 0 to 6 in declaration order. writeTo,
 * readFrom, equals and display each walk the same seven fields, so a new field needs an unused tag
 * and an entry in all four. clone is shallow, so a copy shares the same UserProfile object with
 * its source.
 */
package MDW;

public final class VictoryRankUser extends com.duowan.taf.jce.JceStruct implements Cloneable {

	public UserProfile tUserProfile = null;
	public String sScore = "";
	public String sDan = "";
	public String sVictoryPoint = "";
	public String sGameIconUrl = "";
	public String sVictoryRate = "";
	public String sRoundAmount = "";

	public String className() {
		return "MDW.VictoryRankUser";
	}

	public String fullClassName() {
		return "MDW.VictoryRankUser";
	}

	public VictoryRankUser() {
	}

	public VictoryRankUser(UserProfile tUserProfile, String sScore, String sDan, String sVictoryPoint,
			String sGameIconUrl, String sVictoryRate, String sRoundAmount) {
		this.tUserProfile = tUserProfile;
		this.sScore = sScore;
		this.sDan = sDan;
		this.sVictoryPoint = sVictoryPoint;
		this.sGameIconUrl = sGameIconUrl;
		this.sVictoryRate = sVictoryRate;
		this.sRoundAmount = sRoundAmount;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		VictoryRankUser t = (VictoryRankUser) o;
		// Equal only when the classes match exactly and all seven fields compare equal in turn;
		// the chain stops at the first field that differs.
		return (com.duowan.taf.jce.JceUtil.equals(tUserProfile, t.tUserProfile))
				&& (com.duowan.taf.jce.JceUtil.equals(sScore, t.sScore))
				&& (com.duowan.taf.jce.JceUtil.equals(sDan, t.sDan))
				&& (com.duowan.taf.jce.JceUtil.equals(sVictoryPoint, t.sVictoryPoint))
				&& (com.duowan.taf.jce.JceUtil.equals(sGameIconUrl, t.sGameIconUrl))
				&& (com.duowan.taf.jce.JceUtil.equals(sVictoryRate, t.sVictoryRate))
				&& (com.duowan.taf.jce.JceUtil.equals(sRoundAmount, t.sRoundAmount));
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
			// Object.clone copies each field reference. The class implements Cloneable, so this
			// call does not throw and the catch is not reached.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Each field is written only when non-null. For example, with sDan null the output carries
	 * tags 0, 1, 3, 4, 5 and 6, and tag 2 is absent.
	 */
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
		if (null != tUserProfile) {
			_os.write(tUserProfile, 0);
		}
		if (null != sScore) {
			_os.write(sScore, 1);
		}
		if (null != sDan) {
			_os.write(sDan, 2);
		}
		if (null != sVictoryPoint) {
			_os.write(sVictoryPoint, 3);
		}
		if (null != sGameIconUrl) {
			_os.write(sGameIconUrl, 4);
		}
		if (null != sVictoryRate) {
			_os.write(sVictoryRate, 5);
		}
		if (null != sRoundAmount) {
			_os.write(sRoundAmount, 6);
		}
	}

	/**
	 * A UserProfile sample handed to the decoder for tag 0. It is built on the first readFrom
	 * call, and because it is static, every VictoryRankUser then reuses that same object.
	 */
	static UserProfile cache_tUserProfile;

	public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		if (cache_tUserProfile == null) {
			cache_tUserProfile = new UserProfile();
		}
		this.tUserProfile = (UserProfile) _is.read(cache_tUserProfile, 0, false);
		this.sScore = _is.readString(1, false);
		this.sDan = _is.readString(2, false);
		this.sVictoryPoint = _is.readString(3, false);
		this.sGameIconUrl = _is.readString(4, false);
		this.sVictoryRate = _is.readString(5, false);
		this.sRoundAmount = _is.readString(6, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.tUserProfile, "tUserProfile");
		_ds.display(this.sScore, "sScore");
		_ds.display(this.sDan, "sDan");
		_ds.display(this.sVictoryPoint, "sVictoryPoint");
		_ds.display(this.sGameIconUrl, "sGameIconUrl");
		_ds.display(this.sVictoryRate, "sVictoryRate");
		_ds.display(this.sRoundAmount, "sRoundAmount");
	}
}
