/*
 * Groups a user profile with two integer state fields under tags 0, 1 and 2. writeTo emits the
 * profile only when it is not null but always writes both integers. readFrom reads all three tags
 * back, the profile via a shared UserProfile prototype. equals compares all three fields, and
 * display prints them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GameOnlineItem extends JceStruct implements Cloneable {

  public UserProfile tProfile = null;
  /**
   * Integer fields default to 0 and are passed to the reader as the fallback, so they stay 0 when
   * their tags are absent.
   */
  public int iNotifyState = 0;
  public int iOnlineState = 0;

  public String className()
  {
    return "MDW.GameOnlineItem";
  }

  public String fullClassName()
  {
    return "MDW.GameOnlineItem";
  }

  public GameOnlineItem()
  {
  }

  public GameOnlineItem(UserProfile tProfile, int iNotifyState, int iOnlineState)
  {
    this.tProfile = tProfile;
    this.iNotifyState = iNotifyState;
    this.iOnlineState = iOnlineState;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    GameOnlineItem t = (GameOnlineItem) o;
    return (JceUtil.equals(tProfile, t.tProfile) && JceUtil.equals(iNotifyState, t.iNotifyState) && JceUtil.equals(iOnlineState, t.iOnlineState));
  }

  public int hashCode()
  {
    try {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }

  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException ex) {
      assert false;
    }
    return o;
  }

  public void writeTo(JceOutputStream _os)
  {
    if (null != this.tProfile) {
      _os.write(tProfile, 0);
    }
    // Unlike the profile, the two ints have no null case and are always written, even when they
    // are zero.
    _os.write(iNotifyState, 1);
    _os.write(iOnlineState, 2);
  }

  /**
   * Shared type template for tag 0, created once on the first readFrom and reused by every
   * instance.
   */
  static UserProfile cache_tProfile;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tProfile) {
      cache_tProfile = new UserProfile();
    }
    this.tProfile = (UserProfile)_is.read(cache_tProfile, 0, false);
    this.iNotifyState = _is.read(iNotifyState, 1, false);
    this.iOnlineState = _is.read(iOnlineState, 2, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tProfile, "tProfile");
    _ds.display(iNotifyState, "iNotifyState");
    _ds.display(iOnlineState, "iOnlineState");
  }

}
