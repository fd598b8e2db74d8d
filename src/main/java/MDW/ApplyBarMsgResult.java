/*
 * Carries a user identity together with four numeric values (lBarId, lYyuid, iResult, lMsgId) as a
 * JCE struct under tags 0 to 4. writeTo skips only tId when it is null. The four primitives are
 * written on every call, so zero values still appear on the wire. readFrom decodes each tag as
 * optional, passing the current field value for the primitives and a static UserId prototype for
 * tag 0. equals compares all five fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ApplyBarMsgResult extends JceStruct implements Cloneable{

    public UserId tId = null;
    public long lBarId = 0;
    public long lYyuid = 0;
    public int iResult = 0;
    public long lMsgId = 0;

    public String className() {
        return "MDW.ApplyBarMsgResult";
    }

    public String fullClassName() {
        return "MDW.ApplyBarMsgResult";
    }

    public ApplyBarMsgResult() {
    }

    public ApplyBarMsgResult(UserId tId, long lBarId, long lYyuid, int iResult, long lMsgId) {
        this.tId = tId;
        this.lBarId = lBarId;
        this.lYyuid = lYyuid;
        this.iResult = iResult;
        this.lMsgId = lMsgId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyBarMsgResult t = (ApplyBarMsgResult) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lBarId, t.lBarId)) && (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(iResult, t.iResult)) && (JceUtil.equals(lMsgId, t.lMsgId));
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
        // Primitives have no null state, so they are written unconditionally, in tag order 1 to 4.
        _os.write(lBarId, 1);
        _os.write(lYyuid, 2);
        _os.write(iResult, 3);
        _os.write(lMsgId, 4);
    }

    /**
     * Type prototype for tag 0, built once on the first readFrom and then shared by every
     * instance.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The current field value is passed so the stream knows to decode a long for tag 1; the
        // false flag marks the tag as optional.
        lBarId = _is.read(lBarId, 1, false);
        lYyuid = _is.read(lYyuid, 2, false);
        iResult = _is.read(iResult, 3, false);
        lMsgId = _is.read(lMsgId, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lBarId, "lBarId");
        _ds.display(lYyuid, "lYyuid");
        _ds.display(iResult, "iResult");
        _ds.display(lMsgId, "lMsgId");
    }

}
