/*
 * Wraps a single UserId at tag 0 as a JCE request struct. writeTo skips the field when it is null,
 * so a request without an id writes no tags. readFrom decodes tag 0 through a static UserId
 * prototype created on the first read, and equals compares the identifiers with JceUtil.equals.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VisitNumReq extends JceStruct implements Cloneable {
    /**
     * Type template for reading tag 0, shared across all instances.
     */
    static UserId cache_tId = null;
    public UserId tId = null;

    public VisitNumReq() {
    }

    public String className() {
        return "MDW.VisitNumReq";
    }

    public String fullClassName() {
        return "MDW.VisitNumReq";
    }

    public VisitNumReq(UserId tId) {
        this.tId = tId;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            // Equality rests only on tId, compared through JceUtil.equals.
            b = JceUtil.equals(this.tId, ((VisitNumReq) obj).tId);
        } else {
            b = false;
        }
        return b;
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

    public void writeTo(JceOutputStream out) {
        if (this.tId != null) {
            out.write(this.tId, 0);
        }
    }

    public void readFrom(JceInputStream in) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) in.read(cache_tId, 0, false);
    }

    public void display(StringBuilder sb, int level) {
        // The displayer is created inline because only one field is printed.
        new JceDisplayer(sb, level).display(this.tId, "tId");
    }
}
