package com.duowan.lolbox.moment;

import MDW.MomentMenu;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.view.ActionMenu;

/**
 * A menu row picked. The detail screen's title menu: row 0 shares the moment, row 1 deletes it
 * for its owner or reports it for anyone else. The main list's drop-down: the list shows that
 * menu's moments (its title, its condition) from the top.
 */
class MenuItemListener implements ActionMenu.OnMenuClickListener, AdapterView.OnItemClickListener {
	MomentDetailActivity detailActivity;
	MomentMainListActivity listActivity;

	MenuItemListener(MomentDetailActivity activity) {
		this.detailActivity = activity;
	}

	MenuItemListener(MomentMainListActivity activity) {
		this.listActivity = activity;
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listActivity.menuAdapter.dismiss();
		MomentMenu menu = listActivity.menuList.get(position);
		listActivity.titleView.setTitle(menu.sMenuName);
		listActivity.pageIndex = menu.iCond;
		listActivity.a();
	}
}
