/*
 * Returns one long count, lNum, as a JCE struct at tag 0. writeTo always writes it, readFrom reads
 * tag 0 as optional and keeps the current value if the tag is absent, and equals compares the
 * counts.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VisitNumRsp extends JceStruct implements Cloneable {
    /**
     * Defaults to 0, which a fresh reader keeps when tag 0 is missing from the stream.
     */
    public long lNum = 0;

    public VisitNumRsp() {
    }

    public String className() {
        return "MDW.VisitNumRsp";
    }

    public String fullClassName() {
        return "MDW.VisitNumRsp";
    }

    public VisitNumRsp(long lNum) {
        this.lNum = lNum;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            // Responses are equal exactly when their counts match, for example 7 and 7.
            b = JceUtil.equals(this.lNum, ((VisitNumRsp) obj).lNum);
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
        out.write(this.lNum, 0);
    }

    public void readFrom(JceInputStream in) {
        this.lNum = in.read(this.lNum, 0, false);
    }

    public void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.lNum, "lNum");
    }
}
