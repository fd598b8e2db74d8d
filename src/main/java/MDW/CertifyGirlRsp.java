/*
 * Wraps a single string under JCE tag 0. writeTo emits it when it is non-null, and readFrom reads
 * it back as an optional tag. equals compares that one field and display prints it by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CertifyGirlRsp extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CertifyGirlRsp";
    }

    public String fullClassName() {
        return "MDW.CertifyGirlRsp";
    }

    public String sReturnHint = "";

    public CertifyGirlRsp() {
    }

    public CertifyGirlRsp(
        String sReturnHint
    ) {
        this.sReturnHint = sReturnHint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CertifyGirlRsp t = (CertifyGirlRsp) o;
        return (
            (JceUtil.equals(sReturnHint, t.sReturnHint))
        );
    }
    @Override
    public int hashCode() {
        try {
            // Each call prints this exception and returns 0, so all responses hash alike.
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
            // A one-level copy; the string field is immutable, so sharing it is harmless.
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sReturnHint) {
            _os.write(sReturnHint, 0);
        }
    }


    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as optional, so a message without it is not rejected.
        this.sReturnHint = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sReturnHint, "sReturnHint");
    }
}
