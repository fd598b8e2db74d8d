/*
 * Holds a result code and an error message for the JCE tag codec; writeTo and readFrom map them to
 * tags 0 and 1 in that order, and display prints them under their field names. Two instances are
 * equal when both the code and the message match.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Result of publishing a moment: the result (0 is success) under tag 0, the error message under tag 1.
 */
public final class MomentInfo extends JceStruct implements Cloneable {

    public int iResult = 0;
    /**
     * Defaults to empty rather than null, so a fresh object still writes tag 1.
     */
    public String sErrMsg = "";

    public String className() {
        return "MDW.MomentInfo";
    }

    public String fullClassName() {
        return "MDW.MomentInfo";
    }

    public MomentInfo() {
    }

    public MomentInfo(int iResult, String sErrMsg) {
        this.iResult = iResult;
        this.sErrMsg = sErrMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MomentInfo t = (MomentInfo) o;
        return (JceUtil.equals(iResult, t.iResult)
        && JceUtil.equals(sErrMsg, t.sErrMsg));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The code has no null check, so tag 0 always appears in the output, holding 0 when unset.
        _os.write(iResult, 0);
        if (null != sErrMsg) {
            _os.write(sErrMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is the default the reader returns when tag 0 is missing, so an absent
        // code leaves iResult as it was.
        this.iResult = _is.read(iResult, 0, false);
        this.sErrMsg = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iResult, "iResult");
        _ds.display(sErrMsg, "sErrMsg");
    }
}
