/*
 * Gives the app's string resources short names. Each constant is the R id of the bbs_-prefixed
 * string of similar name.
 */
package com.duowan.bbs;

/** The BBS app's strings under the names its code uses. */
public final class StringIds {
	public static final int avatar_from_album = R.string.bbs_avatar_from_album;
	public static final int avatar_from_camera = R.string.bbs_avatar_from_camera;
	/**
	 * These are resource ids, not text. Turn them into words with a Context's getString before
	 * showing them, like every other entry here.
	 */
	public static final int dataError = R.string.bbs_dataError;
	public static final int edit_post_dialog_title = R.string.bbs_edit_post_dialog_title;
	public static final int httpCodeError = R.string.bbs_httpCodeError;
	public static final int ioError = R.string.bbs_ioError;
	public static final int loading = R.string.bbs_loading;
	public static final int networkError = R.string.bbs_networkError;
	public static final int network_not_connected = R.string.bbs_network_not_connected;
	public static final int options_title = R.string.bbs_options_title;
	public static final int requestError = R.string.bbs_requestError;
	public static final int runError = R.string.bbs_runError;
	public static final int socketError = R.string.bbs_socketError;
	public static final int tab_title = R.string.bbs_tab_title;
}
