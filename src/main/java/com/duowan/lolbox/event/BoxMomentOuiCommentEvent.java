package com.duowan.lolbox.event;

/**
 * 盒子评论事件
 *
 */
public class BoxMomentOuiCommentEvent {

}
