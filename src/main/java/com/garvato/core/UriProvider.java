/*
 * Holds the client's endpoint and page addresses as public static strings, and lets startup point
 * many of them at a development, test or production environment. init picks initDevUri,
 * initProductUri or initTestUri from an EnvUriSetting value. Each branch overwrites its own fixed
 * list of fields in place, and initTestUri runs initDevUri first and then overrides part of that
 * result. There are no getters, so the fields themselves are shared global state. What a field
 * holds depends on which branch ran last and on its declared initializer where a branch leaves it
 * alone.
 */
package com.garvato.core;

/**
 * Has only static members and declares no constructor, so the implicit public constructor yields
 * an instance with no state of its own; all reads and writes go through the class name.
 */
public class UriProvider {
    /**
     * The declared initializers are what every field holds before init runs. A field keeps this
     * value if init is never called, if init gets a setting that matches no branch, or if the
     * branch that runs leaves this field out. Because the field is not final, any code with access
     * can reassign it, not only the init methods.
     */
    public static String RECOMMEND_REQ = "http://data.3g.yy.com/recommend/entLiveList";
    /**
     * All three branches reassign this field: initDevUri to a dev host, initTestUri to a separate
     * test host, and initProductUri back to this same value. That last assignment is what makes a
     * later switch to production restore it.
     */
    public static String HOME_INFO_REQ_V4 = "http://d.3g.yy.com/index/v4/infoList";
    public static String BANNER_REQ = "http://data.3g.yy.com/index/bannerList";
    public static String HOME_PAGE_LIVE_REQ = "http://data.3g.yy.com/index/moduleList";
    public static String MENU_LIST_REQ = "http://data.3g.yy.com/nav/v3/infoList";
    public static String PAGE_LIVE_REQ = "http://data.3g.yy.com/data/liveList";
    public static String MOB_PAGE_LIVE_REQ = "http://data.3g.yy.com/moblive/data/liveList";
    public static String HYPERTEXT = "http://data.3g.yy.com/index/hypertextList";
    public static String SHARP_TABS_REQ = "http://data.3g.yy.com/nav/tabs";
    public static String LIVE_NOTICE = "http://data.3g.yy.com/user/v4/liveNotice";
    /**
     * Distinct from LIVENOTICE further down, which has its own version segment and host. Each
     * branch assigns the two separately, so changing one never moves the other.
     */
    public static String LIVE_ANCHOR_INFO = "http://data.3g.yy.com/channel/liveAnchor";

    /**
     * Holds only a scheme and host, with no path, so whoever uses it must append the path.
     * initDevUri swaps in a bare address with a port, and initTestUri keeps that address because
     * it starts by calling initDevUri.
     */
    public static String UPDATE_HOST = "http://updateplf.yy.com";
    public static String ABOUT_POLICY_URL = "http://3g.yy.com/notice/declare.html";
    /**
     * No init branch assigns this field, so the same host with its explicit port is used in every
     * environment.
     */
    public static String UPLOAD_HDLOGO_URL = "http://uphdlogo.yy.com:8080/hdlogo";

    /**
     * initDevUri sets a value that ends in a slash, while this default and initProductUri's value
     * do not. A path appended by plain concatenation therefore gets a different separator
     * depending on the environment.
     */
    public static String CRASH_POST_URL = "http://clientreport.yy.com/v1";

    /**
     * Contains the literal markers {1} and {2}, and both must be replaced before use. If
     * java.text.MessageFormat fills them, arguments are indexed from 0, so {1} takes the second
     * argument and {2} the third. initDevUri moves the host but keeps both markers. initProductUri
     * never reassigns this field, so after a dev or test run it keeps the dev host.
     */
    public static String SHENQU_SHARE_URL = "http://shenqu.3g.yy.com/share/u/{1}/g/{2}";
    public static String DUANPAI_SHARE_URL = "http://www.yy.com/share/d/{1}";
    /**
     * Like SHENQU_SHARE_URL, only initDevUri reassigns this field, so it is set under Dev and Test
     * and is not restored by a later init(Product).
     */
    public static String VIDEO_GROUP_SHARE_URL = "http://shenqu.3g.yy.com/ugc/topic/{1}";

    /**
     * The final fields here, together with EXCHANGE_RED_DIAMOND and ME_PROFIT_URL_PREFIX, are
     * compile-time constants. No init branch can change them. Other classes that read them get the
     * value inlined when they are compiled, so editing one means recompiling those readers.
     */
    public static final String PCU_APP = "http://dataaq.yy.com/c.gif";
    public static final String PCU_CHANNEL = "http://dataaq.yy.com/b.gif";
    public static final String PCU_MEDIA = "http://dataaq.yy.com/f.gif";
    /**
     * No branch touches this field, so the older report endpoint is the same in every environment.
     */
    public static String ENT_REPORT_URL = "http://report.m.yy.com/entPhoneClientReport.action";

    /**
     * Only initTestUri reassigns this field. init(Dev) keeps this default, and after init(Test) a
     * later init(Product) leaves the test address in place.
     */
    public static String ENT_REPORT_NEW_URL = "http://q.m.yy.com/datasource_web/collect.action";
    public static String CHANNEL_SHARE_URL = "http://m.yy.com/live/u";
    public static String VIP_SIGN_URL = "http://m.vip.yy.com/mood/index";
    public static String MESSAGE_OPERATE_1931 = "http://www.1931.com/dream/web/messageOperate.action";

    public static String GET_INDIVIDUAL_STATUS = "http://plugin.3g.yy.com/flowpackV2/getIndividualStatus";
    public static String MONTHLY_TRAFFIC_WEB = "http://plugin.3g.yy.com/flowpackV2/unicom/index";
    /**
     * Has two %s slots, filled in order as app_id and then v. For example, String.format with "10"
     * and "2" gives a query of app_id=10&v=2. Passing fewer arguments makes String.format throw
     * MissingFormatArgumentException. No branch reassigns this field.
     */
    public static String QUERY_PRODUCT_LIST_URL = "http://iap.proxy.yy.com/iap_list.php?app_id=%s&v=%s";

    /**
     * 消息中心1931相关地址
     */
    public static String MSG_CENTER_HOME_1931 = "http://bbs.1931.yy.com/mobile_m.php";
    /**
     * No init branch assigns any field from here through IS_LOVED_1931, or MESSAGE_OPERATE_1931
     * above. These addresses stay the same under every setting.
     */
    public static String MSG_CENTER_QUERY_1931 = "http://1931.yy.com/dream/mobile/messageNum.action";
    public static String VIDEOS_BY_ID_1931 = "http://www.1931.com/dream/web/getVideosById.action";
    public static String BATCH_LOVES_1931 = "http://www.1931.com/dream/web/batchLoves.action";
    public static String LOVE_INCV2_1931 = "http://www.1931.com/dream/web/loveIncV2.action";
    public static String IS_LOVED_1931 = "http://www.1931.com/dream/web/getLoveV2.action";

    /**
     * initDevUri moves these three noble fields to a test host and initProductUri restores them,
     * so they follow a dev-to-product switch.
     */
    public static String KAITONG_NOBLE = "http://m.yy.com/ents/noble/nobleIndex.action";
    public static String KAITONG_NOBLE_LIVE = "http://m.yy.com/ents/noble/channelNobel.action";
    public static String XUFEI_NOBLE_LIVE = "http://m.yy.com/ents/noble/renobleIndex.action";

    public static String CHANNEK_APPID = "http://res.3g.yystatic.com/config/m/android/appid.json";
    /**
     * initProductUri assigns a host that differs from this initializer. The value read under
     * production therefore depends on whether init(Product) has actually run or the default is
     * still in place.
     */
    public static String GUESS_JOY_URL = "http://res0.3g.yystatic.com/config/m/android/act/guess_201412.json";
    public static String GUESS_JOY_EMPTY_URL = "http://3g.yy.com";
    /**
     * This is SWITCH_URL with a typeKey query already attached. The two are separate fields, so
     * editing SWITCH_URL's host does not change this one. initDevUri and initProductUri each set
     * both, and initTestUri sets neither.
     */
    public static String LOG_SWITCH_URL = "http://data.3g.yy.com/switch/info?typeKey=other";

    /**
     * MOBILELIVE_SWITCH_URL further down is this same path with a different typeKey. It is changed
     * only by initTestUri, not by the two branches that change this field.
     */
    public static String SWITCH_URL = "http://data.3g.yy.com/switch/info";
    public static String BUNDLE_URL = "http://data.3g.yy.com/bundle/info";
    public static String SPLASH_URL = "http://data.3g.yy.com/splash/info";

