/*
 * Holds the reply to a bar search as a list of BarModuleItem entries and encodes it to and from
 * Jce under tag 0. That single list is what writeTo, readFrom, equals and display all handle.
 * Decoding uses a static one-element sample list that is built on the first read and reused by
 * every instance after that.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchBarRsp extends JceStruct implements Cloneable
{
    public ArrayList<BarModuleItem> vItems = null;

    public SearchBarRsp()
    {
    }

    public SearchBarRsp(ArrayList<BarModuleItem> vItems)
    {
        this.vItems = vItems;
    }

    public String className()
    {
        return "MDW.SearchBarRsp";
    }

    public String fullClassName()
    {
        return "MDW.SearchBarRsp";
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
        SearchBarRsp t = (SearchBarRsp) o;
        // Equality depends only on the item lists, compared through JceUtil.equals after the
        // exact-class check.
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
        // When vItems is null, nothing is written, and the reader treats tag 0 as optional.
        if (null != vItems)
        {
            _os.write(vItems, 0);
        }
    }

    /**
     * The static sample list is shared across instances. It carries one placeholder element, never
     * decoded data.
     */
    static ArrayList<BarModuleItem> cache_vItems;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_vItems)
        {
            // sample element gives the decoder the list's element type
            cache_vItems = new ArrayList<BarModuleItem>();
            BarModuleItem _tmp_cache_vItems = new BarModuleItem();
            cache_vItems.add(_tmp_cache_vItems);
        }
        // This cast is unchecked and depends on the stream producing BarModuleItem elements from
        // the sample.
        this.vItems = (ArrayList<BarModuleItem>) _is.read(cache_vItems, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItems, "vItems");
    }

}
