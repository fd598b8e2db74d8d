/*
 * Waits for a location fix and then sends the moment post, carrying every post field captured when
 * the lookup began. The post goes out network-only through RequestManager.postUniPacket, and each
 * answer ends in BoxMomentPostBaseFragment.handlePostResult with a code, an optional response, and
 * the file path and link for the fragment to finish with.
 */
package com.duowan.lolbox.moment;

import MDW.EFilterCond;
import MDW.LocationInf;
import MDW.PostMomentRsp;
import MDW.PostVideoInf;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProPostMoment;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Set;

/**
 * The location found (or not: then 0, 0): the moment is posted with it and the answer goes to
 * the post screen (a failed request as a network error, -1000; no answer code as a server error, -1001).
 */
class PostLocationCallback implements LocationUtil.LocationListener {
	final BoxMomentPostBaseFragment fragment;
	private final String content;
	private final EFilterCond filterCond;
	private final ArrayList<String> imgUrls;
	private final String linkUrl;
	private final boolean pushed;
	private final long barId;
	private final String topicStr;
	private final int postType;
	private final long videoColor;
	private final PostVideoInf postVideoInf;
	private final String shareTitle;
	private final String filePath;

	PostLocationCallback(BoxMomentPostBaseFragment fragment, String content, EFilterCond filterCond, ArrayList<String> imgUrls, String linkUrl,
			boolean pushed, long barId, String topicStr, int postType, long videoColor, PostVideoInf postVideoInf, String shareTitle, String filePath) {
		this.fragment = fragment;
		this.content = content;
		this.filterCond = filterCond;
		this.imgUrls = imgUrls;
		this.linkUrl = linkUrl;
		this.pushed = pushed;
		this.barId = barId;
		this.topicStr = topicStr;
		this.postType = postType;
		this.videoColor = videoColor;
		this.postVideoInf = postVideoInf;
		this.shareTitle = shareTitle;
		this.filePath = filePath;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A failed fix still posts, with longitude and latitude both 0, so the post goes out even
		// when location is unavailable.
		LocationInf locInf = LocationUtil.isGetLocSuccess(location)
				? new LocationInf(location.getLongitude(), location.getLatitude()) : new LocationInf(0, 0);
		// post is final because the anonymous callback reads its code and result from it.
		final ProPostMoment post = new ProPostMoment(content, locInf, filterCond, imgUrls, linkUrl, pushed, barId, topicStr, postType,
				videoColor, postVideoInf, shareTitle);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> set) {
				// Code starts at -1000 for a failed request; on success it becomes the packet's
				// own code, or -1001 when that is missing, e.g. SUCCESS with a null code passes
				// -1001 and the parsed rsp.
				Integer code = -1000;
				PostMomentRsp rsp = null;
				if (responseCode == ResponseCode.SUCCESS) {
					Integer answer = post.getResponsePacketCode(dataFrom);
					code = answer != null ? answer : -1001;
					rsp = post.getHandleResult(dataFrom);
				}
				BoxMomentPostBaseFragment.handlePostResult(fragment, code, rsp, filePath, linkUrl);
			}
		}, CachePolicy.ONLY_NET, post);
	}
}
