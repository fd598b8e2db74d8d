package com.duowan.lolbox.hero;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.utils.ParamCodec;
import com.duowan.lolbox.utils.ShareTextUtil;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.lolbox.wxapi.WeChatShareHelper;

import java.io.File;

/**
 * The fight rank is shared for where the user is: once the location is known the shot goes out
 * with the rank's link (server, region, place, encoded yyuid); without it nothing is shared.
 */
class FightRankShareCallback implements LocationUtil.LocationListener {

	private final BoxRankListFragmentActivity activity;
	private final String serverName;
	private final int regionType;
	private final File file;

	FightRankShareCallback(BoxRankListFragmentActivity activity, String serverName, int regionType, File file) {
		this.activity = activity;
		this.serverName = serverName;
		this.regionType = regionType;
		this.file = file;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (activity.isFinishing()) {
			return;
		}
		if (bdLocation == null) {
			ToastUtil.makeToast("获取地理位置失败，暂无法分享。", Toast.LENGTH_SHORT).show();
			return;
		}
		String content = String.format(activity.fightRankUrl, serverName, regionType, bdLocation.getLongitude(),
				bdLocation.getLatitude(), ParamCodec.toText(ParamCodec.encode(("" + activity.yyuid).getBytes())));
		WeChatShareHelper.share(activity, "分享到...", ShareTextUtil.buildShareText("国服战力榜 问你服不服"), "",
				content, file.getAbsolutePath());
	}
}
