/*
 * Packs a UserId under tag 0 and an int iLatestGetTime under tag 1 into a JCE struct. writeTo
 * drops the id when it is null but always writes the int. readFrom decodes both tags as optional,
 * in the same order. The static UserId template is created on the first decode and shared by every
 * instance. equals compares both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecomFriendsReq extends JceStruct implements Cloneable {
    static UserId cache_tUserId;
    public UserId tUserId = null;
    /**
     * Uses the same name and tag as RecomFriendsRsp.iLatestGetTime. readFrom passes its current
     * value as the fallback, so a missing tag 1 leaves it unchanged.
     */
    public int iLatestGetTime = 0;

    public String className() {
        return "MDW.RecomFriendsReq";
    }

    public String fullClassName() {
        return "MDW.RecomFriendsReq";
    }

    public RecomFriendsReq() {
    }

    public RecomFriendsReq(UserId tUserId, int iLatestGetTime) {
        this.tUserId = tUserId;
        this.iLatestGetTime = iLatestGetTime;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecomFriendsReq t = (RecomFriendsReq) o;
        if (!JceUtil.equals(this.tUserId, t.tUserId) || !JceUtil.equals(this.iLatestGetTime, t.iLatestGetTime)) {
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
        if (this.tUserId != null) {
            _os.write(this.tUserId, 0);
        }
        // Written unconditionally, so a 0 is encoded explicitly rather than omitted.
        _os.write(this.iLatestGetTime, 1);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tUserId == null) {
            cache_tUserId = new UserId();
        }
        // The cached UserId only fixes which struct type the stream decodes for tag 0.
        this.tUserId = (UserId) _is.read(cache_tUserId, 0, false);
        this.iLatestGetTime = _is.read(this.iLatestGetTime, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUserId, "tUserId");
        _ds.display(this.iLatestGetTime, "iLatestGetTime");
    }
}
