/*
 * Carries a list of PersonalizedIcon entries as JCE tag 0. writeTo skips the tag when the list is
 * null, and readFrom relies on a static sample list to tell the stream which element type to
 * decode.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PersonalizedIconListRsp extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.PersonalizedIconListRsp";
    }

    public String fullClassName()
    {
        return "MDW.PersonalizedIconListRsp";
    }

    public PersonalizedIconListRsp()
    {
    }

    public PersonalizedIconListRsp(ArrayList<PersonalizedIcon> vIcons)
    {
        this.vIcons = vIcons;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        PersonalizedIconListRsp t = (PersonalizedIconListRsp) o;
        // Lists are compared through JceUtil.equals, so two responses are equal when their icon
        // lists are.
        return  (JceUtil.equals(vIcons, t.vIcons));
    }

    @Override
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

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if(null != vIcons) {
            _os.write(vIcons, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Generic type arguments are erased at run time, so the sample list holds one
        // PersonalizedIcon purely to tell the stream what kind of element to decode; an empty
        // sample would carry no element type.
        if (cache_vIcons == null) {
            cache_vIcons = new ArrayList<PersonalizedIcon>();
            PersonalizedIcon tmp_v = new PersonalizedIcon();
            cache_vIcons.add(tmp_v);
        }
        // The raw ArrayList cast is unchecked, so the element type rests on the template supplied
        // above.
        this.vIcons = ((ArrayList)_is.read(cache_vIcons, 0, false));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vIcons, "vIcons");
    }

    static ArrayList<PersonalizedIcon> cache_vIcons;

    public ArrayList<PersonalizedIcon> vIcons = null;

}
