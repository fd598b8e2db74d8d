/*
 * Holds a result code and a message for the JCE tag codec: writeTo always writes the code under
 * tag 0 and writes the message under tag 1 unless it is null, readFrom reads them back, and
 * display prints both. equals compares both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Reply to a gift sent to a moment: the result (0 is success) under tag 0, the server's message under tag 1.
 */
public final class GiftSendRsp extends JceStruct implements Cloneable {

    public int iResult = 0;
    /**
     * Empty by default, so tag 1 is written unless this is set to null.
     */
    public String sMsg = "";

    public String className() {
        return "MDW.GiftSendRsp";
    }

    public String fullClassName() {
        return "MDW.GiftSendRsp";
    }

    public GiftSendRsp() {
    }

    public GiftSendRsp(int iResult, String sMsg) {
        this.iResult = iResult;
        this.sMsg = sMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GiftSendRsp t = (GiftSendRsp) o;
        return (JceUtil.equals(iResult, t.iResult)
        && JceUtil.equals(sMsg, t.sMsg));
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
        // A primitive int has no null, so tag 0 is written every time, even when the code is 0.
        _os.write(iResult, 0);
        if (null != sMsg) {
            _os.write(sMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the current iResult makes it the fallback: if tag 0 is absent, the field keeps
        // its value, which is 0 on a fresh object.
        this.iResult = _is.read(iResult, 0, false);
        this.sMsg = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iResult, "iResult");
        _ds.display(sMsg, "sMsg");
    }
}
