/*
 * Holds the fields of a request to create a chat red envelope and converts them to and from the
 * JCE tagged binary format. writeTo emits each field under a fixed numeric tag, and readFrom reads
 * the same tags back in the same order, so every field must keep the same tag in both methods. A
 * static UserId instance is created on the first readFrom and shared by all instances; it guides
 * the decoding of tId.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CreateChatRedEnvlpReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Created lazily in readFrom and reused by every later call. It only tells the stream which
   * struct type to decode under tag 0.
   */
  static UserId cache_tId;
  public long lChatId;
  public int iChatType;
  public int iYbCnt;
  public int iNum;
  public String sPassword;
  public UserId tId;
  public int iType;
  
  /**
   * Strings start empty rather than null, so a default instance still writes tag 2. tId stays null
   * and is left out of the output.
   */
  public CreateChatRedEnvlpReq()
  {
    this.tId = null;
    this.iType = 0;
    this.sPassword = "";
    this.iNum = 0;
    this.iYbCnt = 0;
    this.iChatType = 0;
    this.lChatId = 0L;
  }
  
  public CreateChatRedEnvlpReq(UserId tId, int iType, String sPassword, int iNum, int iYbCnt, int iChatType, long lChatId)
  {
    this.tId = null;
    this.iType = 0;
    this.sPassword = "";
    this.iNum = 0;
    this.iYbCnt = 0;
    this.iChatType = 0;
    this.lChatId = 0L;
    this.tId = tId;
    this.iType = iType;
    this.sPassword = sPassword;
    this.iNum = iNum;
    this.iYbCnt = iYbCnt;
    this.iChatType = iChatType;
    this.lChatId = lChatId;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    CreateChatRedEnvlpReq t = (CreateChatRedEnvlpReq)o;
    // Two requests are equal only when they are the same class and all seven fields match through
    // JceUtil.equals, including the nested tId.
    return (JceUtil.equals(this.tId, t.tId)) && (JceUtil.equals(this.iType, t.iType)) && (JceUtil.equals(this.sPassword, t.sPassword)) && (JceUtil.equals(this.iNum, t.iNum)) && (JceUtil.equals(this.iYbCnt, t.iYbCnt)) && (JceUtil.equals(this.iChatType, t.iChatType)) && (JceUtil.equals(this.lChatId, t.lChatId));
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
  
  /**
   * Tags follow wire order, not declaration order: tId is 0, iType 1, sPassword 2, and so on up to
   * lChatId at 6. Renumbering breaks decoding by any peer that uses the old tags.
   */
  public void writeTo(JceOutputStream _os)
  {
    // A null object field is skipped, so its tag is simply absent from the stream.
    if (this.tId != null) {
      _os.write(this.tId, 0);
    }
    _os.write(this.iType, 1);
    if (this.sPassword != null) {
      _os.write(this.sPassword, 2);
    }
    _os.write(this.iNum, 3);
    _os.write(this.iYbCnt, 4);
    _os.write(this.iChatType, 5);
    _os.write(this.lChatId, 6);
  }
  
  public void readFrom(JceInputStream _is)
  {
    if (cache_tId == null) {
      cache_tId = new UserId();
    }
    this.tId = ((UserId)_is.read(cache_tId, 0, false));
    // Each primitive read passes the current field value as its fallback. The false flag marks the
    // tag optional, so a missing tag does not raise an error.
    this.iType = _is.read(this.iType, 1, false);
    this.sPassword = _is.readString(2, false);
    this.iNum = _is.read(this.iNum, 3, false);
    this.iYbCnt = _is.read(this.iYbCnt, 4, false);
    this.iChatType = _is.read(this.iChatType, 5, false);
    this.lChatId = _is.read(this.lChatId, 6, false);
  }
  
  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tId, "tId");
    _ds.display(this.iType, "iType");
    _ds.display(this.sPassword, "sPassword");
    _ds.display(this.iNum, "iNum");
    _ds.display(this.iYbCnt, "iYbCnt");
    _ds.display(this.iChatType, "iChatType");
    _ds.display(this.lChatId, "lChatId");
  }
  
  public String className()
  {
    return "MDW.CreateChatRedEnvlpReq";
  }
  
  public String fullClassName()
  {
    return "MDW.CreateChatRedEnvlpReq";
  }
}
