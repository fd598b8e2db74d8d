/*
 * Event receiver tied to the activity that keeps its follow, unfollow and friend buttons in step
 * with follow changes for the profile user on screen. The activity registers one instance for
 * FollowModel and RelationModel events in onCreate and unregisters it in onDestroy. Event 2 turns
 * the buttons back to the "follow" state. Event 1 picks the visible button from the follow-type
 * bit flags.
 */
package com.duowan.lolbox.moment;

import MDW.EFollowType;
import MDW.UserProfile;

import android.view.View;

class MomentSomeoneListActivityLowVersion$1 extends com.duowan.mobile.service.EventReceiver {

	final MomentSomeoneListActivityLowVersion activity;

	MomentSomeoneListActivityLowVersion$1(MomentSomeoneListActivityLowVersion momentsomelistactivitylowversion) {
		super();
		activity = momentsomelistactivitylowversion;
	}

	@com.duowan.mobile.service.EventMethod(id = 2)
	public void onCancelFocus(long yyuid, int followType) {
		// A non-positive id, or an event for some other user, is ignored, so only the shown user's
		// buttons change.
		if (yyuid <= 0 || activity.userYyuid != yyuid) {
			return;
		}
		activity.followButton.setVisibility(View.VISIBLE);
		activity.unfollowButton.setVisibility(View.INVISIBLE);
		activity.friendButton.setVisibility(View.INVISIBLE);
		// Stored so the next follow-button tap can check the blacklist bits before sending a
		// request.
		activity.followType = followType;
	}

	@com.duowan.mobile.service.EventMethod(id = 1)
	public void onAddFocus(UserProfile profile, int eCache, int iFollowType) {
		if (profile != null && profile.tUserBase != null
				&& profile.tUserBase.yyuid >= 1
				&& profile.tUserBase.yyuid == activity.userYyuid) {
			// A non-positive follow type hides all three buttons (the else branch below).
			if (iFollowType > 0) {
				// The friends bit is tested before the follow bit, so a type that carries both
				// shows only the friend button.
				if ((EFollowType.E_FRIENDS.value() & iFollowType) == EFollowType.E_FRIENDS
						.value()) {
					activity.unfollowButton.setVisibility(View.GONE);
					activity.followButton.setVisibility(View.GONE);
					activity.friendButton.setVisibility(View.VISIBLE);
				} else if ((EFollowType.E_FOLLOW.value() & iFollowType) == EFollowType.E_FOLLOW
						.value()) {
					activity.unfollowButton.setVisibility(View.VISIBLE);
					activity.followButton.setVisibility(View.GONE);
					activity.friendButton.setVisibility(View.GONE);
				} else {
					activity.unfollowButton.setVisibility(View.GONE);
					activity.followButton.setVisibility(View.VISIBLE);
					activity.friendButton.setVisibility(View.GONE);
				}
			} else {
				activity.unfollowButton.setVisibility(View.GONE);
				activity.followButton.setVisibility(View.GONE);
				activity.friendButton.setVisibility(View.GONE);
			}
		}
	}
}
