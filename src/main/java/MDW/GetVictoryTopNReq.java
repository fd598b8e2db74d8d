/*
 * Describes a ranking request: a UserId, an int rank type and three strings, carried at JCE tags 0
 * to 4. writeTo writes them in tag order, skipping null references, and readFrom reads the same
 * tags back, using a shared static UserId as the template for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetVictoryTopNReq extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetVictoryTopNReq";
	}

	public String fullClassName() {
		return "MDW.GetVictoryTopNReq";
	}

	public UserId tUserId = null;

	public int iRankType = 0;

	public String sServerName = "";

	public String sHeroId = "";

	public String sServerDisplayName = "";

	public GetVictoryTopNReq() {
	}

	/**
	 * Every argument is stored as given, so null strings can end up here and are then left out by
	 * writeTo.
	 */
	public GetVictoryTopNReq(UserId tUserId, int iRankType,
			String sServerName, String sHeroId, String sServerDisplayName) {
		this.tUserId = tUserId;
		this.iRankType = iRankType;
		this.sServerName = sServerName;
		this.sHeroId = sHeroId;
		this.sServerDisplayName = sServerDisplayName;
	}

	/**
	 * Checks all five fields through JceUtil.equals and requires exactly this class.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetVictoryTopNReq t = (GetVictoryTopNReq) o;

		return (JceUtil.equals(this.tUserId, t.tUserId)
				&& JceUtil.equals(this.iRankType, t.iRankType)
				&& JceUtil.equals(this.sServerName, t.sServerName)
				&& JceUtil.equals(this.sHeroId, t.sHeroId) && JceUtil.equals(
					this.sServerDisplayName, t.sServerDisplayName));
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
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}

		return o;
	}

	/**
	 * The rank type is always written; the id and each string at tags 2, 3 and 4 only when
	 * non-null.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.tUserId != null) {
			_os.write(this.tUserId, 0);
		}

		_os.write(this.iRankType, 1);

		if (this.sServerName != null) {
			_os.write(this.sServerName, 2);
		}

		if (this.sHeroId != null) {
			_os.write(this.sHeroId, 3);
		}

		if (this.sServerDisplayName != null) {
			_os.write(this.sServerDisplayName, 4);
		}
	}

	/**
	 * Built on the first readFrom of any instance and reused afterwards.
	 */
	static UserId cache_tUserId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tUserId) {
			cache_tUserId = new UserId();
		}
		this.tUserId = (UserId) _is.read(cache_tUserId, 0, false);

		// Falls back to the current rank type if tag 1 is absent.
		this.iRankType = _is.read(this.iRankType, 1, false);

		// The strings take no fallback, so each field is replaced by whatever readString returns
		// for its tag.
		this.sServerName = _is.readString(2, false);

		this.sHeroId = _is.readString(3, false);

		this.sServerDisplayName = _is.readString(4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tUserId, "tUserId");
		_ds.display(this.iRankType, "iRankType");
		_ds.display(this.sServerName, "sServerName");
		_ds.display(this.sHeroId, "sHeroId");
		_ds.display(this.sServerDisplayName, "sServerDisplayName");
	}

}
