package com.garvato.core;

/**
 * Addresses of the live pages' data servers. init points them at the servers of one environment
 * (data, datadev or datatest hosts, as LinkUriProvider does); until then the product ones stand.
 * Readers fetch a field at the time of use.
 */
public class UrlSettings {

    private static final String PRODUCT_DATA = "http://data.3g.stream.example";
    private static final String DEV_DATA = "http://datadev.3g.stream.example";
    private static final String TEST_DATA = "http://datatest.3g.stream.example";

    /** Base addresses of the living pages; callers append the page's path. */
    public static String LOLLIPOP_HOME_PAGE;
    public static String LOLLIPOP_MOBILE_LIVE;
    public static String LOLLIPOP_LIVING;

    public static String LIVING_NAV_INFO;
    public static String LOLLIPOP_LIVING_BIZ_JSON;
    public static String LOLLIPOP_LIVING_IDX_CONFIG;
    public static String LOLLIPOP_LIVING_AREA_JSON;
    public static String LOLLIPOP_LIVING_TOPIC_LIST;
    /** Followed by "/" and the topic id. */
    public static String LOLLIPOP_LIVING_TOPIC_DETAIL;
    public static String LIVING_HOME_PREVIEW_V2;
    public static String LIVING_HOME_UI_CONTROLLER;
    public static String LIVE_OPERATIONAL_CONFIGURATION;
    /** Followed by "live/" or "livecount/", the sid, "/" and the sub sid. */
    public static String LIVING_CHANNEL_PREVIEW;
    /** Followed by "uid=...&tpl=...". */
    public static String CHANNEL_LIVING_HOST_INFO_URL;
    public static String IM_OFFICIAL_ACCOUNT_URL;
    public static String PLUGINS_CONFIG_URL;

    static {
        setDataHost(PRODUCT_DATA);
    }

    public static void init(EnvUriSetting envSetting) {
        if (envSetting == EnvUriSetting.Dev) {
            setDataHost(DEV_DATA);
        } else if (envSetting == EnvUriSetting.Product) {
            setDataHost(PRODUCT_DATA);
        } else if (envSetting == EnvUriSetting.Test) {
            setDataHost(TEST_DATA);
        }
    }

    private static void setDataHost(String host) {
        LOLLIPOP_HOME_PAGE = host + "/mobyy/index";
        LOLLIPOP_MOBILE_LIVE = host + "/mobyy";
        LOLLIPOP_LIVING = host + "/living";
        LIVING_NAV_INFO = host + "/mobyy/nav";
        LOLLIPOP_LIVING_BIZ_JSON = host + "/mobyy/biz";
        LOLLIPOP_LIVING_IDX_CONFIG = host + "/mobyy/idx/config";
        LOLLIPOP_LIVING_AREA_JSON = host + "/mobyy/area";
        LOLLIPOP_LIVING_TOPIC_LIST = host + "/mobyy/topic/list";
        LOLLIPOP_LIVING_TOPIC_DETAIL = host + "/mobyy/topic/detail";
        LIVING_HOME_PREVIEW_V2 = host + "/mobyy/preview/v2";
        LIVING_HOME_UI_CONTROLLER = host + "/mobyy/ui/controller";
        LIVE_OPERATIONAL_CONFIGURATION = host + "/mobyy/operational/config";
        LIVING_CHANNEL_PREVIEW = host + "/channel/";
        CHANNEL_LIVING_HOST_INFO_URL = host + "/channel/hostinfo?";
        IM_OFFICIAL_ACCOUNT_URL = host + "/im/official/accounts";
        PLUGINS_CONFIG_URL = host + "/plugins/config";
    }
}
