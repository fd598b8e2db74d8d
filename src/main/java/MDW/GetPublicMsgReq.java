/*
 * Holds a request with a user identity under JCE tag 0 and a list of Long message ids under tag 1.
 * writeTo skips whichever field is null. readFrom decodes tag 0 first and tag 1 second, each
 * through a static prototype that is built once and shared by all instances. display prints both
 * fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetPublicMsgReq extends JceStruct implements Cloneable {

    public UserId tId;
    public ArrayList<Long> vMsgId;

    public GetPublicMsgReq() {
        tId = null;
        vMsgId = null;
    }

    public String className() {
        return "MDW.GetPublicMsgReq";
    }

    public String fullClassName() {
        return "MDW.GetPublicMsgReq";
    }

    public GetPublicMsgReq(UserId tid, ArrayList<Long> vMsgId) {
        this.tId = null;
        this.vMsgId = null;
        tId = tid;
        this.vMsgId = vMsgId;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetPublicMsgReq)) {
            return false;
        } else {
            GetPublicMsgReq t = (GetPublicMsgReq) o;
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(vMsgId, t.vMsgId);
        }
    }

    /**
     * Every instance hashes to 0; each call also prints the stack trace of an exception thrown and
     * caught within it.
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
        if (tId != null) {
            _os.write(tId, 0);
        }
        // A null list is omitted, while an empty list is still written under tag 1.
        if (vMsgId != null) {
            _os.write(vMsgId, 1);
        }
    }

    static UserId cache_tId;
    /**
     * Static one-element prototype list whose Long 0 element is the template for the element type,
     * so tag 1 is decoded as a list of Long values.
     */
    static ArrayList<Long> cache_vMsgId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // Built lazily, after the tag 0 read, but only on the first call, and then reused by every
        // later readFrom.
        if (cache_vMsgId == null) {
            cache_vMsgId = new ArrayList<>();
            Long item = 0L;
            cache_vMsgId.add(item);
        }
        // The raw ArrayList cast is unchecked by the compiler; the element type comes from the
        // prototype's Long element.
        vMsgId = (ArrayList) _is.read(cache_vMsgId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vMsgId, "vMsgId");
    }
}
