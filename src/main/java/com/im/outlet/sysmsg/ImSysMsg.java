/*
 * Sends one request, through the channel part of IImProtoMgr, that sets the close type for the
 * system message with the given ID.
 */
package com.im.outlet.sysmsg;

import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.sysmsg.ImSysMsgRequest;

public class ImSysMsg {
    /**
     * 设置系统消息显示方式<br>
     * 
     * <p>设置系统消息显示方式</p>
     * 
     * @param msgID  消息ID
     * @param closeType  关闭类型
     */
    public static void setSysMsgCloseType(int msgID, int closeType) {
        ImSysMsgRequest.ImReqSetSysMsgCloseType req = new ImSysMsgRequest.ImReqSetSysMsgCloseType(msgID, closeType);;
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }
}
