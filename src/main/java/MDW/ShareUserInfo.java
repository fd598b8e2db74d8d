/*
 * Describes one user taking part in a share: a YYUID, the linked moment id, a nickname, a share
 * count and a flag for removal from the invite list, at tags 0 to 4. Only the nickname can be
 * null, so it is the only field writeTo may skip; the longs, the int and the boolean are always
 * written. readFrom reads every tag as optional and passes the current values as defaults for the
 * primitive fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 分享的用户信息
 *
 */
public final class ShareUserInfo extends JceStruct implements Cloneable {

    /**
     *YYUID
     */
    public long lYyuid = 0;
    /**
     *该用户关联的moment id
     */
    public long lMomId = 0;
    /**
     *用户的名字
     */
    public String sNickName = "";
    /**
     *用户参与分享的次数
     */
    public int iShareTime = 0;
    /**
     *用户是否被移出邀请列表
     */
    public boolean isRemoved = false;

    public String className() {
        return "MDW.ShareUserInfo";
    }

    public String fullClassName() {
        return "MDW.ShareUserInfo";
    }

    public ShareUserInfo() {
    }

    public ShareUserInfo(long lYyuid, long lMomId, String sNickName, int iShareTime, boolean isRemoved) {
        this.lYyuid = lYyuid;
        this.lMomId = lMomId;
        this.sNickName = sNickName;
        this.iShareTime = iShareTime;
        this.isRemoved = isRemoved;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareUserInfo t = (ShareUserInfo) o;
        return (
                         JceUtil.equals(this.lYyuid, t.lYyuid) && 
                        JceUtil.equals(this.lMomId, t.lMomId) && 
                        JceUtil.equals(this.sNickName, t.sNickName) && 
                        JceUtil.equals(this.iShareTime, t.iShareTime) && 
                        JceUtil.equals(this.isRemoved, t.isRemoved)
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
        _os.write(lYyuid, 0);
        _os.write(lMomId, 1);
        // A null nickname leaves tag 2 out, while an empty one is still written.
        if(sNickName != null) {
            _os.write(sNickName, 2);
        }
        _os.write(iShareTime, 3);
        _os.write(isRemoved, 4);
    }

    public void readFrom(JceInputStream _is) {
        lYyuid = _is.read(lYyuid, 0, false);
        lMomId = _is.read(lMomId, 1, false);
        // The nickname read takes no default, unlike the primitive reads around it.
        sNickName = _is.readString(2, false);
        iShareTime = _is.read(iShareTime, 3, false);
        // If tag 4 is absent, isRemoved keeps its current value, which is false on a new instance,
        // so the user then counts as not removed.
        isRemoved = _is.read(isRemoved, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lYyuid, "lYyuid");
        _ds.display(lMomId, "lMomId");
        _ds.display(sNickName, "sNickName");
        _ds.display(iShareTime, "iShareTime");
        _ds.display(isRemoved, "isRemoved");
    }

}
