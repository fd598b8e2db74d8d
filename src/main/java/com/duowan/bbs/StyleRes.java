package com.duowan.bbs;

/** The styles of the BBS app under the names its code uses. */
public final class StyleRes {
	public static final int loadingDialog = R.style.bbs_loadingDialog;
}
