/*
 * Pairs an int type id with a description string as a JCE struct. The int goes to tag 0 and the
 * string to tag 1, and readFrom decodes them in the same order. A null sDesc is simply not
 * written.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CastShowTypeDesc extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CastShowTypeDesc";
    }

    public String fullClassName() {
        return "MDW.CastShowTypeDesc";
    }

    public int iTypeId = 0;
    
    public String sDesc = "";

    public CastShowTypeDesc() {
    }

    public CastShowTypeDesc(
        int iTypeId,
        String sDesc
    ) {
        this.iTypeId = iTypeId;
        this.sDesc = sDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CastShowTypeDesc t = (CastShowTypeDesc) o;
        return (
            (JceUtil.equals(iTypeId, t.iTypeId)) && 
            (JceUtil.equals(sDesc, t.sDesc))
        );
    }
    @Override
    public int hashCode() {
        try {
            // hashCode never varies: it prints this exception and returns 0 on each call.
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
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The int is always written, so even a default instance emits tag 0 with value 0.
        _os.write(iTypeId, 0);
        if (null != sDesc) {
            _os.write(sDesc, 1);
        }
    }


    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the current iTypeId as the default keeps it unchanged when tag 0 is absent.
        this.iTypeId = (int) _is.read(this.iTypeId, 0, false);
        // Tag 1 is optional here, matching the null check in writeTo.
        this.sDesc = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTypeId, "iTypeId");
        _ds.display(this.sDesc, "sDesc");
    }
}
