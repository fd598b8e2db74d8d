package com.duowan.lolbox.moment.adapter;

import android.text.TextUtils;

/**
 * The kind of link a moment shares: 0 none, 1 a shared link (it goes out with its one picture).
 */
public class LinkTypeUtils {

	public static int getLinkType(String link) {
		return TextUtils.isEmpty(link) ? 0 : 1;
	}
}
