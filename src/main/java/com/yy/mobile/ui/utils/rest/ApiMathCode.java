package com.yy.mobile.ui.utils.rest;

/**
 * Api的匹配代码，注释中给出对应的协议格式
 */
public enum ApiMathCode {
    /**
     * 不支持的协议
     */
    Invalid,

    /**
     * 登陆界面
     * garvato://Account/Login
     */
    Login,

    /**
     * 注册页面
     * garvato://Account/Register
     */
    Register,

    /**
     * 最漂亮的女孩
     * garvato://Photocap/Gallery
     */
    SharpGirls,
    /**
     * 直接打开最漂亮的女孩（从分tab进入）
     * garvato://PhotoCap/DirectDetail/0/0/[start]/[end] 第一个是userId 第二、三个是sourTab和pageSource 第三四个是pos
     */
    SharpTabs,

    /**
     * 首页的最漂亮的女孩
     */
    SharpHome,

    /**
     * 最漂亮的女孩相册墙
     * garvato://PhotoCap/Photos
     */
    SharpPhotos,

    /**
     * 神曲赞
     * garvato://Sq/UserLike/<uid>
     */
    ShenquUserLike,

    /**
     * 神曲视频
     * garvato://Sq/UserVideo/<uid>
     */
    ShenquUserVideo,

    /**
     * 小视频话题参与界面
     * garvatoHD://sq/TopicVideoList/话题id
     */
    TinyVideoTopic,

    /**
     * 小视频话题参与界面
     * garvatoHD://sq/GroupVideoTopicList/话题id
     */
    VideoTopicGroup,
    /**
     * 话题
     * garvatoHD://Shenqu/Topic/
     */
    VideoTopic,
    /**
     * 视频tab
     * garvatoHD://Shenqu/StarList/
     */
    VideoTopicTab,
    /**
     * 小组
     * garvatoHD://Shenqu/SubChannelList
     */
    VideoTopicGroupTab,
    /**
     * 录像
     * garvatoHD://Shenqu/record
     */
    VideoRecordTab,
    /**
     * 排行
     * garvatoHD://Shenqu/square
     */
    VideoSquareTab,
    /**
     * 相册
     * garvatoHD://PhotoCap/Gallery
     */
    SharpGirlsMain,

    /**
     * 加入频道
     * garvato://Channel/#
     * * e.xx.	garvato//Channel/45638580
     */
    JoinChannel,

    /**
     * 加入子频道
     * garvato://Channel/Live/#/#
     * e.xx.	garvato://Channel/Live/45638580/2389893
     */
    JoinSubChannel,

    /**
     * 加入模板页
     * 模板页
     */
    JoinTemplateChannel,

    /**
     * 浏览器打开,并非本地页面,是新窗口打开
     * yy5://LiveCenter/Outer/http:/.....
     */
    GoWebInNewWindow,

    /**
     * 页面
     * garvato://LiveCenter/
     */
    LiveCenter,

    /**
     * yy5://LiveCenter/Outer/http....
     * 直接web打开
     */
    LiveCenterOuter,

    /**
     * yy5://LiveCenter/Inner/http....
     * 内嵌web打开
     */
    LiveCenterInner,

    /**
     * yy5://LiveCenter/Url/http://...(双层 encode)
     * 第一次encode点击的时候，
     * 生成该语句的时候第二次encode
     */
    MENU_NEW_WEB,

    /**
     * 社区tab
     * yy5://LiveCenter/Community
     */
    SHENQU_TAB,

    /**
     * ugc tab
     * yy5://LiveCenter/Ugc
     */
    UGC_TAB,

    /**
     * 小视频tab
     * yy5://LiveCenter/Shortvideo
     */
    TinyVideoTab,

    /**
     * ugc视频匹配
     * yy5://LiveCenter/Ugc/#/#
     */
    UGC_VIDEO_DETAIL,

    /**
     *
     *  UGC视频带码率：
     *
     * 旧原型：uvid、vid、vidsrcid 缺一不可，如果vid、vidsrcid 不存在，则把它们默认给0。
     *
     * 新原型：uvid、vid、vidsrcid、yyTpmsg_linedpi 缺一不可，如果uvid、vid、vidsrcid、yyTpmsg_linedpi不存在，则把它们默认给0。
     */
    UGC_VIDEO_WITH_DPI,
    /**
     * 小视频匹配
     * yy5://LiveCenter/Shortvideo/#/#/#(参数必填...如果没有，给0)
     */
    TinyVideoDetail,

