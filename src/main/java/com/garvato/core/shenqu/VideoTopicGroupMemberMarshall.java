/*
 * Holds one topic-group member (type, uid, logo and string extensions) read from a protocol
 * Unpack. Its constructor sets non-null defaults, so a member read partly or not at all is still
 * safe to print.
 */
package com.garvato.core.shenqu;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoTopicGroupMemberMarshall implements com.garvato.core.shenqu.IPlayVideoInfo,Marshallable, Serializable {
    public VideoTopicGroupMemberMarshall() {
        this.type = new Uint32(0);
        this.uid = new Uint64(0);
        this.logo = "";
        this.extendInfo = new HashMap<String, String>();
    }

    /**
     * 成员类型
     */
    public Uint32 type;

    /**
     * 成员uid
     */
    public Uint64 uid;

    /**
     * 成员头像
     */
    public String logo;

    /**
     * 扩展
     */
    public Map<String, String> extendInfo;

    @Override
    public void marshall(Pack pack) {
    }

    @Override
    public void unmarshall(Unpack up) {

        // Fields must be popped in wire order (uint32, uint64, string, then map).
        type = up.popUint32();
        uid = up.popUint64();
        logo = up.popString();
        // The entries are read into the map the constructor created.
        UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
    }

    @Override
    public String toString() {
        return "VideoTopicGroupMemberMarshall{" +
            "type=" + type +
            ", uid=" + uid +
            ", logo='" + logo + '\'' +
            ", extendInfo=" + extendInfo +
            '}';
    }
}
