/*
 * Sends device-lottery requests and turns their responses into client callbacks. The constructor
 * adds this object to CoreManager and registers the lottery protocols. Each query method builds
 * one request, sometimes tags it with the device mac and imei, and sends it with sendEntRequest.
 * Responses come back through onReceive, which keeps only the lottery max type, picks the response
 * class by min type, caches some fields, and forwards converted values to IDeviceLotteryClient by
 * method name. Device flags are cached in static DeviceLotteryFlag fields, while lucky-draw state
 * goes to CommonPref.
 */
package com.garvato.core.channel.devicelottery;

import com.duowan.mobile.YYApp;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class IDeviceLotteryCoreImpl extends AbstractBaseCore implements IDeviceLotteryCore {

    private static final String TAG = "IDeviceLotteryCoreImpl";

    public IDeviceLotteryCoreImpl() {
        // Adds this instance as a CoreManager client; onReceive below is marked as an IEntClient
        // event handler.
        CoreManager.addClient(this);
        // Runs on every construction, so a second instance would register the lottery protocols
        // again.
        IDeviceLotteryProtocol.registerProtocols();
    }

    /**查询用户设备状态*/
    public void queryDeviceState() {
        IDeviceLotteryProtocol.PQueryUserDeviceFlagReq pQueryUserDeviceFlagReq = new IDeviceLotteryProtocol.PQueryUserDeviceFlagReq();

        // Mac and imei are read fresh on each call, not cached. queryLotteryState and
        // queryLotteryResult attach the same two keys, while the contact-info and history requests
        // carry neither.
        String mac = TelephonyUtils.getMac( YYApp.gContext );
        String imei = TelephonyUtils.getImei( YYApp.gContext );
        pQueryUserDeviceFlagReq.extendInfo.put( "mac", mac );
        pQueryUserDeviceFlagReq.extendInfo.put( "imei", imei );
        // The request is logged after sending, so the log shows it as it was handed over.
        sendEntRequest(pQueryUserDeviceFlagReq);

        MLog.debug(TAG, "[queryDeviceState],pQueryUserDeviceFlagReq==" + pQueryUserDeviceFlagReq);

    }

    /**查询用户抽奖状态*/
    public void queryLotteryState() {
        // Uses the same mac and imei tagging as queryDeviceState; only the request type differs.
        IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoReq pQueryUserLuckyDrawInfoReq = new IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoReq();


        String mac = TelephonyUtils.getMac( YYApp.gContext );
        String imei = TelephonyUtils.getImei( YYApp.gContext );
        pQueryUserLuckyDrawInfoReq.extendInfo.put( "mac", mac );
        pQueryUserLuckyDrawInfoReq.extendInfo.put( "imei", imei );
        sendEntRequest(pQueryUserLuckyDrawInfoReq);
        MLog.debug(TAG, "[queryLotteryState],pQueryUserLuckyDrawInfoReq==" + pQueryUserLuckyDrawInfoReq);
    }

    /**用户抽奖*/
    public void queryLotteryResult() {

        IDeviceLotteryProtocol.PUserLuckyDrawReq pUserLuckyDrawReq = new IDeviceLotteryProtocol.PUserLuckyDrawReq();

        String mac = TelephonyUtils.getMac( YYApp.gContext );
        String imei = TelephonyUtils.getImei( YYApp.gContext );
        pUserLuckyDrawReq.extendInfo.put( "mac", mac );
        pUserLuckyDrawReq.extendInfo.put( "imei", imei );
        sendEntRequest(pUserLuckyDrawReq);
        MLog.debug(TAG, "[queryLotteryResult],pUserLuckyDrawReq==" + pUserLuckyDrawReq);

    }

    /**获奖用户填内容*/
    public void queryLotteryResultByUserInfo(String name,String address,String identityCard,String phone) {

        IDeviceLotteryProtocol.PSetUserContactInfoReq pSetUserContactInfoReq = new IDeviceLotteryProtocol.PSetUserContactInfoReq();

        // Arguments are copied into the request unchanged, and nothing here checks for null or
        // empty values.
        pSetUserContactInfoReq.userName = name;
        pSetUserContactInfoReq.address = address;
        pSetUserContactInfoReq.cardId = identityCard;
        pSetUserContactInfoReq.telephone = phone;


        sendEntRequest(pSetUserContactInfoReq);
        MLog.debug(TAG, "[queryLotteryResultByUserInfo],pSetUserContactInfoReq==" + pSetUserContactInfoReq);

    }

    /**查詢用戶历史中奖*/
    public void queryLotteryHistoryByUser() {

        // Sent with only its default fields; no device ids are attached.
        IDeviceLotteryProtocol.PGetUserLuckyDrawItemReq pGetUserLuckyDrawItemReq = new IDeviceLotteryProtocol.PGetUserLuckyDrawItemReq();

        sendEntRequest(pGetUserLuckyDrawItemReq);
        MLog.debug(TAG, "[queryLotteryHistoryByUser],pGetUserLuckyDrawItemReq==" + pGetUserLuckyDrawItemReq);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol packData) {

        // Messages with any other max type are ignored. A lottery message whose min type matches
        // no branch produces no callback.
        if (packData.getMaxType().equals(IDeviceLotteryProtocol.MsgMaxType.MSG_LUCKY_DRAW_MAX)) {


            if (packData.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.MSGMIN_QUERY_USER_DEVICE_FLAG_RSP)) {

                // The cast is chosen by min type alone, so each min type must map to this exact
                // class.
                IDeviceLotteryProtocol.PQueryUserDeviceFlagRsp pQueryUserDeviceFlagRsp = (IDeviceLotteryProtocol.PQueryUserDeviceFlagRsp)packData;
                MLog.debug(TAG,"[onReceive],==pQueryUserDeviceFlagRsp==" + "result=="+pQueryUserDeviceFlagRsp.result.toString() + " deviceFlag==" +pQueryUserDeviceFlagRsp.deviceFlag.toString() + " actFlag==" +pQueryUserDeviceFlagRsp.actFlag.toString() + " loginFlag= " + pQueryUserDeviceFlagRsp.loginFlag+ " extendInfo==" +pQueryUserDeviceFlagRsp.extendInfo);
                // Flags are written before notifyClients and replaced by every later response of
                // this type. They are kept only in memory.
                DeviceLotteryFlag.deviceFlag = pQueryUserDeviceFlagRsp.deviceFlag.toString();
                DeviceLotteryFlag.actFlag = pQueryUserDeviceFlagRsp.actFlag.toString();
                DeviceLotteryFlag.loginFlag = pQueryUserDeviceFlagRsp.loginFlag.toString();

                // The string must match an IDeviceLotteryClient method, and the arguments follow
                // its order: result, deviceFlag, actFlag, loginFlag, extendInfo.
                notifyClients(IDeviceLotteryClient.class, "onQueryDeviceState",pQueryUserDeviceFlagRsp.result.toString(), pQueryUserDeviceFlagRsp.deviceFlag.toString(), pQueryUserDeviceFlagRsp.actFlag.toString(),pQueryUserDeviceFlagRsp.loginFlag.toString(), pQueryUserDeviceFlagRsp.extendInfo);


            } else if (packData.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_RSP)) {

                IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoRsp pQueryUserLuckyDrawInfoRsp = (IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoRsp)packData;
                // Unlike the device flags, the lucky-draw flag and login days are saved through
                // CommonPref under these two keys before clients are told.
                CommonPref.instance().put("lottery_luck_flag",pQueryUserLuckyDrawInfoRsp.luckyDrawFlag.toString());
                CommonPref.instance().put("lottery_luck_login_day",pQueryUserLuckyDrawInfoRsp.loginDays.toString());
                MLog.debug(TAG, "[onReceive],==pQueryUserLuckyDrawInfoRsp==" + "result==" + pQueryUserLuckyDrawInfoRsp.result.toString() +  "luckyDrawFlag==" + pQueryUserLuckyDrawInfoRsp.luckyDrawFlag.toString() + "loginDays==" +pQueryUserLuckyDrawInfoRsp.loginDays.toString() + "extendInfo==" +pQueryUserLuckyDrawInfoRsp.extendInfo);
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryState",pQueryUserLuckyDrawInfoRsp.result.toString(), pQueryUserLuckyDrawInfoRsp.luckyDrawFlag.toString(), pQueryUserLuckyDrawInfoRsp.loginDays.toString(),  pQueryUserLuckyDrawInfoRsp.extendInfo);

            } else if (packData.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.MSGMIN_USER_LUCKY_DRAW_RSP)) {

                IDeviceLotteryProtocol.PUserLuckyDrawRsp pUserLuckyDrawRsp = (IDeviceLotteryProtocol.PUserLuckyDrawRsp)packData;
                MLog.debug(TAG, "[onReceive],==pUserLuckyDrawRsp==" + "luckyName=="+pUserLuckyDrawRsp.luckyName + "luckyId==" +pUserLuckyDrawRsp.luckyId + "result==" +pUserLuckyDrawRsp.result);
                // Only result, luckyId and extendInfo reach the callback; luckyName appears only
                // in the log.
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryResult",pUserLuckyDrawRsp.result.toString(),pUserLuckyDrawRsp.luckyId.toString(),pUserLuckyDrawRsp.extendInfo);

            } else if (packData.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.MSGMIN_SET_USER_CONTACT_INFO_RSP)) {

                IDeviceLotteryProtocol.PSetUserContactInfoRsp pSetUserContactInfoRsp = (IDeviceLotteryProtocol.PSetUserContactInfoRsp)packData;
                MLog.debug(TAG, "[onReceive],==pSetUserContactInfoRsp==" + "result=="+pSetUserContactInfoRsp.result.toString() + "extendInfo=="+ pSetUserContactInfoRsp.extendInfo);
                // The callback gets just the result code and extendInfo.
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryResultByUserInfo",pSetUserContactInfoRsp.result.toString(),pSetUserContactInfoRsp.extendInfo);

            } else if (packData.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.MSGMIN_GET_USER_LUCKY_DRAW_ITEM_RSP)) {

                IDeviceLotteryProtocol.PGetUserLuckyDrawItemRsp pGetUserLuckyDrawItemRsp = (IDeviceLotteryProtocol.PGetUserLuckyDrawItemRsp)packData;
                MLog.debug(TAG, "[onReceive],==pGetUserLuckyDrawItemRsp==" + "result==" + pGetUserLuckyDrawItemRsp.result.toString() + "luckyId==" + pGetUserLuckyDrawItemRsp.luckyId.toString() + "luckyName==" +pGetUserLuckyDrawItemRsp.luckyName  +"extendInfo==" + pGetUserLuckyDrawItemRsp.extendInfo);
                // luckyName is passed as is, while result and luckyId go through toString as in
                // the other branches.
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryHistoryByUser",pGetUserLuckyDrawItemRsp.result.toString(), pGetUserLuckyDrawItemRsp.luckyId.toString(), pGetUserLuckyDrawItemRsp.luckyName, pGetUserLuckyDrawItemRsp.extendInfo);
            }
        }

    }
}
