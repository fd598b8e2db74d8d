/*
 * Carries a UserId at tag 0 and a long starting position lBeginId at tag 1 as a JCE request
 * struct. writeTo omits tId when it is null but always writes lBeginId. readFrom decodes tId
 * through a static UserId prototype that is created on first use. equals compares both fields, and
 * display prints them in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VisitListReq extends JceStruct implements Cloneable {
    static UserId cache_tId = null;
    public UserId tId = null;
    /**
     * Starts at 0 on a new request; the code puts no range on it.
     */
    public long lBeginId = 0;

    public VisitListReq() {
    }

    public String className() {
        return "MDW.VisitListReq";
    }

    public String fullClassName() {
        return "MDW.VisitListReq";
    }

    public VisitListReq(UserId tId, long lBeginId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VisitListReq other = (VisitListReq) obj;
            b = JceUtil.equals(this.tId, other.tId) && JceUtil.equals(this.lBeginId, other.lBeginId);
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
        // lBeginId is a primitive and is written unconditionally, unlike tId, so a request always
        // carries tag 1.
        out.write(this.lBeginId, 1);
    }

    public void readFrom(JceInputStream in) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The read is optional, so a missing tag 0 does not raise an error here.
        this.tId = (UserId) in.read(cache_tId, 0, false);
        this.lBeginId = in.read(this.lBeginId, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.lBeginId, "lBeginId");
    }
}
