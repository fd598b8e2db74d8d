/*
 * Backs the program-info panel's bridge calls. It shows the replay user dialog, reads the current
 * program id, and opens the gallery, personal replay, production, profile and push-setting
 * screens. It also asks the IM friend core for an anchor's details.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.mobilelive.ReplayUserInfoPopupDialog;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.mobilelive.IMobileLiveCore;

public class ProgramInfoApiImpl extends ProgramInfoApi {
	@Override
	public void showUserInfoReplayDialog(FragmentManager fragManager, long uid) {
		ReplayUserInfoPopupDialog replayInfo = ReplayUserInfoPopupDialog.newInstance(uid);
		// The dialog is shown under the fixed tag REPLAY_USER_INFO_POPUP_DIALOG, which lets the
		// fragment manager find it later by that tag.
		replayInfo.show(fragManager, "REPLAY_USER_INFO_POPUP_DIALOG");
	}

	@Override
	public String getProgramId() {
		// Requires a current live info object, because programId is read from it with no null
		// check.
		return ICoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId;
	}

	@Override
	public void showUserGalleryActivity(Context context, long uid) {
		NavigationUtils.toUserGallery(context, uid, false);
	}

	@Override
	public void showUserReplayActivity(Context context, long uid) {
		NavigationUtils.toMobileLivePersonalReplayActivity(context, uid);
	}

	@Override
	public void showUserDuanpaiActivity(Context context, long uid) {
		NavigationUtils.toQuPaiProduction(context, uid);
	}

	@Override
	public void showProfileActivity(Context context, long uid, int liverole, boolean isSub) {
		// isSub picks the route. True passes uid and liverole to the mobile live core's
		// showPersonPagerInMobileLive. False opens the profile screen through NavigationUtils
		// without liverole.
		if (isSub) {
			CoreManager.getCore(IMobileLiveCore.class).showPersonPagerInMobileLive(uid, liverole);
		} else {
			NavigationUtils.toProfile(context, uid);
		}
	}

	@Override
	public void showPushSettingActivity(Context context) {
		NavigationUtils.toPushSettingActivity(context);
	}


	@Override
	public void getAnchorNickNameByIM(long anchorUid) {
		MLog.debug(this, "[ProgramInfoFragment] getAnchorNickNameByIM");
		// The core is looked up twice. When no IM friend core is registered, the request is
		// skipped and this method returns nothing to the caller.
		if (CoreManager.getCore(IImFriendCore.class) != null) {
			CoreManager.getCore(IImFriendCore.class).requestDetailUserInfo(anchorUid);
		}
	}
}
