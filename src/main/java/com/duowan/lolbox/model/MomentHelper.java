package com.duowan.lolbox.model;

import MDW.MomentContentRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;

import java.util.Set;

/**
 * VideoLayoutUtils under the name some screens use, with the comment pages of a moment.
 */
public class MomentHelper extends VideoLayoutUtils {

	private static final MomentHelper instance = new MomentHelper();

	public static MomentHelper getInstance() {
		return instance;
	}

	/**
	 * A page of a moment's comments: from the first when lastComId is 0, else after that comment;
	 * the callback gets 0 and the moment with the page, or -1 and null.
	 */
	public void fetchComments(long momentId, long lastComId, final UICallback<MomentContentRsp> callback) {
		final ProGetMomentContent request = new ProGetMomentContent(momentId, lastComId);
		NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				MomentContentRsp rsp = request.getHandleResult(dataFrom);
				if (callback != null) {
					callback.onResponse(rsp != null ? 0 : -1, rsp);
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}
}
