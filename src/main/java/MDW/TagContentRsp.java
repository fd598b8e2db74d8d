/*
 * Holds a list of MomentInf entries and a long value, lNextBeginId, encoded as JCE tags 0 and 1.
 * writeTo leaves out the list when it is null but always writes the long. readFrom reads both
 * values back, decoding the list through a static one-element template.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TagContentRsp extends JceStruct implements Cloneable
{
    public ArrayList<MomentInf> vMoments = null;
    /**
     * Starts at 0. readFrom passes the current value as the fallback, so a fresh instance keeps 0
     * when tag 1 is missing.
     */
    public long lNextBeginId = 0L;

    public TagContentRsp()
    {
    }

    public TagContentRsp(ArrayList<MomentInf> vMoments, long lNextBeginId)
    {
        this.vMoments = vMoments;
        this.lNextBeginId = lNextBeginId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TagContentRsp t = (TagContentRsp) o;
        // After the exact-class check, the lists and the longs are compared through
        // JceUtil.equals.
        return (JceUtil.equals(vMoments, t.vMoments))
                && (JceUtil.equals(lNextBeginId, t.lNextBeginId));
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
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Example: a default-built response writes only tag 1 with value 0, since vMoments starts
        // as null.
        if (null != vMoments)
        {
            _os.write(vMoments, 0);
        }
        _os.write(lNextBeginId, 1);
    }

    /**
     * Shared by every TagContentRsp and filled on the first readFrom.
     */
    static ArrayList<MomentInf> vMomentsCache;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == vMomentsCache)
        {
            // Template element tells the reader the list's element type
            vMomentsCache = new ArrayList<MomentInf>();
            MomentInf templateItem = new MomentInf();
            vMomentsCache.add(templateItem);
        }
        vMoments = (ArrayList<MomentInf>) _is.read(vMomentsCache, 0, false);
        lNextBeginId = (long) _is.read(lNextBeginId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMoments, "vMoments");
        _ds.display(lNextBeginId, "lNextBeginId");
    }

    public String fullClassName()
    {
        return "MDW.TagContentRsp";
    }

    public String className()
    {
        return "MDW.TagContentRsp";
    }

}
