package com.duowan.lolbox.utils;

import android.content.Context;
import android.net.Uri;

/** The uri of a picture file being taken; hands on to LolBoxFileUtils. */
public class UriUtil {

	public static Uri fromPath(Context context, String name) {
		return Uri.fromFile(LolBoxFileUtils.getTempImageFile(context, name));
	}
}
