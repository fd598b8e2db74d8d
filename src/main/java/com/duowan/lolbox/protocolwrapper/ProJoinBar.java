/*
 * Joins or supports a bar through the "moment" servant, attaching the device's cached location
 * when one exists. The constructor takes the location once. setParams sends the bar ID, the
 * operation value and that location with the logged-in user. When the decoded reply has a
 * non-negative iRet, handle can broadcast an event. Results are never cached.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.EBarOp;
import MDW.JoinBarReq;
import MDW.JoinBarRsp;
import MDW.LocationInf;
import MDW.UserId;

import com.baidu.location.BDLocation;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.mobile.service.EventNotifyCenter;

import java.util.Map;

/**
 * 加入或支持贴吧
 */
public class ProJoinBar extends ProtocolWrapper<JoinBarRsp> {
    /**
     * Event ID sent with the notification; listeners also receive the bar ID and the operation.
     */
    public static final int MSG_JION_OR_SUPPORT_BAR = 1;
    
    private long barId;
    private EBarOp opType;
    private LocationInf locationInf;
    /**
     * 是否要发送通知
     */
    private boolean isNotifyEvent = false;
    
    public ProJoinBar(long barId, EBarOp opType){
        this.barId = barId;
        this.opType = opType;
        BDLocation bdLocation = LocationUtil.getInstance().getLocCachePriority();
        // Without a cached location this stays null and the request goes out with no location.
        this.locationInf = null;
        if(bdLocation != null){
            locationInf = new LocationInf();
            locationInf.dLat = bdLocation.getLatitude();
            locationInf.dLng = bdLocation.getLongitude();
        }
    }

    /**
     * Must be set before the reply is handled for the event to fire; it defaults to false.
     */
    public void setNotifyEvent(boolean isNotifyEvent) {
        this.isNotifyEvent = isNotifyEvent;
    }
    
    @Override
    public String getServantName() {
    	return "moment";
    }

    @Override
    public String getFuncName() {
        return "joinBar";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	JoinBarReq req = new JoinBarReq();
        UserId userId = getLoginUserIdPriority();
        req.tId = userId; 
        req.lBarId= barId;
        req.iOp = opType.value();
        req.tLoc = locationInf;
        map.put("tReq", req);
    }

    @Override
    protected JoinBarRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
        JoinBarRsp rsp = null;
        // The reply is decoded for any non-null code; success is judged by iRet instead.
        if (code != null && packet != null) {
        	rsp  = new JoinBarRsp();
            rsp = packet.getByClass("tRsp", rsp);
            if(isNotifyEvent && rsp != null && rsp.iRet >= 0){
                // 通知加入贴吧成功
                EventNotifyCenter.notifyEvent(ProJoinBar.class, MSG_JION_OR_SUPPORT_BAR, barId, opType);
            }
        }
        return rsp;
    }
    
    @Override
    protected boolean shouldCache() {
        return false;
    }
}
