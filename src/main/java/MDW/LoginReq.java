/*
 * Holds a login request made of a user id, a device string, a byte array, a location struct and a
 * message id, and serializes it through JCE tags 0 to 4. writeTo and readFrom must use identical
 * tag numbers per field, since readFrom matches values by tag. Three static prototypes are made
 * once on the first readFrom and shared across instances; they give the stream the types to build
 * for the struct and array fields. equals compares every field through JceUtil, while hashCode
 * returns a constant.
 */
package MDW;

public final class LoginReq extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public MDW.UserId tUserId = null;
    public String sIMEI = "";
    public byte[] vGuid = null;
    public MDW.LocationInf tLocation = null;
    public long lLatestSysMsgId = 0L;

    public String className() {
        return "MDW.LoginReq";
    }

    public String fullClassName() {
        return "MDW.LoginReq";
    }

    public LoginReq() {
    }

    /**
     * Stores the array and structs by reference, so a caller changing vGuid's contents afterwards
     * also changes this request.
     */
    public LoginReq(MDW.UserId tUserId, String sIMEI, byte[] vGuid, MDW.LocationInf tLocation, long lLatestSysMsgId) {
        this.tUserId = tUserId;
        this.sIMEI = sIMEI;
        this.vGuid = vGuid;
        this.tLocation = tLocation;
        this.lLatestSysMsgId = lLatestSysMsgId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MDW.LoginReq t = (MDW.LoginReq) o;
        return (com.duowan.taf.jce.JceUtil.equals(tUserId, t.tUserId) && com.duowan.taf.jce.JceUtil.equals(sIMEI, t.sIMEI) && com.duowan.taf.jce.JceUtil.equals(vGuid, t.vGuid) && com.duowan.taf.jce.JceUtil.equals(tLocation, t.tLocation) && com.duowan.taf.jce.JceUtil.equals(lLatestSysMsgId, t.lLatestSysMsgId));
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
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * Only lLatestSysMsgId is written unconditionally, and each null reference field leaves its
     * tag out; for example, a request with null vGuid and tLocation writes tags 0, 1 and 4.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        if (null != tUserId) {
            _os.write(tUserId, 0);
        }
        if (null != sIMEI) {
            _os.write(sIMEI, 1);
        }
        if (null != vGuid) {
            _os.write(vGuid, 2);
        }
        if (null != tLocation) {
            _os.write(tLocation, 3);
        }
        _os.write(lLatestSysMsgId, 4);
    }

    static MDW.UserId cache_tUserId;

    static byte[] cache_vGuid;

    static MDW.LocationInf cache_tLocation;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (null == cache_tUserId) {
            cache_tUserId = new MDW.UserId();
        }
        tUserId = (MDW.UserId) _is.read(cache_tUserId, 0, false);

        sIMEI = _is.readString(1, false);

        // The one-element array serves as a sample telling the stream that tag 2 holds a byte
        // array.
        if (null == cache_vGuid) {
            cache_vGuid = new byte[]{0};
        }
        vGuid = (byte[]) _is.read(cache_vGuid, 2, false);

        if (null == cache_tLocation) {
            cache_tLocation = new MDW.LocationInf();
        }
        tLocation = (MDW.LocationInf) _is.read(cache_tLocation, 3, false);

        lLatestSysMsgId = _is.read(lLatestSysMsgId, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(tUserId, "tUserId");
        _ds.display(sIMEI, "sIMEI");
        _ds.display(vGuid, "vGuid");
        _ds.display(tLocation, "tLocation");
        _ds.display(lLatestSysMsgId, "lLatestSysMsgId");
    }

}
