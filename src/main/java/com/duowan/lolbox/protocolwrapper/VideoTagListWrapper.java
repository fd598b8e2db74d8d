package com.duowan.lolbox.protocolwrapper;

import MDW.TagListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The micro video tags: ProGetVideoTagList under the name the screens use.
 */
public class VideoTagListWrapper extends ProGetVideoTagList implements DataRequest<TagListRsp> {

	public VideoTagListWrapper() {
		super(0);
	}
}
