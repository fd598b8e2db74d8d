/*
 * Runs when the user confirms quitting the bar. It closes the dialog and posts a quit request for
 * the current bar. On the answer it restores the loading view and the bottom button, then either
 * updates the local bar info or shows the server's message.
 */
package com.duowan.lolbox.bar;

import MDW.QuitBarRsp;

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
import com.duowan.lolbox.protocolwrapper.ProQuitBar;
import com.duowan.lolbox.view.BoxToast;

import java.util.Set;

/**
 * Quitting the recruiting bar confirmed: the user leaves it (packet codes 0 and 1 count as done)
 * and the state shows again.
 */
class ConfirmQuitListener implements DialogInterface.OnClickListener {
	private final BoxBarRecruitActivity activity;
	private final ConfirmDialog dialog;

	ConfirmQuitListener(BoxBarRecruitActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		// The bar id is read from the activity's bar info when the user confirms, not when the
		// listener is built.
		final ProQuitBar request = new ProQuitBar(activity.barInfo.lBarId);
		// Posted with ONLY_NET, so the answer comes from the server and never from the cache.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// Once the screen is finishing, the answer is ignored and no view is touched.
				if (activity.isFinishing()) {
					return;
				}
				activity.loadingView.setVisibility(View.GONE);
				activity.bottomButton.setClickable(true);
				if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.makeResText(R.string.box_net_error, Toast.LENGTH_SHORT).show();
					return;
				}
				Integer packetCode = request.getResponsePacketCode(dataFrom);
				QuitBarRsp rsp = request.getHandleResult(dataFrom);
				// Packet codes 0 and 1 both count as having left. The member count drops by one
				// locally and the state is redrawn.
				if (packetCode != null && (packetCode == 0 || packetCode == 1)) {
					activity.barInfo.bIsMyBar = false;
					activity.barInfo.iMemberNum -= 1;
					BoxBarRecruitActivity.updateBarState(activity);
				} else if (rsp != null) {
					BoxToast.makeText(rsp.sDesc, Toast.LENGTH_SHORT).show();
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}
}
