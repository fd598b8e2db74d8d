/*
 * Holds a user id, a location, an id range, four int settings, a server name string and an address
 * component, serialized as a JCE struct under tags 0 to 8. writeTo and readFrom must use identical
 * tags, and the four nested structs are read through lazily created static templates. equals
 * compares every field, and hashCode returns one constant.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RankTopNReq extends JceStruct implements Cloneable
{
    public String className()
    {
        return "MDW.RankTopNReq";
    }

    public String fullClassName()
    {
        return "MDW.RankTopNReq";
    }

    public RankTopNReq()
    {
    }

    /**
     * Stores all nine arguments as given; null structs or strings are accepted and are then
     * omitted by writeTo.
     */
    public RankTopNReq(
        UserId tUserId,
        LocationInf tLocationInf,
        IdRange tRange,
        int iRankType,
        int iRegionType,
        int iIsAutoRegion,
        int iTimeFrame,
        String sServerName,
        AddressComponentInfo tAddCom
    )
    {
        this.tUserId = tUserId;
        this.tLocationInf = tLocationInf;
        this.tRange = tRange;
        this.iRankType = iRankType;
        this.iRegionType = iRegionType;
        this.iIsAutoRegion = iIsAutoRegion;
        this.iTimeFrame = iTimeFrame;
        this.sServerName = sServerName;
        this.tAddCom = tAddCom;
    }

    /**
     * Equal only for the same runtime class with all nine fields matching through JceUtil.equals,
     * nested structs included.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RankTopNReq t = (RankTopNReq) o;

        return (
            JceUtil.equals(tUserId, t.tUserId) &&
            JceUtil.equals(tLocationInf, t.tLocationInf) &&
            JceUtil.equals(tRange, t.tRange) &&
            JceUtil.equals(iRankType, t.iRankType) &&
            JceUtil.equals(iRegionType, t.iRegionType) &&
            JceUtil.equals(iIsAutoRegion, t.iIsAutoRegion) &&
            JceUtil.equals(iTimeFrame, t.iTimeFrame) &&
            JceUtil.equals(sServerName, t.sServerName) &&
            JceUtil.equals(tAddCom, t.tAddCom) &&
            true
        );
    }

    /**
     * Returns 0 for every instance, consistent with equals, after printing the stack trace of the
     * exception it throws and catches.
     */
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

    /**
     * Shallow copy via Object.clone: the clone shares tUserId, tLocationInf, tRange and tAddCom
     * with the original.
     */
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
            assert false; // never happen
        }
        return o;
    }

    public MDW.UserId tUserId = null;
    public MDW.LocationInf tLocationInf = null;
    public MDW.IdRange tRange = null;
    public int iRankType = 0;
    /**
     * Defaults to 3; readFrom passes this value into the tag 4 read, so a message lacking that tag
     * keeps 3 on a freshly built request.
     */
    public int iRegionType = 3;
    public int iIsAutoRegion = 0;
    public int iTimeFrame = 0;
    public String sServerName = "";
    public MDW.AddressComponentInfo tAddCom = null;

    /**
     * The four int fields are written at tags 3 to 6 even when zero, while the three leading
     * structs, the string and tAddCom are written only when non-null.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (null != tUserId) {
            _os.write(tUserId, 0);
        }
        if (null != tLocationInf) {
            _os.write(tLocationInf, 1);
        }
        if (null != tRange) {
            _os.write(tRange, 2);
        }
        _os.write(iRankType, 3);
        _os.write(iRegionType, 4);
        _os.write(iIsAutoRegion, 5);
        _os.write(iTimeFrame, 6);
        if (null != sServerName) {
            _os.write(sServerName, 7);
        }
        if (null != tAddCom) {
            _os.write(tAddCom, 8);
        }
    }

    /**
     * Static templates shared by every instance, each created on the first readFrom and reused
     * afterwards as the type to decode at its tag.
     */
    static UserId cache_tUserId;
    static LocationInf cache_tLocationInf;
    static IdRange cache_tRange;
    static AddressComponentInfo cache_tAddCom;

    /**
     * Reads tags 0 to 8 in order, none required; ints fall back to their current values, while the
     * structs and the string take whatever the stream returns for their tag.
     */
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tUserId) {
            cache_tUserId = new UserId();
        }
        tUserId = (UserId) _is.read(cache_tUserId, 0, false);
        if (null == cache_tLocationInf) {
            cache_tLocationInf = new LocationInf();
        }
        tLocationInf = (LocationInf) _is.read(cache_tLocationInf, 1, false);
        if (null == cache_tRange) {
            cache_tRange = new IdRange();
        }
        tRange = (IdRange) _is.read(cache_tRange, 2, false);
        iRankType = _is.read(iRankType, 3, false);
        iRegionType = _is.read(iRegionType, 4, false);
        iIsAutoRegion = _is.read(iIsAutoRegion, 5, false);
        iTimeFrame = _is.read(iTimeFrame, 6, false);
        sServerName = _is.readString(7, false);
        if (null == cache_tAddCom) {
            cache_tAddCom = new AddressComponentInfo();
        }
        tAddCom = (AddressComponentInfo) _is.read(cache_tAddCom, 8, false);
    }

    /**
     * Writes each field with its name as label at indentation _level, following tag order.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserId, "tUserId");
        _ds.display(tLocationInf, "tLocationInf");
        _ds.display(tRange, "tRange");
        _ds.display(iRankType, "iRankType");
        _ds.display(iRegionType, "iRegionType");
        _ds.display(iIsAutoRegion, "iIsAutoRegion");
        _ds.display(iTimeFrame, "iTimeFrame");
        _ds.display(sServerName, "sServerName");
        _ds.display(tAddCom, "tAddCom");
    }

}
