/*
 * Wraps the query for a user's subscribed list. The constructor registers the instance with
 * CoreManager and registers the request/response pair. queryCommonSubscribeList builds and sends a
 * PCommonSubscribeReq. onReceive picks the matching PCommonSubscribeRsp out of incoming
 * IEntProtocol packets and forwards its fields to ICommonsubscribeClient listeners as
 * onQueryCommonSubscribeListRsp.
 */
package com.garvato.core.commonsubscribe;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

/**
 * Description: 订阅列表接口的封装
 **/
public class CommonSubscribeImpl extends AbstractBaseCore implements ICommonsubscribeCore {
    public CommonSubscribeImpl() {
        CoreManager.addClient(this);
        CommonsubscribeProtocol.registerProtocols();
    }

   @Override
    public void queryCommonSubscribeList(long uid, long objectid, int pageNo, int pageSize) {
       CommonsubscribeProtocol.PCommonSubscribeReq req =
               new CommonsubscribeProtocol.PCommonSubscribeReq();
       req.uid = Uint32.toUInt(uid);
       req.objectId = Uint32.toUInt(objectid);
       // Converts the page number to an item offset: pageNo 2 with pageSize 20 gives offset 40, so
       // pageNo starts at 0.
       req.offSet = Uint32.toUInt(pageNo * pageSize);
       req.size = Uint32.toUInt(pageSize);
       sendEntRequest(req);
       MLog.info(this, "wanglei CommonSubscribeImpl queryCommonSubscribeList uid = "+
               uid+ " objectid = "+ objectid+ " pageNo = "+ pageNo+" pageSize = "+ pageSize);
    }

     @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // A response is recognised only when both the max type and the response min type match.
        if (protocol.getMaxType().equals(CommonsubscribeProtocol.MsgMaxType.MOBENT_MAX)) {
            if((protocol.getMinType()).equals(CommonsubscribeProtocol.PCommonSubscribeRsp.sMinType)){
                CommonsubscribeProtocol.PCommonSubscribeRsp rsp =
                        (CommonsubscribeProtocol.PCommonSubscribeRsp) protocol;

                // Listeners receive the arguments in this order: result, uid, objectId, offSet,
                // size, anchorList, endFlag, extendInfo. A handler whose signature differs will
                // not match.
                notifyClients(ICommonsubscribeClient.class, "onQueryCommonSubscribeListRsp", rsp.result.intValue(),
                        rsp.uid.longValue(), rsp.objectId.longValue(), rsp.offSet.intValue(), rsp.size.intValue(),
                        rsp.anchorList, rsp.endFlag.intValue(), rsp.extendInfo);
                MLog.info(this, "wanglei onQueryCommonSubscribeListRsp "+ rsp.result + rsp.toString());
            }
        }
    }
}
