/*
 * Lets the logged-in user edit their profile: the name and big avatar are shown at once, while
 * AvatarFetchThread fetches the profile in the background and AvatarUploadCallback fills in the
 * title and signature on the main thread. Tapping the avatar opens a source dialog.
 * AvatarSourceItemClickListener picks a timestamped file under avatarDir and starts the camera
 * (request 1) or the picker (request 0), and onActivityResult chains a camera photo into a crop
 * (request 2) before loading the result. Save stores the signature and, if the chosen file exists,
 * uploadAvatar runs AvatarUploadThread, whose Result goes to AvatarUploadResultHandler. The
 * listeners, threads and handlers share avatarFile, avatarPath, the crop Uris and loadingDialog,
 * so a source must be chosen before any activity result reads them.
 */
package com.duowan.bbs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.BitmapUtils;
import com.duowan.bbs.common.StringUtils;
import com.duowan.bbs.util.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MoreAccountProfile extends BaseActivity {
	private RelativeLayout profileLayout;
	private ImageView avatarImage;
	TextView titleView;
	private TextView nameView;
	private ImageView uploadAvatarView;
	EditText editText;
	private Button saveButton;
	/**
	 * Set only when the camera is chosen: the camera writes the full photo here, and
	 * onActivityResult case 1 uses it as the crop input.
	 */
	Uri cropSourceUri;
	/**
	 * Always the Uri of avatarFile; the crop and the picker both write their 200x200 result here.
	 */
	Uri cropOutputUri;
	/**
	 * Null until a source is chosen in the dialog; save and onActivityResult read it only after
	 * avatarPath is non-empty.
	 */
	File avatarFile;
	Bitmap avatarBitmap;
	LoadingDialog loadingDialog;
	String pendingAvatarPath;
	String avatarPath;
	InputMethodManager inputMethodManager;
	Context activityContext;
	AppContext appContext;
	/**
	 * Computed once, when the class loads, from the external storage root; the dialog listener
	 * creates it with mkdirs before each use.
	 */
	static final String avatarDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DuowanBBS/Avatar/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.more_account_profile);
		appContext = (AppContext) this.getApplication();
		activityContext = this;
		MobclickAgent.a();
		MobclickAgent.onEvent(activityContext, "EditProfile");
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		profileLayout = (RelativeLayout) findViewById(ViewIds.profile_layout);
		avatarImage = (ImageView) findViewById(ViewIds.profile_avatar);
		titleView = (TextView) findViewById(ViewIds.profile_title);
		nameView = (TextView) findViewById(ViewIds.profile_name);
		uploadAvatarView = (ImageView) findViewById(ViewIds.profile_back);
		editText = (EditText) findViewById(ViewIds.profile_edit);
		saveButton = (Button) findViewById(ViewIds.profile_save);
		nameView.setText(appContext.getSetting("user.name"));
		uploadAvatarView.setOnClickListener(ActivityFinishListener.create(this));
		ImageLoader.getInstance()
				.displayImage(StringUtils.getAvatarUrl(appContext.getLoginUid(), "big"),
						avatarImage);
		profileLayout.setOnClickListener(new ProfileLayoutClickListener(
				MoreAccountProfile.this));
		avatarImage.setOnClickListener(new ProfileAvatarClickListener(
				MoreAccountProfile.this));
		titleView
				.setOnClickListener(new ProfileTitleClickListener(MoreAccountProfile.this));
		saveButton
				.setOnClickListener(new ProfileSaveClickListener(MoreAccountProfile.this));
		// The dialog is shown before the fetch thread starts, and AvatarUploadCallback dismisses
		// it on both the success path and the error path.
		loadingDialog = new LoadingDialog(activityContext);
		loadingDialog.show();
		// 后台线程执行，结果交给回调处理
		AvatarUploadCallback uploadCallback = new AvatarUploadCallback(
				MoreAccountProfile.this);
		// The thread posts what=1 with the profile object, or what=-1 with the AppException;
		// AvatarUploadCallback relies on this pairing when it casts msg.obj.
		AvatarFetchThread thread = new AvatarFetchThread(MoreAccountProfile.this, uploadCallback);
		thread.start();
	}
	public final void showAvatarSourceDialog() {
		// Camera is item 0 and album is item 1; AvatarSourceItemClickListener tests which == 0 for
		// the camera, so this order must not change.
		String[] items = new String[] { activityContext
				.getString(StringIds.avatar_from_camera),
				activityContext.getString(StringIds.avatar_from_album) };
		// 使用AlertDialog.Builder创建对话框
		new AlertDialog.Builder(MoreAccountProfile.this)
				.setTitle("上传头像")
				.setIcon(android.R.drawable.btn_star)
				.setItems(items,new AvatarSourceItemClickListener(MoreAccountProfile.this)).create()
				.show();
	}
	// 从图库选择图片并裁剪为200x200
	static void pickImage(MoreAccountProfile profile, Uri uri) {
		Intent intent = new Intent("android.intent.action.PICK");
		intent.setType("image/*");
		// The picker crops in place and writes straight into the given Uri, which is why request 0
		// needs no separate crop step.
		intent.putExtra("output", uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// Request code 0 lands in the case 0 branch of onActivityResult, which reads avatarFile
		// directly.
		profile.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
	// 调用相机拍照
	static void takePhoto(MoreAccountProfile profile, Uri uri) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera saves the full photo at the Uri; request 1 then makes onActivityResult start
		// a crop from it.
		intent.putExtra("output", uri);
		profile.startActivityForResult(intent, 1);
	}
	// 显示等待对话框并在后台线程上传头像
	static void uploadAvatar(MoreAccountProfile profile, String path, File file) {
		// A Handler built with no Looper binds to the calling thread's Looper, so this must be
		// called on the main thread, as the save listener does.
		AvatarUploadResultHandler resultHandler = new AvatarUploadResultHandler(profile, path, file);
		// A fresh dialog replaces the field, so the result handler dismisses the dialog shown for
		// this upload.
		profile.loadingDialog = new LoadingDialog(profile.activityContext);
		profile.loadingDialog.show();
		new AvatarUploadThread(profile, path, file, resultHandler).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored; avatarFile may then name a file that was never
		// written, which the save listener catches with exists().
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相机获取，启动裁剪
			case 1:
				// Crops the camera photo at cropSourceUri into cropOutputUri (avatarFile) at 1:1
				// and 200x200, and comes back as request 2.
				Uri source = cropSourceUri;
				Uri output = cropOutputUri;
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				cropIntent.setDataAndType(source, "image/*");
				cropIntent.putExtra("output", output);
				cropIntent.putExtra("crop", "true");
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("outputX", 200);
				cropIntent.putExtra("outputY", 200);
				startActivityForResult(cropIntent, 2);
				break;
			// 图片选择或裁剪完成
			case 2:
			// The picker (0) and the crop (2) both leave their result in avatarFile, so both share
			// one branch.
			case 0:
				// 将缓存好的头像文件路径loadBitmap读入到ImageView控件中
				if (!StringUtils.isEmpty(avatarPath)
						&& avatarFile.exists()) {
					avatarBitmap = BitmapUtils.loadBitmap(avatarPath, 200, 200);
				}
				// 将bitmap显示到头像ImageView上
				avatarImage.setImageBitmap(avatarBitmap);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** A tap beside the editor closes the keyboard. */
	static class ProfileLayoutClickListener implements View.OnClickListener {
		private final MoreAccountProfile profile;

		ProfileLayoutClickListener(MoreAccountProfile profile) {
			this.profile = profile;
		}

		@Override
		public void onClick(View v) {
			profile.inputMethodManager.hideSoftInputFromWindow(profile.editText.getWindowToken(), 0);
		}
	}

	static class ProfileAvatarClickListener implements View.OnClickListener {
		private final MoreAccountProfile profile;

		ProfileAvatarClickListener(MoreAccountProfile profile) {
			this.profile = profile;
		}

		@Override
		public void onClick(View v) {
			profile.showAvatarSourceDialog();
		}
	}

	/** The title row opens the signature for editing. */
	static class ProfileTitleClickListener implements View.OnClickListener {
		private final MoreAccountProfile profile;

		ProfileTitleClickListener(MoreAccountProfile profile) {
			this.profile = profile;
		}

		@Override
		public void onClick(View v) {
			// The editor is made visible and focused first, because showSoftInput acts on the view
			// that has focus.
			profile.editText.setVisibility(View.VISIBLE);
			profile.editText.requestFocus();
			profile.inputMethodManager.showSoftInput(profile.editText, 0);
		}
	}

	/** Keeps the signature typed, and sends the new avatar where one was chosen. */
	static class ProfileSaveClickListener implements View.OnClickListener {
		private final MoreAccountProfile profile;

		ProfileSaveClickListener(MoreAccountProfile profile) {
			this.profile = profile;
		}

		@Override
		public void onClick(View v) {
			// An empty editor leaves the stored value as it was; a non-empty one is formatted and
			// stored under the "user.avatar" key, the same key AvatarUploadCallback reads back
			// into the editor.
			String signature = profile.editText.getText().toString();
			if (!StringUtils.isEmpty(signature)) {
				profile.appContext.saveSetting("user.avatar", com.duowan.bbs.common.FileSizeUtil.format(signature));
			}
			// The upload runs only when a source was chosen and its file really exists; otherwise
			// the "已保存" message is shown and no network call is made.
			if (!StringUtils.isEmpty(profile.avatarPath) && profile.avatarFile != null && profile.avatarFile.exists()) {
				uploadAvatar(profile, profile.avatarPath, profile.avatarFile);
			} else {
				ActivityFinishListener.showMessage(profile, "已保存");
			}
		}
	}

	/** Asks for the user's profile, to show the title and signature. */
	static class AvatarFetchThread extends Thread {
		private final MoreAccountProfile profile;
		private final android.os.Handler callback;

		AvatarFetchThread(MoreAccountProfile profile, android.os.Handler callback) {
			this.profile = profile;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Runs off the main thread; only the Handler message reaches the UI, with what=1
				// carrying the result and what=-1 the exception.
				callback.obtainMessage(1, profile.appContext.getMyInformation(profile.appContext.getLoginUid(), true))
						.sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				callback.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	static class AvatarUploadCallback extends android.os.Handler {
		private final MoreAccountProfile profile;

		AvatarUploadCallback(MoreAccountProfile profile) {
			this.profile = profile;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed before the outcome is checked, so the dialog closes on an error too.
			profile.loadingDialog.dismiss();
			if (msg.what != 1) {
				((com.duowan.bbs.AppException) msg.obj).showError(profile);
				return;
			}
			profile.titleView.setText(((com.duowan.bbs.bean.MyInformation) msg.obj).getGroupTitle());
			profile.editText.setText(profile.appContext.getSetting("user.avatar"));
		}
	}

	/** The camera (0) or the album (1) gives the new avatar, into a file of the avatar folder. */
	static class AvatarSourceItemClickListener implements android.content.DialogInterface.OnClickListener {
		private final MoreAccountProfile profile;

		AvatarSourceItemClickListener(MoreAccountProfile profile) {
			this.profile = profile;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// mkdirs returns false when the folder already exists; the result is not needed,
			// because the File objects below are only named here and not created.
			File dir = new File(avatarDir);
			dir.mkdirs();
			// One timestamp names both files, so a photo and its cropped avatar belong together: a
			// stamp of 1000 gives photo_1000.jpg and avatar_1000.jpg.
			String stamp = String.valueOf(System.currentTimeMillis());
			profile.avatarFile = new File(dir, "avatar_" + stamp + ".jpg");
			profile.avatarPath = profile.avatarFile.getAbsolutePath();
			profile.cropOutputUri = Uri.fromFile(profile.avatarFile);
			if (which == 0) {
				profile.cropSourceUri = Uri.fromFile(new File(dir, "photo_" + stamp + ".jpg"));
				takePhoto(profile, profile.cropSourceUri);
			} else {
				// For the album, cropSourceUri is left unchanged, because the picker writes its
				// crop straight into avatarFile.
				pickImage(profile, profile.cropOutputUri);
			}
		}
	}

	/** Sends the avatar file to the forum's avatar upload. */
	static class AvatarUploadThread extends Thread {
		private final MoreAccountProfile profile;
		private final File file;
		private final android.os.Handler handler;

		AvatarUploadThread(MoreAccountProfile profile, String path, File file, android.os.Handler handler) {
			this.profile = profile;
			this.file = file;
			this.handler = handler;
		}

		@Override
		public void run() {
			// The URL is built on each run from the ApiClient host and the login uid; a uid of 42
			// gives a URL ending in "&uid=42".
			String url = com.duowan.bbs.api.ApiClient.getHost(profile.appContext)
					+ "api/mobile/index.php?version=4&module=uploadavatar&uid=" + profile.appContext.getLoginUid();
			try {
				// Follows the same what=1 / what=-1 convention as AvatarFetchThread, with an
				// upload Result as the payload on success.
				handler.obtainMessage(1, profile.appContext.uploadFile(url, file)).sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				handler.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** A new avatar taken marks it changed for the other screens; a refused one is told. */
	static class AvatarUploadResultHandler extends android.os.Handler {
		private final MoreAccountProfile profile;

		/**
		 * The path and file arguments are accepted but not stored; only the activity is kept.
		 */
		AvatarUploadResultHandler(MoreAccountProfile profile, String path, File file) {
			this.profile = profile;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			profile.loadingDialog.dismiss();
			if (msg.what != 1) {
				((com.duowan.bbs.AppException) msg.obj).showError(profile);
				return;
			}
			com.duowan.bbs.bean.Result result = (com.duowan.bbs.bean.Result) msg.obj;
			// On success, the static AppContext.avatarChanged flag is raised for
			// MoreActivity.onResume to reload the avatar, and RESULT_OK is set for
			// MoreActivity.onActivityResult. The screen stays open.
			if (result.isSuccess()) {
				AppContext.avatarChanged = true;
				ActivityFinishListener.showMessage(profile, "头像已更新");
				profile.setResult(RESULT_OK);
			} else {
				ActivityFinishListener.showMessage(profile, "头像上传失败 " + result.getMessageStr());
			}
		}
	}
}
