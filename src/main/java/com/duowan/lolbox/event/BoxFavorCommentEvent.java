/*
 * Identifies a comment within a moment, plus an op code; all three fields are assigned after
 * construction.
 */
package com.duowan.lolbox.event;

/**
 * 顶-非方友圈（点赞，用顶）
 *
 */
public class BoxFavorCommentEvent {
	public long momentId;
	public long commentId;
	public int op;
}
