/*
 * Carries a user identity and a bar id as a JCE struct, with tId under tag 0 and lBarId under tag
 * 1. writeTo skips tId when it is null but always writes lBarId, so a default instance still sends
 * lBarId as 0. readFrom reads both tags as optional, using a static UserId prototype to decode tag
 * 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

//申请加入贴吧
public final class ApplyJoinBarReq extends JceStruct implements Cloneable{

    public UserId tId = null;
    public long lBarId = 0;

    public String className() {
        return "MDW.ApplyJoinBarReq";
    }

    public String fullClassName() {
        return "MDW.ApplyJoinBarReq";
    }

    public ApplyJoinBarReq() {
    }

    public ApplyJoinBarReq(UserId tId, long lBarId) {
        this.tId = tId;
        this.lBarId = lBarId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyJoinBarReq t = (ApplyJoinBarReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lBarId, t.lBarId));
    }

    public int hashCode() {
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
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        _os.write(lBarId, 1);
    }

    /**
     * Type prototype for tag 0, created on the first readFrom and then reused by every instance.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // Passing the current lBarId tells the stream to decode tag 1 as a long.
        lBarId = _is.read(lBarId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lBarId, "lBarId");
    }

}
