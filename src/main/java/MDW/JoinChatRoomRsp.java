/*
 * Carries the answer to a join-chat-room request as one text message at tag 0; writeTo and
 * readFrom encode and decode it, and display prints it for debugging.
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
public final class JoinChatRoomRsp extends JceStruct implements Cloneable {

    /**
     * Starts as an empty string; setting it to null makes writeTo omit tag 0.
     */
    public String sMessage = "";

    public JoinChatRoomRsp() {
    }

    public JoinChatRoomRsp(String sMessage) {
        this.sMessage = sMessage;
    }

    /**
     * Equality depends on the message alone, compared through JceUtil.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        JoinChatRoomRsp t = (JoinChatRoomRsp) o;
        return JceUtil.equals(this.sMessage, t.sMessage);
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

    public void writeTo(JceOutputStream _os) {
        if (null != this.sMessage) {
            _os.write(this.sMessage, 0);
        }
    }

    /**
     * Tag 0 is read as optional, so input without it is not treated as an error here.
     */
    public void readFrom(JceInputStream _is) {
        this.sMessage = _is.readString(0, false);
    }

    /**
     * Appends the message under its field name at the given indent level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMessage, "sMessage");
    }

    public String className() {
        return "MDW.JoinChatRoomRsp";
    }

    public String fullClassName() {
        return "MDW.JoinChatRoomRsp";
    }

}
