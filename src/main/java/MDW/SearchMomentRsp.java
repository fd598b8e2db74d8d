/*
 * Holds the reply to a moment search as a list of MomentInf entries and encodes it to and from Jce
 * under tag 0. The one list is all that writeTo, readFrom, equals and display handle. A static
 * sample list with a single placeholder element is built on the first decode and then reused by
 * every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchMomentRsp extends JceStruct implements Cloneable
{
    public ArrayList<MomentInf> vItems = null;

    public SearchMomentRsp()
    {
    }

    public SearchMomentRsp(ArrayList<MomentInf> vItems)
    {
        this.vItems = vItems;
    }

    public String className()
    {
        return "MDW.SearchMomentRsp";
    }

    public String fullClassName()
    {
        return "MDW.SearchMomentRsp";
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        SearchMomentRsp t = (SearchMomentRsp) o;
        // Two replies match when their moment lists are equal under JceUtil.equals.
        return JceUtil.equals(vItems, t.vItems);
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
        // A null list produces empty output. readFrom accepts that because tag 0 is optional.
        if (null != vItems)
        {
            _os.write(vItems, 0);
        }
    }

    /**
     * This static template list is shared by all instances. Its one placeholder element is never
     * part of the decoded result.
     */
    static ArrayList<MomentInf> cache_vItems;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_vItems)
        {
            // sample element gives the decoder the list's element type
            cache_vItems = new ArrayList<MomentInf>();
            MomentInf _tmp_cache_vItems = new MomentInf();
            cache_vItems.add(_tmp_cache_vItems);
        }
        // The cast is unchecked. It holds only because the sample element makes the stream build
        // MomentInf entries.
        this.vItems = (ArrayList<MomentInf>) _is.read(cache_vItems, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItems, "vItems");
    }

}
