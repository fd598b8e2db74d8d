/*
 * Passes follow changes to a MomentSomeoneHeader, which registers this listener with both
 * FollowModel and BlackListModel. Events with ids 1 (add) and 2 (cancel) call updateFollowState
 * with the new focusType. This happens only when the event's user id is positive and equals the
 * header's someoneUid, so events about other users are ignored.
 */
package com.duowan.lolbox.moment.view;

import MDW.EFollowType;
import MDW.UserProfile;

import com.duowan.mobile.service.EventMethod;
import com.duowan.mobile.service.ServiceEventListener;

class MomentSomeoneHeader$6 extends ServiceEventListener {
    final MomentSomeoneHeader header;

    MomentSomeoneHeader$6(MomentSomeoneHeader momentSomeoneHeader) {
        super();
        this.header = momentSomeoneHeader;
    }

    @EventMethod(id=1)
    public void onAddFocus(UserProfile profile, int result, int focusType) {
        // A null profile or user base is dropped before yyuid is read, and ids below 1 never
        // match.
        if(profile != null && profile.tUserBase != null && profile.tUserBase.yyuid >= 1L && this.header.someoneUid == profile.tUserBase.yyuid) {
            // Both branches call the same method, so every event for the user this header shows
            // updates the button.
            if(focusType > 0 && (EFollowType.E_FRIENDS.value() & focusType) != EFollowType.E_FRIENDS.value() && (EFollowType.E_FOLLOW.value() & focusType) != EFollowType.E_FOLLOW.value()) {
                this.header.updateFollowState(focusType);
            } else {
                this.header.updateFollowState(focusType);
            }
        }
    }

    @EventMethod(id=2)
    public void onCancelFocus(long yyuid, int focusType) {
        if((yyuid > 0L) && (this.header.someoneUid == yyuid)) {
            this.header.updateFollowState(focusType);
        }
    }
}
