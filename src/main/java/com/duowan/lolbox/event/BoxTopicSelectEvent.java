/*
 * Wraps the TopicInfo chosen on the post screen, storing the reference passed to the constructor.
 */
package com.duowan.lolbox.event;

import MDW.TopicInfo;

/**
 * 在发帖界面点击更换话题之后触发该事件，发帖界面监听该事件，修改帖子对应的话题
 *
 */
public class BoxTopicSelectEvent {

	public TopicInfo topicInfo;

	public BoxTopicSelectEvent(TopicInfo topicInfo) {
		this.topicInfo = topicInfo;
	}
}
