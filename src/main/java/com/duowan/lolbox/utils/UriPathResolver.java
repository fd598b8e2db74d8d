package com.duowan.lolbox.utils;

import android.content.Context;
import android.net.Uri;

/** The file path of a picked picture; hands on to TakePictureUitl. */
public class UriPathResolver {

	public static String getPath(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}
}
