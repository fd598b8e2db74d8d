/*
 * Handles the action button on a bar row. A bar the user already belongs to opens directly. Any
 * other bar gets a join or support request, with showLoading(1) before it and showLoading(2) once
 * the answer arrives, both sent through the generator's listener.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.EBarOp;
import MDW.JoinBarRsp;

import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProJoinBar;
import com.duowan.lolbox.view.ToastUtil;

import java.util.Set;

import android.content.Context;
import android.view.View;

/**
 * A bar row's button: a bar already the user's opens; else the user joins it (supports a new
 * bar of module 3). The screen shows its loading view meanwhile; once done the bar lists hear it
 * and load again.
 */
class BarJoinClickListener implements View.OnClickListener {
	final ViewGenerator generator;
	private final Context context;

	BarJoinClickListener(ViewGenerator generator, Context context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag(R.id.view_tag1);
		if (!(tag instanceof BarInfo)) {
			return;
		}
		BarInfo info = (BarInfo) tag;
		// A member sends no request; the profile opens instead.
		if (info.bIsMyBar) {
			ViewGenerator.openBarProfile(context, info);
			return;
		}
		// Module type 3 sends a support operation; anything else, including a missing tag, sends a
		// plain join.
		EBarOp op = Integer.valueOf(3).equals(v.getTag(R.id.view_tag2)) ? EBarOp.EOP_SUPPORT : EBarOp.EOP_JOIN;
		final ProJoinBar request = new ProJoinBar(info.lBarId, op);
		request.setNotifyEvent(true);
		showLoading(1);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				// Loading hides first, whatever the result, so an error never leaves it showing.
				showLoading(2);
				JoinBarRsp rsp = request.getHandleResult(dataFrom);
				// Any non-success code shows the generic failure toast. On success, the server's
				// description shows only when it is non-empty; otherwise nothing is said.
				if (code != ResponseCode.SUCCESS) {
					ToastUtil.makeText("操作失败！", Toast.LENGTH_SHORT).show();
				} else if (rsp != null && rsp.sDesc != null && rsp.sDesc.length() > 0) {
					ToastUtil.makeText(rsp.sDesc, Toast.LENGTH_SHORT).show();
				}
			}
		}, request);
	}

	/**
	 * Does nothing when the generator has no listener, so the click still works on screens without
	 * a loading view.
	 */
	private void showLoading(int flag) {
		if (generator.listener != null) {
			generator.listener.showLoading(flag);
		}
	}
}
