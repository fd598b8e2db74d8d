/*
 * Holds a request made of a user identity, a checksum string and a resolution string, and converts
 * it to and from the JCE tagged binary form. writeTo and readFrom use the same tag numbers 0, 1
 * and 2 with the same field types, so a change on one side must be mirrored on the other. display
 * prints the same three fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetMainTabListReq extends JceStruct implements Cloneable {

    public UserId tId;
    public String sMd5;
    public String sResolution;

    public GetMainTabListReq() {
        tId = null;
        sMd5 = "";
        sResolution = "";
    }

    public String className() {
        return "MDW.GetMainTabListReq";
    }

    public String fullClassName() {
        return "MDW.GetMainTabListReq";
    }

    public GetMainTabListReq(UserId tid, String sMd5, String sResolution) {
        this.tId = null;
        this.sMd5 = "";
        this.sResolution = "";
        tId = tid;
        this.sMd5 = sMd5;
        this.sResolution = sResolution;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetMainTabListReq)) {
            return false;
        } else {
            GetMainTabListReq t = (GetMainTabListReq) o;
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(sMd5, t.sMd5) && JceUtil.equals(sResolution, t.sResolution);
        }
    }

    /**
     * Every instance hashes to 0, and each call also prints the stack trace of an exception that
     * the method throws and catches itself.
     */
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
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null field is left out of the stream entirely rather than written as an empty value,
        // so a reader sees that tag as absent.
        if (tId != null) {
            _os.write(tId, 0);
        }
        if (sMd5 != null) {
            _os.write(sMd5, 1);
        }
        if (sResolution != null) {
            _os.write(sResolution, 2);
        }
    }

    /**
     * Static prototype shared by all instances: it tells JceInputStream which struct type to
     * decode at tag 0, and it is created only once, on the first readFrom.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The false flag marks each tag as optional, so a stream that lacks a tag does not make
        // the read throw.
        tId = (UserId) _is.read(cache_tId, 0, false);
        sMd5 = _is.readString(1, false);
        sResolution = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sMd5, "sMd5");
        _ds.display(sResolution, "sResolution");
    }
}
