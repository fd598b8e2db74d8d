/*
 * Serializable arguments for opening a parent-comment detail page. It is built either from bare
 * IDs (the moment, the comment to locate and that comment's parent) or from an already loaded
 * moment and parent comment plus the comment to locate. mNeedShowIm starts false and no
 * constructor sets it.
 */
package com.duowan.lolbox.moment.entity;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;

import java.io.Serializable;

/**
 * 父评论详情页数据封装Bean
 *
 */
public class BoxFatherCommentDetailNavigationParam implements Serializable {

	/**父评论相关数据，mFatherComment为对应显示列表中的评论对象*/
	public BoxComment mFatherComment;								//父评论对象
	
	/**动态消息详情相关数据******************************************************************************/
	public BoxMoment mBoxMoment;									//原始动态消息实体
	public long mMomId;												//动态Id
	
	/**
	 * 要定位的评论Id
	 */
	public long mLocateComId;	
	
	/**
	 * 所定位评论的父评论Id
	 */
	public long mLocateFatherComId;
	
	public boolean mNeedShowIm = false;								//是否需要显示IM面板
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * ID-only route: mBoxMoment and mFatherComment stay null, so only the three IDs identify the
	 * target.
	 */
	public BoxFatherCommentDetailNavigationParam(long momId, long locateComid,
			long locateFatherComId) {
		super();
		this.mMomId = momId;
		this.mLocateComId = locateComid;
		this.mLocateFatherComId = locateFatherComId;
	}
	
	/**
	 * Entity route: mMomId and mLocateFatherComId keep their default 0, so readers must rely on
	 * the passed objects instead.
	 */
	public BoxFatherCommentDetailNavigationParam(BoxMoment boxMom, BoxComment fatherCom, long locateComId) {
		this.mBoxMoment = boxMom;
		this.mFatherComment = fatherCom;
		this.mLocateComId = locateComId;
	}
}
