/*
 * Holds the reply to a moment-list request as a JCE struct: next begin and end ids, a list of
 * moments, a location and a single top moment, on tags 0 to 4. The two long ids are always
 * serialized and the three object fields only when non-null, so a reply with no moments, location
 * or top moment sends just tags 0 and 1. readFrom decodes in tag order and relies on static
 * prototypes, including a one-element list whose element gives the stream a template for list
 * items. Tags must stay aligned between writeTo and readFrom.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MomentListRsp extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MomentListRsp";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MomentListRsp";
    }

    public MomentListRsp()
    {
        lNextBeginId = 0L;
        lNextEndId = 0L;
        vMoments = null;
        tRandomLoc = null;
        tTopMom = null;
    }

    /**
     * Stores the list reference directly, so the reply shares the caller's list rather than
     * holding its own.
     */
    public MomentListRsp(long nextBeginId, long nextEndId, ArrayList<MomentInf> moments, LocationInf randomLoc, MomentInf topMom)
    {
        lNextBeginId = 0L;
        lNextEndId = 0L;
        vMoments = null;
        tRandomLoc = null;
        tTopMom = null;
        lNextBeginId = nextBeginId;
        lNextEndId = nextEndId;
        vMoments = moments;
        tRandomLoc = randomLoc;
        tTopMom = topMom;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(null == obj)
        {
            return false;
        }
        // Requires the exact same class, then compares the ids, list, location and top moment
        // through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MomentListRsp momentlistrsp = (MomentListRsp)obj;
            return JceUtil.equals(lNextBeginId, momentlistrsp.lNextBeginId) && JceUtil.equals(lNextEndId, momentlistrsp.lNextEndId) && JceUtil.equals(vMoments, momentlistrsp.vMoments) && JceUtil.equals(tRandomLoc, momentlistrsp.tRandomLoc) && JceUtil.equals(tTopMom, momentlistrsp.tTopMom);
        }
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
        }
        return 0;
    }

    public Object clone()
    {
        Object obj = null;
        Object copy;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this branch is not expected to run; with
            // assertions disabled it returns null.
            assert false;
            return obj;
        }
        return copy;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(lNextBeginId, 0);
        jceoutputstream.write(lNextEndId, 1);
        // Only a null list is skipped; an empty but non-null list is still written under tag 2.
        if(null != vMoments)
        {
            jceoutputstream.write(vMoments, 2);
        }
        if(null != tRandomLoc)
        {
            jceoutputstream.write(tRandomLoc, 3);
        }
        if(null != tTopMom)
        {
            jceoutputstream.write(tTopMom, 4);
        }
    }

    public long lNextBeginId;
    public long lNextEndId;
    /**
     * Prototype list for decoding tag 2, shared by all instances and filled on first use.
     */
    static ArrayList<MomentInf> cache_vMoments;
    public ArrayList<MomentInf> vMoments;
    static LocationInf cache_tRandomLoc;
    public LocationInf tRandomLoc;
    static MomentInf cache_tTopMom;
    public MomentInf tTopMom;


    public void readFrom(JceInputStream jceinputstream)
    {
        // The ids are read first, each falling back to its current value when tag 0 or 1 is
        // missing.
        lNextBeginId = jceinputstream.read(lNextBeginId, 0, false);
        lNextEndId = jceinputstream.read(lNextEndId, 1, false);
        // The template list is given one MomentInf, so the stream has an element to take the item
        // type from.
        if(null == cache_vMoments)
        {
            cache_vMoments = new ArrayList<MomentInf>();
            MomentInf momentinf = new MomentInf();
            cache_vMoments.add(momentinf);
        }
        // Raw ArrayList cast: the result is assigned without a generic check, so the element type
        // rests on the template above.
        vMoments = (ArrayList)jceinputstream.read(cache_vMoments, 2, false);
        if(null == cache_tRandomLoc)
        {
            cache_tRandomLoc = new LocationInf();
        }
        tRandomLoc = (LocationInf)jceinputstream.read(cache_tRandomLoc, 3, false);
        if(null == cache_tTopMom)
        {
            cache_tTopMom = new MomentInf();
        }
        // The top moment is decoded from tag 4 with its own MomentInf prototype, separate from the
        // list's element template.
        tTopMom = (MomentInf)jceinputstream.read(cache_tTopMom, 4, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(lNextBeginId, "lNextBeginId");
        jcedisplayer.display(lNextEndId, "lNextEndId");
        jcedisplayer.display(vMoments, "vMoments");
        jcedisplayer.display(tRandomLoc, "tRandomLoc");
        jcedisplayer.display(tTopMom, "tTopMom");
    }
}
