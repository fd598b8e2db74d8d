/*
 * Request struct holding one user id at tag 0. writeTo and readFrom mirror each other on that tag,
 * and display prints it by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GameOnlineListReq extends JceStruct implements Cloneable {

  public UserId tId = null;

  public String className()
  {
    return "MDW.GameOnlineListReq";
  }

  public String fullClassName()
  {
    return "MDW.GameOnlineListReq";
  }

  public GameOnlineListReq()
  {
  }

  public GameOnlineListReq(UserId tId)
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
    GameOnlineListReq t = (GameOnlineListReq) o;
    // Equality rests on the id alone, compared through JceUtil.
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
    // Skipping a null tId leaves the encoded body empty.
    if (null != this.tId) {
      _os.write(tId, 0);
    }
  }

  /**
   * Static UserId prototype, lazily built by readFrom and reused across all instances to tell the
   * stream which struct type tag 0 holds.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    // The read is not required, so a stream without tag 0 decodes without an error.
    this.tId = (UserId)_is.read(cache_tId, 0, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
  }

}
