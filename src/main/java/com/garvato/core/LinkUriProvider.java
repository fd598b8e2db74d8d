/*
 * Holds the URLs that the app's network code reads, plus one numeric app id, as public static
 * fields. A few fields are final; the rest start with built-in values and can be reassigned.
 * `init` picks one of three environment methods, and each method overwrites only its own list of
 * fields. Any field a method skips keeps whatever value it had before, whether that is the
 * built-in value or one set by an earlier call. So the final values depend on which environments
 * were applied and in what order.
 */
package com.garvato.core;

public class LinkUriProvider {
    /**
     * Final, so no environment method can change it; the URL ends in `uid=`, so the user id is
     * placed directly after it.
     */
    public static final String ME_PROFIT_URL_PREFIX = "http://m.stream.example/earn/myIncome/money.html?uid=";
    public static final String RICHTOP_AD_URL = "http://ys.m.stream.example/getContributionAdConfig/";
    /**
     * Ends in `?`, so query parameters are appended directly after this base.
     */
    public static final String ANCHOR_OPENLIVE_FAILED = "http://order.stream.example/order/openlive/whynot.action?";
    /**
     * Mutable: this starting value is the one read until an init method assigns a new one.
     */
    public static String KWORD_LIST_URL = "http://res.3g.cdnstatic.example/config/m/android/sensitiveWords.json";
    public static String REPORT_PIC_UPLOAD = "http://order.stream.example/order/uploadPhotoWithBucket.action";

    /**
     * None of the three init methods assigns this field, so it keeps this host in every
     * environment.
     */
    public static String LINK_SDK_VERSION_URL = "http://datatest.3g.stream.example/link/lastsdk";
    public static String BASIC_FUNCTION_SHARE_URL = "http://www.stream.example/share/i/";

    public static String REPORT_RESULT_STATISTIC = "http://statistics.stream.example/statistics/MobileSupervisionSuccessRateStatisticsAction.json";

    //摇一摇相关的url
    public static String SLIP_CHANNEL_CONFIG_URL = "http://res0.3g.cdnstatic.example/config/m/android/shake2.json";
    public static String DANMU_CHANNEL_CONFIG_URL = "http://res.3g.stream.example/config/m/android/danmu.json";
    public static String SLIP_CHANNEL_SEARCH_URL = "http://data.3g.stream.example/shake2/search";
    public static String SLIP_CHANNEL_TREND_URL = "http://data.3g.stream.example/shake2/trend"; //热搜
    public static String SLIP_CHANNEL_RECOMMEND_URL = "http://data.3g.stream.example/shake2/recommend"; //顶

    public static String SHARE_CONFIGURATION_URL = "http://res.3g.cdnstatic.example/config/m/android/share.json";
    public static String SHARE_INFO_URL = "http://data.3g.stream.example/share/info"; //分享信息

    public static String WEEK_CARD = "http://m.stream.example/earn/weekcard/mobile/index.html";
    public static String CHANNEL_BUY_TRUELOVE_URL = "http://m.stream.example/ents/cherish/InChannelIndex.action";
    //歌手签到续唱机制url
    public static String ARTIST_SIGN_CALENDER_FANS = "http://act.3g.stream.example/signIn/records.html";  //歌手签到日历 给粉丝
    public static String ARTIST_SIGN_CALENDER_ANCHOR = "http://act.3g.stream.example/signIn/records4anchor.html"; //歌手签到日历 给主播
    public static String ARTIST_SIGN_RANK_FANS = "http://act.3g.stream.example/signIn/rankings.html";  //歌手签到榜 给粉丝
    public static String ARTIST_SIGN_RANK_ANCHOR = "http://act.3g.stream.example/signIn/rankings4anchor.html";  //歌手签到榜 给主播

    public static String MEDIA_CONFIG_URL = "http://res.3g.cdnstatic.example/config/m/android/mediaconfig.json";
    public static String MEDIA_BROAD_CAST_GROUP_FILTER = "http://res.3g.stream.example/config/m/android/broadCastGroupFilter.json";
    //聊天快捷语句url
    public static String CHAT_FAST_SPEECH = "http://res.3g.stream.example/config/m/android/channelWords.json";
    /**
     * The starting value uses the cdnstatic host, but `initProductUri` sets the
     * res.3g.stream.example host instead. The value read before `init(Product)` therefore differs
     * from the value read after it.
     */
    public static String ENCODER_RESOLUTION_CONFIG_URL = "http://res.3g.cdnstatic.example/config/m/android/resolutionConfig.json";

