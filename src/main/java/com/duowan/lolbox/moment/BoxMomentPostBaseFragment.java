/*
 * Builds the shared base of the screens that compose and submit a moment: it reads the launching
 * intent into fields, wires the text box, smiley strip, topic dialog and bar picker, and runs the
 * checks and calls that send a post. initViews must run before loadIntentExtras and bindListeners,
 * because both use the views it looks up, and loadIntentExtras builds the topic dialog that
 * afterTextChanged and insertTopic use. A post goes through checkCanPost, then submitWithMedia or
 * uploadMedia, then postMoment, postShareMoment or postWithVideoInfo, and ends in doPostMoment.
 * handlePostResult reacts to the server's result code, and bar and topic picks arrive through the
 * EventBus2 receiver.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;
import MDW.EFilterCond;
import MDW.EVipType;
import MDW.PostMomentRsp;
import MDW.PostVideoInf;
import MDW.TopicInfo;
import MDW.UserProfile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarSearchActivity;
import com.duowan.lolbox.bar.BoxBarSelectActivity;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.MomentRichEditViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.downloader.MediaCache;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.FileUtils;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.LocationHelper;
import com.duowan.lolbox.utils.UrlUtils;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SwitchView;

import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventCache;
import com.duowan.mobile.event.EventReceiver;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * Abstract, so a concrete screen extends it; the fragment itself acts as the text watcher, the
 * click listener and the smiley listener for the views it wires.
 */
public abstract class BoxMomentPostBaseFragment extends BoxBaseFragment implements TextWatcher,View.OnClickListener,SmilePanel.OnSmileClickListenser{

	protected View rootView;
	protected BoxActionBar actionBar;
	protected EditText contentEdit;
	/**
	 * -1 means no bar is chosen; it is set from barInfo, from the intent's barId extra, or later
	 * by onSelectBar.
	 */
	protected long barId;
	/**
	 * Held in seconds: loadIntentExtras divides the audio_time extra by 1000, so 12500 becomes 12.
	 */
	protected long audioLength;
	/**
	 * A non-null path alone is enough to make confirmDiscard ask before leaving, even when the
	 * text is empty.
	 */
	protected String filePath;
	protected BarInfo barInfo;
	protected String shareUri;
	protected String heroNameLeft;
	protected String heroNameRight;
	protected String topic;
	/**
	 * Selects the moment kind: 3 hides the bar and push controls and switches the wording, 4 and 5
	 * get the 40-character warning, 4 uploads as micro video and 1 as audio.
	 */
	protected int momentType = 1;
	/**
	 * Stays -1 until submitWithMedia starts a picture upload; confirmDiscard cancels this id when
	 * an empty draft is left.
	 */
	protected int uploadTaskId = -1;
	protected int videoType = 1;
	protected int audioOrTextType = 1;
	protected boolean pushFlag = true;
	protected RichTextCleaner richTextHelper;
	protected SmilePanel smilePanel;
	protected SwitchView pushSwitch;
	protected View pushSwitchLayout;
	protected boolean pushRequested=false;
	/**
	 * Text before each edit, saved by beforeTextChanged so afterTextChanged can tell typing from
	 * deleting.
	 */
	protected String lastText;
	protected LinearLayout barLayout;
	protected TextView barNameText;
	protected ImageView newBarFlag;
	protected Button topicButton1;
	protected Button topicButton2;
	protected Button topicButton3;
	protected Button topicButton4;
	protected Button topicButton5;
	protected Dialog topicDialog;
	protected LinkedList<String> topicList;
	protected ImageView emojiButton;
	protected LinearLayout emojiLayout;
	protected LoadingView loadingView;
	protected boolean checkEmptyFlag=true;
	protected int videoWidth;
	protected int videoHeight;
	protected String extraText = "";
	/**
	 * Its size decides whether confirmDiscard asks, whether checkCanPost accepts empty text, and
	 * whether submitWithMedia uploads pictures first.
	 */
	protected ArrayList<String> mediaPaths = new ArrayList<String>();
	protected EFilterCond filterCondition = EFilterCond.E_ALL;
	/**
	 * Opened when the fragment object is built; it holds last_post_time, written by
	 * handlePostResult on success and read by checkCanPost.
	 */
	protected SharedPreferences prefs = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
	
