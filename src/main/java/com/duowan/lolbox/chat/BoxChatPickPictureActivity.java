/*
 * Previews a picture chosen elsewhere and returns a path to the caller. onCreate needs the
 * "picPath" extra to name an existing file; otherwise it shows an error toast and finishes. If the
 * file exists, it starts ThumbnailTask on that path. On confirm, the value in pickedPath becomes
 * the result data with RESULT_OK. On cancel, or when pickedPath is empty, no OK result is set.
 * preparePicture records source files that count as temp files in tempFiles, and both buttons
 * delete them before finishing.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ChatImageUtils;
import com.duowan.lolbox.utils.ScreenUtils;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.utils.FileUtils;
import com.duowan.mobile.utils.HashUtils;
import com.duowan.mobile.utils.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class BoxChatPickPictureActivity extends Activity implements View.OnClickListener {

	int thumbnailWidth;

	Button confirmButton;
	private Button cancelButton;
	ImageView previewImage;
	ProgressBar progressBar;
	private TextView hintText;
	private LinearLayout bottomPanel;

	private String picturePath = "";
	AtomicReference<String> pickedPath = new AtomicReference<String>();
	List<File> tempFiles = new ArrayList<File>();

	/**
	 * 复制图片并重命名，返回新的路径
	 */
	static String preparePicture(BoxChatPickPictureActivity activity, String path) {
		String targetPath = ChatImageUtils.getImageCachePath(path);
		// The copy runs only when the digests of source and target differ; if they match, the file
		// already at targetPath is reused. If copyImage returns false, targetPath falls back to
		// the source path, so the source file itself is renamed.
		if (!StringCodec.isEqual(FileUtils.getDigest(path), FileUtils.getDigest(targetPath))
				&& !ChatImageUtils.copyImage(path, targetPath)) {
			targetPath = path;
		}
		File file = new File(targetPath);
		// The new name is the hash of the full targetPath plus the source's extension, placed in
		// targetPath's parent directory. renamedPath is returned whether or not renameTo succeeds.
		String fileName = HashUtils.hash(targetPath);
		String renamedPath = ChatImageUtils.getParentDir(targetPath) + File.separator + fileName
				+ ChatImageUtils.getExtension(path);
		file.renameTo(new File(renamedPath));
		if (ChatImageUtils.isTempFile(activity, path)) {
			activity.tempFiles.add(new File(path));
		}
		return renamedPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		picturePath = intent.getStringExtra("picPath");
		if (!new File(picturePath).exists()) {
			ToastHelper.makeTextRes(R.string.chat_sdcar_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		} else {
			setContentView(R.layout.box_chat_pick_pic_activity);
			confirmButton = (Button) findViewById(R.id.ConfirmButton);
			cancelButton = (Button) findViewById(R.id.CancelButton);
			previewImage = (ImageView) findViewById(R.id.PreviewImage);
			progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
			hintText = (TextView) findViewById(R.id.hint_textview);
			bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
			confirmButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			previewImage.setOnClickListener(this);
			// The thumbnail is 80% of the screen width: 1080 px gives 864.
			thumbnailWidth = (int) (ScreenUtils.getScreenWidth() * 0.8f);
			new ThumbnailTask(this).execute(picturePath);
		}
	}

	private void deleteTempFiles() {
		for (File f : tempFiles) {
			f.delete();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			deleteTempFiles();
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == confirmButton) {
			deleteTempFiles();
			// With no picked path, finish runs without setResult, so the caller gets the default
			// RESULT_CANCELED.
			if (pickedPath.get() != null) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(pickedPath.get()));
				setResult(RESULT_OK, intent);
			}
			finish();
		} else if (v == previewImage) {
			// The hint's visibility alone decides the new state, and the bottom panel follows it.
			// If the hint is VISIBLE, both become GONE; otherwise both become VISIBLE.
			int visibility = View.VISIBLE;
			if (hintText.getVisibility() == View.VISIBLE) {
				visibility = View.GONE;
			}
			hintText.setVisibility(visibility);
			bottomPanel.setVisibility(visibility);
		}
	}
}
