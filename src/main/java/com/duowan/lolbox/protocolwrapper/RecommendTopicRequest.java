package com.duowan.lolbox.protocolwrapper;

import MDW.ETopicListType;
import MDW.TopicInfo;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * A topic list: ProGetTopicList under the name the screens use.
 */
public class RecommendTopicRequest extends ProGetTopicList implements DataRequest<List<TopicInfo>> {

	public RecommendTopicRequest(ETopicListType type) {
		super(type);
	}
}
