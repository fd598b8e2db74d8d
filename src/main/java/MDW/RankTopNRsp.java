/*
 * Holds a list of UserProfile entries with rank values, a region setting, an address component,
 * two display strings and one separate UserProfile, serialized as a JCE struct under tags 0 to 7.
 * The list is decoded through a static one-element template list so the stream knows its element
 * type, and the other nested structs use lazily created static templates too. equals compares
 * every field and hashCode returns one constant.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RankTopNRsp extends JceStruct implements Cloneable
{
    public String className()
    {
        return "MDW.RankTopNRsp";
    }

    public String fullClassName()
    {
        return "MDW.RankTopNRsp";
    }

    public RankTopNRsp()
    {
    }

    /**
     * Stores the list reference itself, not a copy, so later changes to the caller's ArrayList
     * show up in this object.
     */
    public RankTopNRsp(
        ArrayList<UserProfile> vUsers,
        int iSelfRank,
        int iRegionType,
        AddressComponentInfo tAddCom,
        String sRegion2Show,
        UserProfile tProfile,
        String sSelfRank,
        int iTimeFrame
    )
    {
        this.vUsers = vUsers;
        this.iSelfRank = iSelfRank;
        this.iRegionType = iRegionType;
        this.tAddCom = tAddCom;
        this.sRegion2Show = sRegion2Show;
        this.tProfile = tProfile;
        this.sSelfRank = sSelfRank;
        this.iTimeFrame = iTimeFrame;
    }

    /**
     * Equal only for the same runtime class and all eight fields matching, with the list and
     * nested structs passed to JceUtil.equals like the other fields.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RankTopNRsp t = (RankTopNRsp) o;

        return (
            JceUtil.equals(vUsers, t.vUsers) &&
            JceUtil.equals(iSelfRank, t.iSelfRank) &&
            JceUtil.equals(iRegionType, t.iRegionType) &&
            JceUtil.equals(tAddCom, t.tAddCom) &&
            JceUtil.equals(sRegion2Show, t.sRegion2Show) &&
            JceUtil.equals(tProfile, t.tProfile) &&
            JceUtil.equals(sSelfRank, t.sSelfRank) &&
            JceUtil.equals(iTimeFrame, t.iTimeFrame) &&
            true
        );
    }

    /**
     * Always 0 after printing the stack trace of a caught exception, so equal responses share a
     * hash code.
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
     * Shallow copy: the clone shares the same vUsers list, tAddCom and tProfile with the original,
     * so changing the list through one is seen by the other.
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

    public ArrayList<UserProfile> vUsers = null;
    public int iSelfRank = 0;
    /**
     * Defaults to -1, unlike the request's 3; readFrom passes it into the tag 2 read, so a message
     * without that tag keeps -1 on a fresh object.
     */
    public int iRegionType = -1;
    public MDW.AddressComponentInfo tAddCom = null;
    public String sRegion2Show = "";
    public MDW.UserProfile tProfile = null;
    public String sSelfRank = "";
    public int iTimeFrame = 0;

    /**
     * Ints at tags 1, 2 and 7 are always written; the list, both structs and both strings are
     * skipped when null, though an empty non-null list is still written.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (null != vUsers) {
            _os.write(vUsers, 0);
        }
        _os.write(iSelfRank, 1);
        _os.write(iRegionType, 2);
        if (null != tAddCom) {
            _os.write(tAddCom, 3);
        }
        if (null != sRegion2Show) {
            _os.write(sRegion2Show, 4);
        }
        if (null != tProfile) {
            _os.write(tProfile, 5);
        }
        if (null != sSelfRank) {
            _os.write(sSelfRank, 6);
        }
        _os.write(iTimeFrame, 7);
    }

    /**
     * Shared across instances and created on the first readFrom; the list template holds a single
     * sample element.
     */
    static ArrayList<UserProfile> cache_vUsers;
    static AddressComponentInfo cache_tAddCom;
    static UserProfile cache_tProfile;

    /**
     * Reads tags 0 to 7 in ascending order, none required; only the ints fall back to their
     * current values.
     */
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_vUsers) {
            // the sample element tells the stream which element type to decode
            cache_vUsers = new ArrayList<UserProfile>();
            UserProfile sampleUser = new UserProfile();
            cache_vUsers.add(sampleUser);
        }
        // The unchecked cast relies on the stream returning a list of the template's element type.
        vUsers = (ArrayList<UserProfile>) _is.read(cache_vUsers, 0, false);
        iSelfRank = _is.read(iSelfRank, 1, false);
        iRegionType = _is.read(iRegionType, 2, false);
        if (null == cache_tAddCom) {
            cache_tAddCom = new AddressComponentInfo();
        }
        tAddCom = (AddressComponentInfo) _is.read(cache_tAddCom, 3, false);
        sRegion2Show = _is.readString(4, false);
        if (null == cache_tProfile) {
            cache_tProfile = new UserProfile();
        }
        tProfile = (UserProfile) _is.read(cache_tProfile, 5, false);
        sSelfRank = _is.readString(6, false);
        iTimeFrame = _is.read(iTimeFrame, 7, false);
    }

    /**
     * Lists each field under its name at indentation _level, in tag order.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vUsers, "vUsers");
        _ds.display(iSelfRank, "iSelfRank");
        _ds.display(iRegionType, "iRegionType");
        _ds.display(tAddCom, "tAddCom");
        _ds.display(sRegion2Show, "sRegion2Show");
        _ds.display(tProfile, "tProfile");
        _ds.display(sSelfRank, "sSelfRank");
        _ds.display(iTimeFrame, "iTimeFrame");
    }

}
