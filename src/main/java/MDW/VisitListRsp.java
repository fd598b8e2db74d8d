/*
 * Returns a list of Visitor structs at tag 0 together with a long lNextBeginId at tag 1. writeTo
 * skips a null list but always writes lNextBeginId. readFrom decodes the list by handing the
 * stream a one-element prototype list, which is built once and shared by all instances. Each
 * Visitor encodes its own profile and time, so the list's wire form nests Visitor's tags inside
 * tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class VisitListRsp extends JceStruct implements Cloneable {
    /**
     * Static and filled lazily, so readFrom builds the prototype only once per class.
     */
    static ArrayList<Visitor> cache_vVisitor;
    public ArrayList<Visitor> vVisitor = null;
    public long lNextBeginId = 0;

    public VisitListRsp() {
    }

    public String className() {
        return "MDW.VisitListRsp";
    }

    public String fullClassName() {
        return "MDW.VisitListRsp";
    }

    public VisitListRsp(ArrayList<Visitor> vVisitor, long lNextBeginId) {
        this.vVisitor = vVisitor;
        this.lNextBeginId = lNextBeginId;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VisitListRsp other = (VisitListRsp) obj;
            // List equality goes through JceUtil.equals and so depends on Visitor.equals, which
            // compares profile and visit time.
            b = JceUtil.equals(this.vVisitor, other.vVisitor) && JceUtil.equals(this.lNextBeginId, other.lNextBeginId);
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
        if (this.vVisitor != null) {
            // A null list writes nothing for tag 0, while an empty but non-null list is still
            // passed to the stream.
            out.write(this.vVisitor, 0);
        }
        out.write(this.lNextBeginId, 1);
    }

    public void readFrom(JceInputStream in) {
        if (cache_vVisitor == null) {
            // prototype list whose element type tells the reader what to decode
            cache_vVisitor = new ArrayList<>();
            cache_vVisitor.add(new Visitor());
        }
        // The raw ArrayList cast accepts the list the stream returns, whose elements are built
        // from the prototype's Visitor element.
        this.vVisitor = (ArrayList) in.read(cache_vVisitor, 0, false);
        this.lNextBeginId = in.read(this.lNextBeginId, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.vVisitor, "vVisitor");
        displayer.display(this.lNextBeginId, "lNextBeginId");
    }
}
