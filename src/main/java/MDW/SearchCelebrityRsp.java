/*
 * Holds the reply to a celebrity search as a list of CelebrityProfile entries and serializes it
 * under Jce tag 0. writeTo, readFrom, equals and display each deal with this one list. readFrom
 * lazily builds a static one-element sample list that all instances share, and it hands that list
 * to the stream as the decoding template.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchCelebrityRsp extends JceStruct implements Cloneable
{
    public ArrayList<CelebrityProfile> vCelebrity = null;

    public SearchCelebrityRsp()
    {
    }

    public SearchCelebrityRsp(ArrayList<CelebrityProfile> vCelebrity)
    {
        this.vCelebrity = vCelebrity;
    }

    public String className()
    {
        return "MDW.SearchCelebrityRsp";
    }

    public String fullClassName()
    {
        return "MDW.SearchCelebrityRsp";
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
        SearchCelebrityRsp t = (SearchCelebrityRsp) o;
        // Replies are equal when their profile lists are equal under JceUtil.equals.
        return JceUtil.equals(vCelebrity, t.vCelebrity);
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
        // A null list is left out of the output entirely, which the optional read of tag 0
        // tolerates.
        if (null != vCelebrity)
        {
            _os.write(vCelebrity, 0);
        }
    }

    /**
     * This static template list is filled once with one placeholder profile. It is reused for
     * every decode and is never returned as data.
     */
    static ArrayList<CelebrityProfile> cache_vCelebrity;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_vCelebrity)
        {
            // sample element gives the decoder the list's element type
            cache_vCelebrity = new ArrayList<CelebrityProfile>();
            CelebrityProfile _tmp_cache_vCelebrity = new CelebrityProfile();
            cache_vCelebrity.add(_tmp_cache_vCelebrity);
        }
        // The cast is unchecked. It is valid only because the sample element fixes the list's
        // element type as CelebrityProfile.
        this.vCelebrity = (ArrayList<CelebrityProfile>) _is.read(cache_vCelebrity, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vCelebrity, "vCelebrity");
    }

}
