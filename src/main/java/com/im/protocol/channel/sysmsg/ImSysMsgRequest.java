/*
 * Encodes the request with type 101 that sets how a system message is closed. The constructor
 * captures the message ID and close type. marshall pushes them as two ints in that order before
 * the base class builds the result.
 */
package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelRequest;

/*
 *系统消息
 */
public class ImSysMsgRequest extends ImChannelRequest {
    //设置系统消息关闭类型(ui->client)
    public static class ImReqSetSysMsgCloseType extends ImChannelBaseReq {
        public ImReqSetSysMsgCloseType(int iMsgID, int iCloseType) {
            mMsgID = iMsgID;
            mCloseType = iCloseType;
        }

        private int mMsgID; //消息ID
        private int mCloseType; //关闭类型，0=不关闭，1=用户关闭，2=关闭所有

        static public final int rtype = 101;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            pushInt(mMsgID);
            pushInt(mCloseType);
            return super.marshall();
        }

    }

}
