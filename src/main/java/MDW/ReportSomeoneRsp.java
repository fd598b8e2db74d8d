/*
 * Holds a result code and a message as a two-tag Jce struct. Unlike the request types beside it,
 * it has no nested struct, so readFrom needs no static cache. Tag 0 carries iRetCode and tag 1
 * carries sMsg, in the same order in writeTo, readFrom and display.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 投诉别人 rsp
 */
public final class ReportSomeoneRsp extends JceStruct implements Cloneable
{
    public int iRetCode;
    public String sMsg;

    public String className() {
        return "MDW.ReportSomeoneRsp";
    }
    public String fullClassName() {
            return "MDW.ReportSomeoneRsp";
        }

    public ReportSomeoneRsp() {
        iRetCode = 0;
        // With these defaults, a new instance encodes code 0 under tag 0 and an empty message
        // under tag 1.
        sMsg = "";
    }

    public ReportSomeoneRsp(int iRetCode, String sMsg) {
        this.iRetCode = iRetCode;
        this.sMsg = sMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReportSomeoneRsp t =  (ReportSomeoneRsp) o;
        // Equal only when both the code and the message match and the class is the same.
        return (JceUtil.equals(iRetCode, t.iRetCode))
            && (JceUtil.equals(sMsg, t.sMsg));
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
            // Both fields are an int and an immutable String, so the shallow copy from
            // Object.clone behaves as a full copy.
            o = super.clone();
        } catch (CloneNotSupportedException e)  {
            assert(false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iRetCode is always written, even when 0. sMsg is written only when it is non-null.
        _os.write(iRetCode, 0);
        if (null != sMsg) {
            _os.write(sMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are optional, so missing data raises no error.
        iRetCode = _is.read(iRetCode, 0, false);

        sMsg = _is.readString(1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRetCode, "iRetCode");
        _ds.display(sMsg, "sMsg");
    }
}
