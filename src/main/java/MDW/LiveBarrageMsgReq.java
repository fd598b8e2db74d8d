/*
 * A barrage-message request holding a user id struct, a channel number, a start time, an end time
 * and a section time, serialized as JCE tags 0 to 4. writeTo always writes the four ints and
 * writes tId only when non-null. readFrom decodes tId through a static shared UserId template. The
 * field defaults are also the values a fresh instance sends.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveBarrageMsgReq extends JceStruct implements Cloneable {

    public LiveBarrageMsgReq() {
    }

    public String className() {
        return "MDW.LiveBarrageMsgReq";
    }

    public String fullClassName() {
        return "MDW.LiveBarrageMsgReq";
    }

    public LiveBarrageMsgReq(UserId tId, int iChannelId, int iStartTime, int iEndTime, int iSectionTime) {
        this.tId = tId;
        this.iChannelId = iChannelId;
        this.iStartTime = iStartTime;
        this.iEndTime = iEndTime;
        this.iSectionTime = iSectionTime;
    }

    /**
     * Null by default, so tag 0 is left out unless a caller sets it.
     */
    public UserId tId = null;

    public int iChannelId = 0;

    public int iStartTime = 0;

    public int iEndTime = 0;

    /**
     * Defaults to 60000 rather than 0, so a fresh instance sends 60000 at tag 4 unless the value
     * is changed.
     */
    public int iSectionTime = 60000;

    /**
     * Requires an exact class match, then compares all five fields with JceUtil.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LiveBarrageMsgReq t = (LiveBarrageMsgReq) o;
        return (JceUtil.equals(tId, t.tId)
                && JceUtil.equals(iChannelId, t.iChannelId)
                && JceUtil.equals(iStartTime, t.iStartTime)
                && JceUtil.equals(iEndTime, t.iEndTime)
                && JceUtil.equals(iSectionTime, t.iSectionTime));
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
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
            assert (false);
        }
        return o;
    }

    /**
     * Only tId is null-checked, because the int fields are primitives.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }

        _os.write(iChannelId, 1);
        _os.write(iStartTime, 2);
        _os.write(iEndTime, 3);
        _os.write(iSectionTime, 4);
    }

    /**
     * A shared template built lazily on the first readFrom; every instance hands this same object
     * to the stream for tag 0.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);

        this.iChannelId = _is.read(iChannelId, 1, false);

        this.iStartTime = _is.read(iStartTime, 2, false);

        this.iEndTime = _is.read(iEndTime, 3, false);

        // Tag 4 is read last, mirroring the order in writeTo.
        this.iSectionTime = _is.read(iSectionTime, 4, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iChannelId, "iChannelId");
        _ds.display(iStartTime, "iStartTime");
        _ds.display(iEndTime, "iEndTime");
        _ds.display(iSectionTime, "iSectionTime");
    }
}
