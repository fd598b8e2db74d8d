/*
 * Integer codes for the entry point a channel was opened from. DEFAULT is -1, the codes run from 1
 * to 16 without gaps, and NEARBYLIVE jumps to 20. A new code must not reuse any value already
 * listed, because callers tell origins apart only by these numbers.
 */
package com.garvato.core.slipchannel;

public class ChannelOrigin {
    //默认
    public static final int DEFAULT = -1;

    //动向
    public static final int TREND = 1;

    //搜索
    public static final int SERACH = 2;

    //周推
    public static final int PUSH = 3;

    //门票推荐
    public static final int TICKET = 4;

    //绑定账号关注的频道
    public static final int MY_ATTENTIONE = 5;

    //"我"的好友
    public static final int MY_FRIEND = 6;

    //"我"的粉丝
    public static final int FANS = 7;
    //推荐
    public static final int RECOMMEND = 8;

    //"他"关注的
    public static final int TA_ATTENTIONE = 9;

    //"他"的好友
    public static final int TA_FRIEND = 10;

    //收藏歌曲
    public static final int FAVOR = 11;

    //收藏歌单
    public static final int COLLECTED_FAVOR = 12;
    //#我的推荐列表
    public static final int MY_RECOMMEND = 13;

    //首页
    public static final int HOME = 14;

    // 话题
    public static final int TOPIC = 15;

    public final static int NOTICE = 16;//公告

    public static final int NEARBYLIVE = 20; //加入直播
}
