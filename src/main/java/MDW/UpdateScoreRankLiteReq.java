/*
 * Carries a request to update a ranking score as a JCE struct: a UserId, a string id, a long
 * score, the rank type, the source element and a VideoStatInfo. writeTo sends tId, sId and
 * tVideoInfo under tags 0, 1 and 5 only when they are non-null, and always sends the three numeric
 * fields under tags 2–4. readFrom reads tags 0–5 back in order, all optional, and reads the two
 * nested structs through static prototype objects shared by the whole class. These prototypes are
 * created the first time readFrom runs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/*****
 *  更新排行榜
 */
@SuppressWarnings("all")
public final class UpdateScoreRankLiteReq extends JceStruct implements Cloneable {

    /*用户ID */
    public UserId tId = null;

    /*ID */
    public String sId = "";

    /*分数 */
    public long uScore = 0L;

    /*榜单类型 */
    public int iRankType = 0;

    /*来自那个元素 */
    public int iFrom = 0;

    /*视频统计信息 */
    public VideoStatInfo tVideoInfo = null;

    public UpdateScoreRankLiteReq() {
    }

    /**
     * Stores the references as given; tId and tVideoInfo are not copied, so later changes to those
     * objects show through this request.
     */
    public UpdateScoreRankLiteReq(UserId tId, String sId, long uScore, int iRankType, int iFrom, VideoStatInfo tVideoInfo) {
        this.tId = tId;
        this.sId = sId;
        this.uScore = uScore;
        this.iRankType = iRankType;
        this.iFrom = iFrom;
        this.tVideoInfo = tVideoInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UpdateScoreRankLiteReq t = (UpdateScoreRankLiteReq) o;
        // Equality includes the nested UserId and VideoStatInfo, compared through JceUtil.equals,
        // so it also depends on how those types define equals.
        return (JceUtil.equals(tId, t.tId))
                && (JceUtil.equals(sId, t.sId))
                && (JceUtil.equals(uScore, t.uScore))
                && (JceUtil.equals(iRankType, t.iRankType))
                && (JceUtil.equals(iFrom, t.iFrom))
                && (JceUtil.equals(tVideoInfo, t.tVideoInfo));
    }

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
            assert false;
        }
        return o;
    }

    public String className() {
        return "MDW.UpdateScoreRankLiteReq";
    }

    public String fullClassName() {
        return "MDW.UpdateScoreRankLiteReq";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sId) {
            _os.write(sId, 1);
        }
        // The long and the two ints have no null check; uScore is sent as tag 2 even when it is 0.
        _os.write(uScore, 2);
        _os.write(iRankType, 3);
        _os.write(iFrom, 4);
        if (null != tVideoInfo) {
            _os.write(tVideoInfo, 5);
        }
    }

    /**
     * Shared by every instance and passed to the stream as the sample for reading tag 0; readFrom
     * creates it when it is first needed.
     */
    static UserId cache_tId;

    static VideoStatInfo cache_tVideoInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        // The prototype is created on the first readFrom call and reused after that, so each read
        // does not allocate a new one.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The stream gets the prototype to know which struct type to read, and the result is cast
        // back to UserId and replaces tId.
        this.tId = (UserId) _is.read(cache_tId, 0, false);

        this.sId = _is.readString(1, false);

        this.uScore = _is.read(uScore, 2, false);

        this.iRankType = _is.read(iRankType, 3, false);

        this.iFrom = _is.read(iFrom, 4, false);

        if (null == cache_tVideoInfo) {
            cache_tVideoInfo = new VideoStatInfo();
        }
        // Works like the tag 0 read: the shared VideoStatInfo prototype guides the read, and the
        // result replaces tVideoInfo.
        this.tVideoInfo = (VideoStatInfo) _is.read(cache_tVideoInfo, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Prints all six fields by name, in tag order, into the caller's builder at the
        // indentation level given.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sId, "sId");
        _ds.display(uScore, "uScore");
        _ds.display(iRankType, "iRankType");
        _ds.display(iFrom, "iFrom");
        _ds.display(tVideoInfo, "tVideoInfo");
    }

}
