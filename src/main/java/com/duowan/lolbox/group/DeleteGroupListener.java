/*
 * Turns the dialog's positive click into a quit request. The dialog closes, the card's loading
 * dialog shows, and GroupClient.quitGroup later answers on a callback that reads the card's
 * groupId and loadingDialog fields.
 */
package com.duowan.lolbox.group;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;

/**
 * Deleting the group chat confirmed: the user leaves the group and the card closes.
 */
class DeleteGroupListener implements DialogClickListener {
	private final BoxGroupCardActivity activity;

	DeleteGroupListener(BoxGroupCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		dialog.dismiss();
		// The loading dialog stays up until the callback dismisses it.
		activity.loadingDialog.showMessage("正在退出群");
		GroupClient.quitGroup(activity.groupId, new ImClient.ImCallback<Boolean>() {
			@Override
			public void onCallback(Boolean quit) {
				// A finishing card is left untouched. Only a quit reported as TRUE closes it;
				// FALSE or null shows the failure toast.
				if (activity.isFinishing()) {
					return;
				}
				activity.loadingDialog.dismiss();
				if (Boolean.TRUE.equals(quit)) {
					activity.finish();
				} else {
					BoxToast.showText("退出群失败");
				}
			}
		});
	}
}
