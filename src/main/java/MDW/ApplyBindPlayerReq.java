/*
 * Carries a user identity plus three text values (sServerName, sPlayerName, sHeroName) as a JCE
 * struct under tags 0 to 3. writeTo emits each field only when it is non-null. The strings default
 * to empty, so a freshly built instance still writes tags 1 to 3. readFrom reads the same tags as
 * optional, using a static UserId prototype for tag 0 and readString for the rest. equals compares
 * the four fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

// 申请绑定玩家
public final class ApplyBindPlayerReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public String sServerName = "";
    public String sPlayerName = "";
    public String sHeroName = "";

    public String className() {
        return "MDW.ApplyBindPlayerReq";
    }

    public String fullClassName() {
        return "MDW.ApplyBindPlayerReq";
    }

    public ApplyBindPlayerReq() {
    }

    public ApplyBindPlayerReq(UserId tId, String sServerName, String sPlayerName, String sHeroName) {
        this.tId = tId;
        this.sServerName = sServerName;
        this.sPlayerName = sPlayerName;
        this.sHeroName = sHeroName;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyBindPlayerReq t = (ApplyBindPlayerReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(sServerName, t.sServerName)) && (JceUtil.equals(sPlayerName, t.sPlayerName)) && (JceUtil.equals(sHeroName, t.sHeroName));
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
        } catch (CloneNotSupportedException e) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    /**
     * A field set to null is left out of the output entirely; a peer reading it sees that tag as
     * absent rather than as an empty value.
     */
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        if (sServerName != null) {
            _os.write(sServerName, 1);
        }
        if (sPlayerName != null) {
            _os.write(sPlayerName, 2);
        }
        if (sHeroName != null) {
            _os.write(sHeroName, 3);
        }
    }

    /**
     * Type prototype for reading tag 0, created lazily and shared across instances.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // Tags 1 to 3 must line up with writeTo; reading sPlayerName from tag 1 would load the
        // server name instead.
        sServerName = _is.readString(1, false);
        sPlayerName = _is.readString(2, false);
        sHeroName = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sServerName, "sServerName");
        _ds.display(sPlayerName, "sPlayerName");
        _ds.display(sHeroName, "sHeroName");
    }

}
