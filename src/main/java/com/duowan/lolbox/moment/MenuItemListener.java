package com.duowan.lolbox.moment;

import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.view.ActionMenu;

/**
 * The detail screen's title menu: row 0 shares the moment, row 1 deletes it for its owner or
 * reports it for anyone else.
 */
class MenuItemListener implements ActionMenu.OnMenuClickListener {
	MomentDetailActivity detailActivity;

	MenuItemListener(MomentDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onClick(ActionMenu actionMenu, int position) {
		actionMenu.dismiss();
		if (position == 0) {
			detailActivity.shareMoment(detailActivity.moment.getMomContent());
		} else if (MomentHelper.getCurrentUser() != null && MomentHelper.getCurrentUser().yyuid == detailActivity.ownerId) {
			detailActivity.showDeleteDialog();
		} else {
			detailActivity.showReportDialog();
		}
	}
}
