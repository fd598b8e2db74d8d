/*
 * Carries a request for a list of moments as a JCE struct: a user id, an id range, a count, a
 * condition value, a yyuid and a location, each bound to a fixed tag from 0 to 5. writeTo and
 * readFrom must use the same tag for each field, so adding or renumbering a field means changing
 * both methods together, along with equals and display. The three object fields are written only
 * when non-null, while the three numeric fields are always written. readFrom fills the fields in
 * tag order and uses static prototype instances as templates for the nested structs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MomentListReq extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MomentListReq";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MomentListReq";
    }

    public MomentListReq()
    {
        tId = null;
        tRange = null;
        iCount = 0;
        iCond = 0;
        lYyuid = 0L;
        tLocation = null;
    }

    /**
     * Starts from the same defaults as the no-argument constructor, then stores the given
     * references directly, so later changes to the passed objects show through this request.
     */
    public MomentListReq(UserId userId, IdRange range, int count, int cond, long yyuid, LocationInf location)
    {
        tId = null;
        tRange = null;
        iCount = 0;
        iCond = 0;
        lYyuid = 0L;
        tLocation = null;
        tId = userId;
        tRange = range;
        iCount = count;
        iCond = cond;
        lYyuid = yyuid;
        tLocation = location;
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
        // Requires the exact same class rather than instanceof, then compares every field pairwise
        // through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MomentListReq momentlistreq = (MomentListReq)obj;
            return JceUtil.equals(tId, momentlistreq.tId) && JceUtil.equals(tRange, momentlistreq.tRange) && JceUtil.equals(iCount, momentlistreq.iCount) && JceUtil.equals(iCond, momentlistreq.iCond) && JceUtil.equals(lYyuid, momentlistreq.lYyuid) && JceUtil.equals(tLocation, momentlistreq.tLocation);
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
            // The class implements Cloneable, so this branch is not expected to run; if it does
            // with assertions disabled, null is returned.
            assert false;
            return obj;
        }
        return copy;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null struct field emits no tag at all, so a request with only iCount set, say to 20,
        // writes tags 2, 3 and 4 and nothing else.
        if(null != tId)
        {
            jceoutputstream.write(tId, 0);
        }
        if(null != tRange)
        {
            jceoutputstream.write(tRange, 1);
        }
        jceoutputstream.write(iCount, 2);
        jceoutputstream.write(iCond, 3);
        jceoutputstream.write(lYyuid, 4);
        if(null != tLocation)
        {
            jceoutputstream.write(tLocation, 5);
        }
    }

    /**
     * Static prototype handed to the stream as a type template in readFrom; it is created on first
     * read and shared by every instance.
     */
    static UserId cache_tId;
    public UserId tId;
    static IdRange cache_tRange;
    public IdRange tRange;
    public int iCount;
    public int iCond;
    public long lYyuid;
    static LocationInf cache_tLocation;
    public LocationInf tLocation;


    /**
     * Each read passes false, marking the tag as optional; for numeric fields the current value is
     * passed in and returned when the tag is absent, so a freshly built request keeps 0.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        // Builds the prototype once, so later reads reuse it instead of allocating a template on
        // every call.
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        if(null == cache_tRange)
        {
            cache_tRange = new IdRange();
        }
        tRange = (IdRange)jceinputstream.read(cache_tRange, 1, false);
        iCount = jceinputstream.read(iCount, 2, false);
        iCond = jceinputstream.read(iCond, 3, false);
        lYyuid = jceinputstream.read(lYyuid, 4, false);
        if(null == cache_tLocation)
        {
            cache_tLocation = new LocationInf();
        }
        tLocation = (LocationInf)jceinputstream.read(cache_tLocation, 5, false);
    }

    /**
     * Appends each field with its name to the builder at the given indent level, in tag order.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(tRange, "tRange");
        jcedisplayer.display(iCount, "iCount");
        jcedisplayer.display(iCond, "iCond");
        jcedisplayer.display(lYyuid, "lYyuid");
        jcedisplayer.display(tLocation, "tLocation");
    }

}
