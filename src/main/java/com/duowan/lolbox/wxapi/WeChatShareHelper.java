package com.duowan.lolbox.wxapi;

import android.app.Activity;

import com.duowan.lolbox.db.entity.BoxMoment;

/** Opens the share panel (WeChat and the others); hands on to ShareUtils. */
public class WeChatShareHelper {

	/** Shares a link (or, without one, a picture) with its title and text. */
	public static void share(Activity activity, String dialogTitle, String title, String content, String url,
			String image) {
		ShareUtils.startShare(activity, dialogTitle, title, content, url, image);
	}

	public static void shareWebPage(Activity activity, String dialogTitle, String title, String content, String url,
			String image) {
		ShareUtils.startShare(activity, dialogTitle, title, content, url, image);
	}

	public static void shareMoment(Activity activity, BoxMoment moment) {
		ShareUtils.shareMoment(activity, moment);
	}
}
