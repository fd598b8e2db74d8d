package com.duowan.box.videosdk.letvapi;

import com.duowan.box.videosdk.api.DwVideoSign;
import com.duowan.box.videosdk.api.DwVideoSignSDK;

/**
 * The signing of the LeTV cloud's play requests: DwVideoSign's, for a video given by its unique id.
 */
public class LetvSignSDK extends DwVideoSignSDK {

	public static void init(String userKey, String userUnique, String videoUnique) {
		DwVideoSign.init(userKey, userUnique, videoUnique, "");
	}
}
