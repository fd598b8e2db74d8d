/*
 * Plain holder for one live stream entry: ids, names, thumbnail, viewer count, times, type and
 * source fields. It has no methods and no Parcelable support, and the fields are public so they
 * can be filled directly.
 */
package com.garvato.core.live.gson;

import com.yy.mobile.util.DontProguardClass;

@DontProguardClass
public class SubscriptionInfo {
    public long liveId;
    public String liveDesc;
    public String liveName;
    public String thumb;
    public String stageName;
    public int users;
    public long start;
    public int liveTime;
    public int liveType;
    public long ssid;
    public long sid;
    public int nameStyle;
    public int trueLoveLv;
    public int liveSource;
    /**
     * 推荐用户反馈标签标注
     */
    public int specificRecommend;
}
