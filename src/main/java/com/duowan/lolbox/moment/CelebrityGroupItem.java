package com.duowan.lolbox.moment;

import MDW.UserProfile;

/**
 * A celebrity group shown among the main list's moments: its name, its first two celebrities and
 * the list position it goes to.
 */
public class CelebrityGroupItem {
	public UserProfile firstProfile;
	public UserProfile secondProfile;
	public int index;
	public String groupName;
}
