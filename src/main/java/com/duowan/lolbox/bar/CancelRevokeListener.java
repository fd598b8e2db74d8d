package com.duowan.lolbox.bar;

import com.duowan.lolbox.dialog.ConfirmDialog;

/**
 * CancelJoinListener for the question whether to revoke the bar's creation.
 */
class CancelRevokeListener extends CancelJoinListener {

	CancelRevokeListener(BoxBarRecruitActivity activity, ConfirmDialog dialog) {
		super(activity);
	}
}
