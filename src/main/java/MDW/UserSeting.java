/*
 * Keeps three boolean flags and one long as a JCE struct under tags 0 to 3. Every field is
 * primitive, so writeTo always writes all four tags and readFrom needs no templates or null
 * checks. A default instance has bFriendsVerify true, the other two flags false and lBeSkilledIn
 * 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 *
 * 搜索好友的配置
 *
 *
 */
public final class UserSeting extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.UserSeting";
	}

    public String fullClassName() {
        return "MDW.UserSeting";
    }

	/**是否同意加好友的设置，1 表示要验证  0 表示不需要*/
	public boolean bFriendsVerify = true;

	/**lbs是否隐身*/
	public boolean bLbsInvisible = false;

	/**pc是否隐身*/
	public boolean bPcInvisible = false;

	/**技能设置*/
	public long lBeSkilledIn = 0L;

	public UserSeting() {
	}

	public UserSeting(boolean bFriendsVerify, boolean bLbsInvisible, boolean bPcInvisible, long lBeSkilledIn) {
		this.bFriendsVerify = bFriendsVerify;
		this.bLbsInvisible = bLbsInvisible;
		this.bPcInvisible = bPcInvisible;
		this.lBeSkilledIn = lBeSkilledIn;
	}

	/**
	 * Exact class match, then the four values in tag order.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserSeting t = (UserSeting) o;
		return (JceUtil.equals(this.bFriendsVerify, t.bFriendsVerify))
				&& (JceUtil.equals(this.bLbsInvisible, t.bLbsInvisible))
				&& (JceUtil.equals(this.bPcInvisible, t.bPcInvisible))
				&& (JceUtil.equals(this.lBeSkilledIn, t.lBeSkilledIn));
    }

	/**
	 * Returns 0 after printing a stack trace, for every instance.
	 */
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
	 * No field is skipped, so even a default instance writes four tags: true at 0, false at 1 and
	 * 2, and 0 at 3.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.bFriendsVerify, 0);
		_os.write(this.bLbsInvisible, 1);
		_os.write(this.bPcInvisible, 2);
		_os.write(this.lBeSkilledIn, 3);
	}

	/**
	 * Each read passes the field's current value with its tag; the tag numbers here must stay
	 * identical to those in writeTo.
	 */
	public void readFrom(JceInputStream _is) {
		this.bFriendsVerify = _is.read(this.bFriendsVerify, 0, false);
		this.bLbsInvisible = _is.read(this.bLbsInvisible, 1, false);
		this.bPcInvisible = _is.read(this.bPcInvisible, 2, false);
		this.lBeSkilledIn = _is.read(this.lBeSkilledIn, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.bFriendsVerify, "bFriendsVerify");
		_ds.display(this.bLbsInvisible, "bLbsInvisible");
		_ds.display(this.bPcInvisible, "bPcInvisible");
		_ds.display(this.lBeSkilledIn, "lBeSkilledIn");
	}
}
