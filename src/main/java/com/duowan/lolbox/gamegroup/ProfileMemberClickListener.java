package com.duowan.lolbox.gamegroup;

/**
 * MemberItemClickListener for the members shown on a group's profile.
 */
class ProfileMemberClickListener extends MemberItemClickListener {

    ProfileMemberClickListener(GameGroupProfileActivity activity) {
        super(activity);
    }
}
