/*
 * Supplies the delete request for the confirmed removal of the user's own micro video; the base
 * class does the rest.
 */
package com.duowan.lolbox.microvideo;

import MDW.UserId;

import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/**
 * The user's own micro video deleted.
 */
class DeleteConfirmListener extends MomentRemovalListener {

	DeleteConfirmListener(BoxMicroVideoDetailActivity activity) {
		super(activity, BoxMomentEvent.MomentOpType.DELETE, "删除成功", "删除失败，请重试");
	}

	@Override
	void send(UserId userId, long momId, UISimpleCallback callback) {
		// Called by the base class with the current user's id and the shown moment's id.
		MomentUI.removeMoment(userId, momId, callback);
	}
}
