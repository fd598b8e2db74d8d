/*
 * Loads the detail screen's moment from the network only. Setting a listener starts the load. The
 * id comes from the serialized "boxmoment" extra if present, else from the "moment_id" extra, and
 * a non-positive id loads nothing. A successful answer whose moment exists and is not removed is
 * converted and handed to the listener. Release clears the listener, so an answer arriving later
 * is dropped.
 */
package com.duowan.lolbox.microvideo;

import MDW.MomentContentRsp;

import android.app.Activity;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MomentContentRequest;

import java.util.Set;

/**
 * Fetches the micro video the detail screen was opened for (its "boxmoment", else its "moment_id")
 * once a listener is set, and hands the listener the fresh moment.
 */
class MomentLoader {

	interface Listener {
		void onMomentLoaded(BoxMoment moment);
	}

	private final Activity activity;
	private Listener listener;

	MomentLoader(Activity activity) {
		this.activity = activity;
	}

	void setListener(Listener listener) {
		this.listener = listener;
		BoxMoment given = (BoxMoment) activity.getIntent().getSerializableExtra("boxmoment");
		// A missing "moment_id" extra gives 0, which skips the load.
		long momId = given != null ? given.getMomId() : activity.getIntent().getLongExtra("moment_id", 0);
		if (momId > 0) {
			load(momId);
		}
	}

	private void load(long momId) {
		final MomentContentRequest request = new MomentContentRequest(momId, 0);
		NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				if (listener == null || activity.isFinishing() || responseCode != ResponseCode.SUCCESS) {
					return;
				}
				MomentContentRsp rsp = request.getHandleResult(dataFrom);
				// A missing or removed moment leaves the screen as it was, and the listener is not
				// called.
				if (rsp != null && rsp.tMoment != null && !rsp.tMoment.isRemoved) {
					listener.onMomentLoaded(VideoLayoutUtils.toBoxMoment(rsp.tMoment, null));
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}

	void release() {
		listener = null;
	}
}
