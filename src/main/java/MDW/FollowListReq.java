/*
 * Bundles six request fields and maps them to Jce tags 0 through 5 in declaration order: a UserId,
 * an IdRange, three ints and a LocationInf. writeTo emits them in ascending tag order and readFrom
 * reads them back in the same order, so any new field needs a fresh tag in both methods as well as
 * in equals and display. The three struct fields are optional on the wire. Null ones are skipped
 * on write, and on read each is decoded against a static prototype that is created the first time
 * it is needed and shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowListReq extends JceStruct implements Cloneable
{

    public FollowListReq()
    {
        tId = null;
        tRange = null;
        iNum = 0;
        iType = 0;
        iSortType = 0;
        tLoc = null;
    }

    public FollowListReq(UserId userid, IdRange idrange, int num, int type, int sortType, LocationInf locationinf)
    {
        tId = null;
        tRange = null;
        iNum = 0;
        iType = 0;
        iSortType = 0;
        tLoc = null;
        // Every argument is stored as passed, and the struct arguments are held by reference.
        tId = userid;
        tRange = idrange;
        iNum = num;
        iType = type;
        iSortType = sortType;
        tLoc = locationinf;
    }

    public String className()
    {
        return "MDW.FollowListReq";
    }

    public String fullClassName()
    {
        return "MDW.FollowListReq";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FollowListReq o = (FollowListReq)obj;
        return JceUtil.equals(tId, o.tId) && JceUtil.equals(tRange, o.tRange) && JceUtil.equals(iNum, o.iNum) && JceUtil.equals(iType, o.iType) && JceUtil.equals(iSortType, o.iSortType) && JceUtil.equals(tLoc, o.tLoc);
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
        try
        {
            obj = super.clone();
        }

        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // The struct fields at tags 0, 1 and 5 are written only when non-null, while the three
        // ints are written every time, so an int field of 0 still appears on the wire.
        if(tId != null)
            jceoutputstream.write(tId, 0);
        if(tRange != null)
            jceoutputstream.write(tRange, 1);
        jceoutputstream.write(iNum, 2);
        jceoutputstream.write(iType, 3);
        jceoutputstream.write(iSortType, 4);
        if(tLoc != null)
            jceoutputstream.write(tLoc, 5);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Each prototype is created once and then reused; it only tells the stream which type to
        // decode at its tag.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        if(cache_tRange == null)
            cache_tRange = new IdRange();
        tRange = (IdRange)jceinputstream.read(cache_tRange, 1, false);
        // The int reads are optional and pass the current field value as the fallback when the tag
        // is absent.
        iNum = jceinputstream.read(iNum, 2, false);
        iType = jceinputstream.read(iType, 3, false);
        iSortType = jceinputstream.read(iSortType, 4, false);
        if(cache_tLoc == null)
            cache_tLoc = new LocationInf();
        tLoc = (LocationInf)jceinputstream.read(cache_tLoc, 5, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(tRange, "tRange");
        jcedisplayer.display(iNum, "iNum");
        jcedisplayer.display(iType, "iType");
        jcedisplayer.display(iSortType, "iSortType");
        jcedisplayer.display(tLoc, "tLoc");
    }

    public UserId tId;
    public IdRange tRange;
    public int iNum;
    public int iType;
    public int iSortType;
    public LocationInf tLoc;
    static UserId cache_tId;
    static IdRange cache_tRange;
    static LocationInf cache_tLoc;
}
