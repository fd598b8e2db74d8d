/*
 * Listens to PictureUploader. Start and progress are ignored and a failure toasts. A success
 * parses the JSON answer into the image URL and saves it as the group icon through GroupClient;
 * once saved, the URL is also stored in the card's groupInfo.
 */
package com.duowan.lolbox.group;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.utils.PictureUploader;

import org.json.JSONObject;

/**
 * The cropped group avatar uploaded: it becomes the group's icon.
 */
class PictureUploadCallback implements PictureUploader.OnFileLoaderListener {
	private final BoxGroupCardActivity activity;

	PictureUploadCallback(BoxGroupCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadStarted(String localPath) {
	}

	@Override
	public void loadProgress(String localPath, int prog) {
	}

	@Override
	public void loadFailed(String localPath, String errMsg) {
		BoxToast.showText("群头像上传失败");
	}

	@Override
	public void loadSuccess(String localPath, String result) {
		final String url;
		try {
			JSONObject obj = new JSONObject(result);
			// The URL is baseurl and filename joined with nothing between them; e.g. "base/" and
			// "a.jpg" give "base/a.jpg".
			url = obj.getString("baseurl") + obj.getString("filename");
		} catch (Exception e) {
			loadFailed(localPath, e.getMessage());
			return;
		}
		GroupClient.setGroupIcon(activity.groupId, url, new ImClient.ImCallback<Boolean>() {
			@Override
			public void onCallback(Boolean saved) {
				// If saving works but no group info has been loaded yet, nothing is stored and
				// nothing is shown.
				if (Boolean.TRUE.equals(saved) && activity.groupInfo != null) {
					activity.groupInfo.setIcon(url);
				} else if (!Boolean.TRUE.equals(saved)) {
					BoxToast.showText("群头像修改失败");
				}
			}
		});
	}
}
