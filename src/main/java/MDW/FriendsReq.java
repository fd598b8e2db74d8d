/*
 * Request struct carrying a user id and a version digest string at tags 0 and 1. writeTo emits the
 * non-null fields in tag order. readFrom reads the same tags back, with a shared UserId prototype
 * for tag 0. display lists both fields by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FriendsReq extends JceStruct implements Cloneable {

  public UserId tUserId = null;
  public String sLatestVersionMd5 = "";

  public String className()
  {
    return "MDW.FriendsReq";
  }

  public String fullClassName()
  {
    return "MDW.FriendsReq";
  }

  public FriendsReq()
  {
  }

  public FriendsReq(UserId tUserId, String sLatestVersionMd5)
  {
    this.tUserId = tUserId;
    this.sLatestVersionMd5 = sLatestVersionMd5;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    FriendsReq t = (FriendsReq) o;
    return (JceUtil.equals(tUserId, t.tUserId) && JceUtil.equals(sLatestVersionMd5, t.sLatestVersionMd5));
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
    // A null field writes nothing, so its tag is missing from the stream rather than encoded as
    // empty.
    if (null != this.tUserId) {
      _os.write(tUserId, 0);
    }
    if (null != this.sLatestVersionMd5) {
      _os.write(sLatestVersionMd5, 1);
    }
  }

  /**
   * Class-wide UserId prototype, built lazily by the first readFrom and reused by all later reads
   * to name the type expected at tag 0.
   */
  static UserId cache_tUserId;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tUserId) {
      cache_tUserId = new UserId();
    }
    // Both reads pass false for required, so a stream lacking either tag does not make decoding
    // fail.
    this.tUserId = (UserId)_is.read(cache_tUserId, 0, false);
    this.sLatestVersionMd5 = _is.readString(1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tUserId, "tUserId");
    _ds.display(sLatestVersionMd5, "sLatestVersionMd5");
  }

}
