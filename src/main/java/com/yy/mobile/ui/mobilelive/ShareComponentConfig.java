package com.yy.mobile.ui.mobilelive;

/**
 * 视频录像页面 各个组件 显示分享者与被分享者内容的相关配置
 * 区分不同的组件的分享信息自身. 
 */
public class ShareComponentConfig extends BaseShareComponentConfig {
	// 主页面退出分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_LEAVE_PLAY = 0;
	// 回放页面退出分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_LEAVE_REPLAY = 1;
	// 录像右侧分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_REPLAY = 2;
	// 主播播放左侧分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_ANCHOR = 3;
	// 嘉宾分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_GUEST = 4;
	// 短拍分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_DUANPAI = 5;
	// 时刻详情纵向分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_1931_MOMENT_DETAIL = 6;
	// 成员详情纵向分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_1931_MEMBER_DETAIL = 7;
	// 照片纵向分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_1931_PHOTO_DETAIL = 8;
	// 主播照片分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_ANCHOR_PHOTO = 9;
	// banner分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_BANNER = 10;
	// 预告分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_FORESHOW = 11;
	// 神区开播 直播分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_SHENQU_NEW = 12;
	// 神区开播 直录分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_SHENQU_PLAY = 13;
	// 短拍播放页分享组件配置id
	public static final int MOBILE_LIVE_SHARE_COMPONENT_ID_DUANPAI_PLAY = 14;


}
