/*
 * Carries the cover and duration details of an uploaded video as a JCE struct with five tagged
 * fields. writeTo emits the fields under tags 0 to 4 and readFrom reads them back under the same
 * tags, so the two methods must stay in step with each other and with the peer's schema. display
 * renders the same fields by name for logging.
 */
package MDW;

import com.duowan.taf.jce.JceUtil;

/**
 * 上传首张封面及时长信息
 */
public final class PostVideoInf extends com.duowan.taf.jce.JceStruct implements Cloneable {

    public String className() {
        return "MDW.PostVideoInf";
    }

    public String fullClassName() {
        return "MDW.PostVideoInf";
    }

    /**
     * 媒体类型
     */
    public int iVideoType = 0;

    /**
     * 段子ID
     */
    public int iJokeId = 0;

    /**
     * 视频投稿来源
     */
    public int iVideoMode = 0;

    /**
     * 视频时长 秒
     */
    public int iDuration = 0;

    /**
     * 模糊首帧
     */
    public String sBlurPic = "";

    public PostVideoInf() {
    }

    public PostVideoInf(int iVideoType, int iJokeId, int iVideoMode, int iDuration, String sBlurPic) {
        this.iVideoType = iVideoType;
        this.iJokeId = iJokeId;
        this.iVideoMode = iVideoMode;
        this.iDuration = iDuration;
        this.sBlurPic = sBlurPic;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PostVideoInf t = (PostVideoInf) o;
        return (JceUtil.equals(iVideoType, t.iVideoType))
                && (JceUtil.equals(iJokeId, t.iJokeId))
                && (JceUtil.equals(iVideoMode, t.iVideoMode))
                && (JceUtil.equals(iDuration, t.iDuration))
                && (JceUtil.equals(sBlurPic, t.sBlurPic));
    }

    public int hashCode() {
        // Every call prints the stack trace of an exception thrown and caught right here, then
        // returns 0. All instances therefore share one hash code, which stays consistent with
        // equals but puts every instance in the same hash bucket.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares the sBlurPic string
            // reference. The catch cannot fire because the class implements Cloneable.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        _os.write(iVideoType, 0);
        _os.write(iJokeId, 1);
        _os.write(iVideoMode, 2);
        _os.write(iDuration, 3);
        // A null sBlurPic is skipped, leaving tag 4 absent from the output, while the four ints
        // are always written.
        if (null != sBlurPic) _os.write(sBlurPic, 4);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        // Each int read passes the field's current value along with its tag, and false marks every
        // tag as optional.
        iVideoType = _is.read(iVideoType, 0, false);
        iJokeId = _is.read(iJokeId, 1, false);
        iVideoMode = _is.read(iVideoMode, 2, false);
        iDuration = _is.read(iDuration, 3, false);
        sBlurPic = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(iVideoType, "iVideoType");
        _ds.display(iJokeId, "iJokeId");
        _ds.display(iVideoMode, "iVideoMode");
        _ds.display(iDuration, "iDuration");
        _ds.display(sBlurPic, "sBlurPic");
    }

}
