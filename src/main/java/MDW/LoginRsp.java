/*
 * Represents a login response of flags, integers, a byte array and a description string,
 * serialized under JCE tags 0 to 7. writeTo writes the primitives unconditionally and the two
 * references only when non-null. readFrom reads each field back under the same tag, passing the
 * current value for primitives. A static byte-array prototype, created on the first readFrom and
 * shared by all instances, tells the stream what type tag 2 holds.
 */
package MDW;

public final class LoginRsp extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public boolean bIsAccountExist = true;
    public int iTime = 0;
    public byte[] vGuid = null;
    public int iMenuFlag = 0;
    public int iLockOut = 0;
    public String sLockOutDesc = "";
    public boolean bOpenVideoVer = true;
    /**
     * Starts at 2 rather than 0, and since ints are always written, this default is sent unless
     * the field is set.
     */
    public int iInterview = 2;

    public String className() {
        return "MDW.LoginRsp";
    }

    public String fullClassName() {
        return "MDW.LoginRsp";
    }

    public LoginRsp() {
    }

    public LoginRsp(boolean bIsAccountExist, int iTime, byte[] vGuid, int iMenuFlag, int iLockOut, String sLockOutDesc, boolean bOpenVideoVer, int iInterview) {
        this.bIsAccountExist = bIsAccountExist;
        this.iTime = iTime;
        this.vGuid = vGuid;
        this.iMenuFlag = iMenuFlag;
        this.iLockOut = iLockOut;
        this.sLockOutDesc = sLockOutDesc;
        this.bOpenVideoVer = bOpenVideoVer;
        this.iInterview = iInterview;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MDW.LoginRsp t = (MDW.LoginRsp) o;
        // Compares all eight fields; the getClass check means only another LoginRsp can match.
        return (com.duowan.taf.jce.JceUtil.equals(bIsAccountExist, t.bIsAccountExist) && com.duowan.taf.jce.JceUtil.equals(iTime, t.iTime) && com.duowan.taf.jce.JceUtil.equals(vGuid, t.vGuid) && com.duowan.taf.jce.JceUtil.equals(iMenuFlag, t.iMenuFlag) && com.duowan.taf.jce.JceUtil.equals(iLockOut, t.iLockOut) && com.duowan.taf.jce.JceUtil.equals(sLockOutDesc, t.sLockOutDesc) && com.duowan.taf.jce.JceUtil.equals(bOpenVideoVer, t.bOpenVideoVer) && com.duowan.taf.jce.JceUtil.equals(iInterview, t.iInterview));
    }

    /**
     * Returns 0 for every instance after printing a stack trace, so equal responses share a hash
     * as equals requires.
     */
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
     * Field order here follows tags 0 to 7. A null vGuid or sLockOutDesc leaves tag 2 or 5 out;
     * with both null, six tags are written.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        _os.write(bIsAccountExist, 0);
        _os.write(iTime, 1);
        if (null != vGuid) {
            _os.write(vGuid, 2);
        }
        _os.write(iMenuFlag, 3);
        _os.write(iLockOut, 4);
        if (null != sLockOutDesc) {
            _os.write(sLockOutDesc, 5);
        }
        _os.write(bOpenVideoVer, 6);
        _os.write(iInterview, 7);
    }

    static byte[] cache_vGuid;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        // Passing the field itself picks the read overload for its type, here boolean.
        bIsAccountExist = _is.read(bIsAccountExist, 0, false);

        iTime = _is.read(iTime, 1, false);

        if (null == cache_vGuid) {
            cache_vGuid = new byte[]{0};
        }
        vGuid = (byte[]) _is.read(cache_vGuid, 2, false);

        iMenuFlag = _is.read(iMenuFlag, 3, false);

        iLockOut = _is.read(iLockOut, 4, false);

        sLockOutDesc = _is.readString(5, false);

        bOpenVideoVer = _is.read(bOpenVideoVer, 6, false);

        iInterview = _is.read(iInterview, 7, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(bIsAccountExist, "bIsAccountExist");
        _ds.display(iTime, "iTime");
        _ds.display(vGuid, "vGuid");
        _ds.display(iMenuFlag, "iMenuFlag");
        _ds.display(iLockOut, "iLockOut");
        _ds.display(sLockOutDesc, "sLockOutDesc");
        _ds.display(bOpenVideoVer, "bOpenVideoVer");
        _ds.display(iInterview, "iInterview");
    }

}
