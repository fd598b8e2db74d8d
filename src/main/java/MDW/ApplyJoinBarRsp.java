/*
 * Holds a single description string as a JCE struct under tag 0. writeTo sends it only when it is
 * non-null, and readFrom reads it back with readString as an optional tag. equals compares that
 * one field, and display prints it at the given indent level.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ApplyJoinBarRsp extends JceStruct implements Cloneable{

    /**
     * Defaults to an empty string, so a default instance still writes tag 0.
     */
    public String sDesc = "";

    public String className() {
        return "MDW.ApplyJoinBarRsp";
    }

    public String fullClassName() {
        return "MDW.ApplyJoinBarRsp";
    }

    public ApplyJoinBarRsp() {
    }

    public ApplyJoinBarRsp(String sDesc) {
        this.sDesc = sDesc;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyJoinBarRsp t = (ApplyJoinBarRsp) o;
        return (JceUtil.equals(sDesc, t.sDesc));
    }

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
            assert false; // 不可能走到这里
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (sDesc != null) {
            _os.write(sDesc, 0);
        }
    }

    /**
     * Tag 0 must match the tag used in writeTo, or the description is never found.
     */
    public void readFrom(JceInputStream _is) {
        sDesc = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sDesc, "sDesc");
    }

}
