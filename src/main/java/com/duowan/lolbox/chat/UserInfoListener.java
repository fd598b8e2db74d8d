/*
 * Receives profile-change events (id 5), logs the nickname and passes each profile to the
 * activity's onUserProfileChanged. BaseChatActivity registers it for UserProfileModel events.
 */
package com.duowan.lolbox.chat;

import MDW.UserProfile;

import android.util.Log;

import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

class UserInfoListener extends ServiceListener{
	final BaseChatActivity activity;
	
	UserInfoListener(BaseChatActivity activity) {
		this.activity = activity;
	}
	
	@ReceiveMessage(5)
	public void onUserInfoChange(UserProfile u){
		// The profile itself must not be null; a missing tUserBase is logged as null.
		Log.i("lil", "onUserProfileChange:" + (u.tUserBase == null ? null : u.tUserBase.sNickName));
		activity.onUserProfileChanged(u);
	}
}
