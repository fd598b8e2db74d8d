/*
 * Runs when the admin confirms revoking the bar. It closes the dialog and posts a network-only
 * cancel request for the current bar. On the answer it either finishes the recruiting screen or
 * reports the failure.
 */
package com.duowan.lolbox.bar;

import MDW.CancelBarRsp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCancelBar;
import com.duowan.lolbox.view.BoxToast;

import java.util.Set;

/**
 * Revoking the bar's creation confirmed (its admin): the bar is cancelled and the screen closes.
 */
class ConfirmRevokeListener implements DialogInterface.OnClickListener {
	private final BoxBarRecruitActivity activity;
	private final ConfirmDialog dialog;

	ConfirmRevokeListener(BoxBarRecruitActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		// The bar id comes from the activity's current bar info at the moment of confirming.
		final ProCancelBar request = new ProCancelBar(activity.barInfo.lBarId);
		// ONLY_NET means the answer comes from the server, never from the cache.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (activity.isFinishing()) {
					return;
				}
				// The loading view and the button are restored before the result is judged, so
				// they recover even when the screen then finishes.
				activity.loadingView.setVisibility(View.GONE);
				activity.bottomButton.setClickable(true);
				if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.makeResText(R.string.box_net_error, Toast.LENGTH_SHORT).show();
					return;
				}
				CancelBarRsp rsp = request.getHandleResult(dataFrom);
				Integer packetCode = request.getResponsePacketCode(dataFrom);
				// Unlike quitting, only a packet code of 0 together with an iRet of 0 counts as
				// success.
				if (packetCode != null && packetCode == 0 && rsp != null && rsp.iRet == 0) {
					BoxToast.makeText("已撤销创建", Toast.LENGTH_SHORT).show();
					// Finishing closes the recruiting page of the bar that has just been
					// cancelled.
					activity.finish();
				} else {
					// Shows the server's description when a response exists, otherwise the fixed
					// failure text.
					BoxToast.makeText(rsp != null ? rsp.sDesc : "撤销失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}
}
