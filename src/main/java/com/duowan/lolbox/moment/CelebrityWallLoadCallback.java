package com.duowan.lolbox.moment;

import MDW.GetCelebrityByTypeRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;

import java.util.Set;

/**
 * A wall's celebrities answered (from the cache, then the server): they go to the screen; the load
 * ends with the server's answer or a failure.
 */
class CelebrityWallLoadCallback implements ProtocolWrapperCallback {
	private final CelebrityWallActivity activity;
	private final ProtocolWrapper<?> request;
	private final int loadViewType;

	CelebrityWallLoadCallback(CelebrityWallActivity activity, ProtocolWrapper<?> request, int loadViewType) {
		this.activity = activity;
		this.request = request;
		this.loadViewType = loadViewType;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		GetCelebrityByTypeRsp rsp = (GetCelebrityByTypeRsp) request.getHandleResult(dataFrom);
		CelebrityWallActivity.postLoadResult(activity, loadViewType, dataFrom, code, rsp != null ? rsp.vCelebrity : null);
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			CelebrityWallActivity.postLoadFinish(activity);
		}
	}
}
