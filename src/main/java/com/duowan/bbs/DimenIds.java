package com.duowan.bbs;

/** The BBS app's dimensions under the names its code uses. */
public final class DimenIds {
	public static final int menu_offset = R.dimen.bbs_menu_offset;
	public static final int menu_shadow_width = R.dimen.bbs_menu_shadow_width;
}
