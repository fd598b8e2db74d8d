/*
 * Sends one modBarInfo edit for a bar to the moment servant: the remark, the image or the bar
 * type, chosen by type 0, 1 or 2. The constructor used must match the type, because setParams
 * copies only the field that type selects into the request. tRsp is decoded only on response code
 * 0; otherwise null is returned.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ModBarInfoReq;
import MDW.ModBarInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProModBarInfo extends ProtocolWrapper<ModBarInfoRsp> {

    String imagePath;
    int barType;
    String remark;
    int type;
    long barId;

    /**
     * 修改圈子备注和图标
     */
    public ProModBarInfo(long barId, String strValue, int type) {
        // For type 0, strValue becomes the remark, and for type 1 it becomes the image path. Any
        // other type stores neither, and barType stays 0.
        if (type == 0) {
            this.remark = strValue;
        } else if (type == 1){
            this.imagePath = strValue;
        }
        this.type = type;
        this.barId = barId;
    }

    /**
     * 修改圈子类型
     */
    public ProModBarInfo(long barId,  int barType, int type) {
        // Meant for type 2: only barType is set, so remark and imagePath stay null.
        this.barId = barId;
        this.barType = barType;
        this.type = type;
    }

    @Override
    public String getFuncName() {
        return "modBarInfo";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        ModBarInfoReq req = new ModBarInfoReq();

        req.lBarId = barId;
        req.tId = AppModel.getInstance().getLoginUserId();
        req.iType = type;
        if (type == 0) {
            req.sNewRemark = remark;
        } else if (type == 1) {
            req.sImage = imagePath;
        } else if (type == 2){
            req.iBarType = barType;
        }

        param.put("tReq", req);
    }

    @Override
    protected ModBarInfoRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        ModBarInfoRsp result = null;

        if ((respCode != null) && (respCode == 0)) {
            ModBarInfoRsp resp = new ModBarInfoRsp();
            result = pack.getByClass("tRsp", resp);
        }

        return result;
    }
}
