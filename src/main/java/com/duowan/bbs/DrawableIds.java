/*
 * Gives the app's drawable resources short names for its code. Each constant is the R id of the
 * bbs_-prefixed resource of similar name, so callers use these rather than R directly.
 */
package com.duowan.bbs;

/** The BBS app's drawables (and the tab text colours) under the names its code uses. */
public final class DrawableIds {
	public static final int appIcon = R.drawable.bbs_app_icon;
	public static final int arrow_down = R.drawable.bbs_arrow_down;
	public static final int arrow_up = R.drawable.bbs_arrow_up;
	/**
	 * These two are R.color ids, unlike the rest, so they belong with colour lookups, not drawable
	 * ones.
	 */
	public static final int colorSelected = R.color.bbs_colorSelected;
	public static final int colorUnselected = R.color.bbs_colorUnselected;
	public static final int default_forum_icon = R.drawable.bbs_default_forum_icon;
	public static final int favorite_done = R.drawable.bbs_favorite_done;
	public static final int floorOwnerBackground = R.drawable.bbs_floor_owner_background;
	public static final int ic_checked = R.drawable.bbs_ic_checked;
	public static final int menu_shadow = R.drawable.bbs_menu_shadow;
	public static final int notice_new = R.drawable.bbs_notice_new;
	public static final int notice_none = R.drawable.bbs_notice_none;
	public static final int tab_icon = R.drawable.bbs_tab_icon;
	/**
	 * The tab_ and toggle_ entries come in state pairs, such as normal and selected or on and off,
	 * and code swaps between them.
	 */
	public static final int tab_normal = R.drawable.bbs_tab_normal;
	public static final int tab_search_checked = R.drawable.bbs_tab_search_checked;
	public static final int tab_search_new = R.drawable.bbs_tab_search_new;
	public static final int tab_search_normal = R.drawable.bbs_tab_search_normal;
	public static final int tab_selected = R.drawable.bbs_tab_selected;
	public static final int toggle_off = R.drawable.bbs_toggle_off;
	public static final int toggle_on = R.drawable.bbs_toggle_on;
}