    /**
     * The reverse of the encoder URL: this starts on the res.3g.stream.example host, and
     * `initProductUri` moves it to the cdnstatic host.
     */
    public static String CONNECTIVITY_PROMPT_MODE_URL = "http://res.3g.stream.example/config/m/android/netPromptMode.json";

    /**
     * 主播标签
     */
    public static String ANCHOR_LABEL_REQUEST_URL = "http://data.3g.stream.example/anchor/tags";

    /**
     * 开播ID标签
     */
    public static String ANCHOR_LIVE_LABEL_REQUEST_URL = "http://data.3g.stream.example/anchorImpress/info?aid=";

    /**
     * 直播推荐内容
     */
    public static String LIVE_CONTENT_RECOMMEND_URL = "http://data.3g.stream.example/live/offlinerecommend/";

    /**
     * mic开关
     */
    public static String LIANMAI_SWITCH_URL = "http://res.3g.stream.example/config/m/android/mic2mic.json";
    /**
     * 连麦授权失败页面
     */
    public static String LIANMAI_AUTH_FAILURE = "http://order.stream.example/order/mobile/html/lianMai/boot.html#!/index";

    /**
     * The three schedule URLs start on the datatest host. `initProductUri` moves them to the data
     * host, and `initDevUri` moves them to datadev.
     */
    public static String OFFICIAL_PROGRAM_NEXT = "http://datatest.3g.stream.example/schedule/next";

    public static String OFFICIAL_PROGRAM_LIST = "http://datatest.3g.stream.example/schedule/list";

    public static String OFFICIAL_PROGRAM_OFFCH = "http://datatest.3g.stream.example/schedule/offch";

    /**
     * 直播间人气地址
     */
    public static String LINK_CHARACTER_VALUE_URL = "http://m.stream.example/zone/h5/rpinfo.html";

    //竞技台
    public static String LINK_COMPETE_BENCH_GAME_URL = "http://act.stream.example/act/benchGame.html";

    //直播间设置
    public static String LIVE_ROOM_SETTING = "http://order.stream.example/order/mobile/html/liveroom/setting.html";
    /***
     * 直播间管理页面
     */
    public static String LIVE_ROOM_MANAGE = "http://order.stream.example/order/mobile/html/liveroom/cancelLiveRoom.html";

    /**
     * Starts at 133. The dev and product methods set 133 again, and the test method sets 60108.
     */
    public static int DIRECT_SEEDING_ROOM_STAYUS_APP_ID = 133;

    /**
     * Compares by reference against the three environments. A null or any other value takes no
     * branch, so every field keeps its current value.
     */
    public static void init(EnvUriSetting envSetting) {
        if (envSetting == EnvUriSetting.Dev) {
            initDevUri();
        } else if (envSetting == EnvUriSetting.Product) {
            initProductUri();
        } else if (envSetting == EnvUriSetting.Test) {
            initTestUri();
        }

    }

