/*
 * Implements the bridge's basic live-room functions by reading core services through CoreManager
 * and CoreFactory and by opening screens through NavigationUtils. Reads such as the top mic id,
 * the top mic nickname and the current program id come straight from current core state, with no
 * caching here. The room manage and room setting actions each build a URL with sid and ssid query
 * parameters and open it in a JS-enabled web view with the same fixed options.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;
import android.content.Context;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.shenqu.IShenquCore;

public class BasicFunctionApiImpl extends BasicFunctionApi {
	@Override
	public void closeMobileLive(Activity activity) {

	}

	@Override
	public void subChannel(Activity activity) {
		// 10001 is passed as the request code, so result handling in the calling activity has to
		// match that value.
		NavigationUtils.toSubChannelLinkListForResult(activity, 10001);
	}

	@Override
	public void toMyChatActivity(Activity activity, boolean isShareTicket, long topsid, long subsid) {

	}

	@Override
	public String getShareUrl() {
		return UriProvider.MOBILE_LIVE_H5_SHARE_NEW;
	}

	@Override
	public long getCurrentTopMicId() {
		return CoreManager.getChannelLinkCore().getCurrentTopMicId();
	}

	@Override
	public String getNickName() {
		// Requires getTopMicInfo to return an object, because its name field is read with no null
		// check.
		return CoreFactory.getCore(IChannelMicCore.class).getTopMicInfo().name;
	}

	@Override
	public void showLoginDialog(Activity activity, long sid, long subSid) {
		((BaseActivity) activity).showLoginDialog(sid, subSid);
	}

	@Override
	public void reqShenquQueryAnchorComposition(long olduid, int ver, int type, String anchorName) {
		IShenquCore coreManager = CoreManager.getCore(IShenquCore.class);
		// When no shenqu core is registered, the request is skipped and nothing is reported back.
		if (coreManager != null) {
			coreManager.reqShenquQueryAnchorComposition(olduid, ver, type, anchorName);
		}
	}

	@Override
	public void sendQuitBroadcast(Context ctx) {

	}

	@Override
	public String getMobileLiveInfoPid() {
		// Requires a current live info object, because programId is read from it directly.
		return CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId;
	}

	@Override
	public void navToLiveRoomManage(Activity activity, long sid, long ssid) {
		// With sid 12 and ssid 34, the URL is LIVE_ROOM_MANAGE followed by ?sid=12&ssid=34.
		final String room_manage_url = LinkUriProvider.LIVE_ROOM_MANAGE + "?sid=" + sid + "&ssid=" + ssid;
		NavigationUtils.toJSSupportedWebView(activity, room_manage_url,
				7100, 1, 0);
	}

	@Override
	public void navToLiveRoomSetting(Activity activity, long sid, long ssid) {
		// Built the same way as the manage URL, but on the LIVE_ROOM_SETTING base.
		final String room_setting_url = LinkUriProvider.LIVE_ROOM_SETTING + "?sid=" + sid + "&ssid=" + ssid;
		NavigationUtils.toJSSupportedWebView(activity, room_setting_url,
				7100, 1, 0);
	}
}
