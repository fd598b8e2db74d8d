/*
 * Bundles the reply data for a replay: a favor count, an m3u8 URL string, a location string, a
 * UserProfile, a long id and a cover picture string, encoded as JCE tags 0 through 5 in
 * declaration order. writeTo always writes the int and the long and skips any null reference.
 * readFrom reads all six tags as optional, using a static UserProfile prototype for tag 3. equals
 * compares all six fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ReplayLiveRsp extends JceStruct implements Cloneable
{
    public int       iFavorTotal;
    public String    sM3u8Url;
    public String    sAnchorLoc;
    public UserProfile tAnchorProfile;
    public long      lMomId;
    public String    sCoverPic;
    public ReplayLiveRsp()
    {
        iFavorTotal = 0;
        sM3u8Url = "";
        sAnchorLoc = "";
        tAnchorProfile = null;
        lMomId = 0;
        sCoverPic = "";
    }
    public ReplayLiveRsp(int iFavorTotal, String sM3u8Url, String sAnchorLoc,
            UserProfile tAnchorProfile, long lMomId, String sCoverPic)
    {
        this.iFavorTotal = iFavorTotal;
        this.sM3u8Url = sM3u8Url;
        this.sAnchorLoc = sAnchorLoc;
        this.tAnchorProfile = tAnchorProfile;
        this.lMomId = lMomId;
        this.sCoverPic = sCoverPic;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplayLiveRsp t = (ReplayLiveRsp) o;
        return (JceUtil.equals(iFavorTotal, t.iFavorTotal))
            && (JceUtil.equals(sM3u8Url, t.sM3u8Url))
            && (JceUtil.equals(sAnchorLoc, t.sAnchorLoc))
            && (JceUtil.equals(tAnchorProfile, t.tAnchorProfile))
            && (JceUtil.equals(lMomId, t.lMomId))
            && (JceUtil.equals(sCoverPic, t.sCoverPic));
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

    /**
     * Tags here must stay aligned with readFrom; a default instance writes every tag except 3,
     * because only tAnchorProfile starts out null.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(iFavorTotal, 0);
        if (null != sM3u8Url) _os.write(sM3u8Url, 1);
        if (null != sAnchorLoc) _os.write(sAnchorLoc, 2);
        if (null != tAnchorProfile) _os.write(tAnchorProfile, 3);
        _os.write(lMomId, 4);
        if (null != sCoverPic) _os.write(sCoverPic, 5);
    }

    /**
     * Created on the first readFrom and shared by all instances as the template for decoding tag
     * 3.
     */
    static UserProfile cache_tAnchorProfile;
    public void readFrom(JceInputStream _is)
    {
        iFavorTotal = _is.read(iFavorTotal, 0, false);
        sM3u8Url = _is.readString(1, false);
        sAnchorLoc = _is.readString(2, false);
        // The prototype is set up between the string reads and the tag 3 read, so it exists before
        // read is called with it.
        if (null == cache_tAnchorProfile)
            cache_tAnchorProfile = new UserProfile();
        tAnchorProfile = (UserProfile) _is.read(cache_tAnchorProfile, 3,
                false);
        // The tags after 3 are read in the same order writeTo emits them, so lMomId comes before
        // sCoverPic.
        lMomId = _is.read(lMomId, 4, false);
        sCoverPic = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iFavorTotal, "iFavorTotal");
        _ds.display(sM3u8Url, "sM3u8Url");
        _ds.display(sAnchorLoc, "sAnchorLoc");
        _ds.display(tAnchorProfile, "tAnchorProfile");
        _ds.display(lMomId, "lMomId");
        _ds.display(sCoverPic, "sCoverPic");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Shallow copy: the clone shares the UserProfile object, while the strings are
            // immutable and the numbers are copied by value.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return o;
    }

    public String className()
    {
        return "MDW.ReplayLiveRsp";
    }

    public String fullClassName()
    {
        return "MDW.ReplayLiveRsp";
    }
}
