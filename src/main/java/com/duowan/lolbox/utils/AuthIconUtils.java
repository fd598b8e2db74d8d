package com.duowan.lolbox.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** The badge of a user's verification; hands on to AuthIcon. */
public class AuthIconUtils {

	public static Bitmap getAuthIcon(Context context, int authType) {
		return AuthIcon.getLocAuthIcon(context, authType);
	}
}
