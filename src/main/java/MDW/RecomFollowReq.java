/*
 * Wraps a single UserId as a JCE struct under tag 0. writeTo emits the id only when it is set.
 * readFrom decodes tag 0 as optional, using a static UserId created on first use and shared by all
 * instances as the type template. equals compares the wrapped id.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecomFollowReq extends JceStruct implements Cloneable {
    static UserId cache_tId;
    public UserId tId = null;

    public String className() {
        return "MDW.RecomFollowReq";
    }

    public String fullClassName() {
        return "MDW.RecomFollowReq";
    }

    public RecomFollowReq() {
    }

    public RecomFollowReq(UserId tId) {
        this.tId = tId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return JceUtil.equals(this.tId, ((RecomFollowReq) o).tId);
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
        // With tId null the struct encodes to no fields at all.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The template is built lazily once, then reused by every later decode.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Prints the id under the label tId at the given indent level.
        new JceDisplayer(_os, _level).display(this.tId, "tId");
    }
}
