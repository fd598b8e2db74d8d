/*
 * Constants for broadcast case keys and extend-map keys. The Uint32 codes compare against the key
 * that onBroadCastCase receives as an int. The string constants are keys for looking up the title,
 * content, link, anchor uid and room ids in extendInfo.
 */
package com.garvato.core.broadcast.broadcase;

import com.yy.mobile.yyprotocol.core.Uint32;

public class BroadCastCaseType {

    /** 清除缓存 */
    public static final Uint32 CLEAN_CACHE = new Uint32(1);
    /** 观看直播 */
    public static final Uint32 JOINCHANNEL = new Uint32(2);
    /** 显示弹框 */
    public static final Uint32 SHOW_DIALOG = new Uint32(3);
    /**
     * 请求MobileChannelNotify
     */
    public static final Uint32 REQ_CHANNEL_CONFIG = new Uint32(4);

    /**
     * 主播开通移动视频或从视频变成移动视频/安卓
     */
    public static final Uint32 JOIN_MOBILECHANNEL = new Uint32(5);

    public static final String TITLE =  "title";//提示标题
    public static final String CONTENT =  "content";//提示内容
    public static final String ACTIONURL = "actionUrl";//跳转链接
    public static final String ANCHOR_UID = "anchorUid";//主播uid
    public static final String TOPSID = "topsid";// 专属客服pc直播房间号
    public static final String SUBSID = "subsid";//专属客服手机端直播房间号


}
