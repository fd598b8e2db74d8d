package com.duowan.lolbox.user;

import android.os.AsyncTask;
import android.widget.Toast;

import com.duowan.lolbox.utils.FileUploadUtils;
import com.duowan.lolbox.view.BoxToast;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads the cropped avatar (the file and the account's yyuid) to the upload address; the answer's
 * 120x120 picture becomes the avatar. A failure shows the upload bar again to retry.
 */
class AvatarUploadTask extends AsyncTask<Object, Void, String> {
	private final BoxRegistActivity activity;

	AvatarUploadTask(BoxRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading("正在上传头像");
	}

	@Override
	protected String doInBackground(Object... params) {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("yyuid", (String) params[1]);
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("upload", (File) params[0]);
		return FileUploadUtils.uploadFile(activity.uploadUrl, fields, files);
	}

	@Override
	protected void onPostExecute(String response) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.dismiss();
		if (response != null && activity.parseUploadResponse(response)) {
			activity.avatarUrl = activity.uploadResult.get("baseUrl") + activity.thumbnailPrefixes[2]
					+ activity.uploadResult.get("fileName");
			BoxToast.fromText("头像上传成功", Toast.LENGTH_SHORT).show();
		} else {
			BoxToast.fromText("头像上传失败", Toast.LENGTH_SHORT).show();
			BoxRegistActivity.showUploadLayout(activity);
		}
	}
}
