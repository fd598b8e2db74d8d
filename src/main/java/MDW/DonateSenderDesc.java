/*
 * Pairs a UserProfile with a description string and converts both to and from JCE tags 0 and 1.
 * Both fields are objects, so writeTo writes no tags at all when both are null. readFrom decodes
 * the profile through a static UserProfile instance that is built on first use and shared by all
 * instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class DonateSenderDesc
  extends JceStruct
  implements Cloneable
{
  /**
   * Serves only as the type guide for decoding tag 0; it is filled lazily by readFrom.
   */
  static UserProfile cache_tProfile;
  public UserProfile tProfile;
  public String sDonateDesc;
  
  public DonateSenderDesc()
  {
    // tProfile starts null and sDonateDesc starts empty, so a default instance writes only tag 1.
    this.tProfile = null;
    this.sDonateDesc = "";
  }
  
  public DonateSenderDesc(UserProfile tProfile, String sDonateDesc)
  {
    this.tProfile = null;
    this.sDonateDesc = "";
    this.tProfile = tProfile;
    this.sDonateDesc = sDonateDesc;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DonateSenderDesc t = (DonateSenderDesc)o;
    // Equality compares the nested profile and the description through JceUtil.equals and needs
    // the same class.
    return (JceUtil.equals(this.tProfile, t.tProfile)) && (JceUtil.equals(this.sDonateDesc, t.sDonateDesc));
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
    if (this.tProfile != null) {
      _os.write(this.tProfile, 0);
    }
    if (this.sDonateDesc != null) {
      _os.write(this.sDonateDesc, 1);
    }
  }
  
  public void readFrom(JceInputStream _is)
  {
    if (cache_tProfile == null) {
      cache_tProfile = new UserProfile();
    }
    // The cast narrows the decoded struct to UserProfile, the type set by the cached instance.
    this.tProfile = ((UserProfile)_is.read(cache_tProfile, 0, false));
    this.sDonateDesc = _is.readString(1, false);
  }
  
  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tProfile, "tProfile");
    _ds.display(this.sDonateDesc, "sDonateDesc");
  }
  
  public String className()
  {
    return "MDW.DonateSenderDesc";
  }
  
  public String fullClassName()
  {
    return "MDW.DonateSenderDesc";
  }
}
