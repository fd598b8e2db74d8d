/*
 * Service-bus observer that keeps the three follow buttons on a user's moment page in step with
 * follow events. Event 1 carries a user profile and a follow-type bit mask and chooses which
 * button to show. Event 2 reports a cancelled follow by id, shows only the add button and stores
 * the new mask on the activity, where the add-button click reads it. Both handlers ignore events
 * for any user other than the page's userYyuid.
 */
package com.duowan.lolbox.moment;

import MDW.EFollowType;
import MDW.UserProfile;

import android.view.View;

import com.duowan.mobile.service.ServiceEvent;

/**
 * Keeps a direct reference to the activity and writes its package-private button fields and
 * followType.
 */
class MomentSomebodyNewsActivity$1 extends com.duowan.mobile.service.ServiceObserver {
    final MomentSomebodyNewsActivity activity;

    MomentSomebodyNewsActivity$1(MomentSomebodyNewsActivity activity) {
        super();
        this.activity = activity;
    }

    @ServiceEvent(id = 1) public void onAddFocus(UserProfile user, int tipFlag, int followType) {
        // Ignores events without a user or with a yyuid below 1, and events for users other than the
        // profile on this page.
        if(user == null || user.tUserBase == null || user.tUserBase.yyuid < 1
                || this.activity.userYyuid != user.tUserBase.yyuid) {
            return;
        }

        // The friends bit is tested before the follow bit, so a mask carrying both bits shows only
        // the unfollow button.
        if(followType > 0) {
            // 是否是好友
            if((EFollowType.E_FRIENDS.value() & followType) == EFollowType.E_FRIENDS.value()) {
                this.activity.cancelFocusButton.setVisibility(View.GONE);
                this.activity.addFocusButton.setVisibility(View.GONE);
                this.activity.unfollowButton.setVisibility(View.VISIBLE);
            }
            else if((EFollowType.E_FOLLOW.value() & followType) == EFollowType.E_FOLLOW.value()) {
                this.activity.cancelFocusButton.setVisibility(View.VISIBLE);
                this.activity.addFocusButton.setVisibility(View.GONE);
                this.activity.unfollowButton.setVisibility(View.GONE);
            }
            else {
                this.activity.cancelFocusButton.setVisibility(View.GONE);
                this.activity.addFocusButton.setVisibility(View.VISIBLE);
                this.activity.unfollowButton.setVisibility(View.GONE);
            }
        }
        else {
            // A mask of 0 or below hides all three buttons, the same state onCreate sets when
            // viewing one's own page.
            this.activity.cancelFocusButton.setVisibility(View.GONE);
            this.activity.addFocusButton.setVisibility(View.GONE);
            this.activity.unfollowButton.setVisibility(View.GONE);
        }
    }

    @ServiceEvent(id = 2) public void onCancelFocus(long yyuid, int followType) {
        // Requires a positive id that matches the page owner; ids of 0 or below are ignored.
        if(yyuid > 0 && this.activity.userYyuid == yyuid) {
            this.activity.addFocusButton.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden buttons' layout space, unlike the GONE used in
            // onAddFocus; only this handler updates activity.followType.
            this.activity.cancelFocusButton.setVisibility(View.INVISIBLE);
            this.activity.unfollowButton.setVisibility(View.INVISIBLE);
            this.activity.followType = followType;
        }
    }

}
