/*
 * Carries the reply to a channel join under tags 0 to 11. The fields are online and total counts,
 * the live start time and status, an app token, the anchor location and profile, guest and moment
 * ids, a comment total and a cover picture. writeTo emits them in tag order, skipping any null
 * reference field. readFrom reads each tag as optional in the same order, using static templates
 * for the byte array and the nested profile. display prints every field with its name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 加入频道，返回一些活动的计数
 */
public final class JoinLiveRsp extends JceStruct implements Cloneable {

    public int iOnlineCount = 0;

    public int iOnlineTotal = 0;

    public int iFavorTotal = 0;

    public int iLiveStartTime = 0;

    /**
     * Raw token bytes at tag 4; null means the tag is not written.
     */
    public byte[] vAppToken = null;

    public String sAnchorLoc = "";

    /**
     * Nested profile struct at tag 6, omitted from the stream when null.
     */
    public UserProfile tAnchorProfile = null;

    public int iLiveStatus = 0;

    public long lGuestYyuid = 0;

    public long lMomId = 0;

    public int iCommentTotal = 0;

    public String sCoverPic = "";

    public JoinLiveRsp() {
    }

    /**
     * Arguments follow tag order 0 through 11; reference arguments are stored as given, and null
     * ones are later skipped by writeTo.
     */
    public JoinLiveRsp(int iOnlineCount, int iOnlineTotal, int iFavorTotal,
                       int iLiveStartTime, byte[] vAppToken, String sAnchorLoc,
                       UserProfile tAnchorProfile, int iLiveStatus, long lGuestYyuid,
                       long lMomId, int iCommentTotal, String sCoverPic) {
        this.iOnlineCount = iOnlineCount;
        this.iOnlineTotal = iOnlineTotal;
        this.iFavorTotal = iFavorTotal;
        this.iLiveStartTime = iLiveStartTime;
        this.vAppToken = vAppToken;
        this.sAnchorLoc = sAnchorLoc;
        this.tAnchorProfile = tAnchorProfile;
        this.iLiveStatus = iLiveStatus;
        this.lGuestYyuid = lGuestYyuid;
        this.lMomId = lMomId;
        this.iCommentTotal = iCommentTotal;
        this.sCoverPic = sCoverPic;
    }

    /**
     * All twelve fields must match for two replies to be equal; the && chain stops at the first
     * mismatch.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        JoinLiveRsp t = (JoinLiveRsp) o;
        return (JceUtil.equals(this.iOnlineCount, t.iOnlineCount)
                && JceUtil.equals(this.iOnlineTotal, t.iOnlineTotal)
                && JceUtil.equals(this.iFavorTotal, t.iFavorTotal)
                && JceUtil.equals(this.iLiveStartTime, t.iLiveStartTime)
                && JceUtil.equals(this.vAppToken, t.vAppToken)
                && JceUtil.equals(this.sAnchorLoc, t.sAnchorLoc)
                && JceUtil.equals(this.tAnchorProfile, t.tAnchorProfile)
                && JceUtil.equals(this.iLiveStatus, t.iLiveStatus)
                && JceUtil.equals(this.lGuestYyuid, t.lGuestYyuid)
                && JceUtil.equals(this.lMomId, t.lMomId)
                && JceUtil.equals(this.iCommentTotal, t.iCommentTotal) && JceUtil
                .equals(this.sCoverPic, t.sCoverPic));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    /**
     * Ints and longs are always written; the four reference fields (tags 4, 5, 6 and 11) are
     * written only when non-null, so a reader sees those tags as absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iOnlineCount, 0);
        _os.write(this.iOnlineTotal, 1);
        _os.write(this.iFavorTotal, 2);
        _os.write(this.iLiveStartTime, 3);
        if (null != this.vAppToken) {
            _os.write(this.vAppToken, 4);
        }
        if (null != this.sAnchorLoc) {
            _os.write(this.sAnchorLoc, 5);
        }
        if (null != this.tAnchorProfile) {
            _os.write(this.tAnchorProfile, 6);
        }
        _os.write(this.iLiveStatus, 7);
        _os.write(this.lGuestYyuid, 8);
        _os.write(this.lMomId, 9);
        _os.write(this.iCommentTotal, 10);
        if (null != this.sCoverPic) {
            _os.write(this.sCoverPic, 11);
        }
    }

    /**
     * One-element array used only as a type template so the stream reads tag 4 as a byte array;
     * shared by all instances.
     */
    static byte[] cache_vAppToken;

    /**
     * Type template for the nested profile at tag 6, built once on the first read.
     */
    static UserProfile cache_tAnchorProfile;

    /**
     * Reads tags in ascending order, matching writeTo; each primitive field passes its current
     * value as the fallback for a missing tag.
     */
    public void readFrom(JceInputStream _is) {
        this.iOnlineCount = _is.read(this.iOnlineCount, 0, false);
        this.iOnlineTotal = _is.read(this.iOnlineTotal, 1, false);
        this.iFavorTotal = _is.read(this.iFavorTotal, 2, false);
        this.iLiveStartTime = _is.read(this.iLiveStartTime, 3, false);
        if (null == cache_vAppToken) {
            cache_vAppToken = new byte[1];
            cache_vAppToken[0] = (byte) 0;
        }
        this.vAppToken = (byte[]) _is.read(cache_vAppToken, 4, false);
        this.sAnchorLoc = _is.readString(5, false);
        if (null == cache_tAnchorProfile) {
            cache_tAnchorProfile = new UserProfile();
        }
        // The template only tells the stream which struct type to decode; the result is cast back
        // to UserProfile.
        this.tAnchorProfile = (UserProfile) _is.read(cache_tAnchorProfile, 6,
                false);
        this.iLiveStatus = _is.read(this.iLiveStatus, 7, false);
        this.lGuestYyuid = _is.read(this.lGuestYyuid, 8, false);
        this.lMomId = _is.read(this.lMomId, 9, false);
        this.iCommentTotal = _is.read(this.iCommentTotal, 10, false);
        this.sCoverPic = _is.readString(11, false);
    }

    /**
     * Prints all twelve fields in tag order, each labelled with its field name.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iOnlineCount, "iOnlineCount");
        _ds.display(this.iOnlineTotal, "iOnlineTotal");
        _ds.display(this.iFavorTotal, "iFavorTotal");
        _ds.display(this.iLiveStartTime, "iLiveStartTime");
        _ds.display(this.vAppToken, "vAppToken");
        _ds.display(this.sAnchorLoc, "sAnchorLoc");
        _ds.display(this.tAnchorProfile, "tAnchorProfile");
        _ds.display(this.iLiveStatus, "iLiveStatus");
        _ds.display(this.lGuestYyuid, "lGuestYyuid");
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.iCommentTotal, "iCommentTotal");
        _ds.display(this.sCoverPic, "sCoverPic");
    }

    public String className() {
        return "MDW.JoinLiveRsp";
    }

    public String fullClassName() {
        return "MDW.JoinLiveRsp";
    }

}
