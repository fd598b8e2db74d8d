/*
 * Bundles a UserId, an int iWhere and a long lYyuid into a JCE request struct at tags 0, 1 and 2.
 * writeTo and readFrom must keep the same tag for each field. The UserId is written only when
 * non-null and is read through a lazily built static prototype. The two numbers are always
 * written, and equals compares all three fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetTopNConReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public int iWhere = 0;

    public long lYyuid = 0L;

    public GetTopNConReq() {
    }

    public GetTopNConReq(UserId tId, int iWhere, long lYyuid) {
        this.tId = tId;
        this.iWhere = iWhere;
        this.lYyuid = lYyuid;
    }

    /**
     * 比较两个对象的内容是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        GetTopNConReq t = (GetTopNConReq) o;
        // Short-circuits on the first differing field, starting with tId.
        return (
            JceUtil.equals(this.tId, t.tId) && 
            JceUtil.equals(this.iWhere, t.iWhere) && 
            JceUtil.equals(this.lYyuid, t.lYyuid)
        );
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
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Example: with tId null, iWhere 3 and lYyuid 42, only tags 1 and 2 are written, so a
        // reader finds no tag 0.
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iWhere, 1);
        _os.write(lYyuid, 2);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Each primitive read passes the field's current value along with its tag and a
        // not-required flag.
        this.iWhere = _is.read(this.iWhere, 1, false);
        this.lYyuid = _is.read(this.lYyuid, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iWhere, "iWhere");
        _ds.display(lYyuid, "lYyuid");
    }

    public String className() {
        return "MDW.GetTopNConReq";
    }

    public String fullClassName() {
        return "MDW.GetTopNConReq";
    }
}
