/*
 * Pairs an int result with a hint string as a JCE struct. iResult is always written under tag 0,
 * and sResultHint is written under tag 1 when non-null. readFrom decodes both tags in the same
 * order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CertifyStateRsp extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CertifyStateRsp";
    }

    public String fullClassName() {
        return "MDW.CertifyStateRsp";
    }

    public int iResult = 0;
    
    public String sResultHint = "";

    public CertifyStateRsp() {
    }

    public CertifyStateRsp(
        int iResult,
        String sResultHint
    ) {
        this.iResult = iResult;
        this.sResultHint = sResultHint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CertifyStateRsp t = (CertifyStateRsp) o;
        return (
            (JceUtil.equals(iResult, t.iResult)) && 
            (JceUtil.equals(sResultHint, t.sResultHint))
        );
    }
    @Override
    public int hashCode() {
        try {
            // hashCode prints this exception on each call and returns 0.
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
        // Written unconditionally, so a default instance encodes tag 0 with value 0 plus an empty
        // hint under tag 1.
        _os.write(iResult, 0);
        if (null != sResultHint) {
            _os.write(sResultHint, 1);
        }
    }


    @Override
    public void readFrom(JceInputStream _is) {
        // The current iResult is the default, so a response without tag 0 keeps the value held
        // before readFrom.
        this.iResult = (int) _is.read(this.iResult, 0, false);
        // Tag 1 is optional; a message with only tag 0 still decodes.
        this.sResultHint = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iResult, "iResult");
        _ds.display(this.sResultHint, "sResultHint");
    }
}
