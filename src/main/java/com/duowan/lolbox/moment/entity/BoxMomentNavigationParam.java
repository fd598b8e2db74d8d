/*
 * Plain holder of arguments for opening moment screens, where each constructor fills one group of
 * fields for one entry route. The routes are locating a moment or comment, a tagged moment list
 * with a cache key and paging, related recommendations from an album, and a red-packet moment.
 * Fields a constructor skips keep Java defaults (null, 0, false), so a reader must know which
 * route built the object. Every constructor sets momentListType and topMomentId.
 */
package com.duowan.lolbox.moment.entity;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;

public class BoxMomentNavigationParam {

	public String tag;// 动态消息的标签
	public long yyuid;// 动态发表者Id
	public int count;// 请求的数据长度
	public int type;// 列表类型
	public BoxMoment boxMom;// 本地已有的动态消息实体

	// 数据缓存处理用参数
	public String dbcacheKey;// 本地数据缓存Key

	// 相关推荐处理用参数
	public long albumId;// 相关推荐视频所在的专辑Id
	public boolean downloaded;// 是否已下载
	/**
	 * Paging start for the tag list; only the tag-list constructor sets it.
	 */
	public long beginId;// 请求参数下标

	
	public String umgVidSrc;//来源统计id
	public int videoFrom; //视频来源
	
	/**
	 * 推荐视频来源标识
	 */
	public int mRecomVidFrom;//相关推荐视频的来源标识

	/**
	 * All constructors except the album one set this; there it stays 0.
	 */
	public long momId;// 要定位的动态Id
	public long commentId;// 要定位的评论Id
	public boolean toComm;// 是否直接跳转到内嵌评论详情页
	
	public BoxMomentOuiAdapter.BoxMomentPageType momentListType; //推荐列表类型
	public long topMomentId;//首页roll动态id
	
	public BoxMomentActivity.UiType uiType;//动态详情页UI样式
	public String hongbaoKey; // 红包的key
	public BoxMomentActivity.HongbaoType hongbaoType; // 红包类型
	/**
	 * Sets uiType plus the locate fields; tag, dbcacheKey, albumId and the red-packet fields stay
	 * unset.
	 */
	public BoxMomentNavigationParam(BoxMomentActivity.UiType uiType, long momId, long commentId,
			boolean isToComm, BoxMoment boxMom, String umgVidSrc,int videoFrom, int recomVidFrom
			, BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		super();
		this.uiType = uiType;
		this.toComm = isToComm;
		this.boxMom = boxMom;
		this.momId = momId;
		this.commentId = commentId;
		this.videoFrom = videoFrom;
		this.umgVidSrc = umgVidSrc;
		this.mRecomVidFrom = recomVidFrom;
		this.momentListType=momentListType;
		this.topMomentId=topMomentId;
	}
	/**
	 * Same as the previous constructor, except that uiType stays null.
	 */
	public BoxMomentNavigationParam(long momId, long commentId,
			boolean isToComm, BoxMoment boxMom, String umgVidSrc,int videoFrom, int recomVidFrom
			, BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		super();
		this.toComm = isToComm;
		this.boxMom = boxMom;
		this.momId = momId;
		this.commentId = commentId;
		this.videoFrom = videoFrom;
		this.umgVidSrc = umgVidSrc;
		this.mRecomVidFrom = recomVidFrom;
		this.momentListType=momentListType;
		this.topMomentId=topMomentId;
	}
	/**
	 * Delegates with an empty umgVidSrc and zero for both videoFrom and mRecomVidFrom.
	 */
	public BoxMomentNavigationParam(long momId, long commentId,
			boolean isToComm, BoxMoment boxMom,
			BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		this(momId, commentId, isToComm, boxMom, "", 0, 0, momentListType, topMomentId);
	}
	/**
	 * Like the one above, but also passes uiType through.
	 */
	public BoxMomentNavigationParam(BoxMomentActivity.UiType uiType, long momId, long commentId,
			boolean isToComm, BoxMoment boxMom,
			BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		this(uiType, momId, commentId, isToComm, boxMom, "", 0, 0, momentListType, topMomentId);
	}
	
	/**自定义标签动态界面参数*/
	public BoxMomentNavigationParam(BoxMomentActivity.UiType uiType, long momId, String dbcacheKey,
			long beginId, int type, int count, long yyuid, String tag
			,String umgVidSrc, int videoFrom, BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		// On this tag-list route, commentId, toComm, boxMom and mRecomVidFrom are left at their
		// defaults.
		this.tag = tag;
		this.type = type;
		this.momId = momId;
		this.count = count;
		this.yyuid = yyuid;
		this.uiType = uiType;
		this.beginId = beginId;
		this.videoFrom = videoFrom;
		this.umgVidSrc = umgVidSrc;
		this.dbcacheKey = dbcacheKey;
		this.momentListType=momentListType;
		this.topMomentId=topMomentId;
	}
	
	public BoxMomentNavigationParam(BoxMomentActivity.UiType uiType, long albumId,
			boolean downloaded,String umgVidSrc,
			int videoFrom ,BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		super();
		// Recommendation route: momId stays 0 and boxMom stays null, so albumId is the only lookup
		// key set.
		this.uiType = uiType;
		this.albumId = albumId;
		this.videoFrom = videoFrom;
		this.umgVidSrc=umgVidSrc;
		this.downloaded = downloaded;
		this.momentListType=momentListType;
		this.topMomentId=topMomentId;
	}
	public BoxMomentNavigationParam(long momentId,
			BoxMomentActivity.HongbaoType hongbaoType, String hongbaoKey, BoxMomentOuiAdapter.BoxMomentPageType momentListType, long topMomentId) {
		super();
		// Red-packet route: only the moment ID, the red-packet key and type, and the list fields
		// are set; uiType stays null.
		this.momId = momentId;
		this.hongbaoKey = hongbaoKey;
		this.hongbaoType = hongbaoType;
		this.momentListType=momentListType;
		this.topMomentId=topMomentId;
	}
}
