package com.duowan.bbs;

/** The BBS app's colours under the names its code uses. */
public final class ColorIds {
	public static final int floorOwnerText = R.color.bbs_floorOwnerText;
}
