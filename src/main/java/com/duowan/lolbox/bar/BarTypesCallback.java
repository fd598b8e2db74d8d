/*
 * Fills the create-bar screen's type choices from the server's tag list. The first tag is
 * pre-selected when the user has not picked one yet.
 */
package com.duowan.lolbox.bar;

import MDW.BarTagListRsp;

import android.view.View;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.BarTypesRequest;

import java.util.Set;

/**
 * The bar types loaded: they become the type dialog's choices, the first one chosen until the user
 * picks another.
 */
class BarTypesCallback implements ProtocolWrapperCallback {
	private final BoxCreateBarActivity activity;
	private final BarTypesRequest request;

	BarTypesCallback(BoxCreateBarActivity activity, BarTypesRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		BarTagListRsp rsp = request.getHandleResult(dataFrom);
		// A null or empty list keeps the previous choices, so this callback never stores an empty
		// type list.
		if (rsp != null && rsp.vTags != null && !rsp.vTags.isEmpty()) {
			activity.barTypes = rsp.vTags;
			// A type already in the text box is kept, so a repeated load does not overwrite the
			// user's pick.
			if (activity.typeText.getText().length() == 0) {
				activity.typeText.setText(rsp.vTags.get(0));
			}
		}
	}
}
