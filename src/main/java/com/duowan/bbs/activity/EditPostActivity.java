/*
 * Edits an existing forum post. onCreate reads the original message, subject and ids from the
 * launching intent, splits off a leading quote block so only the body can be edited, and restores
 * any picture whose path is kept under the temp_image setting. Nested listeners and handlers share
 * the activity's fields. The picture button opens a source dialog whose choice starts a pick, an
 * accepted pick is uploaded on a worker thread and attached through a callback, and a long press
 * drops the picture. When the post has a type, the forum's thread types load in the background to
 * fill the spinner. Submitting puts the quote back in front, sends the edit on a sending thread,
 * and on success clears the draft and picture settings and closes with RESULT_OK.
 */
package com.duowan.bbs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.EditPost;
import com.duowan.bbs.bean.PostThread;
import com.duowan.bbs.bean.ThreadType;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.BitmapUtils;
import com.duowan.bbs.common.StringUtils;
import com.umeng.analytics.a_2;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPostActivity extends BaseActivity {

	/**
	 * Full message passed in by the caller; onCreate splits it into quoteText and bodyText.
	 */
	private String origMessage;

	/**
	 * Shown read-only in quoteView when non-empty; it is never part of the submitted message.
	 */
	private String quoteMessage;

	private String origSubject;

	/**
	 * Ids come from the intent extras pid, tid, typeid and fid; each defaults to 0 when its extra
	 * is missing.
	 */
	int postId;

	int threadId;

	/**
	 * Thread type the post was launched with. A non-zero value shows the spinner and loads the
	 * types, and it is sent unchanged unless a type is picked from the loaded list.
	 */
	int typeId;

	private int forumId;

	EditText subjectEdit;

	EditText contentEdit;

	/** 快速插入图片按钮 **/
	private ImageView insertImageButton;

	ImageView attachImageView;

	Button submitButton;

	Spinner typeSpinner;

	FrameLayout rootLayout;

	private LinearLayout subjectLayout;

	/**
	 * Static and set again in every onCreate; onDestroy does not clear it.
	 */
	public static LinearLayout toolbarLayout;

	/**
	 * Static reference to the live editor, set in onCreate and set back to null in onDestroy, so
	 * readers must expect null.
	 */
	public static Context activeContext;

	private TextView quoteView;

	AppContext appContext;

	/**
	 * Setting key for the draft content, temp_post_content_ followed by the thread id (for example
	 * temp_post_content_42). It stays null when the thread id is 0.
	 */
	String tempContentKey;

	InputMethodManager imm;

	String imagePath;

	String imageName;

	/**
	 * Picture to upload with the edit; null means no picture. It is set from the restored setting
	 * or by the pick callback, and a long press clears it.
	 */
	File tempImageFile;

	/**
	 * The leading [quote]...[/quote] block with its tags, or null when the message does not start
	 * with one; submit puts it back in front of the content.
	 */
	String quoteText;

	private String bodyText;

	/**
	 * Forum data from the type load. It stays null until that load arrives, and until then submit
	 * keeps the launched typeId.
	 */
	PostThread postThread;

	ThreadType threadType;

	int selectedTypeId;

	/**
	 * Setting key for the path of the attached picture, so the attachment outlives the activity. A
	 * long press removes it, and so does a successful submit.
	 */
	String tempImageKey = "temp_image";

	private ImageView addImageButton;

	/**
	 * These field initialisers only store the activity; its views are read later, inside the
	 * listener callbacks.
	 */
	private View.OnClickListener imageClickListener = new EditImageClickListener(
			this);

	private View.OnClickListener submitClickListener = new EditSubmitClickListener(
			this);

	private View.OnLongClickListener imageLongClickListener = new EditImageLongClickListener(
			this);

	/**
	 * called when the activity start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		a_2.a();
		a_2.a(this, "EditPost");
		
		setContentView(LayoutIds.edit_post);

		appContext = (AppContext) getApplication();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		Intent intent = getIntent();

		origMessage = intent.getStringExtra("origmessage");

		quoteMessage = intent.getStringExtra("quotemessage");

		// DOTALL lets the quote span lines, the reluctant .*? stops at the first [/quote], and ^
		// ties the match to the very start. For [quote]a[/quote]hello, quoteText is
		// [quote]a[/quote] and bodyText is hello.
		Pattern pattern = Pattern.compile("^\\[quote\\](.*?)\\[/quote\\]",
				Pattern.DOTALL);
		Matcher m = pattern.matcher(origMessage);
		if (m != null && m.find()) {
			quoteText = m.group(0);
			// String.replace removes every occurrence of the quote text, not only the leading one.
			bodyText = origMessage.replace(quoteText, "");
		}
		// With no leading quote, bodyText is still null here, so the whole message becomes the
		// editable body.
		if (bodyText == null) {
			bodyText = origMessage;
		}

		origSubject = intent.getStringExtra("origsubject");

		threadId = intent.getIntExtra("tid", 0);

		postId = intent.getIntExtra("pid", 0);

		typeId = intent.getIntExtra("typeid", 0);

		forumId = intent.getIntExtra("fid", 0);

		activeContext = this;

		// A thread id of 0 leaves tempContentKey null, and the draft watcher below is given that
		// null key.
		if (threadId > 0) {
			tempContentKey = "temp_post_content_" + threadId;
		}

		rootLayout = (FrameLayout) findViewById(ViewIds.edit_post_root);

		addImageButton = (ImageView) findViewById(ViewIds.edit_post_back);

		subjectEdit = (EditText) findViewById(ViewIds.edit_post_subject);

		toolbarLayout = (LinearLayout) findViewById(ViewIds.edit_post_toolbar);

		subjectLayout = (LinearLayout) findViewById(ViewIds.edit_post_subject_layout);

		submitButton = (Button) findViewById(ViewIds.edit_post_submit);

		contentEdit = (EditText) findViewById(ViewIds.edit_post_content);

		insertImageButton = (ImageView) findViewById(ViewIds.edit_post_insert_image);

		attachImageView = (ImageView) findViewById(ViewIds.edit_post_attach_image);

		typeSpinner = (Spinner) findViewById(ViewIds.edit_post_type);

		quoteView = (TextView) findViewById(ViewIds.edit_post_quote);
																 
		// The watcher is added before setText below, so it also sees the body being filled in.
		contentEdit.addTextChangedListener(ActivityFinishListener.tempContentWatcher(
				this, tempContentKey));
	
		// An edit without a subject hides the whole subject row; submit still reads the empty
		// field.
		if (!StringUtils.isEmpty(origSubject)) {
			subjectEdit.setText(origSubject);
		} else {
			subjectLayout.setVisibility(View.GONE);
		}

		if (quoteMessage != null && !quoteMessage.equals("")) {
			quoteView.setText(quoteMessage);
			quoteView.setVisibility(View.VISIBLE);
		}

		if (!StringUtils.isEmpty(bodyText)) {
			contentEdit.setText(bodyText);
		}

		// addImageButton is bound to the edit_post_back view and closes the screen.
		addImageButton.setOnClickListener(ActivityFinishListener
				.finishListener(this));

		attachImageView.setOnLongClickListener(imageLongClickListener);

		insertImageButton.setOnClickListener(imageClickListener);

		submitButton.setOnClickListener(submitClickListener);

		// 如果临时图片缓存的图片地址能找到，则加载到界面中
		String tempImageLocal = ((AppContext) getApplication())
				.getSetting(tempImageKey);
		// The saved path is used only if a 100x100 bitmap loads from it. Otherwise the setting
		// stays stored and no file is attached.
		if (!StringUtils.isEmpty(tempImageLocal)) {
			Bitmap attachBmp = BitmapUtils.loadBitmap(tempImageLocal,
					100, 100);
			if (attachBmp != null) {
				tempImageFile = new File(tempImageLocal);
				attachImageView.setImageBitmap(attachBmp);
				attachImageView.setVisibility(View.VISIBLE);
			}
		}

		// Types are loaded only for posts launched with a type; the callback fills the spinner on
		// the UI thread.
		if (typeId != 0) {
			typeSpinner.setVisibility(View.VISIBLE);
			// typeid 不为 0 时读取主题分类
			int fid = forumId;
			EditTypeCallback callback = new EditTypeCallback(this);
			new EditTypeLoadThread(this, fid, callback).start();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference lets code that holds it tell that the editor is gone.
		activeContext = null;
		super.onDestroy();
	}

	/**
	 * Shows the items in a dialog; a tap passes its index to ImagePickHelper.pick, so the item
	 * order must match the indexes pick expects.
	 */
	public final void showItemsDialog(CharSequence[] items) {
		new AlertDialog.Builder(this)
				.setTitle(StringIds.edit_post_dialog_title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(items, new EditTypeSelectListener(this)).create()
				.show();
	}

	/**
	 * Activity的回调方法
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled picks are ignored and every accepted result is uploaded whatever the request
		// code.
		if (resultCode == RESULT_OK) {
			// The upload runs on a worker thread, and EditPickCallback.attach records the
			// resulting file for submit.
			EditPickCallback callback = new EditPickCallback(this);
			new EditUploadThread(this, requestCode, intent, callback).start();
		}
	}
	
	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override	 
	public void onResume(){
		super.onResume();
		a_2.b(this);
	}
	
	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	
	@Override
	public void onPause(){
		super.onPause();
		a_2.a(this);
	}

	static class EditImageClickListener implements View.OnClickListener {
		private final EditPostActivity activity;

		EditImageClickListener(EditPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showItemsDialog(ImagePickHelper.SOURCES);
		}
	}

	static class EditTypeSelectListener implements android.content.DialogInterface.OnClickListener {
		private final EditPostActivity activity;

		EditTypeSelectListener(EditPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			ImagePickHelper.pick(activity, which);
		}
	}

	/** A long press on the picture takes it off the post. */
	static class EditImageLongClickListener implements View.OnLongClickListener {
		private final EditPostActivity activity;

		EditImageLongClickListener(EditPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onLongClick(View v) {
			// The file and its saved path are dropped together, so a reopened editor does not
			// restore the picture.
			activity.tempImageFile = null;
			activity.attachImageView.setVisibility(View.GONE);
			activity.appContext.removeSettings(activity.tempImageKey);
			// Returning true consumes the press, so no click follows it.
			return true;
		}
	}

	/**
	 * Adds nothing to ImagePickTask; it only fixes the constructor's activity type.
	 */
	static class EditUploadThread extends ImagePickTask {
		EditUploadThread(EditPostActivity activity, int requestCode, Intent data, android.os.Handler callback) {
			super(activity, requestCode, data, callback);
		}
	}

	static class EditPickCallback extends ImageAttachCallback {
		private final EditPostActivity activity;

		EditPickCallback(EditPostActivity activity) {
			// The base callback gets the preview view and the setting key; this class only records
			// the chosen file for submit.
			super(activity, activity.attachImageView, activity.tempImageKey);
			this.activity = activity;
		}

		@Override
		void attach(File file) {
			activity.tempImageFile = file;
		}
	}

	/** Asks for the forum's thread types. */
	static class EditTypeLoadThread extends Thread {
		private final EditPostActivity activity;
		private final int fid;
		private final android.os.Handler callback;

		EditTypeLoadThread(EditPostActivity activity, int fid, android.os.Handler callback) {
			this.activity = activity;
			this.fid = fid;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// what 1 carries the forum's PostThread and what -1 the AppException. Both go
				// through the handler, so the UI work runs on its thread.
				callback.obtainMessage(1, activity.appContext.getPostThread(fid)).sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				callback.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** Offers the thread types, the post's own chosen. */
	static class EditTypeCallback extends android.os.Handler {
		private final EditPostActivity activity;

		EditTypeCallback(EditPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Any code other than 1 is an error whose obj is an AppException.
			if (msg.what != 1) {
				((com.duowan.bbs.AppException) msg.obj).showError(activity);
				return;
			}
			activity.postThread = (PostThread) msg.obj;
			java.util.List types = activity.postThread.getThreadTypes();
			String[] names = new String[types.size()];
			// Falls back to the first entry when no type id matches. For example, types with ids
			// 3, 5, 7 and a typeId of 5 select index 1.
			int selected = 0;
			for (int i = 0; i < names.length; i++) {
				ThreadType type = (ThreadType) types.get(i);
				names[i] = type.getName();
				// If ids repeat, the last match wins.
				if (type.getTypeId() == activity.typeId) {
					selected = i;
				}
			}
			android.widget.ArrayAdapter adapter = new android.widget.ArrayAdapter(activity,
					android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.typeSpinner.setAdapter(adapter);
			activity.typeSpinner.setSelection(selected);
		}
	}

	/** Sends the edited post; once the forum took it the draft is dropped and the screen closes. */
	static class EditSubmitClickListener implements View.OnClickListener {
		private final EditPostActivity activity;

		EditSubmitClickListener(EditPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The body is trimmed, so a body of only spaces counts as empty and is refused.
			String content = activity.contentEdit.getText().toString().trim();
			if (content.length() == 0) {
				ActivityFinishListener.showToast(activity, "内容不能为空");
				return;
			}
			final EditPost edit = new EditPost();
			edit.setPostId(activity.postId);
			edit.setThreadId(activity.threadId);
			edit.setForumId(activity.forumId);
			edit.setSubject(activity.subjectEdit.getText().toString().trim());
			// The quote block, if any, goes back unchanged in front of the edited body;
			// quoteMessage is not sent.
			edit.setMessage((activity.quoteText == null ? "" : activity.quoteText) + content);
			edit.setFile(activity.tempImageFile);
			edit.setTypeId(activity.typeId);
			// The spinner choice replaces the launched type only after the types have loaded and
			// only when the position is inside that list. Otherwise the intent's typeId is sent.
			if (activity.postThread != null && activity.typeSpinner.getSelectedItemPosition() >= 0
					&& activity.typeSpinner.getSelectedItemPosition() < activity.postThread.getThreadTypes().size()) {
				activity.threadType = (ThreadType) activity.postThread.getThreadTypes().get(activity.typeSpinner.getSelectedItemPosition());
				activity.selectedTypeId = activity.threadType.getTypeId();
				edit.setTypeId(activity.selectedTypeId);
			}
			// Hides the keyboard before the sending starts.
			activity.imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
			new SendingThread(activity, "正在提交...") {
				@Override
				com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
					// Submits the prepared EditPost over the network.
					return activity.appContext.submitEdit(edit);
				}

				@Override
				void done(com.duowan.bbs.bean.Result result) {
					// The draft key is null when the thread id is 0, so a draft is removed only
					// when a key exists; the picture setting is always cleared.
					if (activity.tempContentKey != null) {
						activity.appContext.removeSettings(activity.tempContentKey);
					}
					activity.appContext.removeSettings(activity.tempImageKey);
					ActivityFinishListener.showToast(activity, "编辑成功");
					// RESULT_OK tells the opener that the post changed.
					activity.setResult(RESULT_OK);
					activity.finish();
				}
			}.start();
		}
	}
}