    /**
     * Sets dev hosts for a subset of fields only. `SHARE_CONFIGURATION_URL`, `MEDIA_CONFIG_URL`,
     * `ENCODER_RESOLUTION_CONFIG_URL`, `LIANMAI_SWITCH_URL` and `LINK_CHARACTER_VALUE_URL` are not
     * touched. For example, after `init(Test)` then `init(Dev)`, `MEDIA_CONFIG_URL` still points
     * at the restest host.
     */
    public static void initDevUri() {
        // The sensitive-word list uses the restest host here, not resdev.
        KWORD_LIST_URL = "http://restest.3g.stream.example/config/m/android/sensitiveWords.json";
        SLIP_CHANNEL_CONFIG_URL = "http://resdev.3g.stream.example/config/m/android/shake2.json";
        DANMU_CHANNEL_CONFIG_URL = "http://restest.3g.stream.example/config/m/android/danmu.json";
        SLIP_CHANNEL_SEARCH_URL = "http://datadev.3g.stream.example/shake2/search";
        SLIP_CHANNEL_RECOMMEND_URL = "http://datadev.3g.stream.example/shake2/recommend";
        SLIP_CHANNEL_TREND_URL = "http://datadev.3g.stream.example/shake2/trend";
        ARTIST_SIGN_CALENDER_FANS = "http://acttest.3g.stream.example/signIn/records.html";
        ARTIST_SIGN_CALENDER_ANCHOR = "http://acttest.3g.stream.example/signIn/records4anchor.html";
        ARTIST_SIGN_RANK_FANS = "http://acttest.3g.stream.example/signIn/rankings.html";
        ARTIST_SIGN_RANK_ANCHOR = "http://acttest.3g.stream.example/signIn/rankings4anchor.html";
        CHAT_FAST_SPEECH = "http://resdev.3g.stream.example/config/m/android/channelWords.json";
        SHARE_INFO_URL = "http://datadev.3g.stream.example/share/info";
        CONNECTIVITY_PROMPT_MODE_URL = "http://resdev.3g.stream.example/config/m/android/netPromptMode.json";
        // Both anchor label URLs use the datatest host even in dev.
        ANCHOR_LABEL_REQUEST_URL = "http://datatest.3g.stream.example/anchor/tags";
        ANCHOR_LIVE_LABEL_REQUEST_URL = "http://datatest.3g.stream.example/anchorImpress/info?aid=";
        LIVE_CONTENT_RECOMMEND_URL = "http://datadev.3g.stream.example/live/offlinerecommend/";
        OFFICIAL_PROGRAM_NEXT = "http://datadev.3g.stream.example/schedule/next";
        OFFICIAL_PROGRAM_LIST = "http://datadev.3g.stream.example/schedule/list";
        OFFICIAL_PROGRAM_OFFCH = "http://datadev.3g.stream.example/schedule/offch";
        MEDIA_BROAD_CAST_GROUP_FILTER = "http://restest.3g.stream.example/config/m/android/broadCastGroupFilter.json";
        // Assigning 133 here replaces the 60108 left by an earlier `initTestUri` call.
        DIRECT_SEEDING_ROOM_STAYUS_APP_ID = 133;
    }

    /**
     * Puts production values back for nearly every field the other two methods change. It does not
     * assign `LIANMAI_SWITCH_URL`, so after a test init that field keeps the restest mic2mic URL.
     */
    public static void initProductUri() {
        KWORD_LIST_URL = "http://res.3g.cdnstatic.example/config/m/android/sensitiveWords.json";
        SLIP_CHANNEL_CONFIG_URL = "http://res0.3g.cdnstatic.example/config/m/android/shake2.json";
        DANMU_CHANNEL_CONFIG_URL = "http://res.3g.stream.example/config/m/android/danmu.json";
        SLIP_CHANNEL_SEARCH_URL = "http://data.3g.stream.example/shake2/search";                                       //摇一摇搜索
        SLIP_CHANNEL_RECOMMEND_URL = "http://data.3g.stream.example/shake2/recommend";                                 //摇一摇顶
        SLIP_CHANNEL_TREND_URL = "http://data.3g.stream.example/shake2/trend";                                         //摇一摇热搜

        SHARE_CONFIGURATION_URL = "http://res.3g.cdnstatic.example/config/m/android/share.json";
        SHARE_CONFIGURATION_URL = "http://res.3g.cdnstatic.example/config/m/android/share.json";
        ARTIST_SIGN_CALENDER_FANS = "http://act.3g.stream.example/signIn/records.html";
        ARTIST_SIGN_CALENDER_ANCHOR = "http://act.3g.stream.example/signIn/records4anchor.html";
        ARTIST_SIGN_RANK_FANS = "http://act.3g.stream.example/signIn/rankings.html";
        ARTIST_SIGN_RANK_ANCHOR = "http://act.3g.stream.example/signIn/rankings4anchor.html";
        MEDIA_CONFIG_URL = "http://res.3g.cdnstatic.example/config/m/android/mediaconfig.json";
        MEDIA_BROAD_CAST_GROUP_FILTER = "http://res.3g.stream.example/config/m/android/broadCastGroupFilter.json";
        CHAT_FAST_SPEECH = "http://res.3g.stream.example/config/m/android/channelWords.json";
        // This res.3g.stream.example host differs from the cdnstatic host in the field's starting
        // value.
        ENCODER_RESOLUTION_CONFIG_URL = "http://res.3g.stream.example/config/m/android/resolutionConfig.json";

        SHARE_INFO_URL = "http://data.3g.stream.example/share/info";
        // Production takes this one from the cdnstatic host, while the starting value uses
        // res.3g.stream.example.
        CONNECTIVITY_PROMPT_MODE_URL = "http://res.3g.cdnstatic.example/config/m/android/netPromptMode.json";
        //标签
        ANCHOR_LABEL_REQUEST_URL = "http://data.3g.stream.example/anchor/tags";
        ANCHOR_LIVE_LABEL_REQUEST_URL = "http://data.3g.stream.example/anchorImpress/info?aid=";
        LIVE_CONTENT_RECOMMEND_URL = "http://data.3g.stream.example/live/offlinerecommend/";
        OFFICIAL_PROGRAM_NEXT = "http://data.3g.stream.example/schedule/next";
        OFFICIAL_PROGRAM_LIST = "http://data.3g.stream.example/schedule/list";
        OFFICIAL_PROGRAM_OFFCH = "http://data.3g.stream.example/schedule/offch";
        LINK_CHARACTER_VALUE_URL = "http://m.stream.example/zone/h5/rpinfo.html";
        // Assigning 133 here undoes the 60108 that `initTestUri` may have set.
        DIRECT_SEEDING_ROOM_STAYUS_APP_ID = 133;
    }