    public static String SEARCH_HOT_TAG = "http://data.3g.yy.com/search/hot";
    public static String SEARCH_RESULT_TAB = "http://data.3g.yy.com/search/tab";
    public static String SEARCH_RECOMMEND_LIVE = "http://data.3g.yy.com/search/recommend";
    public static String SEARCH_RECOMMEND_LIVE_V2 = "http://data.3g.yy.com/search/v2/recommend";
    /**
     * Ends in a question mark, so callers append parameters directly with no second separator. The
     * dev value and the production value both keep that trailing mark.
     */
    public static String SEARCH_RECOMMEND_LIVE_V3 = "http://data.3g.yy.com/search/v3/recommend?";
    /**
     * Already carries query parameters, so anything added must start with an ampersand. initDevUri
     * replaces it with a bare address and initProductUri never reassigns it, so the default
     * survives only until a dev or test run.
     */
    public static String SEARCH_RESULT_FEEDBACK = "http://dm.yy.com/feedback?app=4&type=1";


    public static String APP_BOX_URL = "http://act.3g.yy.com/app/appBoxV3.html";
    public static String IDOL_URL = "http://idol.yy.com/";
    public static String APP_RECOMMENT_1931_TEXT = "http://www.1931.com/dream/mobile/get1931EnterTxt.action";

    public static String ARTIST_SIGN_CALENDER_FANS = "http://act.3g.yy.com/signIn/records.html";
    public static String ARTIST_SIGN_CALENDER_ANCHOR = "http://act.3g.yy.com/signIn/records4anchor.html";
    public static String ARTIST_SIGN_RANK_FANS = "http://act.3g.yy.com/signIn/rankings.html";
    public static String ARTIST_SIGN_RANK_ANCHOR = "http://act.3g.yy.com/signIn/rankings4anchor.html";
    /**
     * Ends in a question mark, ready for a query string to be appended. initDevUri and
     * initProductUri keep that ending.
     */
    public static String HOME_NEWSTAR = "http://m.yy.com/ents/guildStaticDataReport.action?";
    public static String SEARCH_REQ_HOT_URL = "http://data.3g.yy.com/live/search/recommend?from=android";
    /**
     * initDevUri and initProductUri assign exactly this string again, so the login endpoint and
     * its empty callbackurl do not vary by environment. The same holds for THIRD_LOGIN_BINDER_URL.
     */
    public static String THIRD_LOGIN_URL = "https://thirdlogin.yy.com/open/xtokenlogin.do?callbackurl=&ticket_flag=1";
    public static String FEEDBACK_POST_URL = "http://3g.kf.yy.com/post";
    public static String FEEDBACK_POST_NEW_URL = "http://reportplf.yy.com/userFeedback";
    public static String FEEDBACK_CLASS_URL = "http://res.3g.yy.com/feedback/m/android/feedback.json";
    public static String GUESS_LIKE_POST_URL = "http://war.hiido.com/sjyy.clog";
    public static String THIRD_LOGIN_BINDER_URL = "https://thirdlogin.yy.com/open/thirdloginBind.do?oauth_url=&display=mobile";
    public static String ANCHOR_INFO_TABS_URL = "http://star.m.yystatic.com/star/mobile/interf/mobileAnchorTabJsonData";
    public static String GAME_LIVE_WINDOW_URL = "http://res.3g.yy.com/game/m/android/game.json";
    public static String ANCHOR_BAIKE_REQ = "http://artist.yy.com/star/api/getBaikeShowByUid.action";
    public static String ANCHOR_BAIKE_URL = "http://artist.yy.com/wiki/";
    /**
     * SPLASH_URL, SPLASH_URL_V2 and SPLASH_URL_V3 are independent fields. initDevUri and
     * initProductUri reassign all three together, so keep any new splash version in step in both
     * branches.
     */
    public static String SPLASH_URL_V2 = "http://data.3g.yy.com/splash/v2/info";
    public static String SPLASH_URL_V3 = "http://data.3g.yy.com/splash/v3/info";
    public static String GET_BOWKNOT_TOP_CHANNEL_ID = "http://1931.duowan.com/bowknot/mobile/index.html";
    public static String MESSAGE_NOTIFY_CENTER_CLASS_URL = "http://res.3g.yy.com/message/m/android/messageTypeV5.json";
    public static String MESSAGE_NOTIFY_CENTER_LIST_URL = "http://data.3g.yy.com/message/v2/query";
    /**
     * The path declared here differs from the one both initDevUri and initProductUri assign. The
     * endpoint read before any init call is therefore not the one read after a dev or production
     * init.
     */
    public static String HOME_INFO_YOULIKE_REQ = "http://data.3g.yy.com/index/youLike";
    public static String ANCHOR_GALLERY_MAIN_URL = "http://artist.yy.com/star/api/findAlbums.action";
    public static String ANCHOR_STAGGER_GRLLERY_URL = "http://artist.yy.com/star/api/findAlbumPhotos.action";
    public static String BATCH_DELETE_GALLERY_PHOTO = "http://artist.yy.com/star/api/deletePhotos.action";
    public static String ANCHOR_GALLERY_CREATE_ALBUM = "http://artist.yy.com/star/api/addAlbum.action";
    public static String ANCHOR_GALLERY_MODIFY_ALBUM = "http://artist.yy.com/star/api/updateAlbumInfo.action";
    public static String ANCHOR_GALLERY_DELETE_ALBUM = "http://artist.yy.com/star/api/deleteAlbum.action";
    public static String ANCHOR_AUTH_URL = "http://artist.yy.com/star/api/findAlbumAuths.action";
    public static String ANCHOR_GALLERY_UPLOAD_PHOTO = "http://artist.yy.com/star/api/addPhoto.action";
    public static String ANCHOR_PHOTO_DEC_URL = "http://artist.yy.com/star/api/findPhotoInfo.action";
    public static String SHENQU_VIDEO_UPLOAD = "http://upload.shenqu.yy.com/3g/uploadVideo";
    public static String LOG_UPLOAD_GET_TOKEN = "http://upload.shenqu.yy.com/common/token/1396849654";
    public static String PERFORMANCE_TEST_UPLOAD_URL = "http://api.record.yy.com/yyperform/upload";
    public static String SHENQU_GET_TOKEN = "http://upload.shenqu.yy.com/3g/uploadAuthority";
    public static String SHENQU_POST_VIDEOINFO_WEB = "http://upload.shenqu.yy.com/3g/uploadVideoMsg";
    /**
     * Every branch that touches this field, dev, test and production alike, assigns this same
     * value, so it never changes with the environment.
     */
    public static String SHENQU_GET_CVODID = "http://rest.vod.huanjuyun.com/cvodid";
    public static String CHANNEL_BUY_TRUELOVE_URL = "http://m.yy.com/ents/cherish/InChannelIndex.action";
    public static String TEQUAN_URL = "http://m.yy.com/ents/cherish/myTabIndex.action";

    /**
     * 美图后台地址
     */
    public static String ANCHOR_GALLERY_NEW_DETAIL_PHOTO = "http://artist.yy.com/star/api/findPhotoInfoWithComment.action";
    public static String ANCHOR_UPDATE_PHOTO_MODIFY = "http://artist.yy.com/star/api/updatePhotoInfo.action";
    public static String FIND_HOT_PHOTO_LISTS_INFO = "http://artist.yy.com/star/api/findHotPhotos.action";
    public static String ANCHOR_NEW_PHOTO_LISTS_INFO = "http://artist.yy.com/star/api/findRecentPhotos.action";
    public static String ANCHOR_PRAISE_PHOTO_LIKE = "http://artist.yy.com/star/api/addPhotoPraise.action";
    public static String ANCHOR_SHARE_CONTENT_PHOTO = "http://artist.yy.com/star/api/findShareContent.action";
    public static String ADD_PHOTO_COMMENT = "http://artist.yy.com/star/api/addPhotoComment.action";
    public static String ADD_COMMENT_PRAISE = "http://artist.yy.com/star/api/addCommentPraise.action";
    public static String MY_PRAISE_COMMENTS = "http://artist.yy.com/star/api/findMyCommentPraises.action";
    public static String GALLERY_SHARE_RESULT = "http://artist.yy.com/star/api/reportShareResult.action";
    public static String MEDIA_DECODE_SWITCH_URL = "http://res.3g.yystatic.com/config/m/android/decodeSwitchV2.json";
    /**
     * The default carries an explicit port, while initProductUri assigns the same host without
     * one. initDevUri uses a test host with the port kept.
     */
    public static String SHENQU_ABNORMAL_REPORT = "http://logreport.shenqu.yy.com:8088/report";
    public static String NOBLE_PROFILE = "http://m.yy.com/earn/mNoble/v3/myTabIndex.html";

