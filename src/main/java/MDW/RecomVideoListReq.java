/*
 * Packs a UserId, a long lBeginId, an int iFrom, a LocationInf and a long lVideoId under tags 0 to
 * 4 into a JCE struct. writeTo omits the two struct fields when they are null but always writes
 * the numeric ones. readFrom decodes all five tags as optional, in the same order. Two static
 * templates, one UserId and one LocationInf, are created on first decode and shared by all
 * instances. equals compares all five fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecomVideoListReq extends JceStruct implements Cloneable {
    static UserId cache_tId;
    static LocationInf cache_tLocation;
    public UserId tId = null;
    /**
     * Both long fields start at 0. readFrom passes each current value as its fallback, so a
     * missing tag keeps the prior value.
     */
    public long lBeginId = 0;
    public int iFrom = 0;
    public LocationInf tLocation = null;
    public long lVideoId = 0;

    public String className() {
        return "MDW.RecomVideoListReq";
    }

    public String fullClassName() {
        return "MDW.RecomVideoListReq";
    }

    public RecomVideoListReq() {
    }

    public RecomVideoListReq(UserId tId, long lBeginId, int iFrom, LocationInf tLocation, long lVideoId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
        this.iFrom = iFrom;
        this.tLocation = tLocation;
        this.lVideoId = lVideoId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecomVideoListReq t = (RecomVideoListReq) o;
        if (!JceUtil.equals(this.tId, t.tId) || !JceUtil.equals(this.lBeginId, t.lBeginId) || !JceUtil.equals(this.iFrom, t.iFrom) || !JceUtil.equals(this.tLocation, t.tLocation) || !JceUtil.equals(this.lVideoId, t.lVideoId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        // Numeric fields go out even at 0, so only tags 0 and 3 can be missing from this struct's
        // encoding.
        _os.write(this.lBeginId, 1);
        _os.write(this.iFrom, 2);
        if (this.tLocation != null) {
            _os.write(this.tLocation, 3);
        }
        _os.write(this.lVideoId, 4);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lBeginId = _is.read(this.lBeginId, 1, false);
        this.iFrom = _is.read(this.iFrom, 2, false);
        // The location template is built only once decoding reaches tag 3, after the id and the
        // two numbers have been read.
        if (cache_tLocation == null) {
            cache_tLocation = new LocationInf();
        }
        this.tLocation = (LocationInf) _is.read(cache_tLocation, 3, false);
        this.lVideoId = _is.read(this.lVideoId, 4, false);
    }

    /**
     * Prints the five fields by name, in tag order, at the given indent.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lBeginId, "lBeginId");
        _ds.display(this.iFrom, "iFrom");
        _ds.display(this.tLocation, "tLocation");
        _ds.display(this.lVideoId, "lVideoId");
    }
}
