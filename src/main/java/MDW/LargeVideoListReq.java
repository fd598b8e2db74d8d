/*
 * Carries a video-list request of four tagged fields, two of them nested structs, through JCE
 * serialization. writeTo writes tags 0 to 3 and skips a nested struct that is null. readFrom reads
 * the same tags back, using static template instances that are created once and shared by every
 * LargeVideoListReq. equals, display and clone handle all four fields in the same tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LargeVideoListReq extends JceStruct implements Cloneable {

    public LargeVideoListReq() {
    }

    public String className() {
        return "MDW.LargeVideoListReq";
    }

    public String fullClassName() {
        return "MDW.LargeVideoListReq";
    }

    public LargeVideoListReq(UserId tId, int iType, long lNextId, VideoRecommendRefInfo tRecommRef) {
        this.tId = tId;
        this.iType = iType;
        this.lNextId = lNextId;
        this.tRecommRef = tRecommRef;
    }

    /**
     * tId and tRecommRef start as null, so a default instance writes only the two numeric tags.
     */
    public UserId tId = null;

    public int iType = 0;

    public long lNextId = 0L;

    public VideoRecommendRefInfo tRecommRef = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LargeVideoListReq t = (LargeVideoListReq) o;
        return (JceUtil.equals(tId, t.tId)
                && JceUtil.equals(iType, t.iType)
                && JceUtil.equals(lNextId, t.lNextId)
                && JceUtil.equals(tRecommRef, t.tRecommRef));
    }

    /**
     * As in the sibling structs, every call prints a stack trace and returns 0.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * iType and lNextId are always written; the nested structs are written only when non-null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }

        _os.write(iType, 1);
        _os.write(lNextId, 2);
        if (null != tRecommRef) {
            _os.write(tRecommRef, 3);
        }

    }

    /**
     * These static templates are shared across all instances. readFrom creates each one lazily on
     * first use and passes it to the stream as the type to decode for tag 0 and tag 3.
     */
    static UserId cache_tId;

    static VideoRecommendRefInfo cache_tRecommRef;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The result is cast back to UserId, and the assignment replaces whatever tId held before.
        this.tId = (UserId) _is.read(cache_tId, 0, false);

        this.iType = _is.read(iType, 1, false);

        this.lNextId = _is.read(lNextId, 2, false);

        if (cache_tRecommRef == null) {
            cache_tRecommRef = new VideoRecommendRefInfo();
        }
        this.tRecommRef = (VideoRecommendRefInfo) _is.read(cache_tRecommRef, 3, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iType, "iType");
        _ds.display(lNextId, "lNextId");
        _ds.display(tRecommRef, "tRecommRef");
    }
}
