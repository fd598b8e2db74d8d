/*
 * Carries a single integer count as a JCE struct: writeTo puts it under tag 0, readFrom takes it
 * back from the same tag, and display prints it by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowVideoUpdateRsp extends JceStruct implements Cloneable {

  /**
   * Wire tag 0. The current value is passed to the reader as its fallback, so a new object keeps 0
   * when a stream lacks this tag.
   */
  public int iCount = 0;

  public String className()
  {
    return "MDW.FollowVideoUpdateRsp";
  }

  public String fullClassName()
  {
    return "MDW.FollowVideoUpdateRsp";
  }

  public FollowVideoUpdateRsp()
  {
  }

  public FollowVideoUpdateRsp(int iCount)
  {
    this.iCount = iCount;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    FollowVideoUpdateRsp t = (FollowVideoUpdateRsp) o;
    return (JceUtil.equals(iCount, t.iCount));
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
    // The tag here must match the one in readFrom; renumbering it breaks decoding by any peer that
    // uses the old layout.
    _os.write(iCount, 0);
  }

  public void readFrom(JceInputStream _is)
  {
    this.iCount = _is.read(iCount, 0, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(iCount, "iCount");
  }

}
