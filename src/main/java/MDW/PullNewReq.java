/*
 * Request struct pairing a UserId struct under tag 0 with an invite code string under tag 1.
 * readFrom decodes the nested UserId against a static prototype instance that it creates on first
 * use.
 */
package MDW;

import com.duowan.taf.jce.JceUtil;

/**
 * 拉新接口 RQ
 */
public final class PullNewReq extends com.duowan.taf.jce.JceStruct implements Cloneable {

    public String className() {
        return "MDW.PullNewReq";
    }

    public String fullClassName() {
        return "MDW.PullNewReq";
    }

    /**
     * uid
     */
    public UserId tId = null;

    /**
     * 邀请码
     */
    public String sInviteCode = "";

    public PullNewReq() {
    }

    public PullNewReq(UserId tId, String sInviteCode) {
        this.tId = tId;
        this.sInviteCode = sInviteCode;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PullNewReq t = (PullNewReq) o;
        return (JceUtil.equals(tId, t.tId))
                && (JceUtil.equals(sInviteCode, t.sInviteCode));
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
            // Shallow copy: the clone shares the same UserId object, so a change to it through one
            // request shows in the other.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        if (null != tId) _os.write(tId, 0);
        if (null != sInviteCode) _os.write(sInviteCode, 1);
    }

    /**
     * Empty UserId used only to tell the stream which struct type tag 0 holds. It is static,
     * shared by all instances and created on the first readFrom.
     */
    static UserId cache_tId;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sInviteCode = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sInviteCode, "sInviteCode");
    }

}
