/*
 * Carries one subscribed live entry as public fields, which the list adapter reads for display and
 * channel navigation. Two entries are equal when sid, ssid and liveName all match, and two null
 * liveNames count as equal.
 */
package com.yy.mobile.ui.basicfunction.livenotice.model;

import com.yy.mobile.util.DontProguardClass;

@DontProguardClass
public class SubscriptionInfo {
    public String thumb;          //! 1	头像缩略图地址
    public int users;      //! 2	观看总数
    public String anchorAuthV;    //! 3	主播认证
    public int liveTime;   //! 4	预告直播时间(精确到小时)(时间戳10位)
    public int liveSource; //! 5	1、表示路演 2、表示预告
    public int liveType;   //! 6	0-预告直播 1-观看回放
    public long ssid;        //! 7	频道号
    public long sid;         //! 8	频道号
    public String stageName;      //! 9	艺名
    public int nameStyle;  //! 10	8: 三国真爱粉，11: 隐
    public int trueLoveLv; //! 11	真爱级别
    public String liveName;       //! 12	栏目名称
    public int specificRecommend;//! 13	指定频道推荐
    public String templateId;
    public String liveDesc;
    public long start;
    public long liveId;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SubscriptionInfo && ((SubscriptionInfo) obj).sid == sid && ((SubscriptionInfo) obj).ssid == ssid
                && (liveName == null ? ((SubscriptionInfo) obj).liveName == null : liveName.equals(((SubscriptionInfo) obj).liveName));
    }

    /**
     * Returns stageName unless it is null, else liveName; an empty stageName is still returned as
     * is.
     */
    public String getName(){
        return stageName!=null?stageName:liveName;
    }
}
