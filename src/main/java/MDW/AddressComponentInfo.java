/*
 * Holds three strings as a JCE struct, written under tags 0, 1 and 2 and read back from the same
 * tags. equals compares all three strings, display prints them by name, and clone copies the
 * object through the superclass.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AddressComponentInfo extends JceStruct implements Cloneable
{

    /**
     * Both name methods return the same package-qualified string.
     */
    public String className()
    {
        return "MDW.AddressComponentInfo";
    }

    public String fullClassName()
    {
        return "MDW.AddressComponentInfo";
    }

    /**
     * The strings start empty rather than null, so a fresh object writes all three tags.
     */
    public AddressComponentInfo()
    {
        sCity = "";
        sDistrict = "";
        sProvince = "";
    }

    /**
     * The empty defaults are overwritten by the arguments, so any null argument stays null and its
     * tag is later omitted.
     */
    public AddressComponentInfo(String sCity, String sDistrict, String sProvince)
    {
        this.sCity = "";
        this.sDistrict = "";
        this.sProvince = "";
        this.sCity = sCity;
        this.sDistrict = sDistrict;
        this.sProvince = sProvince;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            AddressComponentInfo t = (AddressComponentInfo)o;
            // Every string is compared through JceUtil.equals, so a null field matches only a null
            // field if that helper treats nulls so.
            return JceUtil.equals(sCity, t.sCity) && JceUtil.equals(sDistrict, t.sDistrict) && JceUtil.equals(sProvince, t.sProvince);
        }
    }

    public int hashCode()
    {
        try
        {
            // Each call prints a stack trace and then returns 0, so every instance gets one hash
            // value.
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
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
        catch(CloneNotSupportedException ex)
        {
            // If the superclass clone throws, o stays null, and that null is returned when
            // assertions are off.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Each string tag is written only when its field is not null, so any subset of the three
        // tags may appear.
        if(sCity != null)
            _os.write(sCity, 0);
        if(sDistrict != null)
            _os.write(sDistrict, 1);
        if(sProvince != null)
            _os.write(sProvince, 2);
    }

    /**
     * readString takes the tag alone, and the false flag marks each tag as not required.
     */
    public void readFrom(JceInputStream _is)
    {
        sCity = _is.readString(0, false);
        sDistrict = _is.readString(1, false);
        sProvince = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sCity, "sCity");
        _ds.display(sDistrict, "sDistrict");
        _ds.display(sProvince, "sProvince");
    }

    public String sCity;
    public String sDistrict;
    public String sProvince;
}
