/*
 * Pairs a UserId with an invite code string as a two-tag Jce struct. Tag 0 holds tId and tag 1
 * holds sInviteCode. Each tag is written only when its field is non-null and read back as
 * optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 填写邀请码 上报
 */
public final class ReportInviteCodeReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public String sInviteCode;

    public String className() {
        return "MDW.ReportInviteCodeReq";
    }
    public String fullClassName() {
            return "MDW.ReportInviteCodeReq";
        }

    public ReportInviteCodeReq() {
        tId = null;
        // Starting the code as an empty string means a fresh instance writes tag 1. Setting it to
        // null drops tag 1 from the output.
        sInviteCode = "";
    }

    public ReportInviteCodeReq(UserId tId, String sInviteCode) {
        this.tId = tId;
        this.sInviteCode = sInviteCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReportInviteCodeReq t =  (ReportInviteCodeReq) o;
        // Compares tId first, then the code string; both must be equal through JceUtil.equals.
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(sInviteCode, t.sInviteCode));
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
            // Shallow copy: the String is immutable, but the copy shares the same tId object with
            // the original.
            o = super.clone();
        } catch (CloneNotSupportedException e)  {
            assert(false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // A null code is skipped rather than written, so the reader simply finds no tag 1.
        if (null != sInviteCode) {
            _os.write(sInviteCode, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // The static cache_tId is shared across instances and created only on the first readFrom
        // call.
        tId = (UserId) _is.read(cache_tId, 0, false);

        sInviteCode = _is.readString(1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sInviteCode, "sInviteCode");
    }
    static UserId cache_tId;
}
