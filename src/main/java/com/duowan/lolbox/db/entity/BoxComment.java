package com.duowan.lolbox.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One comment row; mItemViewType picks the list view used to draw it, and mChildComments holds
 * nested featured comments.
 */
public class BoxComment implements Serializable, Cloneable {
    
    /**
     * 视图item类型
     */
    public enum BoxCommentViewType {
        NORMAL,         // 正常item
        NO_COMMENT,     // 无结果view
        LOCK            // 精选短评  占位
    }
    
    @Override
    public BoxComment clone() throws CloneNotSupportedException {
        return (BoxComment) super.clone();
    }
    
    public BoxCommentViewType mItemViewType;   // 所属view类型
	private static final long serialVersionUID = 1L;
	// 评论等级	
	public int mLevel;	
	// 发帖时间描述
	public String mTimeStr;	
    // 精选短评
	public List<BoxComment> mChildComments;
	// 评论赞次数
    public int mFavorNum;	
	// 是否被删除
	public boolean mFlagRemoved = false;	
	// 评论框图标url
	public String mFrameIconUrl;
	// 评论者头像url
    public String mAvatar;
    // 是否精彩评论
	public boolean mFlagHot = false;	
	// 话题号
	public long mMomId;
	// 评论号
	public long mComId;
	// 评论者yyuid
    public long mYYuid;
	// 评论者昵称
    public String mNickname;
	// 评论者VIP等级
	public int mVipLevel;
	// 评论者VIP类型
	public int mVipType;
    // 评论时间戳
    public int mTime;	
	// 评论内容
	public String mContent;     
	// 所回复的评论者yyuid
	public long mFatherYYuid;
	// 所回复的评论者昵称
	public String mFatherNickname;
	// 所回复的评论内容
	public String mFatherContent;
	// 所回复的评论者VIP类型
	public int mFatherVipType;
	// 所回复的评论号
	public long mFatherComid;
	
	public String mAuthIconUrl; //评论人的认证图标
	public String mFatherAuthIconUrl; //被回复评论人的认证图标
	
	public int mAuthType ;    //评论人的认证类型
	public int mFatherAuthType ;//被回复评论人的认证类型
	
	// 操作类型
	public int mOpt;

	/* The forms the older comment screens read. */

	public long getComId() {
		return mComId;
	}

	public long getId() {
		return mComId;
	}

	public String getComNickName() {
		return mNickname;
	}

	public String getNickname() {
		return mNickname;
	}

	public long getComPersonId() {
		return mYYuid;
	}

	public long getUserId() {
		return mYYuid;
	}

	/**
	 * The row's kind as a number: 1 a comment, 2 the no-comment placeholder, 3 the locked row.
	 */
	public int getCommentType() {
		return mItemViewType == null ? 1 : mItemViewType.ordinal() + 1;
	}

	public void setCommentType(int type) {
		mItemViewType = BoxCommentViewType.values()[type - 1];
	}

	/**
	 * Marks this row as the no-comment placeholder.
	 */
	public void markPlaceholder() {
		mItemViewType = BoxCommentViewType.NO_COMMENT;
	}
}
