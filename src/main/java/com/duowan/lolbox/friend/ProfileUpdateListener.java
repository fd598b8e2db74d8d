package com.duowan.lolbox.friend;

import MDW.UserProfile;

/**
 * The screen holding a profile page hears its profile and relation (-1 blocked; bit 0x10 blacklisted).
 */
public interface ProfileUpdateListener {
	void updateProfile(UserProfile userProfile, int status);
}
