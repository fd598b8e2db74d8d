/*
 * Requests a change to a user's game-list online setting, pairing a UserId at tag 0 with an
 * integer setting at tag 1. writeTo leaves out the user id when it is null. readFrom decodes it
 * using a static UserId, shared by all instances and created lazily, as the template for the
 * nested struct.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 设置游戏状态是否上线
 *
 */
public final class SetGameOnlineSettingReq extends JceStruct implements Cloneable {

    /**
     *user id
     */
    public UserId tId = null;
    /**
     *是否设置游戏列表上线 0为不显示，1为显示 其他为无效
     */
    public int iSetting = 0;

    public String className() {
        return "MDW.SetGameOnlineSettingReq";
    }

    public String fullClassName() {
        return "MDW.SetGameOnlineSettingReq";
    }

    public SetGameOnlineSettingReq() {
    }

    public SetGameOnlineSettingReq(UserId tId, int iSetting) {
        this.tId = tId;
        this.iSetting = iSetting;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetGameOnlineSettingReq t = (SetGameOnlineSettingReq) o;
        return (
                         JceUtil.equals(this.tId, t.tId) && 
                        JceUtil.equals(this.iSetting, t.iSetting)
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
        // A null user id drops tag 0 from the stream entirely instead of writing an empty struct.
        if(tId != null) {
            _os.write(tId, 0);
        }
        // iSetting is written as given. Nothing in this class checks it against the 0/1 values
        // described in its field comment.
        _os.write(iSetting, 1);
    }

    /**
     * Created on the first readFrom and then shared by every instance of this class. It is handed
     * to the stream to describe the nested type read at tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iSetting = _is.read(iSetting, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iSetting, "iSetting");
    }

}
