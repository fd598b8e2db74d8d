/*
 * Carries the reply to a chat red envelope creation: a result code, a description and the new
 * envelope's id, encoded as JCE tags 0, 1 and 2. writeTo and readFrom handle these tags in the
 * same ascending order, and equals compares all three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CreateChatRedEnvlpRsp
  extends JceStruct
  implements Cloneable
{
  public int iRet;
  public String sDesc;
  public long lRedEnvlpId;
  
  public CreateChatRedEnvlpRsp()
  {
    this.iRet = 0;
    this.sDesc = "";
    this.lRedEnvlpId = 0L;
  }
  
  public CreateChatRedEnvlpRsp(int iRet, String sDesc, long lRedEnvlpId)
  {
    this.iRet = 0;
    this.sDesc = "";
    this.lRedEnvlpId = 0L;
    this.iRet = iRet;
    this.sDesc = sDesc;
    this.lRedEnvlpId = lRedEnvlpId;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    CreateChatRedEnvlpRsp t = (CreateChatRedEnvlpRsp)o;
    // Equality needs the same class and equal iRet, sDesc and lRedEnvlpId.
    return (JceUtil.equals(this.iRet, t.iRet)) && (JceUtil.equals(this.sDesc, t.sDesc)) && (JceUtil.equals(this.lRedEnvlpId, t.lRedEnvlpId));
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
    _os.write(this.iRet, 0);
    // A null sDesc is left out. Both constructors start it as an empty string, so it is written
    // unless a caller sets it to null.
    if (this.sDesc != null) {
      _os.write(this.sDesc, 1);
    }
    _os.write(this.lRedEnvlpId, 2);
  }
  
  public void readFrom(JceInputStream _is)
  {
    // Tags are read in the order they were written. Each is optional, so an absent iRet or
    // lRedEnvlpId keeps its current value.
    this.iRet = _is.read(this.iRet, 0, false);
    this.sDesc = _is.readString(1, false);
    this.lRedEnvlpId = _is.read(this.lRedEnvlpId, 2, false);
  }
  
  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.iRet, "iRet");
    _ds.display(this.sDesc, "sDesc");
    _ds.display(this.lRedEnvlpId, "lRedEnvlpId");
  }
  
  public String className()
  {
    return "MDW.CreateChatRedEnvlpRsp";
  }
  
  public String fullClassName()
  {
    return "MDW.CreateChatRedEnvlpRsp";
  }
}
