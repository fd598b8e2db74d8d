/*
 * Pairs a recommended-friend record with a text string as a JCE struct, tagged 0 and 1. writeTo
 * emits only the fields that are not null. readFrom decodes both tags, using a class-wide
 * RecomFriend prototype to tell the stream what type tag 0 holds. display prints both fields for
 * debugging.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FriendAuth extends JceStruct implements Cloneable {

  public RecomFriend tFriend = null;
  public String sContent = "";

  public String className()
  {
    return "MDW.FriendAuth";
  }

  public String fullClassName()
  {
    return "MDW.FriendAuth";
  }

  public FriendAuth()
  {
  }

  public FriendAuth(RecomFriend tFriend, String sContent)
  {
    this.tFriend = tFriend;
    this.sContent = sContent;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    FriendAuth t = (FriendAuth) o;
    return (JceUtil.equals(tFriend, t.tFriend) && JceUtil.equals(sContent, t.sContent));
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
    // Null fields are skipped entirely, so a null tFriend or sContent leaves its tag out of the
    // output.
    if (null != this.tFriend) {
      _os.write(tFriend, 0);
    }
    if (null != this.sContent) {
      _os.write(sContent, 1);
    }
  }

  /**
   * Prototype shared by every FriendAuth. It is created on the first readFrom and reused after
   * that, and it only tells the reader which struct type to decode at tag 0.
   */
  static RecomFriend cache_tFriend;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tFriend) {
      cache_tFriend = new RecomFriend();
    }
    this.tFriend = (RecomFriend)_is.read(cache_tFriend, 0, false);
    this.sContent = _is.readString(1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tFriend, "tFriend");
    _ds.display(sContent, "sContent");
  }

}
