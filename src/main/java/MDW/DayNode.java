/*
 * Holds one entry of day-based figures, pairing integer counts with text fields, and serializes
 * them as JCE tags 0 through 5. Here the tag numbers follow declaration order, mixing ints and
 * strings. readFrom reads the tags back in the same order that writeTo writes them. Instances are
 * plain value holders with no shared state.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class DayNode
  extends JceStruct
  implements Cloneable
{
  public int iDays;
  public String sYbAmount;
  public int iActiveExpert;
  public String sDays;
  public String sPredictGet;
  public int iYbAmount;
  
  /**
   * All three strings start empty rather than null, so a default instance writes all six tags.
   */
  public DayNode()
  {
    this.iDays = 0;
    this.sYbAmount = "";
    this.iActiveExpert = 0;
    this.sDays = "";
    this.sPredictGet = "";
    this.iYbAmount = 0;
  }
  
  public DayNode(int iDays, String sYbAmount, int iActiveExpert, String sDays, String sPredictGet, int iYbAmount)
  {
    this.iDays = 0;
    this.sYbAmount = "";
    this.iActiveExpert = 0;
    this.sDays = "";
    this.sPredictGet = "";
    this.iYbAmount = 0;
    this.iDays = iDays;
    this.sYbAmount = sYbAmount;
    this.iActiveExpert = iActiveExpert;
    this.sDays = sDays;
    this.sPredictGet = sPredictGet;
    this.iYbAmount = iYbAmount;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DayNode t = (DayNode)o;
    // Equality needs the same class and all six fields equal, with strings compared by content
    // through JceUtil.equals.
    return (JceUtil.equals(this.iDays, t.iDays)) && (JceUtil.equals(this.sYbAmount, t.sYbAmount)) && (JceUtil.equals(this.iActiveExpert, t.iActiveExpert)) && (JceUtil.equals(this.sDays, t.sDays)) && (JceUtil.equals(this.sPredictGet, t.sPredictGet)) && (JceUtil.equals(this.iYbAmount, t.iYbAmount));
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
   * The ints are always written, and each string only when it is non-null. The output therefore
   * holds between three and six tags.
   */
  public void writeTo(JceOutputStream _os)
  {
    _os.write(this.iDays, 0);
    if (this.sYbAmount != null) {
      _os.write(this.sYbAmount, 1);
    }
    _os.write(this.iActiveExpert, 2);
    if (this.sDays != null) {
      _os.write(this.sDays, 3);
    }
    if (this.sPredictGet != null) {
      _os.write(this.sPredictGet, 4);
    }
    _os.write(this.iYbAmount, 5);
  }
  
  public void readFrom(JceInputStream _is)
  {
    // Int reads pass the current field value as the fallback for a missing tag. String reads take
    // no fallback argument.
    this.iDays = _is.read(this.iDays, 0, false);
    this.sYbAmount = _is.readString(1, false);
    this.iActiveExpert = _is.read(this.iActiveExpert, 2, false);
    this.sDays = _is.readString(3, false);
    this.sPredictGet = _is.readString(4, false);
    this.iYbAmount = _is.read(this.iYbAmount, 5, false);
  }
  
  /**
   * Fields are appended under their names in tag order, at the indent given by _level.
   */
  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.iDays, "iDays");
    _ds.display(this.sYbAmount, "sYbAmount");
    _ds.display(this.iActiveExpert, "iActiveExpert");
    _ds.display(this.sDays, "sDays");
    _ds.display(this.sPredictGet, "sPredictGet");
    _ds.display(this.iYbAmount, "iYbAmount");
  }
  
  public String className()
  {
    return "MDW.DayNode";
  }
  
  public String fullClassName()
  {
    return "MDW.DayNode";
  }
}
