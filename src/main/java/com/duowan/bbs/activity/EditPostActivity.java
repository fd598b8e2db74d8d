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
import com.duowan.bbs.bean.PostThread;
import com.duowan.bbs.bean.ThreadType;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.BitmapUtils;
import com.duowan.bbs.common.StringUtils;
import com.umeng.analytics.a_2;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for editing an existing post; the quoted block at the start of the original message is
 * split off so only the body text is editable.
 */
public class EditPostActivity extends BaseActivity {

	private String origMessage;

	private String quoteMessage;

	private String origSubject;

	int postId;

	int threadId;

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

	public static LinearLayout toolbarLayout;

	public static Context activeContext;

	private TextView quoteView;

	AppContext appContext;

	String tempContentKey;

	InputMethodManager imm;

	String imagePath;

	String imageName;

	File tempImageFile;

	String quoteText;

	private String bodyText;

	PostThread postThread;

	ThreadType threadType;

	int selectedTypeId;

	String tempImageKey = "temp_image";

	private ImageView addImageButton;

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

		// Only a quote block at the very start matches; DOTALL lets it span lines and the lazy
		// group stops at the first closing tag.
		Pattern pattern = Pattern.compile("^\\[quote\\](.*?)\\[/quote\\]",
				Pattern.DOTALL);
		// origMessage must be non-null here, since Pattern.matcher throws on null input.
		Matcher m = pattern.matcher(origMessage);
		if (m != null && m.find()) {
			quoteText = m.group(0);
			// replace removes every occurrence of the quote text, not only the leading one.
			bodyText = origMessage.replace(quoteText, "");
		}
		// With no leading quote, the whole original message is the body.
		if (bodyText == null) {
			bodyText = origMessage;
		}

		origSubject = intent.getStringExtra("origsubject");

		threadId = intent.getIntExtra("tid", 0);

		postId = intent.getIntExtra("pid", 0);

		typeId = intent.getIntExtra("typeid", 0);

		forumId = intent.getIntExtra("fid", 0);

		// Static reference cleared in onDestroy; other classes read it while this screen is alive.
		activeContext = this;

		// With tid 0 or missing, tempContentKey stays null and the draft watcher is given null.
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
																 
		contentEdit.addTextChangedListener(ActivityFinishListener.tempContentWatcher(
				this, tempContentKey));
	
		// An empty original subject means the post has no editable title, so the subject row is
		// hidden.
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

		addImageButton.setOnClickListener(ActivityFinishListener
				.finishListener(this));

		attachImageView.setOnLongClickListener(imageLongClickListener);

		insertImageButton.setOnClickListener(imageClickListener);

		submitButton.setOnClickListener(submitClickListener);

		// 如果临时图片缓存的图片地址能找到，则加载到界面中
		String tempImageLocal = ((AppContext) getApplication())
				.getProperty(tempImageKey);
		// A previously cached attachment path is restored only if the file still decodes to a
		// bitmap.
		if (!StringUtils.isEmpty(tempImageLocal)) {
			Bitmap attachBmp = BitmapUtils.loadBitmap(tempImageLocal,
					100, 100);
			if (attachBmp != null) {
				tempImageFile = new File(tempImageLocal);
				attachImageView.setImageBitmap(attachBmp);
				attachImageView.setVisibility(View.VISIBLE);
			}
		}

		// A type id of 0 means no thread category, so the type list is neither shown nor loaded.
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
		activeContext = null;
		super.onDestroy();
	}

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
		// -1 is Activity.RESULT_OK; cancelled picks are ignored and every accepted result is
		// uploaded whatever the request code.
		if (resultCode == -1) {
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
}