    public static String NOBLE_CHANNEL_OPEN = "http://m.yy.com/earn/mNoble/v3/openNobleShow.html";
    public static String NOBLE_CHANNEL_RECHARGE = "http://m.yy.com/earn/mNoble/v3/new_renewals_noble.html";

    public static String TRUELOVE_OPEN = "http://m.yy.com/earn/cherish/v1/mobile/cherish.html";
    /**
     * Holds the same address as TRUELOVE_OPEN, and no branch reassigns either field. They stay
     * equal only until one is edited, because they are separate fields.
     */
    public static String TRUELOVE_RECHARGE = "http://m.yy.com/earn/cherish/v1/mobile/cherish.html";

    public static String NOBLE_MORE_GROW = "http://m.yy.com/earn/mNoble/v3/info.html";
    public static String NOBLE_MORE_SET = "http://m.yy.com/earn/mNoble/v3/mNobleSet_v3.html";
    public static String NOBLE_GROW_ACOUNT = "http://m.yy.com/earn/mNoble/v3/noble_account.html";
    public static String OPEN_NOBLE = "http://m.yy.com/earn/mNoble/v3/new_open_noble.html";

    public static String TRUELOVE_INTRODUCE = "http://m.yy.com/earn/cherish/v1/mobile/info.html";

    public static String NOBLE_MORE_GROW_HISTORY = "http://m.yy.com/earn/mNoble/v3/noble_grow.html";
    public static String NOBLE_CENTER = "http://m.yy.com/earn/mNoble/v3/new_my_noble.html";

    public static String GALLERY_COMBINE_CODE_IMAGE = "http://artist.yy.com/star/api/getAlbumQRCode.action";
    public static String GALLERY_COMBINE_PHOTO_SINGLE_UPLOAD = "http://artist.yy.com/star/api/addComposePhoto.action";
    public static String GALLERY_DISCOVERY_PHOTO_COVER = "http://artist.yy.com/star/api/findHotPhotoCovers.action";
    public static String PERSON_PAGE_PHOTOS_URL = "http://artist.yy.com/star/api/findLastestPhotos.action";
    public static String COMBINE_PHOTO_ACTIVITY_URL = "http://act.yy.com/act/mySlicePhoto.html";
    /**
     * Starts with a dot because it is a host suffix, not a full address. Appending it to a label x
     * yields one host name, x followed by this suffix. Only initProductUri assigns it, with this
     * same value. BS2_DL_SUB_HOST is never reassigned.
     */
    public static String BS2_SUB_HOST = ".bs2ul.yy.com";
    public static String BS2_DL_SUB_HOST = ".bs2dl.yy.com";

    /**
     * 社区二级页配置URL
     */
    public static String TIEBA_PUBLISH_POST = "http://tieba.artist.yy.com/tieba/showPublishPosts.action";
    public static String TIEBA_MANAGER_REQUEST = "http://tieba.artist.yy.com/tieba/intrf/canForbidFans.action";
    public static String TIEBA_MANAGER_PAGE = "http://tieba.artist.yy.com/tieba/showUserManagerPage.action";
    public static String TIEBA_IS_OPEN = "http://tieba.artist.yy.com/tieba/hasTieba.action";
    public static String TIEBA_HALL = "http://tieba.artist.yy.com/hall/hallThread.html";

    /**
     * initDevUri and initProductUri both assign this same value, so the URL check endpoint is
     * identical in every environment.
     */
    public static String IM_URL_ONLY_FLAG = "http://domainsafety.game.yy.com/url/checkUrl.do";
    /**
     * 发现配置URL
     */
    public static String NEW_DISCOVERY_URL = "http://data.3g.yy.com/discover/info";
    /**
     * DISCOVERY_URL and NEW_DISCOVERY_RED_DOT_URL move to the dev host in initDevUri and then to
     * the test host in initTestUri. NEW_DISCOVERY_URL is set by initDevUri only, so it stays on
     * the dev branch's host under Test.
     */
    public static String DISCOVERY_URL = "http://data.3g.yy.com/discover/v2/info";
    public static String NEW_DISCOVERY_RED_DOT_URL = "http://data.3g.yy.com/discover/v2/redStar";
    /**
     * All three branches that assign this field use the declared value, so the discovery tieba
     * config does not change with the environment.
     */
    public static String NEW_DISCOVERY_TIEBA_URL = "http://tieba.artist.yy.com/tieba/mobile/html/discovery/discovery.json";

    /**
     * Ends with an open ticket parameter, so the ticket value is appended directly and must
     * already be URL-encoded if it holds reserved characters. initDevUri and initTestUri set the
     * same bare address, and initProductUri never restores the default.
     */
    public static String DISCOVERY_1931_URL = "http://www.1931.com/dream/mobile/loadTabPushInfoList.action?ticket=";
    /**
     * Like DISCOVERY_1931_URL, only the dev and test branches assign this field, so after either
     * has run it is not put back by init(Product).
     */
    public static String DISCOVERY_IDOL_URL = "http://idol.yy.com/findZcTab.action";
    public static String DISCOVERY_IDOL_HOME = "http://idol.yy.com";
    /**
     * 官频栏目列表拉取
     */
    public static String CHANNEL_ARTIST = "http://data.3g.yy.com/channel/artist";

    /**
     * 直播日程配置URL
     */
    //关注官方频道Url
    public static String OFFICIAL_CHANNEL_INFO = "http://data.3g.yy.com/schedule/offch";
    //查看官方频道全部节目Url
    public static String ANCHOR_LIST_INFO = "http://data.3g.yy.com/schedule/list";
    //最近预告视频url
    public static String OFFICIAL_PROGRAM_PREVIEW = "http://data.3g.yy.com/mob/preview/v2/";
    /**
     * Ends in a question mark, so share parameters are appended directly. Dev, test and production
     * each assign a different host while keeping the same path and ending.
     */
    public static String MOBILE_LIVE_H5_SHARE = "http://w.3g.yy.com/s/share/share.html?";

    /**
     * 秀场直拍,秀场专题配置URL
     */
    public static String MOBILE_LIVE_H5_SHARE_NEW = "http://www.yy.com/share/x/";

    /**
     * Only initTestUri and initProductUri assign this preview list. Under Dev it keeps whatever
     * value it held before, which is this default on a first call.
     */
    public static String MOBILE_LIVE_PREVIEW = "http://data.3g.yy.com/mob/preview/infoList";
    public static String MOBILE_LIVE_FEATURE = "http://data.3g.yy.com/mob/v2/topic/data";
    public static String MOBILE_LIVE_FEATURE_SHARE = "http://w.3g.yy.com/s/topic/";

    public static String MOBILE_LIVE_FEATURE_LIST = "http://data.3g.yy.com/mob/topic/infoList";
    public static String MOBILE_LIVE_MENU_INFO = "http://data.3g.yy.com/mob/nav/infoList";
    /**
     * Ends in a slash, so a tab or nav identifier is appended as the last path segment. All three
     * branches keep that trailing slash.
     */
    public static String MOBILE_LIVE_MENU_PAGE = "http://data.3g.yy.com/mob/tab/nav/";
    /**
     * initDevUri points this field at a test host, but neither initTestUri nor initProductUri
     * reassigns it. Once a dev or test run has happened, it stays on that host.
     */
    public static String MOBILE_LIVE_RECOMMENDATION = "http://data.3g.yy.com/mob/index/infoList";
    public static String MOBILE_LIVE_SWITCH = "http://res.3g.yy.com/config/m/android/mobileLiveSwitch.json";
    /**
     * Ends partway through a file name, so an identifier is appended straight after the underscore
     * to form the page name. Each branch keeps that exact ending.
     */
    public static String MOBILE_LIVE_PREVIEW_SHARE = "http://w.3g.yy.com/s/preview/share_";

    /*************************************
     * 主播页直播现场跳转
     ************************************/
    public static String ANCHOR_PAGE_ORIGINAL_SONG_GOTO_WEB_PAGE = "http://idol.yy.com/xf%d.html#/wid/%d";
    /**
     * No init branch assigns this field or ANCHOR_PAGE_ORIGINAL_SONG_SUPPORT, so the original-song
     * endpoints are shared by all environments.
     */
    public static String ANCHOR_PAGE_ORIGINAL_SONG = "http://idol.yy.com/idol/getPublicityWork.action";
    public static String ANCHOR_PAGE_ORIGINAL_SONG_SUPPORT = "http://idol.yy.com/idol/updateOrginalSupport.action";

    /*************************************
     * 举报图片URL
     ************************************/
    public static String REPORT_PIC_UPLOAD = "http://order.yy.com/order/uploadPhotoWithBucket.action";

    /*************************************
     * 主播编辑资料
     ************************************/
    public static String ANTHOR_CLUB = "http://tieba.artist.yy.com/tieba/anchor/";