    /**
     * 神曲视频匹配
     * rule =  Sq/Videos/*(参数*)
     */
    SHENQU_DETAIL,
    /**
     * 神曲视频的tag，跳转
     * Sq/Tag/#
     */
    SHENQU_TAG,
    /**
     * 个人资料/黄钻开通/主播规则等匹配(固定url)
     * yy5://UserInfo/
     */
    UserInfo,
    /**
     * garvato://U/[你要查询的id]/
     *
     * 备注：如果id不合法，则默认给0，打开自己的个人中心
     */
    Personal_Center,
    /**
     * 打开个人中心的固定tab页
     * 查询用户关注的频道，粉丝，通兰，追的剧
     * 个人中心的tab页
     * garvato://U/[你要查询的id]/channel subscribe fav tlive
     * 优先级比Personal_Center低，所以路由调配的时候注意下
     */
    Personal_Center_Tab,
    /**
     * YyLink://U/present
     * 当前用户个人资料
     */
    Personal_Center_Tieba,
    /**
     * 跳转到用户主页(YYLink://U/[uid]/...)
     */
    IM_MESSAGE,

    /**
     * 神曲视频播放视频的bug修复
     * 匹配yy://Sq/Video
     * 没有参数的页面
     */
    SHENQU_DETAIL_NO_URL,

    /**
     * 神曲视频直接播放，不经首页
     * Shenqu/DetailNoMain/<uuid>/<videoUrl>
     */
    SHENQU_DETAIL_NO_MAIN,

    /**
     * 通用中心
     * yy://Common/RechargeCenter?url=xxx
     * */
    CommonCenter,

    /**
     * 反馈
     * garvatoHD://Common/FeedBack?feedbackType=1&isConvertToUrl=true&title=xxx&url=xxx /garvatoHD://Common/FeedBack?feedbackType=2
    * */
    FeedBack,

    /**
     * 挖矿tab，发现最上部的tab定制化开发的按钮
     * YyLink://Discovery/Tab
     *
     */
    DiscoveryTab,

    /**
     * garvatoHD://Discovery/Lanuch?wakang_id=7
     */
    LanuchWakang,

    /** 任务中心
     * garvato://Task/Center
     */
    TaskCenter,

    /**
     * 【消息中心】
     * garvato://messageCenter
     */
    MessageCenter,
    /**
     * 【消息分类】
     * garvato://messageClassify
     */
    MessageClassify,
    /**
     * 【消息详情】
     * garvato://messageDetail
     */
    MessageDetail,
    /**
     * 【会话历史】
     * garvato://messageHistory
     */
    MessageHistory,

    AnchorGallery,
    /**
     * 【图片】处理图片地址 gallery,PersonalCenter
     * garvato://showImage/*
     */
    AnchorGallery2,
    /**
     * 【图片】处理 garvato://showImage/*?*&* 带三个参数，第一个是id，第二个是来源，第三个是曝光的pos
     */
    AnchorInfoGallery,
    AnchorAlbum,
    PhotoCenter,

    /**
     * 主播个人资料
     * garvato://U/uid/
     */
    UserInfoPenterCenter,

    /**
     * 随机生成一个手动手机直播房间
     * yy5://MobileLive
     */
    MobileLive,

    /**
     * 自定义直播界面
     * yy5://MobileLive/TemplateId/:template_id
     */
    MobileLiveTemplateId,

    /**
     * garvatoHD://mobileLive/feature 跳转到特性直播页
     */
    MobileLiveFeature,

    /**
     * 任意跳转到一个手动手机直播页面
     * yy5://MobileLive?subSid=1234567&subBiz=1&currentPageTitle=test&currentPageIndex=1&title=测试标题&prefixLady=萌妹&prefixMan=萌男&actionType=1
     */
    MobileLiveInnerPage,

    /**
     * yymbilieHD://mobileLive/newPage/: 跳转到开播看视频新页面入口
     */
    MobileLiveNewPage,

    /**
     * garvatoHD://mobileLive/previewPage/ 跳转到开播看视频预览页面
     */
    MobileLivePreviewPage,

    /**
     * yy5 跳转到手机直播录播页
     */
    MobileLiveReplay,

    MobileLiveReplayList,

    MobileLiveFeatureList,

    AnchorStartPredict,

    /**
     * tab
     */
    MainTab,

    /**
     * 动态
     */
    Moment,

    /**
     * garvato://liveIndex/PreviewList
     * 直播预览
     */
    PreviewList,
    /**
     * garvato://liveIndex/topicList
     * 话题列表页
     */
    TopicList,

    /**
     * 短视频拍摄页 garvato://camera/camera
     */
    CameraActivity,

    DiamondApi,

    /**
     * 查看more钻石包 garvato://tryMoreInfo/
     */
    TryMoreInfo,

    /**
     * garvato://rechargeLamp/
     */
    OpenRechargeLamp,

    /**
     * garvato://liveIndex/labelList
     * 标签列表页
     */
    LabelList,

    /**
     * 开运转盘
     * garvatoHD://mobileLive/turntable
     */
    TurnTableMain
}