	/**
	 * Always hides the loading view and re-enables the send button first, so the screen is usable
	 * again on every outcome; a zero code counts as success, any other code as failure.
	 */
	static void handlePostResult(BoxMomentPostBaseFragment fragment, Integer resultCode, PostMomentRsp rsp, String localFile, String actionUri) {
		MobclickAgent.onEvent(fragment.getActivity(), "moment_post_result", "" + resultCode);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.actionBar.getRightView().setEnabled(true);
		String message = "";
		// The server's message, when present, replaces the fixed toast text in both the success
		// and the failure branch.
		if (rsp != null && rsp.sMessage != null) {
			message = rsp.sMessage;
		}
		if (resultCode.intValue() == 0) {
			// Storing the success time is what lets checkCanPost refuse a second post within one
			// second.
			SharedPreferences.Editor editor = fragment.prefs.edit();
			editor.putLong("last_post_time", System.currentTimeMillis());
			editor.commit();
			if (fragment.barId != -1L && fragment.barInfo != null) {
				ModelManager.getInstance().getVideoLayoutUtils().saveRecentBar(fragment.barInfo, UserSession.getUserId());
			}
			BoxMomentEvent event = new BoxMomentEvent();
			if (rsp != null) {
				event.boxMoment = VideoLayoutUtils.toBoxMoment(rsp.tMoment, null);
			}
			event.opType = BoxMomentEvent.MomentOpType.POST;
			// A posted moment whose iType is 5 produces no POST event on EventBus, though the
			// toast and finish still happen.
			if (rsp != null && rsp.tMoment.iType != 5) {
				EventBus.getDefault().post(event);
			}
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showSuccess(message);
			} else {
				ToastUtil.showSuccess("发布成功");
			}
			// keep a local copy of the posted micro video under its cache path
			if (fragment.momentType == 4 && !TextUtils.isEmpty(localFile)) {
				// Only a micro-video post whose actionUri has lolboxAction set to microVideo is
				// copied: the url parameter picks the MediaCache path and the local file is copied
				// to it.
				Map<String, String> params = UrlUtils.parseQuery(actionUri);
				if (params != null && params.containsKey("lolboxAction") && "microVideo".equals(params.get("lolboxAction"))) {
					String url = params.get("url");
					String cachePath = MediaCache.getInstance().getCachePath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
					File cacheFile = new File(cachePath);
					FileUtils.copySingleFile(new File(localFile), cacheFile);
				}
			}
			fragment.getActivity().finish();
		} else {
			// Code -117 removes the current bar from the recent-bar list before the error toast is
			// shown.
			if (resultCode.intValue() == -117) {
				ModelManager.getInstance().getVideoLayoutUtils().removeRecentBar(fragment.barId, UserSession.getUserId());
			}
			// The server message wins; otherwise each listed code gets its own text and any
			// unlisted code gets the generic failure text.
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showError(message);
			} else if (resultCode.intValue() == -112) {
				ToastUtil.showError("发布失败，内容包含敏感词汇!");
			} else if (resultCode.intValue() == -115) {
				ToastUtil.showError("发布失败，发布频率太快了!");
			} else if (resultCode.intValue() == -116) {
				ToastUtil.showError("由于您违反了社区规则，您暂时无权发布动态。");
			} else if (resultCode.intValue() == -1000) {
				ToastUtil.showError("网络异常，请检查网络连接！");
			} else if (resultCode.intValue() == -101) {
				ToastUtil.showError("登录已失效，请重新登录！");
			} else if (resultCode.intValue() == -1001) {
				ToastUtil.showError("服务器出错，请稍后重试！");
			} else {
				ToastUtil.showError("发布失败！");
			}
		}
	}
	
	/**
	 * Sends through doPostMoment with the given video info and local file path and no thumbnail,
	 * so it passes the same location step as the other posting paths.
	 */
	static void postWithVideoInfo(BoxMomentPostBaseFragment fragment, String content, String audioUrl, boolean pushed, ArrayList<String> imgUrls,
			EFilterCond filterCond, String mediaTopic, long barId, int postType, long audioLength, PostVideoInf postVideoInf, String filePath) {
		fragment.doPostMoment(content, audioUrl, pushed, imgUrls, filterCond, mediaTopic, barId, postType, audioLength, postVideoInf, filePath, null);
	}
	
	// true when the parameter string carries both a width and a height
	static boolean hasVideoSize(String query) {
		// A null or empty query returns false without parsing; a query with only w, or only h,
		// also gives false.
		if (!TextUtils.isEmpty(query)) {
			Map<String, String> params = UrlUtils.parseQuery(query);
			if (params.containsKey("w") && params.containsKey("h")) {
				return true;
			}
		}
		return false;
	}
	
	public BoxMomentPostBaseFragment() {
	}
	
	public BoxMomentPostBaseFragment(byte b) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same busListener is registered under three activity classes, so topic and bar picks
		// made in any of them reach this fragment; onDestroy unregisters it.
		EventBus2.register(MomentSelectTopicActivity.class, busListener);
		EventBus2.register(BoxBarSelectActivity.class, busListener);
		EventBus2.register(BoxBarSearchActivity.class, busListener);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	

	public void initViews(View mainView) {
		rootView = mainView.findViewById(R.id.root_view);
		barLayout = (LinearLayout) mainView.findViewById(R.id.post_moment_to_bar_ll);
		barNameText = (TextView) mainView.findViewById(R.id.post_moment_to_bar_tv);
		newBarFlag = (ImageView) mainView.findViewById(R.id.post_moment_new_flag_iv);
		actionBar = (BoxActionBar) mainView.findViewById(R.id.action_bar);
		contentEdit = (EditText) mainView.findViewById(R.id.box_moment_post_et);

		richTextHelper = new RichTextCleaner(contentEdit, SmilyFilter.IconSize.Small);
		richTextHelper.setRichTextFilterFactory(MomentRichEditViewFactory.getInstance());
		// Smileys and topics are both shown (features 5), and the text is capped at 4096 chars.
		richTextHelper.setFeature(MomentRichEditViewFactory.ALL_FEATURES);
		contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// setFilters replaces any filters already on the box with this one 4096-character limit.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4096) });
		
		pushSwitch = (SwitchView) mainView.findViewById(R.id.moment_push_switchview);
		pushSwitchLayout = mainView.findViewById(R.id.moment_push_switch_layout);
		
		// Attached to the activity and kept hidden until checkCanPost shows it; handlePostResult
		// hides it again.
		loadingView = new LoadingView(getActivity(), null);
		loadingView.attachToRoot(getActivity());
		loadingView.setVisibility(View.GONE);
	}
	
	public void loadIntentExtras(){
		Intent intent = getActivity().getIntent();
		audioLength = intent.getLongExtra("audio_time", 0)/1000;
		filePath = intent.getStringExtra("file_path");
		barInfo = (BarInfo) intent.getSerializableExtra("bar_info");
		shareUri = intent.getStringExtra("share_uri");
		videoWidth = intent.getIntExtra("video_width", -1);
		videoHeight = intent.getIntExtra("video_height", -1);
		heroNameLeft = getActivity().getIntent().getStringExtra("heroChNameLeft");
		heroNameRight = getActivity().getIntent().getStringExtra("heroChNameRight");
		videoType = intent.getIntExtra("video_type", 1);
		boolean isFirstSelectBar = PreferenceService.getInstance().getIsFirstSelectBar();
		momentType = intent.getIntExtra("moment_type", 1);
		audioOrTextType = intent.getIntExtra("audio_or_text_type", 1);
		topic = getActivity().getIntent().getStringExtra("topic");
		// A bar passed in the intent wins over the bare barId extra and also fills the bar label.
		if(barInfo != null) {
			barId = barInfo.lBarId;
			barNameText.setText(TextUtils.isEmpty(barInfo.sName) ? "" : barInfo.sName);
		} else {
			barId = intent.getLongExtra("barId", -1);
		}
		// The new-bar marker shows only while the first-select preference is set, no bar is chosen
		// and the type is not 3.
		if(isFirstSelectBar && barId == -1 && momentType != 3) {
			newBarFlag.setVisibility(View.VISIBLE);
		} else {
			newBarFlag.setVisibility(View.GONE);
		}
		
		if(momentType == 3) {
			barLayout.setVisibility(View.GONE);
		} else {
			barLayout.setVisibility(View.VISIBLE);
		}
		
		// A preset topic starts the text as #topic#; the caret is then moved to the end either
		// way.
		if(!TextUtils.isEmpty(topic)) {
			contentEdit.setText("#" + topic + "#");
		}
		
		contentEdit.setSelection(contentEdit.getText().toString().length());
		
		UserProfile profile = UserSession.getProfile();
		// Users whose VIP type is E_NORMAL never see the push switch; anyone else, including a
		// null profile, sees it unless the type is 3.
		if(profile != null && (profile.tUserBase.iVipType == EVipType.E_NORMAL.value())) {
			pushSwitchLayout.setVisibility(View.GONE);
		} else {
			if(momentType == 3) {
				pushSwitchLayout.setVisibility(View.GONE);
			} else {
				pushSwitchLayout.setVisibility(View.VISIBLE);
			}
		}
		
		pushSwitch.setOn(false);
		
		// The topic list is loaded before createTopicDialog runs, because that method sizes its
		// rows and fills its buttons from the list.
		topicList = ModelManager.getInstance().getVideoLayoutUtils().getTopicList();
		topicDialog = createTopicDialog();
	}

	public void bindListeners() {
		actionBar.setOnTitleClickListener(this);
		barLayout.setOnClickListener(this);
		// With both hero names set the bar row stops taking clicks; submitWithMedia appends the
		// same names as a topic.
		if(!TextUtils.isEmpty(heroNameLeft) && !TextUtils.isEmpty(heroNameRight)){
			barLayout.setClickable(false);
		}
		contentEdit.addTextChangedListener(this);
		pushSwitch.setOnSwitchListenser(new PushSwitchListener(this));
		
		// 加载表情面板
		emojiLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.linear_emoji, null);
		smilePanel = (SmilePanel) emojiLayout.findViewById(R.id.smile_panel);
		smilePanel.setOnSmileClickListenser(this);
		
		emojiButton = (ImageView) emojiLayout.findViewById(R.id.moment_emoji_iv);
		ImageView topicButton = (ImageView) emojiLayout.findViewById(R.id.moment_select_topic_iv);
		emojiButton.setOnTouchListener(new EmojiTouchListener(this, emojiLayout));
		topicButton.setOnClickListener(new SelectTopicClickListener(this));
		
		// The emoji strip is added to the activity's content frame, pinned to the bottom, rather
		// than to this fragment's layout; KeyboardLayoutListener then watches layout passes of
		// rootView.
		FrameLayout rootView = (FrameLayout)getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		lp.gravity = Gravity.BOTTOM;
		
		rootView.addView(emojiLayout, lp);
		this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, emojiLayout));
		
	}

	
	/**
	 * Empty text, no media paths and no file path: the activity finishes at once and the upload
	 * task id is cancelled, which is still -1 if no upload started; otherwise
	 * DiscardConfirmListener handles the answer to the confirm dialog.
	 */
	private void confirmDiscard() {
		if (TextUtils.isEmpty(contentEdit.getText().toString()) && mediaPaths.size() <= 0 && filePath == null) {
			getActivity().finish();
			VideoAudioUploader.getInstance().cancelUploadTask(uploadTaskId);
		} else {
			ConfirmDialog confirm = new ConfirmDialog(getActivity());
			confirm.setTitle("提示");
			confirm.setMessage("放弃此动态？");
			confirm.setPositiveText("是");
			confirm.setNegativeText("否");
			confirm.setOnConfirmListener(new DiscardConfirmListener(this));
			confirm.show();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The left action-bar view acts as back, the five topic buttons insert their text, and the
		// bar row clears the first-select preference before opening the bar picker.
		if (v == actionBar.getLeftView()) {
			confirmDiscard();
		}else if(v.getId() == R.id.moment_post_topic_btn1) {
			insertTopic(topicButton1);
		} else if (v.getId() == R.id.moment_post_topic_btn2) {
			insertTopic(topicButton2);
		} else if (v.getId() == R.id.moment_post_topic_btn3) {
			insertTopic(topicButton3);
		} else if (v.getId() == R.id.moment_post_topic_btn4) {
			insertTopic(topicButton4);
		} else if (v.getId() == R.id.moment_post_topic_btn5) {
			insertTopic(topicButton5);
		} else if(v == barLayout) {
			PreferenceService.getInstance().setIsFirstSelectBar(false);
			newBarFlag.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(), BoxBarSelectActivity.class));
		}
	}
	
	/**
	 * Appends the button text and a closing '#', so text 'hi #' with a button reading 'LOL'
	 * becomes 'hi #LOL#'; the caret moves to the end and the dialog closes.
	 */
	private void insertTopic(Button topicButton) {
		contentEdit.setText(contentEdit.getText().toString() + topicButton.getText().toString() + "#");
		contentEdit.setSelection(contentEdit.getText().toString().length());
		topicDialog.dismiss();
	}

	/**
	 * Any type other than 1 uploads as micro video; only type 1 uploads as audio.
	 * MediaUploadCallback gets the content, filter and path.
	 */
	public final void uploadMedia(String content, String mediaPath, EFilterCond filterCond) {
		VideoAudioUploader.EFileType fileType = VideoAudioUploader.EFileType.ETypeMicroVideo;
		
		if(momentType == 4) {
			fileType = VideoAudioUploader.EFileType.ETypeMicroVideo;
		} else if(momentType == 1) {
			fileType = VideoAudioUploader.EFileType.ETypeAudio;
		} 
		VideoAudioUploader.getInstance().uploadFile(mediaPath, fileType, new MediaUploadCallback(this, content, filterCond, mediaPath));
	}
	
	/**
	 * With pictures, the list is uploaded and the task id kept for confirmDiscard, and
	 * MediaListUploadCallback gets the content. Without pictures the post goes out at once; hero
	 * names add a topic, so 'gg' with names A and B becomes 'gg#AvsB#'.
	 */
	protected final void submitWithMedia(ArrayList<String> mediaPaths, final String content) {
		if(mediaPaths.size() > 0) {
			uploadTaskId = VideoAudioUploader.getInstance().uploadPictureList(mediaPaths, new MediaListUploadCallback(this, content));
		} else {
			// 没有图片的话，就直接发帖
			if(!TextUtils.isEmpty(heroNameLeft) && !TextUtils.isEmpty(heroNameRight)){
				postMoment(content + "#" + heroNameLeft + "vs" + heroNameRight + "#", null, pushRequested, mediaPaths, filterCondition, topic, barId,
						momentType);
			} else {
				postMoment(content, null, pushRequested, mediaPaths, filterCondition, topic, barId,
						momentType);
			}
		}
	}
	
	/**
	 * Fills the remaining slots with -1 for audio length and null for video info, file path and
	 * thumbnail.
	 */
	public final void postMoment(String content, String audioUrl, boolean pushed, final ArrayList<String> imgUrls, EFilterCond filterCond, String mediaTopic, long barId,
			final int postType) {
		doPostMoment(content, audioUrl, pushed, imgUrls, filterCond, mediaTopic, barId, postType, -1, null, null, null);
	}

	/**
	 * Post type is fixed at 2; the video URL rides in the audio slot and the share URI in the
	 * topic slot of doPostMoment.
	 */
	public final void postShareMoment(String content, String videoUrl, boolean pushed, EFilterCond filterCond, String shareUri, long barId, final String thumbUri) {
		doPostMoment(content, videoUrl, pushed, null, filterCond, shareUri, barId, 2, -1, null, null, thumbUri);
	}
	
	/**
	 * Nothing is sent here: every argument is captured in a PostLocationCallback handed to
	 * requestLocation, and the rest runs from that callback. The parameter named shareUri carries
	 * the topic when called from postMoment.
	 */
	final void doPostMoment(String content, String audioUrl, final boolean pushed, final ArrayList<String> imgUrls, final EFilterCond filterCond,
			final String shareUri, final long barId, final int postType, final long audioLength, final PostVideoInf postVideoInf, final String filePath, final String thumbUri) {
		LocationHelper.getInstance().requestLocation(new PostLocationCallback(this, content, filterCond, imgUrls, audioUrl, pushed, barId, shareUri, postType, audioLength, postVideoInf, thumbUri, filePath));
	}

	/**
	 * A back press first closes the smiley panel and strip and restores the emoji icon; only the
	 * next press reaches confirmDiscard.
	 */
	public void handleBackPress() {
		if (smilePanel.getVisibility() == View.VISIBLE) {
			smilePanel.setVisibility(View.GONE);
			if(emojiLayout != null) {
				emojiLayout.setVisibility(View.GONE);
			}
			emojiButton.setImageResource(R.drawable.input_emoji_btn);
		} else {
			confirmDiscard();
		}
	}
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			if (s.toString().length() == 0 || s.toString().trim().equals("") || s.toString().trim().length() == 0) {
				actionBar.getRightView().setEnabled(false);
			} else {
				actionBar.getRightView().setEnabled(true);
			}
		} else {
			actionBar.getRightView().setEnabled(false);
		}
	}
	


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = s.toString();
		// The warning shows on each edit while the text before the change is 39 or more characters
		// for types 4 and 5; it does not stop input, which only the 4096 filter caps.
		if( (momentType == 5 ||momentType == 4) && s.length() >= 39) {
			ToastUtil.showError("限制40字之内");
		}
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
		String textStr = s.toString();
		textStr = textStr.trim();
		int selection = contentEdit.getSelectionStart();
		if(lastText.length() <= textStr.length() && selection == textStr.length()){
			if(topicList != null && topicList.size() > 0) {
				if(ModelManager.getInstance().getVideoLayoutUtils().containsTopic(textStr) && momentType != 3) {
					if(topicDialog.isShowing()) {
						topicDialog.dismiss();
					} else {
						topicDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Full screen width, 60 percent of screen height and 200 pixels down from the top, so a
	 * 1920-pixel-tall screen gives a 1152-pixel dialog.
	 */
	private Dialog createTopicDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.lolbox_dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
		lp.y = 200;
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().setAttributes(lp);
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View topicLayout = inflater.inflate(R.layout.moment_post_review, null);
		topicButton1 = (Button) topicLayout.findViewById(R.id.moment_post_topic_btn1);
		topicButton2 = (Button) topicLayout.findViewById(R.id.moment_post_topic_btn2);
		topicButton3 = (Button) topicLayout.findViewById(R.id.moment_post_topic_btn3);
		topicButton4 = (Button) topicLayout.findViewById(R.id.moment_post_topic_btn4);
		topicButton5 = (Button) topicLayout.findViewById(R.id.moment_post_topic_btn5);
		
		LinearLayout topicLayout2 = (LinearLayout) topicLayout.findViewById(R.id.moment_post_topic_layout2);
		LinearLayout topicLayout3 = (LinearLayout) topicLayout.findViewById(R.id.moment_post_topic_layout3);
		
		topicButton1.setOnClickListener(this);
		topicButton2.setOnClickListener(this);
		topicButton3.setOnClickListener(this);
		topicButton4.setOnClickListener(this);
		topicButton5.setOnClickListener(this);
		// Size 4 hides the third row; 3 also hides button 4; 2 hides rows two and three and button
		// 3; 1 does the same and hides button 2. Empty and five-plus lists keep every button.
		if(topicList!= null && topicList.size() > 0) {
			if(topicList.size() == 4) {
				topicLayout3.setVisibility(View.GONE);
			} else if(topicList.size() == 3) {
				topicButton4.setVisibility(View.INVISIBLE);
				topicLayout3.setVisibility(View.GONE);
			} else if(topicList.size() == 2) {
				topicButton3.setVisibility(View.INVISIBLE);
				topicLayout2.setVisibility(View.GONE);
				topicLayout3.setVisibility(View.GONE);
			} else if(topicList.size() == 1) {
				topicButton2.setVisibility(View.INVISIBLE);
				topicLayout2.setVisibility(View.GONE);
				topicLayout3.setVisibility(View.GONE);
			}
			// Only the first five names are used; a null or empty name shows as an empty label.
			for(int i = 0; i < topicList.size(); i++) {
				String topicName = TextUtils.isEmpty(topicList.get(i)) ? "" : topicList.get(i);
				if(i == 0) {
					topicButton1.setText(topicName);
				} else if(i == 1) {
					topicButton2.setText(topicName);
				} else if(i == 2) {
					topicButton3.setText(topicName);
				} else if(i == 3) {
					topicButton4.setText(topicName);
				} else if(i == 4) {
					topicButton5.setText(topicName);
				}
			}
		}
		dialog.setContentView(topicLayout);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onClick(SmileItem entry) {
		if ("删除".equals(entry.mText)) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		} else {
			int index = contentEdit.getSelectionStart();
			contentEdit.getText().insert(index, entry.mText);
		}
	}
	
	/**
	 * Type 7 events append a #topic# to the text and type 8 events replace the chosen bar.
	 */
	EventReceiver busListener = new EventReceiver(){
		
		@EventBus2.Subscribe(type = 7)
		public void onSelectTopic(TopicInfo topic) {
			// Null topics and empty topic strings are ignored, leaving the text unchanged.
			if(topic != null) {
				if(!TextUtils.isEmpty(topic.sTopicStr)) {
					String contentStr = contentEdit.getText().toString();
					StringBuffer contentBuf = new StringBuffer();
					contentBuf.append(contentStr).append("#" + topic.sTopicStr + "#");
					contentEdit.setText(contentBuf.toString());
					contentEdit.setSelection(contentBuf.length());
				}
			}
		}
		
		@EventBus2.Subscribe(type = 8)
		public void onSelectBar(BarInfo barInfo) {
			if(barInfo != null) {
				barNameText.setText(TextUtils.isEmpty(barInfo.sName) ? "" : barInfo.sName);
				// Both barId and barInfo are updated so a later successful post saves this bar as
				// recent.
				BoxMomentPostBaseFragment.this.barId = barInfo.lBarId;
				BoxMomentPostBaseFragment.this.barInfo = barInfo;
			}
		}
			
	};

	@Override
	public void onPause() {
		super.onPause();
		EventCache.getInstance().flush();
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered and the rich-text helper released before the base class
		// tears down.
		EventBus2.unregister(busListener);
		RichTextCleaner.release(getActivity());
		super.onDestroy();
	}

	/**
	 * The checks run in order: login, hide keyboard, empty content, rate limit. Only a full pass
	 * disables send and shows the loading view, which handlePostResult undoes. The parameter
	 * shadows the momentType field.
	 */
	public final boolean checkCanPost(int momentType) {
		boolean isCanPost = true;
		if (ModelManager.getInstance().getVideoLayoutUtils().getCurrent() == null) {
			isCanPost =false;
			IntentRouter.showLogin(getActivity());
			return isCanPost;
		}
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		// 文字和图片都为空时不能发布
		if (TextUtils.isEmpty(contentEdit.getText().toString()) && mediaPaths.size() <= 0) {
			isCanPost =false;
			ToastUtil.showError(momentType == 3 ? "不能发布空访谈!" : "不能发布空动态!");
			return isCanPost;
		}
		// 发帖频率过快检测
		long lastPostTime = prefs.getLong("last_post_time", 0);
		// A stored time later than now, such as after the device clock is set back, is reset to 0
		// so the gate cannot block forever.
		if(lastPostTime > System.currentTimeMillis()){
			lastPostTime = 0;
		}
		// A post within 1000 ms of the last success is refused; a last success at 10000 and now at
		// 10800 gives 800, so it is refused.
		if(System.currentTimeMillis() - lastPostTime <= 1000){
			isCanPost =false;
			ToastUtil.showError(momentType == 3 ? "访谈发布过于频繁，请稍后再发布" : "动态发布过于频繁，请稍后再发布");
			return isCanPost;
		}
		actionBar.getRightView().setEnabled(false);
		loadingView.setMessage(momentType == 3 ? "正在发布访谈..." : "正在发布动态...");
		loadingView.setVisibility(View.VISIBLE);
		return isCanPost;
	}
	
}
