/*
 * Describes one dubbing resource: several string fields, an int count and a list of EffectRes
 * entries, encoded as JCE tags 0 to 6. writeTo skips any null field, and readFrom reads the tags
 * back in the same order. Decoding the list relies on a static one-element ArrayList whose
 * EffectRes element tells the stream which element type to build, because the list's generic type
 * is erased at runtime.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DubbingRes
  extends JceStruct
  implements Cloneable
{
  /**
   * Shared by all instances and filled on the first readFrom. Its contents serve only to guide
   * decoding, never as data.
   */
  static ArrayList<EffectRes> cache_vEffectRes;
  public String sIconUrl;
  public String sResourceUrl;
  public String sKey;
  public String sName;
  public int iPicNum;
  public String sPicUrl;
  public ArrayList<EffectRes> vEffectRes;
  
  /**
   * vEffectRes starts null, so a default instance writes no tag 6, while each empty string is
   * still written.
   */
  public DubbingRes()
  {
    this.sIconUrl = "";
    this.sResourceUrl = "";
    this.sKey = "";
    this.sName = "";
    this.iPicNum = 0;
    this.sPicUrl = "";
    this.vEffectRes = null;
  }
  
  public DubbingRes(String sIconUrl, String sResourceUrl, String sKey, String sName, int iPicNum, String sPicUrl, ArrayList<EffectRes> vEffectRes)
  {
    this.sIconUrl = "";
    this.sResourceUrl = "";
    this.sKey = "";
    this.sName = "";
    this.iPicNum = 0;
    this.sPicUrl = "";
    this.vEffectRes = null;
    this.sIconUrl = sIconUrl;
    this.sResourceUrl = sResourceUrl;
    this.sKey = sKey;
    this.sName = sName;
    this.iPicNum = iPicNum;
    this.sPicUrl = sPicUrl;
    this.vEffectRes = vEffectRes;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DubbingRes t = (DubbingRes)o;
    // Equality needs the same class and all seven fields equal, with the list compared through
    // JceUtil.equals.
    return (JceUtil.equals(this.sIconUrl, t.sIconUrl)) && (JceUtil.equals(this.sResourceUrl, t.sResourceUrl)) && (JceUtil.equals(this.sKey, t.sKey)) && (JceUtil.equals(this.sName, t.sName)) && (JceUtil.equals(this.iPicNum, t.iPicNum)) && (JceUtil.equals(this.sPicUrl, t.sPicUrl)) && (JceUtil.equals(this.vEffectRes, t.vEffectRes));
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
   * Of the seven tags, only iPicNum at tag 4 is written unconditionally. An instance with every
   * object field null writes just that one tag.
   */
  public void writeTo(JceOutputStream _os)
  {
    if (this.sIconUrl != null) {
      _os.write(this.sIconUrl, 0);
    }
    if (this.sResourceUrl != null) {
      _os.write(this.sResourceUrl, 1);
    }
    if (this.sKey != null) {
      _os.write(this.sKey, 2);
    }
    if (this.sName != null) {
      _os.write(this.sName, 3);
    }
    _os.write(this.iPicNum, 4);
    if (this.sPicUrl != null) {
      _os.write(this.sPicUrl, 5);
    }
    // A null list is omitted entirely. An empty list is still written under tag 6.
    if (this.vEffectRes != null) {
      _os.write(this.vEffectRes, 6);
    }
  }
  
  public void readFrom(JceInputStream _is)
  {
    // String tags are read without a fallback argument. Only the int read at tag 4 passes the
    // current value as its default.
    this.sIconUrl = _is.readString(0, false);
    this.sResourceUrl = _is.readString(1, false);
    this.sKey = _is.readString(2, false);
    this.sName = _is.readString(3, false);
    this.iPicNum = _is.read(this.iPicNum, 4, false);
    this.sPicUrl = _is.readString(5, false);
    // The single EffectRes element is what the stream uses to learn the element type; an empty
    // list here would give it none.
    if (cache_vEffectRes == null)
    {
      cache_vEffectRes = new ArrayList();
      EffectRes var_EffectRes = new EffectRes();
      cache_vEffectRes.add(var_EffectRes);
    }
    // The raw ArrayList cast matches the untyped list returned by the stream, whose elements are
    // built as EffectRes from the cached element.
    this.vEffectRes = ((ArrayList)_is.read(cache_vEffectRes, 6, false));
  }
  
  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.sIconUrl, "sIconUrl");
    _ds.display(this.sResourceUrl, "sResourceUrl");
    _ds.display(this.sKey, "sKey");
    _ds.display(this.sName, "sName");
    _ds.display(this.iPicNum, "iPicNum");
    _ds.display(this.sPicUrl, "sPicUrl");
    // The list is displayed under its field name after the scalar fields, following tag order.
    _ds.display(this.vEffectRes, "vEffectRes");
  }
  
  public String className()
  {
    return "MDW.DubbingRes";
  }
  
  public String fullClassName()
  {
    return "MDW.DubbingRes";
  }
}