    public static String KWORD_LIST_URL = "http://res.3g.yystatic.com/config/m/android/sensitiveWords.json";

    /**
     * Holds only scheme and host, with paths appended by whoever uses it. initDevUri and
     * initTestUri both assign the test gateway and initProductUri restores this one.
     */
    public static String PAY_URL = "https://payplf-gate.yy.com";

    public static String SIGN_IN_SWITCH_CDN = "http://interfaces.yy.com/canSignToday.json";
/**
     * 安全中心URL
     */
    public static String SAFE_CENTER_VIOLATION_QUERY = "https://illegal.yy.com";

    /**
     * 运营系统相关URL，圣诞、元旦
     */
    public static String FESTIVAL_GET_CONFIG = "http://d.3g.yy.com/sd/setting/get";
    /**
     * All three branches assign the whole group from FESTIVAL_GET_CONFIG to FESTIVAL_RANK,
     * including HOME_INFO_REQ_V5 and LIVENOTICE, each on its own host. FESTIVAL_BACK_HOUSE is the
     * exception and stays fixed. A new field added to this group needs an assignment in every
     * branch to switch cleanly.
     */
    public static String FESTIVAL_MENU_LIST_REQ = "http://d.3g.yy.com/nav/v4/infoList";
    public static String HOME_INFO_REQ_V5 = "http://d.3g.yy.com/index/v5/infoList";
    public static String FESTIVAL_TAB_INFO = "http://d.3g.yy.com/sd/index/infoList";
    public static String FESTIVAL_GET_CATEGORY = "http://d.3g.yy.com/sd/category/get";
    public static String HOME_BROADCAST_REQ = "http://d.3g.yy.com/s/sd/combos.json";
    public static String LIVENOTICE = "http://d.3g.yy.com/user/v5/liveNotice";
    public static String FESTIVAL_LIVE_FOCUS = "http://d.3g.yy.com/sd/focus/get";
    public static String FESTIVAL_BACK_HOUSE = "http://tieba.artist.yy.com/tieba/theme/html/houYuanList.html";
    public static String FESTIVAL_RANK = "http://d.3g.yy.com/s/sd/rank";

    /**
     * 周卡礼物
     */
    public static String WEEK_CARD = "http://m.yy.com/earn/weekcard/mobile/index.html";

    //申请认证跳转到网页
    public static String USER_ADD_V_VERIFY = "http://order.yy.com/order/mobile/html/auth/apply.html";

    /**
     * Uses a dev resource host under initDevUri, which initTestUri then replaces with the test
     * resource host. Dev and Test therefore read different files here.
     */
    public static String MOBILE_LIVE_SHARE_TIPS_PARAM = "http://res.3g.yy.com/config/m/android/channelTips.json";
    //requestAbmientLightConfig
    public static String REQUEST_AMBIGENT_LIGHT_CONFIG = "http://earn.yystatic.com/earn/file/mobile/switch.txt";
    //视频裁剪配置文件
    public static String MEDIA_VIDEO_CUT_URL = "http://res.3g.yy.com/config/m/android/videoCutConfig.json";
    //info广告后台控制URL
    public static String INFO_AD_MODIFY_PARAM = "http://ys.m.yy.com/getConfig";
    public static String HIIDO_STATISTICS = "http://ylog.hiido.com/j.gif";

    /**
     * 手机直播开通连麦、绑定频道url
     */
    public static String MOBILE_LIVE_SET_MOBILE_LIVE_LIANMAI_PERMISSIONS = "http://order.yy.com/order/mobile/html/lianMai/boot.html#!/index";
    public static String MOBILE_LIVE_SET_MOBILE_LIVE_BIND_CHANNEL = "http://order.yy.com/order/mobile/html/liveroom/cancelLiveRoom.html";

    // 分享动态UI配置项
    public static String SHARE_INFO_GET_URL = "http://res.3g.yy.com/config/m/android/share2.json";
    //申请认证
    public static String USER_VERIFY_CENTER = "http://m.yy.com/zone/h5/index.html";

    /**
     * HEAP_PREFERENCE_URL and SHARE_INFO_GET_URL are reassigned by all three branches, with Dev
     * and Test sharing one resource host.
     */
    public static String HEAP_PREFERENCE_URL = "http://res.3g.yy.com/config/m/android/heapPreference.json";

    public static String PROCY_URL = "http://artist.yy.com/star/notice/reviewRule.html";

    /*** 直播间音效 ****/
    public static String MOBILE_LIVE_SOUND_EFFECT_URL = "http://res.3g.yystatic.com/config/m/android/soundEffect.json";


    /**
     * Only initTestUri and initProductUri assign this field. init(Dev) leaves it at whatever a
     * previous call set.
     */
    public static String USER_RENPINZHI_URL = "http://m.yy.com/zone/h5/rpinfo.html";


    public static String MOBILE_LIVE_PRICY_CONFIG_URL = "http://co.yy.com/html/appeal/config.txt";
    public static String RECHARGE_HELP = "http://act.yy.com/act/rechargeHelp/index.html";
    /***是否直播及配置开关******/
    public static String MOBILELIVE_SWITCH_URL = "http://data.3g.yy.com/switch/info?typeKey=moblive";
    /**
     * The final path segment, including its comma, is part of the fixed address and is kept
     * unchanged by initTestUri.
     */
    public static String STICKER_CONTENT_URL = "http://data.3g.yy.com/sticker/list/1,2";

    public static String HOT_MUSIC_RECOMMEND_URL = "http://data.3g.yy.com/bgMusic/recommend";
    public static String SEARCH_MUSIC_URL = "http://data.3g.yy.com/bgMusic/search";

    public static String YY_UDB_BINDPHONE_URL = "https://aq.yy.com/p/mb/mob/mnew/indexv2.do";

    /***官方群辩别*/
    public static String IM_WARN_TIP_OFFICIAL_MEM_DISCERN_URL = "https://webtest.yy.com/group_embed/officalDesc/index.html";
    public static String USER_INFO_VERIFY = "https://aq.yy.com/p/realnameMix/m/index.do";
    public static String USER_INFO_VERIFY_RESULT = "https://aq.yy.com/p/realnameResult/m/index.do";
    /**
     * Selects a branch by comparing enum constants with ==, which never dereferences the argument.
     * A null setting therefore matches nothing and returns without error, leaving every field
     * unchanged. Only the chosen branch runs, and it writes only its own fields, so two calls can
     * leave a mix. For example, init(Test) then init(Product) keeps the test STICKER_CONTENT_URL,
     * because initProductUri never assigns it. The fields are not volatile and no lock is held, so
     * run this before other threads start reading them.
     */
    public static void init(final EnvUriSetting envUri) {
        if (envUri == EnvUriSetting.Dev) {
            initDevUri();
        } else if (envUri == EnvUriSetting.Product) {
            initProductUri();
        } else if (envUri == EnvUriSetting.Test) {
            initTestUri();
        }
    }

