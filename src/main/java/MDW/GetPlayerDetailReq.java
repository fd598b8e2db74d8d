/*
 * Holds a request with a user identity, a server name and a player name, and encodes them as JCE
 * tags 0, 1 and 2. writeTo omits null fields, and readFrom decodes the three tags as optional,
 * using a shared static template for the identity struct. The tag numbers and types on both sides
 * must stay in step. display prints the fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetPlayerDetailReq extends JceStruct implements Cloneable {

    public UserId tId;
    public String sServerName;
    public String sPlayerName;

    public GetPlayerDetailReq() {
        tId = null;
        sServerName = "";
        sPlayerName = "";
    }

    public String className() {
        return "MDW.GetPlayerDetailReq";
    }

    public String fullClassName() {
        return "MDW.GetPlayerDetailReq";
    }

    public GetPlayerDetailReq(UserId tid, String sServerName, String sPlayerName) {
        this.tId = null;
        this.sServerName = "";
        this.sPlayerName = "";
        tId = tid;
        this.sServerName = sServerName;
        this.sPlayerName = sPlayerName;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetPlayerDetailReq)) {
            return false;
        } else {
            GetPlayerDetailReq t = (GetPlayerDetailReq) o;
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(sServerName, t.sServerName) && JceUtil.equals(sPlayerName, t.sPlayerName);
        }
    }

    /**
     * Every instance hashes to 0; each call also prints the stack trace of an exception thrown and
     * caught inside the method.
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
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        // Null strings are skipped, while an empty string is written; the no-argument constructor
        // sets both names to "", so they are written unless they are set to null later.
        if (sServerName != null) {
            _os.write(sServerName, 1);
        }
        if (sPlayerName != null) {
            _os.write(sPlayerName, 2);
        }
    }

    /**
     * Static prototype telling the stream to decode tag 0 as a UserId; it is built only on the
     * first readFrom and then reused.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Each tag is read as optional (false), so a stream missing any of tags 0 to 2 is still
        // accepted.
        tId = (UserId) _is.read(cache_tId, 0, false);
        sServerName = _is.readString(1, false);
        sPlayerName = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sServerName, "sServerName");
        _ds.display(sPlayerName, "sPlayerName");
    }
}
