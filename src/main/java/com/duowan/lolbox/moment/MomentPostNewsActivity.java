/*
 * Composes and posts a moment made of text with topics and smileys, optional pictures, a
 * visibility filter and an anonymous flag. For a logged-in user, onCreate fills the form from the
 * launch extras, builds the topic dialog and adds a smiley panel to the window's content frame.
 * The right title button checks the topic list, empty input and a posting interval. It then either
 * uploads the pictures first or posts directly. Pictures arrive through onActivityResult and are
 * compressed before joining the pictures list.
 */
package com.duowan.lolbox.moment;

import MDW.EFilterCond;
import MDW.EVipType;
import MDW.TopicInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.MomentRichEditViewFactory;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.dialog.ListDialog;
import com.duowan.lolbox.dialog.ListDialogListener;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.ContentFilter;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.moment.adapter.LinkTypeUtils;
import com.duowan.lolbox.user.dialog.PhotoSourceDialog;
import com.duowan.lolbox.dialog.PhotoSourceListener;
import com.duowan.lolbox.utils.ImageFileUtils;
import com.duowan.lolbox.utils.JumpUtils;
import com.duowan.lolbox.utils.PhotoUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.StorageUtils;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PictureAddGridView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.EventHandler;
import com.duowan.mobile.service.ServiceEventBus;
import com.duowan.mobile.service.ServiceEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MomentPostNewsActivity extends BoxBaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		ListDialogListener, SmilePanel.OnSmileClickListenser, PhotoSourceListener {

	/**
	 * Preferences read for "last_post_time" to limit how often posts go out; the field is static,
	 * so it is fetched once per process from the application instance.
	 */
	protected static SharedPreferences postPrefs = LolBoxApplication.getInstance()
			.getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);

	// Top bar
	private TitleView titleView;
	EditText contentEdit;
	private RichTextHelper richTextHelper;
	/**
	 * Text before the latest edit, recorded in beforeTextChanged and compared in afterTextChanged
	 * to tell growing text from deletion.
	 */
	private String lastText;
	PictureAddGridView pictureGrid;
	String topic;

	private TextView filterText;
	private SwitchView switchView;
	private View vipView;
	/**
	 * Link from the "share_link" extra; its link type decides whether the picture grid takes up to
	 * nine pictures or only one.
	 */
	private String shareLink;
	LoadingView loadingView = null;
	private boolean showPicLayout = true;
	private final int pictureRequestCode = 1;
	/**
	 * Name of the camera photo, created before the camera starts and turned back into the same
	 * file when the result returns, so it must survive until onActivityResult.
	 */
	private String cameraPath;
	SmilePanel smilePanel;
	ImageView smileButton;
	private LinearLayout smileLayout;
	boolean showPictures = true;

	boolean anonymous;
	ArrayList<String> pictures = new ArrayList<String>();
	EFilterCond filterCond;
	private LinkedList<String> topicList;
	private Dialog topicDialog;
	ServiceEventListener topicListener = new ServiceEventListener() {

		// Appends the chosen topic wrapped in '#' to the end of the text and moves the cursor to
		// the end; a null topic or an empty topic string is ignored. For text "hi" and topic "abc"
		// the editor becomes "hi#abc#" with the cursor at 7.
		@EventHandler(event = 7)
		public void onSelectTopic(TopicInfo topicInfo) {
			if (topicInfo != null
					&& !TextUtils.isEmpty(topicInfo.sTopicStr)) {

				String content = contentEdit.getText().toString();
				StringBuffer sb = new StringBuffer();
				sb.append(content);
				sb.append("#" + topicInfo.sTopicStr + "#");
				contentEdit.setText(sb.toString());
				contentEdit.setSelection(sb.length());
			}
		}

	};

	public MomentPostNewsActivity() {
		cameraPath = "";
		anonymous = false;
		filterCond = EFilterCond.E_ALL;
		initialized = true;
		uploadTaskId = -1;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moment_post_news);
		// Registered before any view is built; the matching unregister happens in onDestroy.
		ServiceEventBus.register(MomentSelectTopicActivity.class, topicListener);

		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitle(getString(R.string.moment_post_publish_title));
		titleView.addLeftView(2130838191, this);
		titleView.addRightView(getString(R.string.moment_post_title_right), this);

		pictureGrid = (PictureAddGridView) findViewById(R.id.new_item_pictures);

		contentEdit = (EditText) findViewById(R.id.new_item_content);

		richTextHelper = new RichTextHelper(contentEdit, SmilyFilter.IconSize.Small);
		richTextHelper.setRichTextFilterFactory(MomentRichEditViewFactory.getInstance());
		richTextHelper.setOption(5);

		contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		contentEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4096) });

		filterText = (TextView) findViewById(R.id.new_item_filter_info);

		switchView = (SwitchView) findViewById(R.id.new_item_anonymous);

		vipView = findViewById(R.id.new_item_vip);

		if (null == loadingView) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View searchView = layoutInflater.inflate(R.layout.moment_post_topic_dialog, null);

		// Filling the form from the launch extras happens only for a logged-in user; otherwise a
		// toast is shown and the activity finishes.
		UserModel userModel = AppModels.getInstance().getUserModel();
		if (userModel != null && userModel.getUserBase() != null) {
			Intent intent = getIntent();
			String path = intent.getStringExtra("share_pic");
			String content = intent.getStringExtra("share_content");
			shareLink = intent.getStringExtra("share_link");
			showPicLayout = intent.getBooleanExtra("show_pic_layout", true);
			// Link type 1 limits the grid to a single picture; any other type allows up to nine.
			if (LinkTypeUtils.getLinkType(shareLink) == 1) {
				showPictures = false;
			} else {
				showPictures = true;
			}
			if (path != null) {
				String file = ImageFileUtils.compressImage(path);
				pictures.add(file);
			}
			contentEdit.setText(content);
			topic = intent.getStringExtra("topic");
			// A non-empty topic extra replaces the shared content with just "#topic#".
			if (!TextUtils.isEmpty(topic)) {
				contentEdit.setText("#" + topic + "#");
			}
			contentEdit.setSelection(contentEdit.getText().toString().length());
			if (showPictures)
				pictureGrid.init(pictures,
						getResources().getDisplayMetrics().widthPixels, 9);
			else
				pictureGrid.init(pictures,
						getResources().getDisplayMetrics().widthPixels, 1);
			if (userModel.getUserBase().iVipType == EVipType.E_NORMAL.value()) {
				// Not a vip user
				vipView.setVisibility(View.GONE);
			} else {
				// vip user
				vipView.setVisibility(View.VISIBLE);
			}

			switchView.setOn(false);

			if (!showPicLayout) {
				findViewById(R.id.new_item_other_options).setVisibility(
						View.GONE);
			}
			// The topic list must be loaded before createTopicDialog, which decides from it which
			// buttons and rows to show.
			topicList = AppModels.getInstance().getMomentModel().getRecentTopics();
			topicDialog = createTopicDialog();

		} else {
			BoxToast.makeText("请先登录盒子", Toast.LENGTH_SHORT).show();
			finish();
		}
		// Text watching starts only after the initial text is set, so filling the form neither
		// toggles the post button nor opens the topic dialog.
		contentEdit.addTextChangedListener(this);
		findViewById(R.id.new_item_filter).setOnClickListener(this);

		switchView.setOnSwitchListenser(new AnonymousSwitchListener(this));

		pictureGrid.setOnPictureClickListener(new PictureGridListener(this));

		LinearLayout smileLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.moment_post_smile_layout, null);
		this.smileLayout = smileLayout;
		smilePanel = (SmilePanel) smileLayout.findViewById(R.id.smile_panel);
		smilePanel.setOnSmileClickListenser(this);
		smileButton = (ImageView) smileLayout
				.findViewById(R.id.morechat_btn_smile);
		ImageView smileDelButton = (ImageView) smileLayout
				.findViewById(R.id.morechat_btn_smile_del);

		smileButton.setOnTouchListener(new SmileButtonTouchListener(this, smileLayout));
		smileDelButton.setOnClickListener(new SmileDeleteClickListener(this));

		FrameLayout layout = (FrameLayout) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Pinned to the bottom, so the smiley panel sits above the window's bottom edge.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		param.gravity = Gravity.BOTTOM;
		layout.addView(smileLayout, param);

		// Each global layout pass of the root view is reported to RootLayoutListener together with
		// the smiley layout.
		final View activityRootView = findViewById(R.id.postnews_root);
		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new RootLayoutListener(this, activityRootView, smileLayout));

	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	protected void onResume() {
		super.onResume();
		AppModels.getInstance().getUserModel();
	}

	public void onClick(View view) {
		if (view == titleView.getLeftView()) {
			finish();
		} else if (view == titleView.getRightView()) {
			ContentFilter contentService = AppModels.getInstance().getContentFilter();
			// With no topic list yet, the user is sent to topic selection and nothing is posted.
			if (contentService.getTopicList() == null) {
				JumpUtils.jumpToSelectTopic(this);
				return;
			}
			
			String content = contentEdit.getText().toString();
			// Empty text is accepted only when at least one picture is attached.
			if (TextUtils.isEmpty(content) && pictures.size() <= 0) {
				BoxToast.makeText("不能发表空动态!", Toast.LENGTH_SHORT).show();
			} else {
				// A post within 30000 ms of the stored "last_post_time" is refused: with the last
				// post at 1,000,000 ms and now at 1,025,000 ms, the gap of 25,000 is too small.
				// With no stored time, the default 0 lets the first post through.
				long lastPostTime = postPrefs.getLong("last_post_time", 0L);
				if (System.currentTimeMillis() - lastPostTime <= 30000L) {
					BoxToast.makeText("动态发表过于频繁，请稍后再发表", Toast.LENGTH_SHORT).show();
				} else {
					loadingView.setMessage("正在发表动态...");
					loadingView.setVisibility(View.VISIBLE);

					ArrayList<String> list = pictures;
					String link = shareLink;
					EFilterCond filter = filterCond;
					// With pictures, the upload runs first and PictureUploadCallback gets the
					// content and link; without them, postNews runs at once with the current
					// filter and topic. The upload task id is kept so that Back can cancel it.
					if (list.size() > 0) {
						uploadTaskId = PictureUploader.getInstance().uploadPictureList(
								list,
								new PictureUploadCallback(this, content, link));
					} else {
						postNews(content, link, list, filter, topic);
					}
				}
			}
		} else if (view.getId() == R.id.new_item_filter) {
			showDialog(1);
		} else if (view.getId() == R.id.topicButton1) {
			appendTopic(topicButton1);
		} else if (view.getId() == R.id.topicButton2) {
			appendTopic(topicButton2);
		} else if (view.getId() == R.id.topicButton3) {
			appendTopic(topicButton3);
		} else if (view.getId() == R.id.topicButton4) {
			appendTopic(topicButton4);
		} else if (view.getId() == R.id.topicButton5) {
			appendTopic(topicButton5);
		}
	}

	/**
	 * Appends the button's label and a '#', moves the cursor to the end and closes the topic
	 * dialog. For text "go #" and label "abc" the result is "go #abc#".
	 */
	private void appendTopic(Button button) {
		contentEdit.setText(contentEdit.getText().toString()
				+ button.getText().toString() + "#");
		contentEdit.setSelection(contentEdit.getText().toString().length());
		topicDialog.dismiss();
	}

	/**
	 * Trims non-null content, then posts through the moment model with the given link, pictures,
	 * filter and topic plus the current anonymous flag; PostNewsCallback receives the outcome.
	 */
	final void postNews(String content, String shareLink,
			ArrayList<String> pictures, EFilterCond filterCond, String topic) {
		if (content != null)
			content = content.trim();
		AppModels.getInstance().getMomentModel()
				.postMoment(content,
						shareLink,
						pictures,
						filterCond,
						anonymous,
						topic, 0, 0, 0, null, new PostNewsCallback(this));
	}

	/**
	 * Back works in layers: it first cancels the upload task and hides the loading view, then it
	 * closes an open smiley panel, and only after both does it leave the activity.
	 */
	public void onBackPressed() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			PictureUploader.getInstance().cancelUploadTask(uploadTaskId);
			loadingView.setVisibility(View.GONE);
		} else if (smilePanel.getVisibility() == View.VISIBLE) {
			smilePanel.setVisibility(View.GONE);
			if (smileLayout != null) {
				smileLayout.setVisibility(View.GONE);
			}
			smileButton.setImageResource(2130837845);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Stores a fresh photo name in cameraPath and has the camera write into the matching file; any
	 * exception becomes a camera-error toast.
	 */
	@Override
	public final void onCameraRequested() {
		try {
			cameraPath = PhotoUtils.createPhotoName();
			File file = StorageUtils.getPhotoFile(this, this.cameraPath);

			PhotoUtils.takePhoto(file, this);
		} catch (Exception e) {
			BoxToast.makeTextById(R.string.toast_camera_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onGalleryRequested() {
		PhotoUtils.pickFromGallery(this);
	}

	/**
	 * Adds pictures from three result codes, each compressed before being appended, and a null
	 * compression result adds nothing. Code 1 rebuilds the file from cameraPath, code 2 resolves
	 * one Uri to a path, and code 4 reads a "list" of paths. A GIF gets a warning on code 2 and is
	 * silently skipped on code 4.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String filePath = null;
		// Cancelled or failed results add nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				File file = StorageUtils.getPhotoFile(this, this.cameraPath);
				String filename = ImageFileUtils.compressImage(file.getAbsolutePath());
				if (filename != null) {
					pictures.add(filename);
					pictureGrid.notifyDataSetChanged();
				}
				break;
			}
			case 2:
				if (data != null) {

					Uri uri = data.getData();

					String image = data.getData().toString();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						filePath = PhotoUtils.getPathFromUri(this, uri);
					} else {
						if (image.startsWith("file://")) {
							filePath = data.getData().getPath();
						} else {
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = getContentResolver().query(
									data.getData(), proj, null, null, null);
							if ((cursor != null) && (cursor.moveToNext())) {
								filePath = cursor.getString(cursor
										.getColumnIndex(proj[0]));
								cursor.close();
							}
						}
					}
					if (!ImageFileUtils.isGif(filePath)) {
						String filename = ImageFileUtils.compressImage(filePath);
						if (filename != null) {
							pictures.add(filename);
							pictureGrid.notifyDataSetChanged();
						}
					} else {
						getApplicationContext();
						BoxToast.makeWarningText("暂不支持gif动态图！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4: {
				ArrayList<String> paths = data.getStringArrayListExtra("list");
				if (paths != null && paths.size() > 0){
					for(String str:paths){
						if (!ImageFileUtils.isGif(str)) {
							String file = ImageFileUtils.compressImage(str);
							if (file != null) {
								pictures.add(file);
								pictureGrid.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Enables the post button only when the text has a non-whitespace character. Text "  " trims
	 * to "" and disables it, while " a " keeps it enabled; null text also disables it.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			if ((s.toString().length() == 0)
					|| (s.toString().trim().equals(""))
					|| (s.toString().trim().length() == 0)) {
				titleView.getRightView().setEnabled(false);
			} else
				titleView.getRightView().setEnabled(true);
		} else {
			titleView.getRightView().setEnabled(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
	}

	/**
	 * Toggles the topic dialog when the trimmed text is at least as long as lastText, the cursor
	 * sits at its end, recent topics exist and isTopicStart accepts the text. For lastText "ab"
	 * and new text "abc" with the cursor at 3, the length and cursor checks pass, so isTopicStart
	 * decides.
	 */
	public void afterTextChanged(Editable s) {
		String currentText = s.toString().trim();

		// The cursor is compared with the trimmed length: for "abc " with the cursor at 4 the
		// trimmed length is 3, so the dialog stays closed.
		int cursorPos = contentEdit.getSelectionStart();
		int currentTextLenth = currentText.length();
		if (lastText.length() <= currentTextLenth
				&& cursorPos == currentTextLenth && topicList != null
				&& topicList.size() > 0) {
			ContentFilter contentService = AppModels.getInstance()
					.getContentFilter();
			boolean isFirstChar = contentService.isTopicStart(currentText);
			if (isFirstChar) {
				if (topicDialog.isShowing()) {
					topicDialog.dismiss();
				} else
					topicDialog.show();
			}
		}
	}

	private Button topicButton1, topicButton2, topicButton3, topicButton4, topicButton5;

	/**
	 * Builds the topic dialog at full display width and 60% of the display height, placed at the
	 * top with a y offset of 200 pixels and closed on an outside touch; on a display 1280 pixels
	 * high the height is 768. Buttons take their labels from topicList in order, up to five.
	 */
	private Dialog createTopicDialog() {
		Dialog td = new Dialog(this, R.style.box_dialog);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = td.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = (int) (display.getHeight() * 0.6f);
		lp.y = 200;
		td.getWindow().setGravity(Gravity.TOP);
		td.getWindow().setAttributes(lp);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View dialogView = layoutInflater.inflate(R.layout.moment_post_topic_dialog, null);

		topicButton1 = (Button) dialogView.findViewById(R.id.topicButton1);
		topicButton2 = (Button) dialogView.findViewById(R.id.topicButton2);
		topicButton3 = (Button) dialogView.findViewById(R.id.topicButton3);
		topicButton4 = (Button) dialogView.findViewById(R.id.topicButton4);
		topicButton5 = (Button) dialogView.findViewById(R.id.topicButton5);
		dialogView.findViewById(R.id.leftButtonLayout);
		LinearLayout middleLayout = (LinearLayout) dialogView.findViewById(R.id.middleButtonLayout);
		LinearLayout rightLayout = (LinearLayout) dialogView.findViewById(R.id.rightButtonLayout);
		
		topicButton1.setOnClickListener(this);
		topicButton2.setOnClickListener(this);
		topicButton3.setOnClickListener(this);
		topicButton4.setOnClickListener(this);
		topicButton5.setOnClickListener(this);
		// Size 4 drops the right row, and size 3 also hides button 4. Size 2 drops the middle and
		// right rows and hides button 3, and size 1 drops both rows and hides button 2. Size 5 or
		// more hides nothing.
		if (topicList != null && topicList.size() > 0) {
			// Hide the rows and buttons that have no topic to show
			if(topicList.size() == 4){
				rightLayout.setVisibility(View.GONE);
			}else if(topicList.size() == 3){
				topicButton4.setVisibility(View.INVISIBLE);
				rightLayout.setVisibility(View.GONE);
			}else if(topicList.size() == 2){
				middleLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
				topicButton3.setVisibility(View.INVISIBLE);
			}else if(topicList.size() == 1){
				topicButton2.setVisibility(View.INVISIBLE);
				middleLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
			}
			
			for (int i = 0; i < topicList.size(); i++) {
				String topic = "";
				if(TextUtils.isEmpty(topicList.get(i))){
					topic = "";
				}else{
					topic = topicList.get(i);
				}
				if (i == 0)
					topicButton1.setText(topic);
				else if (i == 1)
					topicButton2.setText(topic);
				else if (i == 2)
					topicButton3.setText(topic);
				else if (i == 3)
					topicButton4.setText(topic);
				else if (i == 4)
					topicButton5.setText(topic);
			}
		}
		td.setContentView(dialogView);
		td.setCanceledOnTouchOutside(true);
		return td;
	}

	/**
	 * A tap on any grid cell opens the photo source chooser with this activity as its listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoSourceDialog picker = new PhotoSourceDialog(this);
		picker.setListener(this);
		picker.show();
	}

	/**
	 * Dialog id 1 is the visibility filter list, with the all entry at index 0, the friend entry
	 * at index 1, and 0 passed as the initial index; other ids go to the superclass.
	 */
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		if (dialogId == 1) {
			ListDialog picker = new ListDialog(this, dialogId);
			dialog = picker.getDialog();
			List filters = new ArrayList();
			filters.add(getString(R.string.moment_post_filter_all));
			int friendString = R.string.moment_post_filter_friend;
			filters.add(getString(friendString));
			picker.setItems(filters, 0);
			picker.setListener(this);
		} else {
			dialog = super.onCreateDialog(dialogId);
		}
		return dialog;
	}

	/**
	 * Shows the chosen label and maps index 0 to E_ALL and any other index to E_FRIEND; only
	 * dialog id 1 is handled.
	 */
	@Override
	public final void onFilterChosen(int dialogId, int index, List filters) {
		if (dialogId == 1) {
			filterText.setText((CharSequence) filters.get(index));
			if (index == 0) {
				filterCond = EFilterCond.E_ALL;
			} else {
				filterCond = EFilterCond.E_FRIEND;
			}
		}
	}

	int uploadTaskId;
	boolean initialized;

	/**
	 * Inserts the smiley's text at the cursor rather than at the end, so it lands where the user
	 * is typing.
	 */
	public void onClick(SmileItem smile) {
		Editable editable = contentEdit.getText();
		int cursor = contentEdit.getSelectionStart();
		editable.insert(cursor, smile.getText());
	}

	@Override
	protected void onDestroy() {
		ServiceEventBus.unregister(topicListener);
		RichTextHelper.release(this);
		super.onDestroy();
	}
}
