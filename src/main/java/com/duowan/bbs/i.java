package com.duowan.bbs;

/** Drawables of the BBS app under its build's names. */
public final class i {
	public static final int appIcon = R.drawable.bbs_app_icon;
	public static final int floorOwnerBackground = R.drawable.bbs_floor_owner_background;
}
