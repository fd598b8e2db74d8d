/*
 * Runs the region rank screen's popup menu: a filter dialog, or a screenshot shared with a rank
 * link built from the visible tab.
 */
package com.duowan.lolbox.player;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.EncryptUtils;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.PopupMenu;
import com.duowan.lolbox.wxapi.ShareUtils;

import java.io.File;

/**
 * The region rank screen's menu: 0 picks the region, 1 shares a shot of the board shown with its
 * link (for the user's place, so without a known location nothing is shared).
 */
class RankMenuListener implements PopupMenu.PopupMenuListener {

	private final PlayerRankActivity activity;

	RankMenuListener(PlayerRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(PopupMenu menu, int position) {
		if (position == 0) {
			PlayerRankActivity.showFilterDialog(activity);
		} else if (position == 1) {
			// The whole decor view is captured, so the shot is what is on screen at the tap.
			File file = CommonUtil.getScreenHot(activity.getWindow().getDecorView());
			BDLocation location = LocationUtil.getInstance().getLocCachePriority();
			// The shot is checked before the location, so when both are missing only the
			// screenshot error shows.
			if (file == null || !file.exists()) {
				DuoWanToast.makeDuoWanErrorToast(activity, "截图失败，请重试", Toast.LENGTH_SHORT).show();
			} else if (location == null) {
				DuoWanToast.makeDuoWanErrorToast(activity, "获取地理位置失败，暂无法分享。", Toast.LENGTH_SHORT).show();
			} else {
				int tab = activity.viewPager.getCurrentItem();
				// Tab 0 takes the fighting power board's region; any other tab takes the fans
				// board's.
				int area = PlayerRankActivity.indexToRegionType(tab == 0 ? activity.zdlRegionType : activity.fansRegionType);
				// The account id enters the link as hex of its encrypted decimal text.
				String uid = EncryptUtils.bytesToHexString(EncryptUtils.encrypt(String.valueOf(activity.yyuid).getBytes()));
				// The format gets, in order, id, region type, longitude, latitude and a 1-based
				// tab: tab 0 gives 1.
				String url = String.format(activity.rankUrlFormat, uid, area, location.getLongitude(), location.getLatitude(), tab + 1);
				String title = (tab == 0 ? activity.zdlRegionText + "战斗力排行，我排第" + activity.zdlSelfRankText
						: activity.fansRegionText + "粉丝排行，我排第" + activity.fansSelfRankText);
				ShareUtils.startShare(activity, "", title, "", url, file.getAbsolutePath());
			}
		}
	}
}
