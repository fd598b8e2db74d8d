/*
 * Response struct holding a list of user profiles at tag 0 and a version digest string at tag 1.
 * writeTo skips null fields. readFrom decodes the list by handing the stream a shared one-element
 * prototype list, then reads the string. display prints both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class FriendsRsp extends JceStruct implements Cloneable {

  /**
   * Starts as null rather than empty, so an object whose list was never set writes no tag 0 at
   * all.
   */
  public ArrayList<UserProfile> vUser = null;
  public String sLatestVersionMd5 = "";

  public String className()
  {
    return "MDW.FriendsRsp";
  }

  public String fullClassName()
  {
    return "MDW.FriendsRsp";
  }

  public FriendsRsp()
  {
  }

  public FriendsRsp(ArrayList<UserProfile> vUser, String sLatestVersionMd5)
  {
    this.vUser = vUser;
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
    FriendsRsp t = (FriendsRsp) o;
    return (JceUtil.equals(vUser, t.vUser) && JceUtil.equals(sLatestVersionMd5, t.sLatestVersionMd5));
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
    if (null != this.vUser) {
      _os.write(vUser, 0);
    }
    if (null != this.sLatestVersionMd5) {
      _os.write(sLatestVersionMd5, 1);
    }
  }

  /**
   * Static prototype list shared by all instances. It is filled once with a single blank
   * UserProfile so the reader can learn the element type of the list at tag 0.
   */
  static ArrayList<UserProfile> cache_vUser;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_vUser) {
      cache_vUser = new ArrayList<UserProfile>();
      UserProfile _tmp_cache_vUser = new UserProfile();
      cache_vUser.add(_tmp_cache_vUser);
    }
    // The raw ArrayList cast is unchecked; the element type comes only from the prototype's single
    // entry.
    this.vUser = (ArrayList)_is.read(cache_vUser, 0, false);
    this.sLatestVersionMd5 = _is.readString(1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(vUser, "vUser");
    _ds.display(sLatestVersionMd5, "sLatestVersionMd5");
  }

}
