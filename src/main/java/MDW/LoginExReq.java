/*
 * Carries four login fields (a user id struct, an account string, a base-info struct and an
 * auto-login flag) and moves them to and from a JCE tagged stream. writeTo emits each field under
 * tags 0 to 3, and readFrom reads them back under the same tags, so the tag numbers in both
 * methods must stay in step. display prints the same fields by name. Two static prototype objects
 * are created on the first readFrom and shared by every instance; they tell the stream which
 * struct type to build.
 */
package MDW;

public final class LoginExReq extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public MDW.UserId tUserId = null;
    public String sLoginAccout = "";
    public MDW.UserBaseInfo tUserBaseInfo = null;
    /**
     * Starts as true, and unlike the reference fields it is always written, so this default
     * reaches the stream unless changed.
     */
    public boolean bAutoLogin = true;

    public String className() {
        return "MDW.LoginExReq";
    }

    public String fullClassName() {
        return "MDW.LoginExReq";
    }

    public LoginExReq() {
    }

    public LoginExReq(MDW.UserId tUserId, String sLoginAccout, MDW.UserBaseInfo tUserBaseInfo, boolean bAutoLogin) {
        this.tUserId = tUserId;
        this.sLoginAccout = sLoginAccout;
        this.tUserBaseInfo = tUserBaseInfo;
        this.bAutoLogin = bAutoLogin;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MDW.LoginExReq t = (MDW.LoginExReq) o;
        return (com.duowan.taf.jce.JceUtil.equals(tUserId, t.tUserId) && com.duowan.taf.jce.JceUtil.equals(sLoginAccout, t.sLoginAccout) && com.duowan.taf.jce.JceUtil.equals(tUserBaseInfo, t.tUserBaseInfo) && com.duowan.taf.jce.JceUtil.equals(bAutoLogin, t.bAutoLogin));
    }

    /**
     * Prints a stack trace on every call and returns 0 for all instances, which still agrees with
     * equals since equal objects share that hash.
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

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // Null reference fields are skipped, so an object with tUserBaseInfo null writes only tags
        // 0, 1 and 3.
        if (null != tUserId) {
            _os.write(tUserId, 0);
        }
        if (null != sLoginAccout) {
            _os.write(sLoginAccout, 1);
        }
        if (null != tUserBaseInfo) {
            _os.write(tUserBaseInfo, 2);
        }
        _os.write(bAutoLogin, 3);
    }

    static MDW.UserId cache_tUserId;

    static MDW.UserBaseInfo cache_tUserBaseInfo;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (null == cache_tUserId) {
            cache_tUserId = new MDW.UserId();
        }
        tUserId = (MDW.UserId) _is.read(cache_tUserId, 0, false);

        sLoginAccout = _is.readString(1, false);

        if (null == cache_tUserBaseInfo) {
            cache_tUserBaseInfo = new MDW.UserBaseInfo();
        }
        tUserBaseInfo = (MDW.UserBaseInfo) _is.read(cache_tUserBaseInfo, 2, false);

        bAutoLogin = _is.read(bAutoLogin, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(tUserId, "tUserId");
        _ds.display(sLoginAccout, "sLoginAccout");
        _ds.display(tUserBaseInfo, "tUserBaseInfo");
        _ds.display(bAutoLogin, "bAutoLogin");
    }

}
