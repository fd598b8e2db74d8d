/*
 * Holds one member record and serializes it under JCE tags 0 to 6, with yyuid as its only
 * identity: compareTo, equals and hashCode all look at that one field. Sorting or hashing
 * therefore treats two records with the same yyuid as the same member, even if name, image or
 * brief differ. A static UserBrief prototype is built on the first readFrom and shared by all
 * instances; it tells the stream which struct type tag 5 holds.
 */
package MDW;

import java.util.Arrays;

public final class MemberInfo extends com.duowan.taf.jce.JceStruct implements Comparable<MemberInfo>, Cloneable {
    public long yyuid = 0L;
    public int type = 0;
    public int iJoinTimespan = 0;
    public String sName = "";
    public String sImgUrl = "";
    public MDW.UserBrief tUserBrief = null;
    public int iMsgPush = 0;

    public String className() {
        return "MDW.MemberInfo";
    }

    public String fullClassName() {
        return "MDW.MemberInfo";
    }

    public MemberInfo() {
    }

    public MemberInfo(long yyuid, int type, int iJoinTimespan, String sName, String sImgUrl, MDW.UserBrief tUserBrief, int iMsgPush) {
        this.yyuid = yyuid;
        this.type = type;
        this.iJoinTimespan = iJoinTimespan;
        this.sName = sName;
        this.sImgUrl = sImgUrl;
        this.tUserBrief = tUserBrief;
        this.iMsgPush = iMsgPush;
    }

    /**
     * Orders by yyuid alone through JceUtil.compareTo; for example, yyuid 7 against 9 gives a
     * negative result, and equal ids give 0 whatever the other fields hold.
     */
    public int compareTo(MemberInfo o) {
        int ret = 0;
        ret = com.duowan.taf.jce.JceUtil.compareTo(yyuid, o.yyuid);
        if (0 != ret) {
            return ret;
        }
        return ret;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MDW.MemberInfo t = (MDW.MemberInfo) o;
        return (com.duowan.taf.jce.JceUtil.equals(yyuid, t.yyuid));
    }

    /**
     * Wraps the id's hash in a one-element array before Arrays.hashCode, so for an id hash h the
     * result is 31 + h. This stays consistent with equals, which also uses only yyuid.
     */
    public int hashCode() {
        int[] hc = {com.duowan.taf.jce.JceUtil.hashCode(yyuid)};
        return Arrays.hashCode(hc);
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
     * yyuid, type, iJoinTimespan and iMsgPush are always written; the three references are written
     * only when non-null.
     */
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        _os.write(yyuid, 0);
        _os.write(type, 1);
        _os.write(iJoinTimespan, 2);
        if (null != sName) {
            _os.write(sName, 3);
        }
        if (null != sImgUrl) {
            _os.write(sImgUrl, 4);
        }
        if (null != tUserBrief) {
            _os.write(tUserBrief, 5);
        }
        _os.write(iMsgPush, 6);
    }

    static MDW.UserBrief cache_tUserBrief;

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        yyuid = _is.read(yyuid, 0, false);

        type = _is.read(type, 1, false);

        iJoinTimespan = _is.read(iJoinTimespan, 2, false);

        sName = _is.readString(3, false);

        sImgUrl = _is.readString(4, false);

        if (null == cache_tUserBrief) {
            cache_tUserBrief = new MDW.UserBrief();
        }
        tUserBrief = (MDW.UserBrief) _is.read(cache_tUserBrief, 5, false);

        iMsgPush = _is.read(iMsgPush, 6, false);
    }

    public void display(StringBuilder _os, int _level) {
        com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
        _ds.display(yyuid, "yyuid");
        _ds.display(type, "type");
        _ds.display(iJoinTimespan, "iJoinTimespan");
        _ds.display(sName, "sName");
        _ds.display(sImgUrl, "sImgUrl");
        _ds.display(tUserBrief, "tUserBrief");
        _ds.display(iMsgPush, "iMsgPush");
    }

}
