/*
 * Carries a request made of a UserId, a long id and an int flag, encoded as JCE tags 0, 1 and 2.
 * readFrom decodes tId through a static UserId instance that is built on the first read and shared
 * across all instances. writeTo omits tId when it is null.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class DelFollowReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Used only to tell the stream which struct type sits under tag 0; it never holds this request's
   * data.
   */
  static UserId cache_tId;
  public int iCancelMsgPush;
  public UserId tId;
  public long lYyuid;
  
  public DelFollowReq()
  {
    this.tId = null;
    this.lYyuid = 0L;
    this.iCancelMsgPush = 0;
  }
  
  public DelFollowReq(UserId tId, long lYyuid, int iCancelMsgPush)
  {
    this.tId = null;
    this.lYyuid = 0L;
    this.iCancelMsgPush = 0;
    this.tId = tId;
    this.lYyuid = lYyuid;
    this.iCancelMsgPush = iCancelMsgPush;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DelFollowReq t = (DelFollowReq)o;
    // Equal only for the same class with matching tId, lYyuid and iCancelMsgPush.
    return (JceUtil.equals(this.tId, t.tId)) && (JceUtil.equals(this.lYyuid, t.lYyuid)) && (JceUtil.equals(this.iCancelMsgPush, t.iCancelMsgPush));
  }
  
  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }
  
  public Object clone()
  {
    Object o = null;
    try
    {
      o = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert (false);
    }
    return o;
  }
  
  public void writeTo(JceOutputStream _os)
  {
    // Only tId can be null here. The two primitive tags 1 and 2 are always written.
    if (this.tId != null) {
      _os.write(this.tId, 0);
    }
    _os.write(this.lYyuid, 1);
    _os.write(this.iCancelMsgPush, 2);
  }
  
  public void readFrom(JceInputStream _is)
  {
    // Built once and then reused on every later read by any instance.
    if (cache_tId == null) {
      cache_tId = new UserId();
    }
    // The cast narrows the struct the stream returns to UserId, the type fixed by the cached
    // instance.
    this.tId = ((UserId)_is.read(cache_tId, 0, false));
    this.lYyuid = _is.read(this.lYyuid, 1, false);
    this.iCancelMsgPush = _is.read(this.iCancelMsgPush, 2, false);
  }
  
  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tId, "tId");
    _ds.display(this.lYyuid, "lYyuid");
    _ds.display(this.iCancelMsgPush, "iCancelMsgPush");
  }
  
  public String className()
  {
    return "MDW.DelFollowReq";
  }
  
  public String fullClassName()
  {
    return "MDW.DelFollowReq";
  }
}
