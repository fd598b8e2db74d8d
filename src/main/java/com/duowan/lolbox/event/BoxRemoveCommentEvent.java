/*
 * Identifies a removed comment by both its moment id and its comment id.
 */
package com.duowan.lolbox.event;

/**
 * 删除评论后，触发的事件。
 *
 */
public class BoxRemoveCommentEvent {

	public long mMomentId;
	
	public long mCommentId;
	
	public BoxRemoveCommentEvent(long momentId, long commentId) {
		this.mMomentId = momentId;
		this.mCommentId = commentId;
	}
}
