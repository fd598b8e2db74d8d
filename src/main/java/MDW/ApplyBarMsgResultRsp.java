/*
 * Holds a result code and a description text as a two-field JCE struct, with iResult under tag 0
 * and sDesc under tag 1. writeTo always emits iResult but skips sDesc when it is null, so a null
 * description is not sent while an empty string is. readFrom reads both tags as optional. No
 * static prototype is needed, because neither field is a nested struct or a container.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ApplyBarMsgResultRsp extends JceStruct implements Cloneable{

    public int iResult = 0;
    public String sDesc = "";

    public String className() {
        return "MDW.ApplyBarMsgResultRsp";
    }

    public String fullClassName() {
        return "MDW.ApplyBarMsgResultRsp";
    }

    public ApplyBarMsgResultRsp() {
    }

    public ApplyBarMsgResultRsp(int iResult, String sDesc) {
        this.iResult = iResult;
        this.sDesc = sDesc;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyBarMsgResultRsp t = (ApplyBarMsgResultRsp) o;
        return (JceUtil.equals(iResult, t.iResult)) && (JceUtil.equals(sDesc, t.sDesc));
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
        _os.write(iResult, 0);
        if (sDesc != null) {
            _os.write(sDesc, 1);
        }
    }


    /**
     * Strings are read with readString, which takes only the tag and the optional flag and needs
     * no template object.
     */
    public void readFrom(JceInputStream _is) {
        iResult = _is.read(iResult, 0, false);
        sDesc = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iResult, "iResult");
        _ds.display(sDesc, "sDesc");
    }

}
