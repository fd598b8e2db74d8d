package com.duowan.lolbox.event;

/**
 * 用户点击图片浏览页 评论
 *
 */
public class BoxCommentClickEvent {
	
}
