/*
 * Screen for composing and publishing a moment as text with pictures, a video clip or a voice
 * clip, chosen by the moment_type intent extra. onCreate builds the form for that type, wires the
 * emoji panel, topic suggestions and picture grid, and registers two event receivers that
 * onDestroy removes again. Publishing starts in onClick: after login, empty-post and one-second
 * throttle checks, any media is uploaded first, and sendMoment then posts the text with the
 * returned URLs. Pictures arrive through onActivityResult, and fields such as pictureList,
 * filePath, filterCond and optionFlag are read when the post is sent.
 */
package com.duowan.lolbox.moment;

import MDW.EFilterCond;
import MDW.EVipType;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.ChoiceDialog;
import com.duowan.lolbox.dialog.ListDialogListener;
import com.duowan.lolbox.dialog.PhotoSourceListener;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.MomentRichEditViewFactory;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.moment.adapter.LinkTypeUtils;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.user.dialog.PhotoSourceDialog;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.FileHelper;
import com.duowan.lolbox.utils.ImageHelper;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.utils.PhotoUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.utils.VideoAudioUploader.EFileType;
import com.duowan.lolbox.video.DuowanNewVideoView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PictureAddGridView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.utils.StringCodec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 发布动态
 *
 */
public class MomentPostActivity extends BoxBaseActivity implements TextWatcher, OnClickListener, OnItemClickListener,
		PhotoSourceListener, SmilePanel.OnSmileClickListenser, ListDialogListener {

	/**
	 * Shared by every instance; it holds last_post_time, which sendMoment writes only after a
	 * successful post and onClick reads to reject posts less than a second apart.
	 */
	protected static SharedPreferences prefs = LolBoxApplication.getInstance().getSharedPreferences(
			"lolboxheziui", Activity.MODE_PRIVATE);

	/**
	 * Package-private so the topic receiver can append text to it and move its cursor.
	 */
	EditText contentEdit;
	private TitleView titleView;
	private TextView filterText;
	private SwitchView switchView;
	private PictureAddGridView pictureGridView;

	private RichTextHelper richTextHelper;

	LoadingView loadingView = null;

	/**
	 * Topic from the intent extra; it prefills the editor as #topic# and is sent with every post.
	 */
	String topic;

	/**
	 * Local video or voice file for types 2 and 3, null for the picture form; confirmExit checks
	 * it to see whether anything would be lost, and the audio receiver compares event paths
	 * against it.
	 */
	String filePath;
	/**
	 * Recording length in whole seconds, from the audio_time extra divided by 1000.
	 */
	long voiceTime;
	private View vipHint;

	private boolean showPicLayout = true;
	/**
	 * Decides the picture grid capacity: 9 when true, 1 when false.
	 */
	boolean allowMultiPic = true;
	private final int initialMode = 1;
	private LinkedList<String> topicList;
	private Dialog topicDialog;
	private Button topicButton1, topicButton2, topicButton3, topicButton4, topicButton5;

	private String cameraPath = "";
	/**
	 * Mirrors the switch view, which onCreate sets to off; the value is sent with each post.
	 */
	boolean optionFlag = false;

	DuowanNewVideoView videoView;
	/**
	 * Built at field initialisation with this activity; onCreate registers it and onDestroy
	 * unregisters it.
	 */
	EventReceiver topicListener = new MomentPostActivity$1(this);

	/** 动态图 */
	ArrayList<String> pictureList = new ArrayList<String>();

	/**
	 * E_ALL until onFilterChosen changes it; it is read when the post is sent.
	 */
	EFilterCond filterCond = EFilterCond.E_ALL;
	private LinearLayout videoContainer;

	/**
	 * Stays 0 until onCreate reads moment_type. A value of 2 selects the video form, 3 selects the
	 * voice form, and any other value selects the picture form; the value is also sent with the
	 * post.
	 */
	int momentType = 0;

	private EventReceiver imListener = new MomentPostActivity$2(this);

	/**
	 * Created lazily by playVideo; package-private so the overlay's key handler can hide it.
	 */
	RelativeLayout videoOverlay;

	VideoView overlayVideoView;

	private LinearLayout smileContainer;

	ImageView emojiButton;

	/**
	 * Its visibility tells onBackPressed and the emoji toggle whether the panel is open.
	 */
	SmilePanel smilePanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moment_post);

		// Both receivers stay registered until onDestroy: the first appends chosen topics, the
		// second animates the voice icon during playback.
		EventBus.register(MomentSelectTopicActivity.class, topicListener);
		EventBus.register(ImService.class, imListener);

		videoView = (DuowanNewVideoView) findViewById(R.id.videoViewForPost);
		videoContainer = (LinearLayout) findViewById(R.id.video_container);
		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(getString(R.string.moment_post_publish_title));
		titleView.addLeftView(R.drawable.title_back_button, this);
		titleView.addRightView(getString(R.string.moment_post_title_right), this);

		pictureGridView = (PictureAddGridView) findViewById(R.id.picture_grid_view);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		// The helper is bound to the editor with small icons and only the smile feature;
		// RichTextHelper.release in onDestroy lets it go.
		richTextHelper = new RichTextHelper(contentEdit, SmilyFilter.IconSize.Small);
		richTextHelper.setRichTextFilterFactory(MomentRichEditViewFactory.getInstance());
		richTextHelper.setFeature(MomentRichEditViewFactory.Feature.SMILE);
		contentEdit.setMaxLines(5);
		contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Caps the post text at 4096 characters.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4096) });

		filterText = (TextView) findViewById(R.id.filter_condition_text);
		switchView = (SwitchView) findViewById(R.id.open_location_switch);
		vipHint = findViewById(R.id.vip_hint);

		// Created once and hidden at first; it is shown while uploading or posting, and
		// onBackPressed treats its visibility as the busy state.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.setOnClickListener(this);
			loadingView.setVisibility(View.GONE);
		}
		final UserModel model = AccountManager.getInstance().getUserModel();
		// Every type-specific setup needs a logged-in user with base info; without one the else
		// branch shows a toast and finishes.
		if (model != null && model.getUserBase() != null) {
			momentType = getIntent().getIntExtra("moment_type", 0);
			if (momentType == 2) {
				int videoWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
						getResources().getDisplayMetrics());
				// The preview is 200 dp wide at a 5:3 ratio; at a density of 2 that gives 400 ×
				// 240 px.
				int videoHeight = videoWidth * 3 / 5;
				Log.d("DEBUG", "svWidth: " + videoWidth + "; svHeight: " + videoHeight);
				LinearLayout.LayoutParams vvLp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
				vvLp.width = videoWidth;
				vvLp.height = videoHeight;
				videoView.setLayoutParams(vvLp);
				findViewById(R.id.picture_layout).setVisibility(View.GONE);
				findViewById(R.id.video_container).setVisibility(View.VISIBLE);
				findViewById(R.id.voice_container).setVisibility(View.GONE);

				// The same path is the preview source, the overlay source in playVideo and later
				// the upload source.
				filePath = getIntent().getStringExtra("file_path");
				videoView.setVideoPath(filePath);
				videoContainer.requestFocus();
				videoContainer.setClickable(true);
				// A tap on the container pauses a playing preview and resumes a paused one.
				videoContainer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (videoView.isPlaying()) {
							videoView.pause();
						} else {
							videoView.start();
						}

					}
				});
				// A tap on the video itself opens the full-screen overlay.
				videoView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						playVideo(filePath);
					}
				});
				videoView.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Rewinds on completion so the next start plays from the beginning.
						videoView.seekTo(0);
					}
				});
				videoView.start();
			} else if (momentType == 3) {
				filePath = getIntent().getStringExtra("file_path");
				// Integer division drops the fraction; 4500 ms becomes 4 and is shown as 4''.
				voiceTime = getIntent().getLongExtra("audio_time", 0) / 1000;
				findViewById(R.id.speak_layout).setOnClickListener(this);
				findViewById(R.id.speak_image).setOnClickListener(this);
				findViewById(R.id.stop).setOnClickListener(this);
				TextView voiceText = (TextView) findViewById(R.id.youyin_time);
				voiceText.setText(voiceTime + "''");
				findViewById(R.id.picture_layout).setVisibility(View.GONE);
				findViewById(R.id.video_container).setVisibility(View.GONE);
				findViewById(R.id.voice_container).setVisibility(View.VISIBLE);
			} else {
				// 处理图片
				String tmpFilePath = getIntent().getStringExtra("share_pic");
				// 处理文字
				String shareContent = getIntent().getStringExtra("share_content");
				shareLink = getIntent().getStringExtra("share_link");
				showPicLayout = getIntent().getBooleanExtra("show_pic_layout", true);
				// A link of type 1 limits the grid to one picture; any other link, or none, allows
				// nine.
				if (LinkTypeUtils.getLinkType(shareLink) == 1) {
					allowMultiPic = false;
				} else {
					allowMultiPic = true;
				}

				// A shared picture is processed and added before the grid is initialised, so it
				// shows up straight away.
				if (tmpFilePath != null) {
					String resultPath = ImageHelper.processPicture(tmpFilePath);
					pictureList.add(resultPath);
				}
				contentEdit.setText(shareContent);
				if (allowMultiPic) {
					pictureGridView.init(pictureList, getResources().getDisplayMetrics().widthPixels, 9);
				} else {
					pictureGridView.init(pictureList, getResources().getDisplayMetrics().widthPixels, 1);
				}
				if (!showPicLayout) {
					findViewById(R.id.picture_layout).setVisibility(View.GONE);
				}
				findViewById(R.id.video_container).setVisibility(View.GONE);
				findViewById(R.id.voice_container).setVisibility(View.GONE);
			}
			// A topic extra replaces any text set above; topic "abc" makes the editor read
			// "#abc#".
			topic = getIntent().getStringExtra("topic");
			if (!TextUtils.isEmpty(topic)) {
				contentEdit.setText("#" + topic + "#");
			}
			contentEdit.setSelection(contentEdit.getText().toString().length());
			// The VIP hint is hidden only for users of type E_NORMAL.
			if (model.getUserBase().iVipType == EVipType.E_NORMAL.value()) {
				vipHint.setVisibility(View.GONE);
			} else {
				vipHint.setVisibility(View.VISIBLE);
			}
			switchView.setOn(false);
			// The recent topics must be loaded before createTopicDialog, because the dialog sizes
			// its button rows from them.
			topicList = AccountManager.getInstance().getMomentModel().getRecentTopics();
			topicDialog = createTopicDialog();
		} else {
			// finish() does not end onCreate, so the listener wiring below still runs on the
			// inflated views.
			ToastHelper.makeText("请先登录盒子", Toast.LENGTH_SHORT).show();
			finish();
		}

		contentEdit.addTextChangedListener(this);
		findViewById(R.id.filter_condition_layout).setOnClickListener(this);
		switchView.setOnSwitchListenser(new SwitchView.onSwitchListenser() {

			@Override
			public void onSwitch(SwitchView v, boolean switchOn) {
				optionFlag = switchOn;
			}
		});
		// Adding a picture opens dialog 1 through onCreateDialog.
		pictureGridView.setOnPictureClickListener(new PictureAddGridView.OnPictureClickListener() {

			@Override
			public void addClick() {
				showDialog(1);
			}

			@Override
			public void imgClick(int position) {
				// The gallery shows the pictures with a delete button and hands back what is left.
				ActivityNavigationUtil.gotoGalleryActivity(MomentPostActivity.this, pictureList, position, true,
						new Method.Action1<ArrayList<String>>() {

							@Override
							public void invoke(ArrayList<String> left) {
								// Keeps only the paths the gallery handed back; [a, b, c] with [a,
								// c] left becomes [a, c].
								pictureList.retainAll(left);
								pictureGridView.notifyDataSetChanged();
							}
						});
			}
		});
		// The smile panel lives outside the activity layout; it is attached to the content frame
		// at the bottom so it floats over the form.
		LinearLayout smileLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_smile_panel, null);
		smileContainer = smileLayout;
		smilePanel = (SmilePanel) smileLayout.findViewById(R.id.smile_panel);
		smilePanel.setOnSmileClickListenser(this);
		emojiButton = (ImageView) smileLayout.findViewById(R.id.tabs_menu_smile);
		ImageView hideButton = (ImageView) smileLayout.findViewById(R.id.tab_menu_keyboard);
		emojiButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP. It hides the keyboard and toggles the panel together
				// with the button icon, and returns false so the touch is not consumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) MomentPostActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if (smilePanel.getVisibility() == View.GONE) {
						smileContainer.setVisibility(View.VISIBLE);
						smilePanel.setVisibility(View.VISIBLE);
						emojiButton.setImageResource(R.drawable.icon_keyboard);
					} else {
						smilePanel.setVisibility(View.GONE);
						smileContainer.setVisibility(View.GONE);
						emojiButton.setImageResource(R.drawable.icon_smile);
					}
				}
				return false;
			}
		});
		hideButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the panel closed this brings the keyboard up; with it open it only closes
				// the panel and leaves the keyboard down.
				if (smilePanel.getVisibility() == View.GONE) {
					InputMethodManager imm = (InputMethodManager) MomentPostActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(contentEdit, 0);
					emojiButton.setImageResource(R.drawable.icon_smile);
				} else {
					smilePanel.setVisibility(View.GONE);
					smileContainer.setVisibility(View.GONE);
					emojiButton.setImageResource(R.drawable.icon_smile);
				}
			}
		});
		FrameLayout decorView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		params.gravity = Gravity.BOTTOM;
		decorView.addView(smileLayout, params);
		final View rootView = findViewById(R.id.layout);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect bounds = new Rect();
				rootView.getGlobalVisibleRect(bounds);
				// The keyboard height is estimated as the root height minus the visible height,
				// for example 1920 − 1100 = 820 px. A gap above 100 px pads the smile bar up by
				// that amount; anything smaller resets the padding to 0.
				int height = rootView.getRootView().getHeight() - bounds.height();
				if (height > 100) {
					smileContainer.setPadding(0, 0, 0, height);
				} else {
					smileContainer.setPadding(0, 0, 0, 0);
				}
			}
		});
	}

	/**
	 * Base class hooks left empty; all setup is done in onCreate.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the file full-screen in an overlay added straight to the window manager. The overlay
	 * is built on the first call and reused afterwards; later calls change only its path and
	 * visibility. It hides on completion, on a tap (which also pauses), on a player error, on back
	 * through its key handler, or when the polling thread sees no playback.
	 */
	public final void playVideo(final String filePath) {
		if (videoOverlay == null) {
			videoOverlay = new MomentPostActivity$6(this, this.getApplicationContext());
			WindowManager wm = getWindowManager();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			videoOverlay.setBackgroundColor(getResources().getColor(R.color.video_background));
			wm.addView(videoOverlay, params);

			overlayVideoView = new VideoView(this.getApplicationContext());
			overlayVideoView.setBackgroundColor(getResources().getColor(R.color.black));
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// The player is screen-wide at 4:3 and centered; a 1080 px width gives 810 px height.
			int vvHeight = screenWidth * 3 / 4;
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(screenWidth,
					vvHeight);
			rlParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			videoOverlay.addView(overlayVideoView, rlParam);
			overlayVideoView.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					videoOverlay.setVisibility(View.GONE);

				}
			});
			videoOverlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					overlayVideoView.pause();
					videoOverlay.setVisibility(View.GONE);
				}
			});
			overlayVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					videoOverlay.setVisibility(View.GONE);
					// Returning false leaves the error unhandled, so VideoView's own error
					// handling still runs after the overlay is hidden.
					return false;
				}
			});
		}
		videoOverlay.setVisibility(View.VISIBLE);
		overlayVideoView.setVideoPath(filePath);
		overlayVideoView.start();
		// Polls every 250 ms for up to 3000 ms, about 12 checks, and hides the overlay on the main
		// thread if playback never begins.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int timeout = 0;

				while (!overlayVideoView.isPlaying() && timeout < 3000) {
					try {
						Thread.sleep(250);
					} catch (Exception e) {
					}
					timeout += 250;

				}
				if (!overlayVideoView.isPlaying()) {
					// 如果3秒还无法播放，则该页面隐藏
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							videoOverlay.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();
	}

	private String shareLink;

	/**
	 * Stays −1 until a picture upload starts; it is passed to cancelUploadTask on exit or back.
	 */
	int uploadTaskId = -1;

	/**
	 * Snapshot taken in beforeTextChanged so afterTextChanged can tell whether the text grew.
	 */
	private String lastText;

	boolean allowPost = true;

	/**
	 * Finishes at once when nothing would be lost: empty text, no pictures and no media file.
	 * Otherwise it asks first; the negative button does nothing, so the dialog closes and editing
	 * continues.
	 */
	private void confirmExit() {
		if (TextUtils.isEmpty(contentEdit.getText().toString()) && pictureList.size() <= 0 && filePath == null) {
			finish();
			PictureUploader.getInstance().cancelUploadTask(uploadTaskId);
		} else {
			AlertDialogBuilder builder = new AlertDialogBuilder(this, 0);
			builder.setTitle("提示");
			builder.setMessage("放弃此动态？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
		}
	}

	/**
	 * One handler for the title buttons, the filter row, the topic buttons and the voice controls,
	 * dispatched by view identity or id.
	 */
	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			// 返回
			confirmExit();
		} else if (v == titleView.getRightView()) {
			// A missing user id in the moment model sends the user to login instead of posting.
			if (AccountManager.getInstance().getMomentModel().getUserId() == null) {
				LoginRouter.gotoLogin(this);
			} else {
				final String content = contentEdit.getText().toString();
				// A post is rejected only when the text is empty and there are no pictures.
				if (TextUtils.isEmpty(content) && pictureList.size() <= 0) {
					ToastHelper.makeText("不能发表空动态!", Toast.LENGTH_SHORT).show();
				} else {
					long lastTime = prefs.getLong("last_post_time", 0);
					// Throttle: with the last post at 10,000 ms, a tap at 10,800 ms gives a 800 ms
					// gap ≤ 1000 and is refused.
					if (System.currentTimeMillis() - lastTime <= 1000) {
						ToastHelper.makeText("动态发表过于频繁，请稍后再发表", Toast.LENGTH_SHORT).show();
					} else {
						// The voice preview is stopped before the clip is uploaded.
						if (momentType == 3) {
							((ImService) ServiceRegistry.getInstance().getService(ImService.class)).stopPlaying();
						}
						// 采取回调,添加loading遮罩
						loadingView.setMessage("正在发表动态...");
						loadingView.setVisibility(View.VISIBLE);
						if (momentType == 2 || momentType == 3) {
							// Captured at tap time so the upload callback uses these values even
							// if the fields change meanwhile.
							final String uploadFilePath = filePath;
							final EFilterCond finalFilterCond = filterCond;
							EFileType fileType = EFileType.ETypeMicroVideo;
							if (momentType == 2) {
								fileType = EFileType.ETypeMicroVideo;
							} else if (momentType == 3) {
								fileType = EFileType.ETypeAudio;
							}
							// Video and voice upload one file, then post its single URL wrapped in
							// a list, with the local path passed as the link argument.
							VideoAudioUploader.getInstance().uploadFile(uploadFilePath, fileType, new VideoAudioUploader.OnVideoLoaderListener() {

								@Override
								public void loadStarted(String localPath) {
								}

								@Override
								public void loadProgress(String localPath, int progress) {
								}

								@Override
								public void loadFailed(String filePath, String desc) {
									loadingView.setVisibility(View.GONE);
									ToastHelper.makeText("上传文件失败，请稍后重试!", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void loadSuccess(String localPath, String url) {
									ArrayList<String> urls = new ArrayList<String>();
									urls.add(url);
									sendMoment(content, uploadFilePath, urls, finalFilterCond, topic);
								}
							});
						} else {
							// Local copies shadow the fields so the upload callback captures the
							// current list, link and filter.
							final ArrayList<String> pictureList = this.pictureList;
							final String shareLink = this.shareLink;
							final EFilterCond filterCond = this.filterCond;
							if (pictureList.size() > 0) {
								// The task id is kept so onBackPressed and confirmExit can cancel
								// the upload.
								uploadTaskId = PictureUploader.getInstance().uploadPictureList(pictureList,
										new PictureUploader.OnPictureListLoaderListener() {

											@Override
											public void loadStarted(int taskId) {
											}

											@Override
											public void loadSuccess(int taskId, ArrayList<String> localPaths, ArrayList<String> urls) {
												sendMoment(content, shareLink, urls, MomentPostActivity.this.filterCond, topic);
											}

											@Override
											public void loadFailed(int taskId, ArrayList<String> urls, int failedIndex, String errMsg) {
												loadingView.setVisibility(View.GONE);
												ToastHelper.makeText("上传图片失败，请稍后重试!", Toast.LENGTH_SHORT).show();

											}

											@Override
											public void loadProgress(int taskId, int index, String localPath, int prog) {
											}
										});
							} else {
								// Without pictures the post goes out straight away with the empty
								// list.
								sendMoment(content, shareLink, pictureList, filterCond, topic);
							}
						}

					}
				}
			}
		} else if (v.getId() == R.id.filter_condition_layout) {
			showDialog(1);
		} else if (v.getId() == R.id.topic1) {
			insertTopic(topicButton1);
		} else if (v.getId() == R.id.topic2) {
			insertTopic(topicButton2);
		} else if (v.getId() == R.id.topic3) {
			insertTopic(topicButton3);
		} else if (v.getId() == R.id.topic4) {
			insertTopic(topicButton4);
		} else if (v.getId() == R.id.topic5) {
			insertTopic(topicButton5);
		} else if (v.getId() == R.id.speak_layout) {
			// Playback runs through the IM service; its start, stop and error events come back
			// through imListener to animate the speaker icon.
			ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
			imService.playAudio(filePath);
		} else if (v.getId() == R.id.stop) {
			// Confirms discarding the recording; the positive button finishes the screen.
			AlertDialogBuilder audioDialog = new AlertDialogBuilder(this, 2);
			audioDialog.setMessage("确定要放弃这段录音吗？");
			audioDialog.setPositiveListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			audioDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			audioDialog.show();
		}
	}

	/**
	 * Appends the button's text and a "#" and moves the cursor to the end; "hi #" plus topic "abc"
	 * becomes "hi #abc#". It then closes the topic dialog.
	 */
	private void insertTopic(Button view) {
		contentEdit.setText(contentEdit.getText().toString() + view.getText().toString() + "#");
		contentEdit.setSelection(contentEdit.getText().toString().length());
		topicDialog.dismiss();
	}

	/**
	 * Trims the text (a null text stays null) and posts it through the moment model with the link,
	 * URLs, filter, location flag, topic and moment type. The callback clears the loading view and
	 * finishes on success.
	 */
	final void sendMoment(String text, String linkString, ArrayList list, EFilterCond FilterCond, String topic) {
		if (text != null) {
			text = text.trim();
		}
		AccountManager.getInstance().getMomentModel().postMoment(text, linkString, list, FilterCond, optionFlag, topic, 0,
				momentType, 0, null, new UICallback2<BoxMoment, String>() {

			@Override
			public void onResponse(int resultCode, BoxMoment moment, String errMsg) {
				// The loading view is hidden only if the screen is still alive when the response
				// arrives.
				if (!isFinishing()) {
					loadingView.setVisibility(View.GONE);
				}
				if (resultCode == 0) {
					ToastHelper.makeText("发表动态成功", Toast.LENGTH_SHORT).show();
					finish();
					// The timestamp is recorded only on success, so a failed post does not start
					// the one-second throttle.
					prefs.edit().putLong("last_post_time", System.currentTimeMillis()).apply();
				} else {
					if (!StringCodec.isEmpty(errMsg)) {
						ToastHelper.makeText(errMsg, Toast.LENGTH_SHORT).show();
					} else {
						ToastHelper.makeText("发表动态失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Back does the first step that applies: a running upload is cancelled and its mask hidden;
	 * otherwise an open smile panel is closed; otherwise the exit check in confirmExit runs.
	 */
	@Override
	public void onBackPressed() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			PictureUploader.getInstance().cancelUploadTask(uploadTaskId);
			loadingView.setVisibility(View.GONE);
		} else if (smilePanel.getVisibility() == View.VISIBLE) {
			smilePanel.setVisibility(View.GONE);
			if (smileContainer != null) {
				smileContainer.setVisibility(View.GONE);
			}
			emojiButton.setImageResource(R.drawable.icon_smile);
		} else {
			confirmExit();
		}
	}

	/**
	 * The generated name is kept in cameraPath so onActivityResult case 1 can find the photo file;
	 * any failure shows a camera error toast.
	 */
	@Override
	public final void onTakePhoto() {
		try {
			cameraPath = PhotoUtils.generateFileName();
			PhotoUtils.takePhoto(FileHelper.getFile(this, cameraPath), this);
		} catch (Exception e) {
			ToastHelper.makeText(R.string.toast_camera_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onPickPhoto() {
		PhotoUtils.pickPhoto(this);
	}

	/**
	 * Only RESULT_OK results are handled, and super is always called. Case 1 reads the camera
	 * file, case 2 a single picked picture, and case 4 a list extra; a path for which
	 * processPicture returns null is skipped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case 1: {
				String picturePath = ImageHelper.processPicture(FileHelper.getFile(this, cameraPath).getAbsolutePath());
				if (picturePath != null) {
					pictureList.add(picturePath);
					pictureGridView.notifyDataSetChanged();
				}
				break;
			}
			// 相册选择
			case 2: {
				if (data != null) {
					Uri uri = data.getData();
					String originalPicturePath = null;
					String scheme = data.getData().toString();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						originalPicturePath = PhotoUtils.getPathFromUri(this, uri);
					} else if (scheme.startsWith("file://")) {
						originalPicturePath = uri.getPath();
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
						if (cursor != null && cursor.moveToNext()) {
							originalPicturePath = cursor.getString(cursor.getColumnIndex(proj[0]));
							cursor.close();
						}
					}
					// A single picked GIF is refused with a warning.
					if (ImageHelper.isGif(originalPicturePath)) {
						getApplicationContext();
						ToastHelper.makeWarning("暂不支持gif动态图！", Toast.LENGTH_SHORT).show();
					} else {
						String resultPath = ImageHelper.processPicture(originalPicturePath);
						if (resultPath != null) {
							pictureList.add(resultPath);
							pictureGridView.notifyDataSetChanged();
						}
					}
				}
				break;
			}
			// In the list case GIFs are skipped without a message, and the grid refreshes after
			// each picture added.
			case 4:
				ArrayList<String> imageList = data.getStringArrayListExtra("list");
				if (imageList != null && imageList.size() > 0) {
					for (String image : imageList) {
						String originalPicturePath = image;
						if (ImageHelper.isGif(originalPicturePath)) {
							continue;
						}
						String resultPath = ImageHelper.processPicture(originalPicturePath);
						if (resultPath != null) {
							pictureList.add(resultPath);
							pictureGridView.notifyDataSetChanged();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The right title button is enabled only while the text has a non-whitespace character; "   "
	 * disables it.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			if (s.toString().length() == 0 || s.toString().trim().equals("") || s.toString().trim().length() == 0) {
				titleView.getRightView().setEnabled(false);
			} else {
				titleView.getRightView().setEnabled(true);
			}
		} else {
			titleView.getRightView().setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = s.toString();
	}

	/**
	 * Acts only when the trimmed text is at least as long as the previous text and the cursor sits
	 * at its end. For example "hi" becoming "hi #" with the cursor at 4 qualifies. With recent
	 * topics present and the model agreeing, the topic dialog is toggled.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int lastLength = lastText.length();
		String text = s.toString().trim();
		int length = text.length();
		int selection = contentEdit.getSelectionStart();
		if (lastLength <= length && selection == length) {
			if (topicList != null && topicList.size() > 0 && AccountManager.getInstance().getMomentModel().shouldGetRecentTopics(text)) {
				if (topicDialog.isShowing()) {
					topicDialog.dismiss();
				} else {
					topicDialog.show();
				}
			}
		}
	}

	/**
	 * Builds a top-anchored, full-width dialog 200 px from the top with up to five topic buttons,
	 * each wired to onClick.
	 */
	private Dialog createTopicDialog() {
		Dialog dialog = new Dialog(this, R.style.SimpleDialog);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		// The dialog takes 60% of the display height; 1920 px gives 1152 px.
		lp.height = (int) (display.getHeight() * 0.6f);
		lp.y = 200;
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().setAttributes(lp);
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootView = inflater.inflate(R.layout.layout_topic_dialog, null);
		topicButton1 = (Button) rootView.findViewById(R.id.topic1);
		topicButton2 = (Button) rootView.findViewById(R.id.topic2);
		topicButton3 = (Button) rootView.findViewById(R.id.topic3);
		topicButton4 = (Button) rootView.findViewById(R.id.topic4);
		topicButton5 = (Button) rootView.findViewById(R.id.topic5);
		rootView.findViewById(R.id.lastdivide);
		LinearLayout layoutA = (LinearLayout) rootView.findViewById(R.id.topic_a_layout);
		LinearLayout layoutB = (LinearLayout) rootView.findViewById(R.id.topic_b_layout);
		topicButton1.setOnClickListener(this);
		topicButton2.setOnClickListener(this);
		topicButton3.setOnClickListener(this);
		topicButton4.setOnClickListener(this);
		topicButton5.setOnClickListener(this);
		// Rows and buttons are hidden by topic count: 4 hides row B; 3 also makes button 4
		// invisible; 2 hides both rows and makes button 3 invisible; 1 hides both rows and makes
		// button 2 invisible. Five or more leaves everything shown.
		if (topicList != null && topicList.size() > 0) {
			if (topicList.size() == 4) {
				layoutB.setVisibility(View.GONE);
			} else if (topicList.size() == 3) {
				layoutB.setVisibility(View.GONE);
				topicButton4.setVisibility(View.INVISIBLE);
			} else if (topicList.size() == 2) {
				layoutA.setVisibility(View.GONE);
				layoutB.setVisibility(View.GONE);
				topicButton3.setVisibility(View.INVISIBLE);
			} else if (topicList.size() == 1) {
				layoutA.setVisibility(View.GONE);
				layoutB.setVisibility(View.GONE);
				topicButton2.setVisibility(View.INVISIBLE);
			}
			// Only the first five topics get a button, and an empty topic gives a blank label.
			for (int i = 0; i < topicList.size(); i++) {
				String topic = "";
				if (TextUtils.isEmpty(topicList.get(i))) {
					topic = "";
				} else {
					topic = topicList.get(i);
				}
				if (i == 0) {
					topicButton1.setText(topic);
				} else if (i == 1) {
					topicButton2.setText(topic);
				} else if (i == 2) {
					topicButton3.setText(topic);
				} else if (i == 3) {
					topicButton4.setText(topic);
				} else if (i == 4) {
					topicButton5.setText(topic);
				}
			}
		}
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Opens the photo source dialog, whose callbacks are onTakePhoto and onPickPhoto.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoSourceDialog dialog = new PhotoSourceDialog(this);
		dialog.setListener(this);
		dialog.show();
	}

	/**
	 * Id 1 builds a two-choice dialog with take photo and pick photo, first item preselected,
	 * reporting back through onFilterChosen.
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			ChoiceDialog alert = new ChoiceDialog(this, id);
			List<String> choices = new ArrayList<String>();
			choices.add(getString(R.string.alert_photo_take_photo_choice));
			choices.add(getString(R.string.alert_photo_pick_photo_choice));
			alert.setItems(choices, 0);
			alert.setListener(this);
			dialog = alert;
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * For dialog 1 the chosen item's text becomes the filter label; index 0 maps to E_ALL and any
	 * other index maps to E_FRIEND.
	 */
	@Override
	public final void onFilterChosen(int id, int index, List items) {
		switch (id) {
		case 1:
			filterText.setText((CharSequence) items.get(index));
			if (index == 0) {
				filterCond = EFilterCond.E_ALL;
			} else {
				filterCond = EFilterCond.E_FRIEND;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inserts the smile's text at the start of the selection; with the cursor at 3 it lands after
	 * the third character.
	 */
	@Override
	public void onClick(SmileItem smile) {
		int end = contentEdit.getSelectionStart();
		contentEdit.getText().insert(end, smile.getText());
	}

	@Override
	protected void onPause() {
		// The voice preview is stopped whenever the screen is paused.
		super.onPause();
		ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
		imService.stopAudio();
	}

	/**
	 * Unregisters both receivers so the bus stops calling into this finished screen, and releases
	 * the rich text helper.
	 */
	@Override
	protected void onDestroy() {
		EventBus.unregister(topicListener);
		EventBus.unregister(imListener);
		RichTextHelper.release(this);
		super.onDestroy();
	}
}
