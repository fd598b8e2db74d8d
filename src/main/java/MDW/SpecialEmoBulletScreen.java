/*
 * Pairs a String at tag 0 with a list of RepeatEmoBulletScreenSet at tag 1, and encodes or decodes
 * both in the JCE format. readFrom relies on a static one-element list, built on the first decode
 * and shared by all instances, to tell the stream what element type the tag 1 list holds. writeTo
 * skips each field that is null. equals and display cover both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SpecialEmoBulletScreen extends JceStruct implements Cloneable
{

    public SpecialEmoBulletScreen()
    {
        sPreUrl = "";
        vSet = null;
    }

    /**
     * The list is stored by reference, so changes the caller makes to it later show up in what
     * writeTo emits.
     */
    public SpecialEmoBulletScreen(String sPreUrl, ArrayList<RepeatEmoBulletScreenSet> vSet)
    {
        this.sPreUrl = "";
        this.vSet = null;
        this.sPreUrl = sPreUrl;
        this.vSet = vSet;
    }

    public String className()
    {
        return "MDW.SpecialEmoBulletScreen";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(sPreUrl, "sPreUrl");
        displayer.display(vSet, "vSet");
    }

    public boolean equals(Object object)
    {
        boolean equal = true;
        if(this != object)
        {
            if(object == null || getClass() != object.getClass())
            {
                equal = false;
            } else
            {
                SpecialEmoBulletScreen other = (SpecialEmoBulletScreen)object;
                if(!JceUtil.equals(sPreUrl, other.sPreUrl) || !JceUtil.equals(vSet, other.vSet))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.SpecialEmoBulletScreen";
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return 0;
        }
    }

    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return copy;
    }

    public void readFrom(JceInputStream inputStream)
    {
        sPreUrl = inputStream.readString(0, false);
        // The single placeholder element gives the stream a sample of the element type; an empty
        // template list would carry none.
        if(cache_vSet == null)
        {
            cache_vSet = new ArrayList<RepeatEmoBulletScreenSet>();
            RepeatEmoBulletScreenSet repeatEmoBulletScreenSet = new RepeatEmoBulletScreenSet();
            cache_vSet.add(repeatEmoBulletScreenSet);
        }
        // The raw ArrayList cast is unchecked, so the element type rests entirely on the template
        // built above.
        vSet = (ArrayList)inputStream.read(cache_vSet, 1, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        if(sPreUrl != null)
        {
            outputStream.write(sPreUrl, 0);
        }
        // A null list is left out entirely, while an empty list is still written under tag 1.
        if(vSet != null)
        {
            outputStream.write(vSet, 1);
        }
    }

    static ArrayList<RepeatEmoBulletScreenSet> cache_vSet;
    public String sPreUrl;
    public ArrayList<RepeatEmoBulletScreenSet> vSet;
}
