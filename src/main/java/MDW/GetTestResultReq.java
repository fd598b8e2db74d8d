/*
 * Wraps a single UserId as a JCE request struct at tag 0. writeTo skips the field when it is null,
 * so a request with no id writes nothing. readFrom treats tag 0 as optional and decodes it through
 * a static UserId prototype that is created on the first read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetTestResultReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public GetTestResultReq() {
    }

    public GetTestResultReq(UserId tId) {
        this.tId = tId;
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
        GetTestResultReq t = (GetTestResultReq) o;
        return (
            JceUtil.equals(this.tId, t.tId)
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
            // If super.clone() throws, the assertion fires only when assertions are enabled;
            // otherwise the method returns null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
    }

    /**
     * Shared by all instances; it stays null until the first readFrom call builds it.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The false flag marks tag 0 as not required.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }

    public String className() {
        return "MDW.GetTestResultReq";
    }

    public String fullClassName() {
        return "MDW.GetTestResultReq";
    }
}
