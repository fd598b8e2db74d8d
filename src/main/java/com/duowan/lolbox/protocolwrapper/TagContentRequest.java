package com.duowan.lolbox.protocolwrapper;

import MDW.TagContentRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page of a video tag's content: ProGetVideoTagContent under the name the screens use.
 */
public class TagContentRequest extends ProGetVideoTagContent implements DataRequest<TagContentRsp> {

	public TagContentRequest(String tag, long beginId) {
		super(tag, beginId);
	}
}
