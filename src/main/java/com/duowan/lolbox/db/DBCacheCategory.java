/*
 * A fixed set of cache categories, each constant holding the string given in its declaration, such
 * as tbl_location for LOCATION.
 */
package com.duowan.lolbox.db;

/**
 * 数据库定义category
 * 
 */
public enum DBCacheCategory {
	
	COMMON("common"),//公共
	LOCATION("tbl_location"),//定位缓存
	BADGE_VIEW_INIT_STATUS("BadgeViewInitStatus"),//记录未读消息的状态
	
	USER_CHARM("tb_user_charm"),//我的魅力值
	YBSTORE("tb_ybstore"),//商城首页缓存
	AD("ad"),//开屏广告
	FOLLOW("follow1"),
	MOMENT("comment_209"),
	YBSTORE_CONTRIBUTOR_TOPN("ybstore_contributor_topn_tb"),//贡献榜topN缓存
	WUP_PACKET_CACHE("wup_packet_cache"),//wup缓存
	WUP_PACKET_PARAM("wup_packet_param"),//wup参数
	WUP_CUSTOM_CACHE("custom_packet_cache"),//自定义缓存
	USER_PROFILE("user_profile"), //用户详情
	COMMON_MODEL("commom_model"),
	BAR("bar"),
	BOX_IM_GIFT_MESSAGE("gift_message_play"),//记录礼物消息飘屏展示的状态
	BOX_QUICKCAM_AUDIO_CONFIG("quickcam_audio_config")//一键连线的音频配置
	;
	
	/**
	 * This field is public and not final, so any caller can reassign it, and the change is seen
	 * wherever that shared enum constant is used.
	 */
	public String category = null;
	
	private DBCacheCategory(String category) {
		this.category = category;
	}
}
