package com.duowan.lolbox.protocolwrapper;

import MDW.VideoMenuListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The micro video menus: ProGetVideoMenuList under the name the screens use.
 */
public class VideoMenuListWrapper extends ProGetVideoMenuList implements DataRequest<VideoMenuListRsp> {

	public VideoMenuListWrapper() {
	}
}