    public static final String EXCHANGE_RED_DIAMOND = "http://m.yy.com/act/lottery/mobileLottery2.html";
    /**
     * Ends with an open uid parameter, so the user id is concatenated directly. For example, a uid
     * of 42 gives this prefix followed by 42. Being final, it is the same in every environment.
     */
    public static final String ME_PROFIT_URL_PREFIX = "http://m.yy.com/earn/myIncome/money.html?uid=";
    /**
     * Points the fields it lists at development or test hosts. Several of its assignments simply
     * repeat the declared value, among them THIRD_LOGIN_URL, SHENQU_GET_CVODID, IM_URL_ONLY_FLAG
     * and MOBILE_LIVE_H5_SHARE_NEW. It is also the base of initTestUri, so any field added here
     * changes under the Test setting too unless initTestUri overrides it afterwards.
     */
    public static void initDevUri() {
        HOME_INFO_REQ_V4 = "http://ddev.3g.yy.com/index/v4/infoList";
        CRASH_POST_URL = "http://preclientreport.yy.com/v1/";
        SHENQU_SHARE_URL = "http://test.shenqu.3g.yy.com/share/u/{1}/g/{2}";
        VIDEO_GROUP_SHARE_URL = "http://test.shenqu.3g.yy.com/ugc/topic/{1}";
        // Replaces the update host with a bare address and port, again with no path. Test inherits
        // this value because initTestUri does not reassign UPDATE_HOST.
        UPDATE_HOST = "http://203.0.113.1:8098";

        SHARP_TABS_REQ = "http://datatest.3g.yy.com/nav/tabs";
        CHANNEL_SHARE_URL = "http://test.m.yy.com/live/u";
        MENU_LIST_REQ = "http://datadev.3g.yy.com/nav/v3/infoList";
        PAGE_LIVE_REQ = "http://datadev.3g.yy.com/data/liveList";
        MOB_PAGE_LIVE_REQ = "http://datadev.3g.yy.com/moblive/data/liveList";

        RECOMMEND_REQ = "http://datatest.3g.yy.com/recommend/entLiveList";
        KAITONG_NOBLE = "http://test.m.yy.com/ents/noble/nobleIndex.action";
        KAITONG_NOBLE_LIVE = "http://test.m.yy.com/ents/noble/channelNobel.action";
        XUFEI_NOBLE_LIVE = "http://test.m.yy.com/ents/noble/renobleIndex.action";
        CHANNEK_APPID = "http://restest.3g.yy.com/config/m/android/appid.json";
        GUESS_JOY_URL = "http://restest.3g.yy.com/config/m/android/act/guess_201412.json";
        LOG_SWITCH_URL = "http://datatest.3g.yy.com/switch/info?typeKey=other";
        SWITCH_URL = "http://datatest.3g.yy.com/switch/info";
        BUNDLE_URL = "http://datatest.3g.yy.com/bundle/info";
        SPLASH_URL = "http://datatest.3g.yy.com/splash/info";

        SEARCH_HOT_TAG = "http://datatest.3g.yy.com/search/hot";
        SEARCH_RESULT_TAB = "http://datatest.3g.yy.com/search/tab";
        SEARCH_RECOMMEND_LIVE = "http://datatest.3g.yy.com/search/recommend";
        APP_BOX_URL = "http://acttest.3g.yy.com/app/appBoxV3.html";
        // initProductUri restores the default for this field, and Test inherits this dev address.
        APP_RECOMMENT_1931_TEXT = "http://203.0.113.2:8082/dream/mobile/get1931EnterTxt.action";

        ARTIST_SIGN_CALENDER_FANS = "http://wstest.3g.yy.com/signIn/records.html";
        ARTIST_SIGN_CALENDER_ANCHOR = "http://wstest.3g.yy.com/signIn/records4anchor.html";
        ARTIST_SIGN_RANK_FANS = "http://wstest.3g.yy.com/signIn/rankings.html";
        ARTIST_SIGN_RANK_ANCHOR = "http://wstest.3g.yy.com/signIn/rankings4anchor.html";

        GET_INDIVIDUAL_STATUS = "http://plugintest.3g.yy.com/flowpackV2/getIndividualStatus";
        MONTHLY_TRAFFIC_WEB = "http://plugintest.3g.yy.com/flowpackV2/unicom/index";
        THIRD_LOGIN_URL = "https://thirdlogin.yy.com/open/xtokenlogin.do?callbackurl=&ticket_flag=1";
        FEEDBACK_CLASS_URL = "http://restest.3g.yy.com/feedback/m/android/feedback.json";

        THIRD_LOGIN_BINDER_URL = "https://thirdlogin.yy.com/open/thirdloginBind.do?oauth_url=&display=mobile";
        ANCHOR_INFO_TABS_URL = "http://test.star.m.yystatic.com/star/mobile/interf/mobileAnchorTabJsonData";
        HOME_NEWSTAR = "http://test.m.yy.com/ents/guildStaticDataReport.action?";
        GAME_LIVE_WINDOW_URL = "http://restest.3g.yy.com/game/m/android/game.json";
        ANCHOR_BAIKE_REQ = "http://test.artist.yy.com/star/api/getBaikeShowByUid.action";

        MESSAGE_NOTIFY_CENTER_CLASS_URL = "http://restest.3g.yy.com/message/m/android/messageTypeV5.json";
        MESSAGE_NOTIFY_CENTER_LIST_URL = "http://datadev.3g.yy.com/message/v2/query";
        // Assigns the same path that initProductUri uses, not the path in the declared
        // initializer. Only the host differs from the production value.
        HOME_INFO_YOULIKE_REQ = "http://datatest.3g.yy.com/user/guessYouLike";

        ANCHOR_GALLERY_MAIN_URL = "http://test.artist.yy.com/star/api/findAlbums.action";
        ANCHOR_STAGGER_GRLLERY_URL = "http://test.artist.yy.com/star/api/findAlbumPhotos.action";
        BATCH_DELETE_GALLERY_PHOTO = "http://test.artist.yy.com/star/api/deletePhotos.action";
        ANCHOR_GALLERY_CREATE_ALBUM = "http://test.artist.yy.com/star/api/addAlbum.action";
        ANCHOR_GALLERY_MODIFY_ALBUM = "http://test.artist.yy.com/star/api/updateAlbumInfo.action";
        ANCHOR_GALLERY_DELETE_ALBUM = "http://test.artist.yy.com/star/api/deleteAlbum.action";
        ANCHOR_AUTH_URL = "http://test.artist.yy.com/star/api/findAlbumAuths.action";
        ANCHOR_GALLERY_UPLOAD_PHOTO = "http://test.artist.yy.com/star/api/addPhoto.action";
        ANCHOR_PHOTO_DEC_URL = "http://test.artist.yy.com/star/api/findPhotoInfo.action";

        // The three upload fields share one bare address and port here. initTestUri replaces all
        // three with a different address, so Dev and Test upload to separate servers.
        SHENQU_VIDEO_UPLOAD = "http://203.0.113.3:8090/3g/uploadVideo";
        SHENQU_GET_TOKEN = "http://203.0.113.3:8090/3g/uploadAuthority";
        SHENQU_POST_VIDEOINFO_WEB = "http://203.0.113.3:8090/3g/uploadVideoMsg";
        SHENQU_GET_CVODID = "http://rest.vod.huanjuyun.com/cvodid";
        CHANNEL_BUY_TRUELOVE_URL = "http://test.m.yy.com/ents/cherish/InChannelIndex.action";
        TEQUAN_URL = "http://test.m.yy.com/ents/cherish/myTabIndex.action";
        LIVE_NOTICE = "http://datadev.3g.yy.com/user/v4/liveNotice";

        SPLASH_URL_V2 = "http://datatest.3g.yy.com/splash/v2/info";
        SPLASH_URL_V3 = "http://datatest.3g.yy.com/splash/v3/info";

        ANCHOR_GALLERY_NEW_DETAIL_PHOTO = "http://test.artist.yy.com/star/api/findPhotoInfoWithComment.action";
        ANCHOR_UPDATE_PHOTO_MODIFY = "http://test.artist.yy.com/star/api/updatePhotoInfo.action";
        FIND_HOT_PHOTO_LISTS_INFO = "http://test.artist.yy.com/star/api/findHotPhotos.action";
        ANCHOR_NEW_PHOTO_LISTS_INFO = "http://test.artist.yy.com/star/api/findRecentPhotos.action";
        ANCHOR_PRAISE_PHOTO_LIKE = "http://test.artist.yy.com/star/api/addPhotoPraise.action";
        ANCHOR_SHARE_CONTENT_PHOTO = "http://test.artist.yy.com/star/api/findShareContent.action";
        ADD_PHOTO_COMMENT = "http://test.artist.yy.com/star/api/addPhotoComment.action";
        ADD_COMMENT_PRAISE = "http://test.artist.yy.com/star/api/addCommentPraise.action";
        MY_PRAISE_COMMENTS = "http://test.artist.yy.com/star/api/findMyCommentPraises.action";
        GALLERY_SHARE_RESULT = "http://test.artist.yy.com/star/api/reportShareResult.action";
        MEDIA_DECODE_SWITCH_URL = "http://restest.3g.yy.com/config/m/android/decodeSwitchV2.json";
        // Keeps the explicit port that the declared default has, on a test host. initProductUri
        // later drops the port.
        SHENQU_ABNORMAL_REPORT = "http://test.logreport.shenqu.yy.com:8088/report";
        GALLERY_COMBINE_CODE_IMAGE = "http://test.artist.yy.com/star/api/getAlbumQRCode.action";
        GALLERY_COMBINE_PHOTO_SINGLE_UPLOAD = "http://test.artist.yy.com/star/api/addComposePhoto.action";
        GALLERY_DISCOVERY_PHOTO_COVER = "http://test.artist.yy.com/star/api/findHotPhotoCovers.action";
        PERSON_PAGE_PHOTOS_URL = "http://test.artist.yy.com/star/api/findLastestPhotos.action";
        COMBINE_PHOTO_ACTIVITY_URL = "http://test.act.yy.com/act/mySlicePhoto.html";
        IM_URL_ONLY_FLAG = "http://domainsafety.game.yy.com/url/checkUrl.do";

        NEW_DISCOVERY_URL = "http://datatest.3g.yy.com/discover/info";
        DISCOVERY_URL = "http://datadev.3g.yy.com/discover/v2/info";
        NEW_DISCOVERY_RED_DOT_URL = "http://datadev.3g.yy.com/discover/v2/redStar";
        NEW_DISCOVERY_TIEBA_URL = "http://tieba.artist.yy.com/tieba/mobile/html/discovery/discovery.json";

        MOBILE_LIVE_H5_SHARE = "http://wdev.3g.yy.com/s/share/share.html?";
        // Assigns the declared value again. Dev, test and production all use the same share prefix
        // for this field.
        MOBILE_LIVE_H5_SHARE_NEW = "http://www.yy.com/share/x/";
        MOBILE_LIVE_FEATURE = "http://datadev.3g.yy.com/mob/v2/topic/data";
        MOBILE_LIVE_FEATURE_SHARE = "http://wdev.3g.yy.com/s/topic/";

        MOBILE_LIVE_FEATURE_LIST = "http://datadev.3g.yy.com/mob/topic/infoList";
        MOBILE_LIVE_MENU_INFO = "http://datadev.3g.yy.com/mob/nav/infoList";
        MOBILE_LIVE_MENU_PAGE = "http://datadev.3g.yy.com/mob/tab/nav/";
        MOBILE_LIVE_RECOMMENDATION = "http://datatest.3g.yy.com/mob/index/infoList";
        MOBILE_LIVE_SWITCH = "http://restest.3g.yy.com/config/m/android/mobileLiveSwitch.json";
        MOBILE_LIVE_PREVIEW_SHARE = "http://wdev.3g.yy.com/s/preview/share_";

        CHANNEL_ARTIST = "http://datadev.3g.yy.com/channel/artist";
        DISCOVERY_IDOL_URL = "http://203.0.113.2:8087/idol/findZcTab.action";
        DISCOVERY_1931_URL = "http://203.0.113.2:8082/dream/mobile/loadTabPushInfoList.action?ticket=";
        LIVE_ANCHOR_INFO = "http://datadev.3g.yy.com/channel/liveAnchor";
        KWORD_LIST_URL = "http://restest.3g.yy.com/config/m/android/sensitiveWords.json";
        PAY_URL = "https://payplf-gate-test.yy.com";
        SEARCH_RECOMMEND_LIVE_V2 = "http://datatest.3g.yy.com/search/v2/recommend";
        SEARCH_RECOMMEND_LIVE_V3 = "http://datatest.3g.yy.com/search/v3/recommend?";
        // Points at a bare address with a port while keeping the fixed query parameters. This
        // field is one that initProductUri leaves as it is.
        SEARCH_RESULT_FEEDBACK = "http://203.0.113.5:8088/feedback?app=4&type=1";

        FESTIVAL_GET_CONFIG = "http://ddev.3g.yy.com/sd/setting/get";
        FESTIVAL_MENU_LIST_REQ = "http://ddev.3g.yy.com/nav/v4/infoList";
        HOME_INFO_REQ_V5 = "http://ddev.3g.yy.com/index/v5/infoList";
        FESTIVAL_TAB_INFO = "http://ddev.3g.yy.com/sd/index/infoList";
        FESTIVAL_GET_CATEGORY = "http://ddev.3g.yy.com/sd/category/get";
        HOME_BROADCAST_REQ = "http://ddev.3g.yy.com/s/sd/combos.json";
        LIVENOTICE = "http://ddev.3g.yy.com/user/v5/liveNotice";
        FESTIVAL_LIVE_FOCUS = "http://ddev.3g.yy.com/sd/focus/get";
        FESTIVAL_RANK = "http://ddev.3g.yy.com/s/sd/rank";

        MOBILE_LIVE_SHARE_TIPS_PARAM = "http://resdev.3g.yy.com/config/m/android/channelTips.json";
        MEDIA_VIDEO_CUT_URL = "http://restest.3g.yy.com/config/m/android/videoCutConfig.json";
        // Dev and Test add an explicit port to the same host that production uses without one.
        INFO_AD_MODIFY_PARAM = "http://ys.m.yy.com:9520/getConfig";

        SHARE_INFO_GET_URL = "http://restest.3g.yy.com/config/m/android/share2.json";
        HEAP_PREFERENCE_URL = "http://restest.3g.yy.com/config/m/android/heapPreference.json";

        USER_VERIFY_CENTER = "http://test.m.yy.com/zone/h5/index.html";

        OFFICIAL_CHANNEL_INFO = "http://datadev.3g.yy.com/schedule/offch";
        ANCHOR_LIST_INFO = "http://datadev.3g.yy.com/schedule/list";
        OFFICIAL_PROGRAM_PREVIEW = "http://datadev.3g.yy.com/mob/preview/v2/";

        MOBILE_LIVE_SOUND_EFFECT_URL = "http://resdev.3g.yy.com/config/m/android/soundEffect.json";
        // Same value as the declared default, so under Dev this field does not actually change.
        IM_WARN_TIP_OFFICIAL_MEM_DISCERN_URL = "https://webtest.yy.com/group_embed/officalDesc/index.html";
    }

