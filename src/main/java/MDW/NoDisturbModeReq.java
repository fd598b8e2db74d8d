/*
 * Request struct with a UserId and three numeric fields, encoded as JCE tags 0 to 3 in declaration
 * order. equals compares all four fields, writeTo omits only a null tId, and readFrom decodes each
 * tag back into its own field.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NoDisturbModeReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public int iType = 0;

    public long lId = 0L;

    public int iOp = 0;

    public String className() {
        return "MDW.NoDisturbModeReq";
    }

    public String fullClassName() {
        return "MDW.NoDisturbModeReq";
    }

    public NoDisturbModeReq() {
    }

    public NoDisturbModeReq(UserId tId, int iType, long lId, int iOp) {
        this.tId = tId;
        this.iType = iType;
        this.lId = lId;
        this.iOp = iOp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NoDisturbModeReq t = (NoDisturbModeReq) o;
        return (JceUtil.equals(tId, t.tId) && JceUtil.equals(iType, t.iType)
                && JceUtil.equals(lId, t.lId) && JceUtil.equals(iOp, t.iOp));
    }

    @Override
    public int hashCode() {
        // Prints a trace on every call and returns 0, so any hash-keyed use of this request prints
        // a trace on each lookup.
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
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // The three numbers are always written, so a default request still carries tags 1, 2 and
        // 3, each with value 0.
        _os.write(iType, 1);
        _os.write(lId, 2);
        _os.write(iOp, 3);
    }

    /**
     * Static type prototype for tag 0, shared across all NoDisturbModeReq instances and created on
     * the first decode.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The current field value is passed in as the fallback for an absent tag; on a freshly
        // built object that value is 0.
        iType = _is.read(iType, 1, false);
        lId = _is.read(lId, 2, false);
        iOp = _is.read(iOp, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iType, "iType");
        _ds.display(lId, "lId");
        _ds.display(iOp, "iOp");
    }
}
