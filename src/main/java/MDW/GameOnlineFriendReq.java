/*
 * Request struct with one user id at tag 0: writeTo emits it when it is not null, readFrom decodes
 * it through a shared UserId prototype, and display prints it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GameOnlineFriendReq extends JceStruct implements Cloneable {

  public UserId tId = null;

  public String className()
  {
    return "MDW.GameOnlineFriendReq";
  }

  public String fullClassName()
  {
    return "MDW.GameOnlineFriendReq";
  }

  public GameOnlineFriendReq()
  {
  }

  public GameOnlineFriendReq(UserId tId)
  {
    this.tId = tId;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    GameOnlineFriendReq t = (GameOnlineFriendReq) o;
    return (JceUtil.equals(tId, t.tId));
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
    // A null tId produces an empty struct body, since nothing else is written.
    if (null != this.tId) {
      _os.write(tId, 0);
    }
  }

  /**
   * Created on the first readFrom and then shared by every instance. It serves as the type
   * template for decoding tag 0, not as stored data.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    // This read is optional, so a missing tag 0 does not raise an error.
    this.tId = (UserId)_is.read(cache_tId, 0, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
  }

}
