/*
 * Handles the join answer on the recruiting screen. The loading view always hides and the bottom
 * button is always re-enabled. On full success, the stored bar is marked as the user's, its member
 * count rises by one and the state is redrawn.
 */
package com.duowan.lolbox.bar;

import MDW.JoinBarRsp;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.BarOpRequest;
import com.duowan.lolbox.view.BoxToast;

import java.util.Set;

/**
 * The answer to joining the recruiting bar: on success the user counts as a member and the state
 * shows again; the bottom button works again either way.
 */
class BarOpCallback implements ProtocolWrapperCallback {
	private final BoxBarRecruitActivity activity;
	private final BarOpRequest request;

	BarOpCallback(BoxBarRecruitActivity activity, BarOpRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.bottomButton.setClickable(true);
		// A network error stops here with the stock message, and no response is read.
		if (code == ResponseCode.NETWORK_ERROR) {
			BoxToast.makeResText(R.string.box_net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		JoinBarRsp rsp = request.getHandleResult(dataFrom);
		Integer packetCode = request.getResponsePacketCode(dataFrom);
		// Success needs all three: a SUCCESS code, a packet code of 0 and an iRet of 0. For
		// example, a packet code of 0 with iRet 1 falls to the failure branch.
		if (code == ResponseCode.SUCCESS && packetCode != null && packetCode == 0 && rsp != null && rsp.iRet == 0) {
			activity.barInfo.bIsMyBar = true;
			// The count is raised locally rather than reloaded, so the shown number goes up by one
			// at once.
			activity.barInfo.iMemberNum += 1;
			BoxBarRecruitActivity.updateBarState(activity);
			BoxToast.makeText("加入成功", Toast.LENGTH_SHORT).show();
		} else {
			// The server's description is preferred; the fixed text is used when there is no
			// response or its description is empty.
			BoxToast.makeText(rsp != null && rsp.sDesc.length() > 0 ? rsp.sDesc : "加入吧失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
