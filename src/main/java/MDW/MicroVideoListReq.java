/*
 * Requests a batch of micro video moments and carries a user id, a begin id, a count, a condition
 * code, an optional location and a yyuid. These are encoded as a JCE struct under tags 0 to 5.
 * readFrom decodes the same tags that writeTo emits, in the same order. The two nested structs are
 * decoded through static template instances that all requests share, and equals compares all six
 * fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

public final class MicroVideoListReq extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.MicroVideoListReq";
    }

    public String fullClassName()
    {
        return "MDW.MicroVideoListReq";
    }

    public MicroVideoListReq()
    {
        tId = null;
        lBeginId = 0L;
        iCount = 0;
        iCond = 0;
        tLocation = null;
        lYyuid = 0L;
    }

    /**
     * Keeps the given UserId and LocationInf references rather than copies, so the caller and this
     * request share them.
     */
    public MicroVideoListReq(UserId userId, long beginId, int count, int cond, LocationInf location, long yyuid)
    {
        tId = null;
        lBeginId = 0L;
        iCount = 0;
        iCond = 0;
        tLocation = null;
        lYyuid = 0L;
        tId = userId;
        lBeginId = beginId;
        iCount = count;
        iCond = cond;
        tLocation = location;
        lYyuid = yyuid;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
            return false;
        else
        {
            MicroVideoListReq microvideolistreq = (MicroVideoListReq)obj;
            // Every field must match, the two nested structs included, for two requests to be
            // equal.
            return com.duowan.taf.jce.JceUtil.equals(tId, microvideolistreq.tId) && com.duowan.taf.jce.JceUtil.equals(lBeginId, microvideolistreq.lBeginId) && com.duowan.taf.jce.JceUtil.equals(iCount, microvideolistreq.iCount) && com.duowan.taf.jce.JceUtil.equals(iCond, microvideolistreq.iCond) && com.duowan.taf.jce.JceUtil.equals(tLocation, microvideolistreq.tLocation) && com.duowan.taf.jce.JceUtil.equals(lYyuid, microvideolistreq.lYyuid);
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

    public void writeTo(com.duowan.taf.jce.JceOutputStream jceoutputstream)
    {
        // The id at tag 0 and the location at tag 4 are sent only when they are not null. The long
        // and int fields are always written, even when zero.
        if(null != tId)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lBeginId, 1);
        jceoutputstream.write(iCount, 2);
        jceoutputstream.write(iCond, 3);
        if(null != tLocation)
            jceoutputstream.write(tLocation, 4);
        jceoutputstream.write(lYyuid, 5);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // The template is created on the first decode and reused by every later one; it only fixes
        // the type read at tag 0.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        lBeginId = jceinputstream.read(lBeginId, 1, false);
        iCount = jceinputstream.read(iCount, 2, false);
        iCond = jceinputstream.read(iCond, 3, false);
        // A second shared template, this one for the LocationInf at tag 4.
        if(cache_tLocation == null)
            cache_tLocation = new LocationInf();
        tLocation = (LocationInf)jceinputstream.read(cache_tLocation, 4, false);
        // If tag 5 is absent, the yyuid keeps its prior value, which is 0 on a freshly constructed
        // request.
        lYyuid = jceinputstream.read(lYyuid, 5, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Lists every field by name in tag order.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lBeginId, "lBeginId");
        jcedisplayer.display(iCount, "iCount");
        jcedisplayer.display(iCond, "iCond");
        jcedisplayer.display(tLocation, "tLocation");
        jcedisplayer.display(lYyuid, "lYyuid");
    }

    public UserId tId;
    public long lBeginId;
    public int iCount;
    public int iCond;
    public LocationInf tLocation;
    public long lYyuid;
    static UserId cache_tId;
    static LocationInf cache_tLocation;
}