    /**
     * Moves the fields it lists back to production hosts, which lets a later call undo an earlier
     * dev or test setting for those fields only. Fields that only initDevUri or initTestUri assign
     * keep their non-production values. Examples are SHENQU_SHARE_URL, VIDEO_GROUP_SHARE_URL,
     * SEARCH_RESULT_FEEDBACK, MOBILE_LIVE_RECOMMENDATION, DISCOVERY_IDOL_URL, DISCOVERY_1931_URL,
     * ENT_REPORT_NEW_URL and STICKER_CONTENT_URL. On a first call these simply keep their declared
     * defaults.
     */
    public static void initProductUri() {
        HOME_INFO_REQ_V4 = "http://d.3g.yy.com/index/v4/infoList";
        CRASH_POST_URL = "http://clientreport.yy.com/v1";
        UPDATE_HOST = "http://updateplf.yy.com";

        SHARP_TABS_REQ = "http://data.3g.yy.com/nav/tabs";
        CHANNEL_SHARE_URL = "http://m.yy.com/live/u";
        MENU_LIST_REQ = "http://data.3g.yy.com/nav/v3/infoList";
        PAGE_LIVE_REQ = "http://data.3g.yy.com/data/liveList";
        MOB_PAGE_LIVE_REQ = "http://data.3g.yy.com/moblive/data/liveList";
        RECOMMEND_REQ = "http://data.3g.yy.com/recommend/entLiveList";
        KAITONG_NOBLE = "http://m.yy.com/ents/noble/nobleIndex.action";
        KAITONG_NOBLE_LIVE = "http://m.yy.com/ents/noble/channelNobel.action";
        XUFEI_NOBLE_LIVE = "http://m.yy.com/ents/noble/renobleIndex.action";
        CHANNEK_APPID = "http://res.3g.yystatic.com/config/m/android/appid.json";
        // Assigns a different resource host than the declared initializer, so production reads
        // this host only after init(Product) has run.
        GUESS_JOY_URL = "http://res.3g.yystatic.com/config/m/android/act/guess_201412.json";
        LOG_SWITCH_URL = "http://data.3g.yy.com/switch/info?typeKey=other";
        SWITCH_URL = "http://data.3g.yy.com/switch/info";
        BUNDLE_URL = "http://data.3g.yy.com/bundle/info";
        SPLASH_URL = "http://data.3g.yy.com/splash/info";

        SEARCH_HOT_TAG = "http://data.3g.yy.com/search/hot";
        SEARCH_RESULT_TAB = "http://data.3g.yy.com/search/tab";
        SEARCH_RECOMMEND_LIVE = "http://data.3g.yy.com/search/recommend";
        APP_BOX_URL = "http://act.3g.yy.com/app/appBoxV3.html";
        APP_RECOMMENT_1931_TEXT = "http://www.1931.com/dream/mobile/get1931EnterTxt.action";

        ARTIST_SIGN_CALENDER_FANS = "http://act.3g.yy.com/signIn/records.html";
        ARTIST_SIGN_CALENDER_ANCHOR = "http://act.3g.yy.com/signIn/records4anchor.html";
        ARTIST_SIGN_RANK_FANS = "http://act.3g.yy.com/signIn/rankings.html";
        ARTIST_SIGN_RANK_ANCHOR = "http://act.3g.yy.com/signIn/rankings4anchor.html";
        GET_INDIVIDUAL_STATUS = "http://plugin.3g.yy.com/flowpackV2/getIndividualStatus";
        MONTHLY_TRAFFIC_WEB = "http://plugin.3g.yy.com/flowpackV2/unicom/index";
        THIRD_LOGIN_URL = "https://thirdlogin.yy.com/open/xtokenlogin.do?callbackurl=&ticket_flag=1";
        FEEDBACK_CLASS_URL = "http://res.3g.yy.com/feedback/m/android/feedback.json";
        THIRD_LOGIN_BINDER_URL = "https://thirdlogin.yy.com/open/thirdloginBind.do?oauth_url=&display=mobile";
        ANCHOR_INFO_TABS_URL = "http://star.m.yystatic.com/star/mobile/interf/mobileAnchorTabJsonData";
        HOME_NEWSTAR = "http://m.yy.com/ents/guildStaticDataReport.action?";
        GAME_LIVE_WINDOW_URL = "http://res.3g.yy.com/game/m/android/game.json";
        ANCHOR_BAIKE_REQ = "http://artist.yy.com/star/api/getBaikeShowByUid.action";
        // Only this branch assigns ANCHOR_BAIKE_URL, with its declared value. The dev branch
        // leaves it alone.
        ANCHOR_BAIKE_URL = "http://artist.yy.com/wiki/";

        MESSAGE_NOTIFY_CENTER_CLASS_URL = "http://res.3g.yy.com/message/m/android/messageTypeV5.json";
        MESSAGE_NOTIFY_CENTER_LIST_URL = "http://data.3g.yy.com/message/v2/query";
        // Uses the same path as initDevUri rather than the one in the field's declaration.
        HOME_INFO_YOULIKE_REQ = "http://data.3g.yy.com/user/guessYouLike";

        ANCHOR_GALLERY_MAIN_URL = "http://artist.yy.com/star/api/findAlbums.action";
        ANCHOR_STAGGER_GRLLERY_URL = "http://artist.yy.com/star/api/findAlbumPhotos.action";
        BATCH_DELETE_GALLERY_PHOTO = "http://artist.yy.com/star/api/deletePhotos.action";
        ANCHOR_GALLERY_CREATE_ALBUM = "http://artist.yy.com/star/api/addAlbum.action";
        ANCHOR_GALLERY_MODIFY_ALBUM = "http://artist.yy.com/star/api/updateAlbumInfo.action";
        ANCHOR_GALLERY_DELETE_ALBUM = "http://artist.yy.com/star/api/deleteAlbum.action";
        ANCHOR_AUTH_URL = "http://artist.yy.com/star/api/findAlbumAuths.action";
        ANCHOR_GALLERY_UPLOAD_PHOTO = "http://artist.yy.com/star/api/addPhoto.action";
        ANCHOR_PHOTO_DEC_URL = "http://artist.yy.com/star/api/findPhotoInfo.action";

        SHENQU_VIDEO_UPLOAD = "http://upload.shenqu.yy.com/3g/uploadVideo";
        SHENQU_GET_TOKEN = "http://upload.shenqu.yy.com/3g/uploadAuthority";
        SHENQU_POST_VIDEOINFO_WEB = "http://upload.shenqu.yy.com/3g/uploadVideoMsg";
        SHENQU_GET_CVODID = "http://rest.vod.huanjuyun.com/cvodid";
        CHANNEL_BUY_TRUELOVE_URL = "http://m.yy.com/ents/cherish/InChannelIndex.action";
        TEQUAN_URL = "http://m.yy.com/ents/cherish/myTabIndex.action";
        LIVE_NOTICE = "http://data.3g.yy.com/user/v4/liveNotice";

        SPLASH_URL_V2 = "http://data.3g.yy.com/splash/v2/info";
        SPLASH_URL_V3 = "http://data.3g.yy.com/splash/v3/info";

        ANCHOR_GALLERY_NEW_DETAIL_PHOTO = "http://artist.yy.com/star/api/findPhotoInfoWithComment.action";
        ANCHOR_UPDATE_PHOTO_MODIFY = "http://artist.yy.com/star/api/updatePhotoInfo.action";
        FIND_HOT_PHOTO_LISTS_INFO = "http://artist.yy.com/star/api/findHotPhotos.action";
        ANCHOR_NEW_PHOTO_LISTS_INFO = "http://artist.yy.com/star/api/findRecentPhotos.action";
        ANCHOR_PRAISE_PHOTO_LIKE = "http://artist.yy.com/star/api/addPhotoPraise.action";
        ANCHOR_SHARE_CONTENT_PHOTO = "http://artist.yy.com/star/api/findShareContent.action";
        ADD_PHOTO_COMMENT = "http://artist.yy.com/star/api/addPhotoComment.action";
        ADD_COMMENT_PRAISE = "http://artist.yy.com/star/api/addCommentPraise.action";
        MY_PRAISE_COMMENTS = "http://artist.yy.com/star/api/findMyCommentPraises.action";
        GALLERY_SHARE_RESULT = "http://artist.yy.com/star/api/reportShareResult.action";
        MEDIA_DECODE_SWITCH_URL = "http://res.3g.yystatic.com/config/m/android/decodeSwitchV2.json";
        // Drops the explicit port that the declared default and the dev value both carry.
        SHENQU_ABNORMAL_REPORT = "http://logreport.shenqu.yy.com/report";
        GALLERY_COMBINE_CODE_IMAGE = "http://artist.yy.com/star/api/getAlbumQRCode.action";
        GALLERY_DISCOVERY_PHOTO_COVER = "http://artist.yy.com/star/api/findHotPhotoCovers.action";
        PERSON_PAGE_PHOTOS_URL = "http://artist.yy.com/star/api/findLastestPhotos.action";
        GALLERY_COMBINE_PHOTO_SINGLE_UPLOAD = "http://artist.yy.com/star/api/addComposePhoto.action";
        COMBINE_PHOTO_ACTIVITY_URL = "http://act.yy.com/act/mySlicePhoto.html";

        // Assigned here only, with its declared value, so BS2_SUB_HOST never differs between
        // environments.
        BS2_SUB_HOST = ".bs2ul.yy.com";
        IM_URL_ONLY_FLAG = "http://domainsafety.game.yy.com/url/checkUrl.do";
        CHANNEL_ARTIST = "http://data.3g.yy.com/channel/artist";

        NEW_DISCOVERY_URL = "http://data.3g.yy.com/discover/info";
        DISCOVERY_URL = "http://data.3g.yy.com/discover/v2/info";
        NEW_DISCOVERY_RED_DOT_URL = "http://data.3g.yy.com/discover/v2/redStar";
        NEW_DISCOVERY_TIEBA_URL = "http://tieba.artist.yy.com/tieba/mobile/html/discovery/discovery.json";

        MOBILE_LIVE_H5_SHARE = "http://w.3g.yy.com/s/share/share.html?";
        MOBILE_LIVE_H5_SHARE_NEW = "http://www.yy.com/share/x/";
        MOBILE_LIVE_PREVIEW = "http://data.3g.yy.com/mob/preview/infoList";
        MOBILE_LIVE_FEATURE = "http://data.3g.yy.com/mob/v2/topic/data";
        MOBILE_LIVE_FEATURE_SHARE = "http://w.3g.yy.com/s/topic/";

        MOBILE_LIVE_FEATURE_LIST = "http://data.3g.yy.com/mob/topic/infoList";
        MOBILE_LIVE_MENU_INFO = "http://data.3g.yy.com/mob/nav/infoList";
        MOBILE_LIVE_MENU_PAGE = "http://data.3g.yy.com/mob/tab/nav/";
        LIVE_ANCHOR_INFO = "http://data.3g.yy.com/channel/liveAnchor";
        MOBILE_LIVE_SWITCH = "http://res.3g.yy.com/config/m/android/mobileLiveSwitch.json";
        MOBILE_LIVE_PREVIEW_SHARE = "http://w.3g.yy.com/s/preview/share_";
        KWORD_LIST_URL = "http://res.3g.yystatic.com/config/m/android/sensitiveWords.json";
        PAY_URL = "https://payplf-gate.yy.com";

        // Only this branch assigns this field, and it uses the declared value.
        SAFE_CENTER_VIOLATION_QUERY = "https://illegal.yy.com";
        SEARCH_RECOMMEND_LIVE_V2 = "http://data.3g.yy.com/search/v2/recommend";
        SEARCH_RECOMMEND_LIVE_V3 = "http://data.3g.yy.com/search/v3/recommend?";

        FESTIVAL_GET_CONFIG = "http://d.3g.yy.com/sd/setting/get";
        FESTIVAL_MENU_LIST_REQ = "http://d.3g.yy.com/nav/v4/infoList";
        HOME_INFO_REQ_V5 = "http://d.3g.yy.com/index/v5/infoList";
        HOME_BROADCAST_REQ = "http://d.3g.yy.com/s/sd/combos.json";
        FESTIVAL_TAB_INFO = "http://d.3g.yy.com/sd/index/infoList";
        FESTIVAL_GET_CATEGORY = "http://d.3g.yy.com/sd/category/get";
        LIVENOTICE = "http://d.3g.yy.com/user/v5/liveNotice";
        FESTIVAL_LIVE_FOCUS = "http://d.3g.yy.com/sd/focus/get";
        FESTIVAL_RANK = "http://d.3g.yy.com/s/sd/rank";

        MOBILE_LIVE_SHARE_TIPS_PARAM = "http://res.3g.yy.com/config/m/android/channelTips.json";
        MEDIA_VIDEO_CUT_URL = "http://res.3g.yy.com/config/m/android/videoCutConfig.json";
        INFO_AD_MODIFY_PARAM = "http://ys.m.yy.com/getConfig";

        SHARE_INFO_GET_URL = "http://res.3g.yy.com/config/m/android/share2.json";
        HEAP_PREFERENCE_URL = "http://res.3g.yy.com/config/m/android/heapPreference.json";

        USER_VERIFY_CENTER = "http://m.yy.com/zone/h5/index.html";
        MOBILE_LIVE_SOUND_EFFECT_URL = "http://res.3g.yystatic.com/config/m/android/soundEffect.json";

        OFFICIAL_CHANNEL_INFO = "http://data.3g.yy.com/schedule/offch";
        ANCHOR_LIST_INFO = "http://data.3g.yy.com/schedule/list";
        OFFICIAL_PROGRAM_PREVIEW = "http://data.3g.yy.com/mob/preview/v2/";
        USER_RENPINZHI_URL = "http://m.yy.com/zone/h5/rpinfo.html";
        // Moves this field to a host that neither the declaration nor the dev and test branches
        // use. Production reads it only after this line runs.
        IM_WARN_TIP_OFFICIAL_MEM_DISCERN_URL = "https://web.yy.com/group_embed/officalDesc/index.html";
    }


