/*
 * Handles the two rows of the charm rank menu: the first opens the region dialog, and the second
 * takes a screenshot of the window and shares it with a link built from the page now shown.
 * Sharing needs both the screenshot file and a location from LocationUtil; if either is missing,
 * an error toast shows and nothing is shared.
 */
package com.duowan.lolbox.player;

import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.EncryptUtils;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.view.ActionSheet;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.wxapi.ShareUtils;

import java.io.File;

/**
 * The charm rank screen's menu: 0 picks the region, 1 shares a shot of the page shown with the
 * link to the user's rank there (which needs a known location).
 */
class CharmRankMenuListener implements ActionSheet.OnItemClickListener
{
	private final CharmRankActivityBak activity;

	CharmRankMenuListener(CharmRankActivityBak activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(ActionSheet sheet, int position)
	{
		if (position == 0)
		{
			CharmRankActivityBak.showRegionDialog(activity);
		}
		else if (position == 1)
		{
			File file = CommonUtil.getScreenHot(activity.getWindow().getDecorView());
			BDLocation location = LocationUtil.getInstance().getLocCachePriority();
			if (file == null || !file.exists())
			{
				DuoWanToast.makeDuoWanErrorToast(activity, "截图失败，请重试", Toast.LENGTH_SHORT).show();
			}
			else if (location == null)
			{
				DuoWanToast.makeDuoWanErrorToast(activity, "获取地理位置失败，暂无法分享。", Toast.LENGTH_SHORT).show();
			}
			else
			{
				ERankTimeFrame timeFrame = activity.timeFrames[activity.currentPage];
				ERegionType region = activity.weeklyRegion;
				String regionName = activity.weeklyRegionName;
				String selfRank = activity.weeklySelfRank;
				// The weekly values are the default; the monthly and last-month pages swap in
				// their own region, region name and own rank.
				if (timeFrame == ERankTimeFrame.EMONTHLY)
				{
					region = activity.monthlyRegion;
					regionName = activity.monthlyRegionName;
					selfRank = activity.monthlySelfRank;
				}
				else if (timeFrame == ERankTimeFrame.ELAST_MONTH)
				{
					region = activity.lastMonthRegion;
					regionName = activity.lastMonthRegionName;
					selfRank = activity.lastMonthSelfRank;
				}
				// The user id goes into the link encrypted and then hex-encoded.
				String uid = EncryptUtils.bytesToHexString(EncryptUtils.encrypt(String.valueOf(activity.uid).getBytes()));
				// The argument order must match the link template: id, region value, longitude,
				// latitude, rank type and time frame.
				String url = String.format(activity.userRankUrl, uid, region.value(), location.getLongitude(),
						location.getLatitude(), ERankType.RANK_TYPE_CHARM.value(), timeFrame.value());
				// The share title names the region and the user's own rank in it.
				String title = "魅力排行：我在" + regionName + "排第" + selfRank + "。";
				ShareUtils.startShare(activity, "", title, "", url, file.getAbsolutePath());
			}
		}
	}
}
