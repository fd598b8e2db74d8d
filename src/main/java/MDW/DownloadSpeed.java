/*
 * Holds three int measures of download speed (maximum, minimum and average) and encodes them as
 * JCE tags 0, 1 and 2. No field can be null, so writeTo always writes all three tags. The class
 * keeps no ordering among the three values: the constructors and readFrom store them exactly as
 * given.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class DownloadSpeed
  extends JceStruct
  implements Cloneable
{
  public int iMaxSpeed;
  public int iMinSpeed;
  public int iAvgSpeed;
  
  public DownloadSpeed()
  {
    this.iMaxSpeed = 0;
    this.iMinSpeed = 0;
    this.iAvgSpeed = 0;
  }
  
  public DownloadSpeed(int iMaxSpeed, int iMinSpeed, int iAvgSpeed)
  {
    this.iMaxSpeed = 0;
    this.iMinSpeed = 0;
    this.iAvgSpeed = 0;
    this.iMaxSpeed = iMaxSpeed;
    this.iMinSpeed = iMinSpeed;
    this.iAvgSpeed = iAvgSpeed;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DownloadSpeed t = (DownloadSpeed)o;
    // Equality needs the same class and equal values in all three fields.
    return (JceUtil.equals(this.iMaxSpeed, t.iMaxSpeed)) && (JceUtil.equals(this.iMinSpeed, t.iMinSpeed)) && (JceUtil.equals(this.iAvgSpeed, t.iAvgSpeed));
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
    // Tags must stay 0, 1 and 2 in both writeTo and readFrom, or peers would decode the speeds
    // into the wrong fields.
    _os.write(this.iMaxSpeed, 0);
    _os.write(this.iMinSpeed, 1);
    _os.write(this.iAvgSpeed, 2);
  }
  
  public void readFrom(JceInputStream _is)
  {
    // Each read passes the field's current value, so a stream missing a tag leaves that speed
    // unchanged (0 for a fresh instance).
    this.iMaxSpeed = _is.read(this.iMaxSpeed, 0, false);
    this.iMinSpeed = _is.read(this.iMinSpeed, 1, false);
    this.iAvgSpeed = _is.read(this.iAvgSpeed, 2, false);
  }
  
  public void display(StringBuilder _os, int _level)
  {
    // Lines are appended to the builder in tag order, each labelled with its field name, at indent
    // _level.
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.iMaxSpeed, "iMaxSpeed");
    _ds.display(this.iMinSpeed, "iMinSpeed");
    _ds.display(this.iAvgSpeed, "iAvgSpeed");
  }
  
  public String className()
  {
    return "MDW.DownloadSpeed";
  }
  
  public String fullClassName()
  {
    return "MDW.DownloadSpeed";
  }
}
