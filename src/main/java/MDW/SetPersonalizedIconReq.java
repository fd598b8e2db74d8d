/*
 * Describes a request to create, change or delete a user's personalized icon, holding the user id,
 * a long icon id, an operation code and a type. writeTo sends the fields to tags 0 to 3 in
 * declaration order, and readFrom reads them back in the same order. The user id is the only
 * nested struct and the only field that may be skipped on write. The three numeric fields are
 * always written.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SetPersonalizedIconReq extends JceStruct implements Cloneable {

    /**
     *uid
     */
    public UserId tId = null;
    /**
     *ICONID
     */
    public long lIconId = 0;
    /**
     *操作类型，1新建，2修改，3删除
     */
    public int iOpt = 0;
    /**
     * iType has no comment, and nothing in this class limits its values. It travels at tag 3.
     */
    public int iType = 0;

    public String className() {
        return "MDW.SetPersonalizedIconReq";
    }

    public String fullClassName() {
        return "MDW.SetPersonalizedIconReq";
    }

    public SetPersonalizedIconReq() {
    }

    public SetPersonalizedIconReq(UserId tId, long lIconId, int iOpt, int iType) {
        this.tId = tId;
        this.lIconId = lIconId;
        this.iOpt = iOpt;
        this.iType = iType;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetPersonalizedIconReq t = (SetPersonalizedIconReq) o;
        return (
                         JceUtil.equals(this.tId, t.tId) && 
                        JceUtil.equals(this.lIconId, t.lIconId) && 
                        JceUtil.equals(this.iOpt, t.iOpt) && 
                        JceUtil.equals(this.iType, t.iType)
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
        _os.write(lIconId, 1);
        _os.write(iOpt, 2);
        _os.write(iType, 3);
    }

    /**
     * A static template, so one UserId is created for the whole class on the first read and reused
     * by every later readFrom.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // lIconId is a long and goes through the long overload at tag 1. As with the int fields,
        // its current value is the default when the tag is missing.
        lIconId = _is.read(lIconId, 1, false);
        iOpt = _is.read(iOpt, 2, false);
        iType = _is.read(iType, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lIconId, "lIconId");
        _ds.display(iOpt, "iOpt");
        _ds.display(iType, "iType");
    }

}
