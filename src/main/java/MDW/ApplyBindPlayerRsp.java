/*
 * Holds a return code and a description as a JCE struct, with iRet under tag 0 and sDesc under tag
 * 1. iRet is written on every call, and sDesc only when it is non-null. readFrom decodes both tags
 * as optional, using readString for the text. display prints the two fields at the given indent
 * level.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

// 申请绑定玩家
public final class ApplyBindPlayerRsp extends JceStruct implements Cloneable {

    public int iRet = 0;
    public String sDesc = "";

    public String className() {
        return "MDW.ApplyBindPlayerRsp";
    }

    public String fullClassName() {
        return "MDW.ApplyBindPlayerRsp";
    }

    public ApplyBindPlayerRsp() {
    }

    public ApplyBindPlayerRsp(int iRet, String sDesc) {
        this.iRet = iRet;
        this.sDesc = sDesc;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyBindPlayerRsp t = (ApplyBindPlayerRsp) o;
        return (JceUtil.equals(iRet, t.iRet)) && (JceUtil.equals(sDesc, t.sDesc));
    }

    /**
     * Returns 0 for every instance, which is consistent with equals; each call also prints a stack
     * trace to standard error.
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
            assert false; // 不可能走到这里
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(iRet, 0);
        if (sDesc != null) {
            _os.write(sDesc, 1);
        }
    }

    /**
     * The tag order matches writeTo: 0 for the int code, 1 for the string.
     */
    public void readFrom(JceInputStream _is) {
        iRet = _is.read(iRet, 0, false);
        sDesc = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRet, "iRet");
        _ds.display(sDesc, "sDesc");
    }

}
