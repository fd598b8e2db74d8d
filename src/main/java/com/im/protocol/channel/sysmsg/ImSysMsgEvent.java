/*
 * Decodes the system-message push with event type 401. The receive event reads a message ID, wait
 * time, app ID, message class and text from the event body in that fixed order, so the sender must
 * write them the same way.
 */
package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelEvent;

/*
 *系统消息
 */
public class ImSysMsgEvent extends ImChannelEvent {
    //系统消息推送(client->ui)
    public static class ImEvtRecvSysMsgV2 extends ImEvtChannelBase {
        public ImEvtRecvSysMsgV2() {
            mEvtType = 401;
        }

        public int mMsgID; //消息ID
        public int mWaitTime; //超时时间，消息
        public int mAppId; //APPID
        public int mSysMsgClass; //消息级别0=[强提醒]消息分组显示可以关闭
        public String mMsg; //消息内容

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            mMsgID = popInt();
            mWaitTime = popInt();
            mAppId = popInt();
            mSysMsgClass = popInt();
            mMsg = popString16();
        }
    }
}