    /**
     * Builds the test setting as a delta on the dev setting: initDevUri runs first and the
     * assignments after it override part of its result. The order matters, because running
     * initDevUri last would put back its own values for overlapping fields. For PAGE_LIVE_REQ,
     * initDevUri sets the dev data host, the later line sets the test data host, and the test
     * value is what remains. Fields that only initDevUri lists, such as SEARCH_HOT_TAG, keep the
     * dev value under Test.
     */
    public static void initTestUri(){
        initDevUri();
        // Replaces the three upload addresses that initDevUri just set with another bare address
        // and port. All three must change together so that token, upload and metadata requests
        // reach the same server.
        SHENQU_VIDEO_UPLOAD = "http://203.0.113.4:8097/3g/uploadVideo";
        SHENQU_GET_TOKEN = "http://203.0.113.4:8097/3g/uploadAuthority";
        SHENQU_POST_VIDEOINFO_WEB = "http://203.0.113.4:8097/3g/uploadVideoMsg";
        // Same value as every other branch, so this line leaves the field unchanged.
        SHENQU_GET_CVODID = "http://rest.vod.huanjuyun.com/cvodid";

        CHANNEL_ARTIST = "http://datatest.3g.yy.com/channel/artist";
        // Both assignments repeat what initDevUri already set, so these two fields keep the dev
        // addresses under Test.
        DISCOVERY_IDOL_URL = "http://203.0.113.2:8087/idol/findZcTab.action";
        DISCOVERY_1931_URL = "http://203.0.113.2:8082/dream/mobile/loadTabPushInfoList.action?ticket=";

        MOBILE_LIVE_H5_SHARE = "http://wtest.3g.yy.com/s/share/share.html?";
        // Repeats the value every branch uses.
        MOBILE_LIVE_H5_SHARE_NEW = "http://www.yy.com/share/x/";
        MOBILE_LIVE_PREVIEW = "http://datatest.3g.yy.com/mob/preview/infoList";
        MOBILE_LIVE_FEATURE = "http://datatest.3g.yy.com/mob/v2/topic/data";
        MOBILE_LIVE_FEATURE_SHARE = "http://wtest.3g.yy.com/s/topic/";

        MOBILE_LIVE_FEATURE_LIST = "http://datatest.3g.yy.com/mob/topic/infoList";
        MOBILE_LIVE_MENU_INFO = "http://datatest.3g.yy.com/mob/nav/infoList";
        MOBILE_LIVE_MENU_PAGE = "http://datatest.3g.yy.com/mob/tab/nav/";

        MOBILE_LIVE_PREVIEW_SHARE = "http://wtest.3g.yy.com/s/preview/share_";

        // Moves the home list, menu and live list fields from the dev hosts that initDevUri set to
        // the test hosts.
        HOME_INFO_REQ_V4 = "http://dtest.3g.yy.com/index/v4/infoList";
        MENU_LIST_REQ = "http://datatest.3g.yy.com/nav/v3/infoList";
        PAGE_LIVE_REQ = "http://datatest.3g.yy.com/data/liveList";

        LIVE_ANCHOR_INFO = "http://datatest.3g.yy.com/channel/liveAnchor";
        MOB_PAGE_LIVE_REQ = "http://datatest.3g.yy.com/moblive/data/liveList";
        NEW_DISCOVERY_RED_DOT_URL = "http://datatest.3g.yy.com/discover/v2/redStar";
        DISCOVERY_URL = "http://datatest.3g.yy.com/discover/v2/info";

        PAY_URL = "https://payplf-gate-test.yy.com";
        MESSAGE_NOTIFY_CENTER_LIST_URL = "http://datatest.3g.yy.com/message/v2/query";
        FESTIVAL_GET_CONFIG = "http://dtest.3g.yy.com/sd/setting/get";
        FESTIVAL_MENU_LIST_REQ = "http://dtest.3g.yy.com/nav/v4/infoList";
        HOME_INFO_REQ_V5 = "http://dtest.3g.yy.com/index/v5/infoList";
        FESTIVAL_TAB_INFO = "http://dtest.3g.yy.com/sd/index/infoList";
        FESTIVAL_GET_CATEGORY = "http://dtest.3g.yy.com/sd/category/get";
        HOME_BROADCAST_REQ = "http://dtest.3g.yy.com/s/sd/combos.json";
        LIVENOTICE = "http://dtest.3g.yy.com/user/v5/liveNotice";
        FESTIVAL_LIVE_FOCUS = "http://dtest.3g.yy.com/sd/focus/get";
        FESTIVAL_RANK = "http://dtest.3g.yy.com/s/sd/rank";
        // The only assignment of ENT_REPORT_NEW_URL in any branch. It sets a bare address that
        // initProductUri does not undo.
        ENT_REPORT_NEW_URL = "http://203.0.113.6:8080/datasource_web/collect.action";

        MOBILE_LIVE_SHARE_TIPS_PARAM = "http://restest.3g.yy.com/config/m/android/channelTips.json";
        //视频裁剪配置文件
        MEDIA_VIDEO_CUT_URL = "http://restest.3g.yy.com/config/m/android/videoCutConfig.json";
        //info广告后台控制URL
        INFO_AD_MODIFY_PARAM = "http://ys.m.yy.com:9520/getConfig";
        SHARE_INFO_GET_URL = "http://restest.3g.yy.com/config/m/android/share2.json";
        HEAP_PREFERENCE_URL = "http://restest.3g.yy.com/config/m/android/heapPreference.json";
        USER_VERIFY_CENTER = "http://test.m.yy.com/zone/h5/index.html";
        MOBILE_LIVE_SOUND_EFFECT_URL = "http://restest.3g.yy.com/config/m/android/soundEffect.json";
        OFFICIAL_CHANNEL_INFO = "http://datatest.3g.yy.com/schedule/offch";
        ANCHOR_LIST_INFO = "http://datatest.3g.yy.com/schedule/list";
        OFFICIAL_PROGRAM_PREVIEW = "http://datatest.3g.yy.com/mob/preview/v2/";
        USER_RENPINZHI_URL = "http://test.m.yy.com/zone/h5/rpinfo.html";
        // These four fields, from MOBILELIVE_SWITCH_URL to SEARCH_MUSIC_URL, are set by no other
        // branch. They move only when Test is selected.
        MOBILELIVE_SWITCH_URL = "http://datatest.3g.yy.com/switch/info?typeKey=moblive";

        STICKER_CONTENT_URL = "http://datatest.3g.yy.com/sticker/list/1,2";
        HOT_MUSIC_RECOMMEND_URL = "http://datatest.3g.yy.com/bgMusic/recommend";
        SEARCH_MUSIC_URL = "http://datatest.3g.yy.com/bgMusic/search";
        // Repeats the dev value, which also equals the declared default.
        IM_WARN_TIP_OFFICIAL_MEM_DISCERN_URL = "https://webtest.yy.com/group_embed/officalDesc/index.html";

    }
}
