/*
 * Requests setting a streamer's role, carrying the user id, a title string and a role name at tags
 * 0, 1 and 2. All three fields are reference types, so writeTo checks each for null and omits that
 * tag, while readFrom reads all three as optional. An empty title is written normally and, per the
 * field comment, means no title; a null title drops tag 1 altogether.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 设置主播的角色
 *
 */
public final class SetShowPlayerReq extends JceStruct implements Cloneable {

    /**
     *用户id
     */
    public UserId tId = null;
    /**
     *称号 没有可以设置"" 表示没称号
     */
    public String sServerName = "";
    /**
     *角色
     */
    public String sPlayerName = "";

    public String className() {
        return "MDW.SetShowPlayerReq";
    }

    public String fullClassName() {
        return "MDW.SetShowPlayerReq";
    }

    public SetShowPlayerReq() {
    }

    public SetShowPlayerReq(UserId tId, String sServerName, String sPlayerName) {
        this.tId = tId;
        this.sServerName = sServerName;
        this.sPlayerName = sPlayerName;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetShowPlayerReq t = (SetShowPlayerReq) o;
        return (
                         JceUtil.equals(this.tId, t.tId) && 
                        JceUtil.equals(this.sServerName, t.sServerName) && 
                        JceUtil.equals(this.sPlayerName, t.sPlayerName)
                );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    public void writeTo(JceOutputStream _os) {
        if(tId != null) {
            _os.write(tId, 0);
        }
        if(sServerName != null) {
            _os.write(sServerName, 1);
        }
        if(sPlayerName != null) {
            _os.write(sPlayerName, 2);
        }
    }

    /**
     * Shared across all instances and built only on the first readFrom. It acts as the type
     * template for the nested UserId at tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sServerName = _is.readString(1, false);
        // Both strings are read without a default argument, so each field takes whatever the
        // stream yields for its tag rather than keeping the "" it started with.
        sPlayerName = _is.readString(2, false);
    }

    /**
     * Prints the nested user id followed by the two strings, each labelled with its field name at
     * the given indent level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sServerName, "sServerName");
        _ds.display(sPlayerName, "sPlayerName");
    }

}
