/*
 * Pairs a user id struct with an int as a JCE request. tId is written under tag 0 when non-null
 * and iType is always written under tag 1. readFrom decodes both tags, using a static template for
 * the user id type.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CertifyStateReq extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CertifyStateReq";
    }

    public String fullClassName() {
        return "MDW.CertifyStateReq";
    }

    public UserId tId = null;
    
    public int iType = 0;

    public CertifyStateReq() {
    }

    public CertifyStateReq(
        UserId tId,
        int iType
    ) {
        this.tId = tId;
        this.iType = iType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CertifyStateReq t = (CertifyStateReq) o;
        return (
            (JceUtil.equals(tId, t.tId)) && 
            (JceUtil.equals(iType, t.iType))
        );
    }
    @Override
    public int hashCode() {
        try {
            // Every call prints this stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone() {
        Object o = null;
        try {
            // The copy shares the tId object with the original.
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // Always written, so a default request still sends tag 1 with value 0 even when tId is
        // null.
        _os.write(iType, 1);
    }

    /**
     * Static template created lazily and shared by all instances, telling the stream the struct
     * type for tag 0.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // If tag 1 is missing, iType keeps whatever value it held before the call.
        this.iType = (int) _is.read(this.iType, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iType, "iType");
    }
}
