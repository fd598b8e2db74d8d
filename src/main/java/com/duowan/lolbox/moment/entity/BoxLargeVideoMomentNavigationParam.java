/*
 * Serializable arguments for a large-video moment page. They describe either a video (ID, cover
 * URL, title and duration) or a moment plus a comment, and that comment's parent, to locate.
 */
package com.duowan.lolbox.moment.entity;

import java.io.Serializable;

public class BoxLargeVideoMomentNavigationParam implements Serializable {

	/**
	 * -1 marks that no video ID was given; only the four-argument constructor replaces it.
	 */
	public long mVidId = -1;						//视频Id
	
	public String mVidTitle;						//视频标题
	public String mImageUrl;						//视频图片URL
	public String videoDuration;//视频时长
	
	public long mMomId;					//动态Id
	public long mLocateComId;	//要定位的评论Id
	public long mLocateFatherComId;		//所定位评论的父评论Id
	
	private static final long serialVersionUID = 1L;
	
	public BoxLargeVideoMomentNavigationParam(long vidId, String imageUrl, String title, String videoDuration) {
		super();
		this.mVidId = vidId;
		this.mImageUrl = imageUrl;
		this.mVidTitle = title;
		this.videoDuration = videoDuration;
	}
	
	public BoxLargeVideoMomentNavigationParam(long momId, long locateComId, long locateFatherComId) {
		super();
		this.mMomId = momId;
		this.mLocateComId = locateComId;
		this.mLocateFatherComId = locateFatherComId;
	}

	public BoxLargeVideoMomentNavigationParam() {
		super();
	}
}
