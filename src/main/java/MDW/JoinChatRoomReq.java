/*
 * Carries a request to join a chat room: the user identity at tag 0 and the room id at tag 1.
 * writeTo encodes these fields in that tag order and readFrom rebuilds them in the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 加入房间
 */
public final class JoinChatRoomReq extends JceStruct implements Cloneable {

    /**
     * User identity; when null, writeTo leaves tag 0 out of the stream entirely.
     */
    public UserId tId = null;

    public long lChatRoomId = 0;

    public JoinChatRoomReq() {
    }

    public JoinChatRoomReq(UserId tId, long lChatRoomId) {
        this.tId = tId;
        this.lChatRoomId = lChatRoomId;
    }

    /**
     * Two requests are equal only when both the identity and the room id match, each compared
     * through JceUtil.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        JoinChatRoomReq t = (JoinChatRoomReq) o;
        return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(
                this.lChatRoomId, t.lChatRoomId));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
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
     * Tag numbers here must match those in readFrom and on the peer side; the room id is always
     * written, even when it is 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lChatRoomId, 1);
    }

    /**
     * Type template for tag 0, created on the first readFrom and then shared by every instance of
     * this class.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // The current room id is passed in as the fallback value for this optional tag.
        this.lChatRoomId = _is.read(this.lChatRoomId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lChatRoomId, "lChatRoomId");
    }

    public String className() {
        return "MDW.JoinChatRoomReq";
    }

    public String fullClassName() {
        return "MDW.JoinChatRoomReq";
    }

}
