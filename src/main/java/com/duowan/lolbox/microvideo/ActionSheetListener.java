package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.view.ActionSheet;

import java.util.List;

/**
 * The detail screen's menu, told apart by the rows' words: share, delete (own video) or report.
 */
class ActionSheetListener implements ActionSheet.OnItemClickListener {

	private final BoxMicroVideoDetailActivity activity;
	private final List<String> menus;

	ActionSheetListener(BoxMicroVideoDetailActivity activity, List<String> menus) {
		this.activity = activity;
		this.menus = menus;
	}

	@Override
	public void onClick(ActionSheet sheet, int position) {
		sheet.dismiss();
		String item = menus.get(position).replace(" ", "");
		if ("分享".equals(item)) {
			activity.shareMoment(activity.moment);
		} else if ("删除".equals(item)) {
			activity.showDeleteDialog();
		} else if ("举报".equals(item)) {
			activity.showReportDialog();
		}
	}
}
