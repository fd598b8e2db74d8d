/*
 * Opens the system share chooser with an image attached and closes the calling activity at once.
 * postShare attaches the image file if it exists, otherwise the app icon file from
 * getIconFilePath, and launches an ACTION_SEND intent. Any onActivityResult simply posts a
 * ComplateEvent on the default EventBus. Its name and event are empty, and onPrepare always
 * returns true.
 */
package com.duowan.social.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.duowan.social.ComplateEvent;
import com.duowan.social.Social;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MoreSocial extends Social {

	public MoreSocial(Activity activity) {
		super(activity);
	}

	@Override
	public String name(Context context) {
		return "";
	}

	@Override
	public String event() {
		return "";
	}

	@Override
	public boolean onPrepare(Activity activity) {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		EventBus.getDefault().post(new ComplateEvent());
	}

	@Override
	public void postShare(Activity activity, String title, String content, String url, String image) {
		Intent shareInt = new Intent(Intent.ACTION_SEND);
		// image must not be null, since the File constructor throws NullPointerException on a null
		// path.
		File file = new File(image);
		if (file.exists()) {
			shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			String iconPath = getIconFilePath(activity);
			if (iconPath != null) {
				shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(iconPath)));
			}
		}
		shareInt.setType("image/*");
		shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
		shareInt.putExtra(Intent.EXTRA_TEXT, "分享");
		shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(shareInt);
		// The activity finishes right after the launch, and startActivity asks for no result back.
		activity.finish();
	}

}