    /**
     * Test is the only environment that assigns `LIANMAI_SWITCH_URL`. It leaves `KWORD_LIST_URL`
     * and the four `ARTIST_SIGN_*` URLs at their current values, which are production values
     * unless dev ran earlier.
     */
    public static void initTestUri() {
        SLIP_CHANNEL_CONFIG_URL = "http://restest.3g.stream.example/config/m/android/shake2.json";
        DANMU_CHANNEL_CONFIG_URL = "http://restest.3g.stream.example/config/m/android/danmu.json";
        SLIP_CHANNEL_RECOMMEND_URL = "http://datatest.3g.stream.example/shake2/recommend";
        SLIP_CHANNEL_TREND_URL = "http://datatest.3g.stream.example/shake2/trend";
        SLIP_CHANNEL_SEARCH_URL = "http://datatest.3g.stream.example/shake2/search";
        SHARE_CONFIGURATION_URL = "http://restest.3g.stream.example/config/m/android/share.json";
        MEDIA_CONFIG_URL = "http://restest.3g.stream.example/config/m/android/mediaconfig.json";
        CHAT_FAST_SPEECH = "http://restest.3g.stream.example/config/m/android/channelWords.json";
        ENCODER_RESOLUTION_CONFIG_URL = "http://restest.3g.stream.example/config/m/android/resolutionConfig.json";
        MEDIA_BROAD_CAST_GROUP_FILTER = "http://restest.3g.stream.example/config/m/android/broadCastGroupFilter.json";
        SHARE_INFO_URL = "http://datatest.3g.stream.example/share/info";
        CONNECTIVITY_PROMPT_MODE_URL = "http://restest.3g.stream.example/config/m/android/netPromptMode.json";
        //标签
        ANCHOR_LABEL_REQUEST_URL = "http://datatest.3g.stream.example/anchor/tags";
        ANCHOR_LIVE_LABEL_REQUEST_URL = "http://datatest.3g.stream.example/anchorImpress/info?aid=";
        //mic开关
        LIANMAI_SWITCH_URL = "http://restest.3g.stream.example/config/m/android/mic2mic.json";
        LIVE_CONTENT_RECOMMEND_URL = "http://datatest.3g.stream.example/live/offlinerecommend/";
        OFFICIAL_PROGRAM_NEXT = "http://datatest.3g.stream.example/schedule/next";
        OFFICIAL_PROGRAM_LIST = "http://datatest.3g.stream.example/schedule/list";
        OFFICIAL_PROGRAM_OFFCH = "http://datatest.3g.stream.example/schedule/offch";
        // Only the test method points `LINK_CHARACTER_VALUE_URL` at the test.m host; the dev
        // method does not assign it.
        LINK_CHARACTER_VALUE_URL = "http://test.m.stream.example/zone/h5/rpinfo.html";
        // The only place the app id differs from 133.
        DIRECT_SEEDING_ROOM_STAYUS_APP_ID = 60108;
    }
}
