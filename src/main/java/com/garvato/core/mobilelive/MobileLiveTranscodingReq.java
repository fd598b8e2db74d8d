/*
 * A request bean for the mobile transcoding JSONP call. It holds the encoder settings (width,
 * height, scale, bitrate, framerate), the uid, cid and subcid ids, client flags, and an extend map
 * of device facts. getUri reports the shared static JSONP_URI, so which path a request goes to is
 * set class-wide, not per instance.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.jsonp.IEntJSONPProtocol;

import java.util.HashMap;
import java.util.Map;

@DontProguardClass
public class MobileLiveTranscodingReq implements IEntJSONPProtocol {
    /**
     * Not final, and getUri returns it, so assigning one of the URI constants below changes the
     * path for every instance at once. It starts equal to MOB_TRANSCODE_JSONP_URI.
     */
    public static String JSONP_URI = "/mobtranscode/getTranscodeResultMob";
    public static final String MOB_TRANSCODE_JSONP_URI = "/mobtranscode/getTranscodeResultMob";
    public static final String MOB_SWITCH_TRANSCODE_JSONP_URI = "/mobtranscode/switchTranscodeResultMob";

    private boolean ismac;
    private int terminalType;

    public String getYyversion() {
        return yyversion;
    }

    public void setYyversion(String yyversion) {
        this.yyversion = yyversion;
    }

    private String yyversion;

    @Override
    public String getUri() {
        return JSONP_URI;
    }

    private int width;
    private int height;
    private String scale;
    private int bitrate;
    private long uid;
    private long cid;
    private long subcid;
    private int framerate;

    /**
     * MobileLiveTranscodingRsp.parseIsAllowMic compares a response's uri against this constant.
     */
    public static final String MOB_IS_ALLOW_MIC_JSONP_URI = "/mobtranscode/isAllowMicMob";

    /**
     * Created with each instance, so it is never null. It is filled only by setExtendInfo, and
     * repeated calls overwrite the same three keys.
     */
    private Map<String,Object> extend = new HashMap<String,Object>();

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getSubcid() {
        return subcid;
    }

    public void setSubcid(long subcid) {
        this.subcid = subcid;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public boolean ismac() {
        return ismac;
    }

    public void setIsmac(boolean isPC) {
        this.ismac = isPC;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * 最终发到服务器的key，为extend
     */
    public void setExtendInfo(String machineType, int powerSource, int electricQuantity) {
        // Any exception is logged through MLog and the remaining puts are skipped, so keys already
        // stored stay in the map.
        try {
            extend.put("machine_type", machineType);
            extend.put("power_source", powerSource);
            extend.put("electric_quantity", electricQuantity);

        } catch (Exception e) {
            MLog.error(this, e);
        }
    }
}
