/*
 * Shows one micro-video moment: a list header with the author, text, counts and a cover or video,
 * a pull-to-refresh list of comments under it, and an input bar for commenting or replying with a
 * smiley panel. The moment comes in as a serialized extra. When only "moment_id" is given, the
 * header stays empty here and only comments are loaded for that id. Comments, favors, follows and
 * sharing go through the model and API singletons, with results coming back through callback and
 * runnable objects. Those objects reach the private state through the static helpers at the
 * bottom. The shared state they use includes moment, relation, the reply fields, lastCommentId and
 * the comments list the adapter renders. EventBus is registered in onCreate and unregistered in
 * onDestroy, so login changes can refresh the follow button while the screen is alive.
 */
package com.duowan.lolbox.microvideo;

import MDW.EFollowType;
import MDW.ERecomSource;
import MDW.UserId;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.FollowApi;
import com.duowan.imbox.ImManager;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ContentTextFilter;
import com.duowan.lolbox.chat.richtext.EditTextFilter;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.dialog.DialogFactory;
import com.duowan.lolbox.download.DownloadChecker;
import com.duowan.lolbox.download.DownloadListener;
import com.duowan.lolbox.download.FileDownloader;
import com.duowan.lolbox.heziui.FavorApi;
import com.duowan.lolbox.heziui.callback.BoxCallbacks;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.MomentCommentAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.protocolwrapper.FollowRelationRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityLauncher;
import com.duowan.lolbox.utils.BoxUtils;
import com.duowan.lolbox.utils.Logger;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.ShareTextUtil;
import com.duowan.lolbox.utils.TimeFormatter;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.ActionSheet;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.CameraAnimateView;
import com.duowan.lolbox.view.DuowanVideoView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.VideoDownloadProgressBar;
import com.duowan.lolbox.wxapi.ShareHelper;
import com.duowan.mobile.callback.CallbackCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频的详情页面
 */
public class BoxMicroVideoDetailActivity extends BoxBaseActivity implements TextWatcher,
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		SmilePanel.OnSmileClickListenser, PullToRefreshBase.d<ListView> {

	/**
	 * Pull-to-refresh wrapper; its inner ListView carries headerView above the comment rows, and
	 * its pull-down and pull-up callbacks are a_() and b() below.
	 */
	PullToRefreshListView listView;
	/**
	 * Built over the same comments list object, so changes made to comments are what the adapter
	 * shows.
	 */
	MomentCommentAdapter commentAdapter;
	private TitleView titleView;
	private ImageView avatarView;
	View videoViewLayout;
	/**
	 * Player started with initPlayer in onCreate; it is stopped in onPause and when the list comes
	 * to rest scrolled down.
	 */
	DuowanVideoView videoView;
	View downloadTipsView;
	ImageView coverView;
	ImageView playButton;
	ImageView playFlagView;
	VideoDownloadProgressBar downloadProgressBar;
	View videoLayout;
	CameraAnimateView cameraAnimateView;
	TextView commentCountView;
	TextView favorCountView;
	private TextView nicknameView;
	private TextView followButton;
	private TextView contentView;
	private TextView timeView;
	private TextView distanceView;
	private TextView playTimesView;
	private LinearLayout commentLayout;
	private LinearLayout shareLayout;
	private LinearLayout favorLayout;
	ImageView favorIcon;
	EditText editText;
	private Button postButton;
	ImageView smileButton;
	SmilePanel smilePanel;
	/**
	 * True while the smiley panel is open; flipped by the smiley button and cleared by the back
	 * key, by touches on the content, and by resetSmileShown.
	 */
	boolean smileShown = false;
	private RichTextHelper editTextHelper;
	private RichTextHelper contentTextHelper;
	DuowanVideoView headVideoView;
	private View headerView;
	/**
	 * Taken from the moment when one is passed in, otherwise from the "moment_id" extra with
	 * default 0; every comment request uses it.
	 */
	private long momentId;
	/**
	 * Latest first visible position reported by onScroll, read when scrolling goes idle.
	 */
	private int firstVisibleItem = 0;
	private VideoSizeHelper videoSizeHelper;
	private MomentLoader momentLoader;
	/**
	 * Read only for "last_comment_time" in the post handler to throttle comments.
	 */
	protected SharedPreferences preferences = LolBoxApplication.getInstance().getSharedPreferences(
			"lolboxheziui", Context.MODE_PRIVATE);
	/**
	 * May be null when the activity is started with just an id, which is why most handlers check
	 * it before use.
	 */
	BoxMoment moment;
	View blackBgView;
	PreferenceService preferenceService;
	
	/**
	 * 动态作者的用户id
	 */
	long personId; 
	/**
	 * Follow relation as bit flags tested against EFollowType values; set from the moment and
	 * overwritten by every updateFollowButton call.
	 */
	int relation;

	/** 上一次评论的标识**/
	long lastCommentId;
	/**
	 * Owned by this activity and shared with commentAdapter and the comment callbacks.
	 */
	List<BoxComment> comments = new ArrayList<BoxComment>();

	// 回复相关
	private String replyNickName = "";
	/**
	 * Target of a reply; filled from a tapped comment in onItemClick, and reset to -1 / 0 before
	 * posting when not replying.
	 */
	private long replyPersonId;
	private long replyComId;
	/**
	 * Set by tapping a comment and cleared by the back key or resetReplying; when false, a post is
	 * a top-level comment.
	 */
	boolean replying;
	/**
	 * Rebuilt by showMoreMenu each time the right title button is tapped.
	 */
	private ActionSheet actionSheet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		try {
			setContentView(R.layout.box_micro_video_nearyby_detail_activity);
			videoSizeHelper = new VideoSizeHelper(this);
			momentLoader = new MomentLoader(this);
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
			listView = (PullToRefreshListView) findViewById(R.id.ptr_msg_gamester);
			titleView = (TitleView) findViewById(R.id.titleview_newsdetail_gamester);
			editText = (EditText) findViewById(R.id.edit_post);
			initEditTextHelper();
			smileButton = (ImageView)findViewById(R.id.img_smile);
			smilePanel = (SmilePanel)findViewById(R.id.smile_panel);
			postButton = (Button) findViewById(R.id.btn_post);
			titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
			titleView.setTitle("小视频详情");
			titleView.addRightView(R.drawable.box_more_icon, this);
			initEditTextHelper();
			commentAdapter = new MomentCommentAdapter(this, comments);
			headerView = LayoutInflater.from(this).inflate(R.layout.box_micro_video_nearby_item, null);
			cameraAnimateView = (CameraAnimateView) headerView.findViewById(R.id.box_micro_video_camera_animate_view);
			followButton = (TextView) headerView.findViewById(R.id.follow_tv);
			avatarView = (ImageView) headerView.findViewById(R.id.avatar_iv);
			nicknameView = (TextView) headerView.findViewById(R.id.username_tv);
			contentView = (TextView) headerView.findViewById(R.id.video_content_tv);
			contentTextHelper = new RichTextHelper(contentView, SmilyFilter.IconSize.Small);
			contentTextHelper.addFilter(ContentTextFilter.getInstance());
			contentTextHelper.setStyle(1);
			timeView = (TextView) headerView.findViewById(R.id.time_tv);
			commentCountView = (TextView) headerView.findViewById(R.id.comments_count_tv);
			favorCountView = (TextView) headerView.findViewById(R.id.favor_count_tv);
			favorIcon = (ImageView) headerView.findViewById(R.id.favor_iv);
			distanceView = (TextView) headerView.findViewById(R.id.distance_tv);
			playTimesView = (TextView) headerView.findViewById(R.id.video_play_times_tv);
			favorLayout = (LinearLayout) headerView.findViewById(R.id.favor_layout);
			commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_layout);
			shareLayout = (LinearLayout) headerView.findViewById(R.id.share_layout);
			headVideoView = (DuowanVideoView) headerView.findViewById(R.id.moment_detail_head_videoview);
			playFlagView = (ImageView) headerView.findViewById(R.id.box_micro_video_flag_video_play);
			downloadTipsView = headerView.findViewById(R.id.box_micro_video_download_tips);
			videoLayout = headerView.findViewById(R.id.box_micro_video_layout);
			videoViewLayout = headerView.findViewById(R.id.box_micro_video_videoview_layout);
			videoView = (DuowanVideoView) headerView.findViewById(R.id.box_micro_video_videoview);
			coverView = (ImageView) headerView.findViewById(R.id.box_micro_video_cover);
			playButton = (ImageView) headerView.findViewById(R.id.box_micro_video_play_btn);
			downloadProgressBar = (VideoDownloadProgressBar) headerView.findViewById(R.id.box_micro_video_pb);
			headerView.findViewById(R.id.box_micro_video_layout);
			blackBgView = headerView.findViewById(R.id.box_micro_video_black_bg_rl);
			// The player is initialized before the header joins the list, so it is ready before
			// any cover or video logic touches it.
			videoView.initPlayer();
			// The header is added before the adapter is attached; older ListView versions accept
			// headers only before setAdapter.
			listView.getRefreshableView().addHeaderView(headerView);
			listView.getRefreshableView().setOnScrollListener(this);
			listView.a(commentAdapter);
			commentAdapter.setCallback(loadCallback);
			momentLoader.setListener(momentListener);
		} catch (Throwable e) {
			e.printStackTrace();
			this.finish();
			return;
		}
		// With a moment extra, the header and video area are filled at once. Without one, only
		// momentId is known.
		moment = (BoxMoment) getIntent().getSerializableExtra("boxmoment");
		preferenceService = PreferenceService.getInstance();
		if (moment != null) {
			momentId = moment.getMomId();
			personId = moment.getPeronId();
			relation = moment.iRelation;
			bindMomentInfo(moment);
			initMicroVideoLayout(moment);
		} else {
			momentId = getIntent().getLongExtra("moment_id", 0);
		}
		// Comments always start loading from the top (type 1), whether or not a moment was passed
		// in.
		loadComments(1);
		final View mainView = findViewById(R.id.root_view);
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this,mainView));
		listView.a((AdapterView.OnItemClickListener) this);
		editText.addTextChangedListener(this);
		listView.a((PullToRefreshBase.d<ListView>) this);
		
		favorLayout.setOnClickListener(this);
		followButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		smileButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		postButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		smilePanel.setOnSmileClickListenser(this);
		// Touches on these views go to onTouch, which closes the keyboard and smiley panel without
		// consuming the event.
		listView.setOnTouchListener(this);
		headerView.setOnTouchListener(this);
		coverView.setOnTouchListener(this);
		videoView.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus and releases the loader; MomentLoader may be null if onCreate
		// failed early.
		EventBus.getDefault().unregister(this);
		if (momentLoader != null) {
			momentLoader.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Playback is stopped whenever the activity leaves the foreground.
		super.onPause();
		if (videoView != null) {
			videoView.stopPlay();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cover and video setup rerun on every resume, so playback stopped in onPause can be
		// prepared again.
		if (moment != null) {
			initMicroVideoLayout(moment);
		}
	}
	
	/**
	 * 登入后刷新关注按钮
	 * @param event
	 */
	public void onEventMainThread(LoginStateEvent event) {
		// Delivered on the main thread by EventBus through this method's name. Only the ONLINE
		// state triggers a refresh of the follow button.
		if (event.getState() == LoginModel.LoginState.ONLINE) {
			refreshFollowButton(moment);
		}
	}
	
	/**
	 * Hides the button for the user's own moment. Otherwise it shows the button and asks for the
	 * author's follow relation, network first, with FollowStatusCallback receiving the answer.
	 */
	private void refreshFollowButton(BoxMoment moment) {
		if (isSelf(moment)) {
			followButton.setVisibility(View.INVISIBLE);
		} else {
			followButton.setVisibility(View.VISIBLE);
			FollowRelationRequest fr = new FollowRelationRequest(moment.getPeronId());
			RequestSender.send(new FollowStatusCallback(this, fr), CachePolicy.NET_PRIORITY, fr);
		}
	}

	/**
	 * 绑定评论列表的头部
	 * @param moment
	 */
	private void bindMomentInfo(BoxMoment moment) {
		if (moment != null) {
			favorCountView.setText(moment.getFavorCountStr());
			commentCountView.setText(moment.getCommCountStr());
			nicknameView.setText(TextUtils.isEmpty(moment.getNickName()) ? "" : moment.getNickName());
			contentTextHelper.setText(TextUtils.isEmpty(moment.getMomContent()) ? "" : moment.getMomContent());
			timeView.setText(TimeFormatter.formatTime((moment.getComTime())));
			distanceView.setText(TextUtils.isEmpty(moment.sDistance) ? "" : moment.sDistance);
			playTimesView.setText("播放:  " + String.valueOf(moment.videoPlayTime));
			BoxImageLoader.getInstance().displayAvatar(moment.getAvatar(), avatarView);
			if (moment.isFavored()) {
				favorIcon.setImageResource(R.drawable.micro_video_favor);
			} else {
				favorIcon.setImageResource(R.drawable.micro_video_unfavor);
			}
			
			// 设置关注按钮
			boolean canShow = !isSelf(moment);
			boolean isFollowing = moment != null && (moment.iRelation & 1) == 1;
			canShow = canShow && !isFollowing;
			if (canShow) {
				followButton.setVisibility(View.VISIBLE);
				this.updateFollowButton(moment.iRelation);
			} else {
				followButton.setVisibility(View.INVISIBLE);
			}
			
			videoSizeHelper.resize(videoLayout, moment.getSinglePicWidth(), moment.getSinglePicHeight());
		}
	}

	/**
	 * False when nobody is logged in, the login id is not positive, or the moment is null; true
	 * only when the ids match.
	 */
	private static boolean isSelf(BoxMoment moment) {
		AppModels.getInstance();
		UserId fromUser = AppModels.getLoginUserId();
		return fromUser != null && fromUser.yyuid > 0 && moment != null && fromUser.yyuid == moment.getPeronId();
	}
	
	/**
	 * 初始化微视频的封面图和视频
	 */
	final void initMicroVideoLayout(BoxMoment moment) {
		long timeStart = System.currentTimeMillis();
		playFlagView.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		downloadProgressBar.setVisibility(View.GONE);
		cameraAnimateView.setVisibility(View.GONE);
		downloadTipsView.setVisibility(View.GONE);

		// 封面图
		ArrayList<String> picUrls = moment.getPic_list();
		if (picUrls.size() > 0) {
			String originUrl = picUrls.size() > 1 ? picUrls.get(1) : picUrls.get(0);
			String uploadKey = PictureUploader.converImageUrl4RealSize(originUrl);
			BoxImageLoader.getInstance().displayImage(uploadKey,coverView);//加载封面图
		} else if (picUrls.size() == 0) {
			coverView.setBackgroundColor(getResources().getColor(R.color.moment_video_default_color));
		}
		new Thread(new MomentInitRunnable(this,moment)).start();
		Logger.debug((Object) ("initMicroVideoLayout end: " + (System.currentTimeMillis() - timeStart)));
	}
	
	/**
	 * 分享
	 */
	final void shareMoment(BoxMoment moment) {
		if (moment != null) {
			try {
				MobclickAgent.onEvent(this, "share");
				/** 分享图片 **/
				ArrayList<String> picUrls = moment.getPic_list();
				if (picUrls.size() > 0) {
					String originUrl = picUrls.size() > 1 ? picUrls.get(1) : picUrls.get(0);
					String uploadKey = PictureUploader.converImageUrl4RealSize(originUrl);
					String cacheFile = com.calbero.universalimageloader.core.d.a().a("../temp/images",
							uploadKey);
					File file = new File(cacheFile);
					if (!file.exists()) {
						file = BoxUtils.takeScreenshot(getWindow().getDecorView());
						if (file == null || !file.exists()) {
							BoxToast.makeText("截图失败，请重试", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					/** 分享文字 **/
					if (moment != null) {
						String shareMsg = TextUtils.isEmpty(moment.sBrief) ? "分享手机盒子小视频，快看快看!"
								: "分享手机盒子小视频【" + moment.sBrief + "】,快看快看！";
						long momentId = moment.getMomId();
						AppModels.getInstance();
						// Reads yyuid from the login id without a null check; the share button
						// only calls this method after confirming a login.
						final String url = "http://share.example/unsupport.php?lolboxAction=toMicrovideoDetail&momentId="
								+ momentId + "&yyuid=" + AppModels.getLoginUserId().yyuid;
						ShareHelper.share(this, "", ShareTextUtil.format(shareMsg), "", url, file.getAbsolutePath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BoxToast.makeText("分享失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			if (moment != null) {
				// Passes the moment back through CallbackCenter with code 0 before finishing, the
				// same as the back key does.
				CallbackCenter.dispatch(BoxMicroVideoDetailActivity.class, 0, moment);
			}
			finish();
		} else if (v == titleView.getRightView()) {
			AppModels.getInstance().getMomentModel();
			 UserId userId = AppModels.getLoginUserId();
			 // Share always comes first. A third choice is added only when the moment is known:
			 // delete for the user's own moment, report otherwise. When moment is null, the menu
			 // has share only.
			 ArrayList<Integer> iconIds = new ArrayList<Integer>();
			 ArrayList<String> menues = new ArrayList<String>();
			 iconIds.add(R.drawable.pw_share_icon);
			 menues.add("分        享");
			 if (moment != null) {
				 if (userId != null) {
					 // 有登入,且选择的是自己的动态
					 if ((userId.yyuid == moment.getPeronId())) {
						 iconIds.add(R.drawable.moment_detail_delete);
						 menues.add("删        除");
					 } else {
						 // 别人的动态
						 iconIds.add(R.drawable.pw_report_icon);
						 menues.add("举         报");
					 }
				 } else {
					 // 没有登入
					 iconIds.add(R.drawable.pw_report_icon);
					 menues.add("举         报");
				 }
			 }
			 AppModels.getInstance();
			 ImManager.isLoggedIn();
			 // showMoreMenu must run before show, because it is what creates actionSheet.
			 showMoreMenu(iconIds, menues);
			 actionSheet.show(v);
		} else if (v == smileButton) {
			// Opening the panel hides the keyboard. Closing it toggles the soft input back and
			// returns focus to the comment box.
			smileShown = !smileShown;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(smileShown) {
				smilePanel.setVisibility(View.VISIBLE);
				smileButton.setImageResource(R.drawable.keyboard);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			} else {
				smileButton.setImageResource(R.drawable.moment_smile_face);
				smilePanel.setVisibility(View.GONE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);				
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
			}
		}else if(v == postButton) {
			AppModels.getInstance().getMomentModel();
			if(AppModels.getLoginUserId() == null) {
				ActivityLauncher.startLogin(this);
			} else {
				if(moment != null){
					long last_comment_time=preferences.getLong("last_comment_time", 0);
					if((System.currentTimeMillis()-last_comment_time)>5000){
						if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
							loadingView.setMessage("正在发表评论...");
							loadingView.setVisibility(View.VISIBLE);
							if(!replying){
								replyPersonId = -1L;
								replyComId = 0L;
							}
							AppModels.getInstance().getMomentModel().postComment(moment.getMomId(), editText.getText().toString(), 
									replyPersonId, replyComId,new PostCommentCallback(this));
						} else {
							BoxToast.makeText("评论内容为空，请输入内容再发表", Toast.LENGTH_SHORT).show();
						}
					}else{
						BoxToast.makeText("评论太快了，请稍后再发表", Toast.LENGTH_SHORT).show();
					}
				}
				}
		} else if (v == favorLayout) {
			AppModels.getInstance().getMomentModel();
			if(AppModels.getLoginUserId() == null){
				ActivityLauncher.startLogin(this);
			} else {
				AppModels.getInstance().getMomentModel();
				AppModels.getInstance().getMomentModel();
				UserId userId = AppModels.getLoginUserId();
				if (moment != null) {
					final int originAmount = moment.getFavorCount();
					if (moment.isFavored()) {
						moment.setFavorCount(originAmount - 1);
						favorIcon.setImageResource(R.drawable.micro_video_unfavor);
						moment.setFavored(false);
						favorCountView.setText(BoxUtils.formatCount(moment.getFavorCount()));
						FavorApi.setFavor(userId, moment.getMomId(), 1, new UnfavorCallback(this, originAmount));
					} else {
						moment.setFavorCount(originAmount + 1);
						favorIcon.setImageResource(R.drawable.micro_video_favor);
						moment.setFavored(true);// 刷新点赞
						favorCountView.setText(BoxUtils.formatCount(moment.getFavorCount()));
						FavorApi.setFavor(userId, moment.getMomId(), 0, new FavorCallback(this, originAmount));
					}
				}
				}
		} else if (v == followButton) {// 加关注
			AppModels.getInstance().getMomentModel();
			final UserId userId = AppModels.getLoginUserId();
			if (userId != null && userId.yyuid >= 1) {
				// 未关注操作
				if (followButton.getText().toString().equals("加关注")) {
					FollowModel.MsgPushFlag pushFlag = FollowModel.MsgPushFlag.DEFAULT;
					if (moment.getVipType() == 1) {
						pushFlag = FollowModel.MsgPushFlag.ALLOW;
					}
					loadingView.setVisibility(View.VISIBLE);
					MobclickAgent.onEvent(this, "moment_add_focus_btn_click");
					if (relation > 0) {
						if ((relation & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) {
							showFollowConfirmDialog(personId, "对方设置了限制，您暂时无法关注TA。", false, false, pushFlag);
							loadingView.setVisibility(View.GONE);
						} else if ((relation & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value()) {
							showFollowConfirmDialog(personId, "您已经拉黑了TA，是否要解除拉黑并且关注TA？", true, true, pushFlag);
							loadingView.setVisibility(View.GONE);
						} else {
							followUser(personId, pushFlag);
						}
					} else {
						followUser(personId, pushFlag);
					}
				}
			} else {
				ActivityLauncher.startLogin(this);
			}
		} else if (v == avatarView) {// 头像
			if (moment != null) {
				ActivityLauncher.startUserProfile(this, moment.getPeronId(),
						moment.getNickName(), moment.getAvatar());
			}
		}  else if(v == smileButton) {
			smileShown = !smileShown;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(smileShown) {
				smilePanel.setVisibility(View.VISIBLE);
				smileButton.setImageResource(R.drawable.keyboard);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			} else {
				smileButton.setImageResource(R.drawable.moment_smile_face);
				smilePanel.setVisibility(View.GONE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);				
				smileButton.setFocusable(true);
				smileButton.setFocusableInTouchMode(true);
				smileButton.requestFocus();
			}
		} else if (v == commentLayout) {// 评论框获得焦点,弹出键盘
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		} else if (v == postButton) {
			AppModels.getInstance().getMomentModel();
			if (AppModels.getLoginUserId() == null) {
				ActivityLauncher.startLogin(this);
			} else {
				if (moment != null) {
					long last_comment_time = preferences.getLong("last_comment_time", 0);
					if ((System.currentTimeMillis() - last_comment_time) > 5000) {
						loadingView.setMessage("正在发表评论...");
						loadingView.setVisibility(View.VISIBLE);
						if (!replying) {
							replyPersonId = -1L;
							replyComId = 0L;
						}
						AppModels.getInstance().getMomentModel().postComment(moment.getMomId(), editText.getText().toString(),
								replyPersonId, replyComId, new ReplyCommentCallback(this));
					} else {
						BoxToast.makeText("评论太快了，请稍后再发表", Toast.LENGTH_SHORT).show();
					}

				}

			}
		} else if (v == shareLayout) {
			// 分享
			AppModels.getInstance().getMomentModel();
			// Sharing requires login because the shared link includes the viewer's yyuid.
			if (AppModels.getLoginUserId() == null) {
				ActivityLauncher.startLogin(this);
			} else {
				shareMoment(moment);
			}
		}
	}
	
	/**
	 * 关注用户操作
	 * @param userId
	 * @param pushFlag
	 */
	private void followUser(long userId, FollowModel.MsgPushFlag pushFlag) {
		loadingView.setVisibility(View.VISIBLE);
		FollowApi.follow(userId, pushFlag.getValue(), ERecomSource.RECOM_MOMENT.value(), new FollowCallback(BoxMicroVideoDetailActivity.this));
	}
	
	/**
	 * 弹出关注的确认对话框
	 */
	private void showFollowConfirmDialog(long followedUid, String promptWords, 
			boolean showRemoveButton, final boolean needDelete, final FollowModel.MsgPushFlag pushFlag) {
		final ConfirmDialog dialog = new DialogFactory.Builder(this).createConfirmDialog();
		dialog.setMessage(promptWords);
		dialog.setPositiveButton("确定", new FollowConfirmCallback(this, needDelete, followedUid, pushFlag));
		dialog.showCancelButton(showRemoveButton);	
		dialog.show();
	}
	
	
	/**
	 * 更新关注按钮的状态
	 */
	public final void updateFollowButton(int relation) {
		this.relation = relation;
		if (relation > 0) {
			if ((relation & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value()
					|| (relation & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) {
				followButton.setText("加关注");
				followButton.setTextColor(getResources().getColor(R.color.text_color_478aff));
				followButton.setBackgroundResource(R.drawable.box_micro_video_follow_selector);
				followButton.setClickable(true);
			} else if ((relation & EFollowType.E_FOLLOW.value()) == EFollowType.E_FOLLOW.value()) {
				followButton.setText("已关注");
				followButton.setTextColor(getResources().getColor(R.color.text_color_999999));
				followButton.setBackgroundResource(R.drawable.box_micro_video_follow_btn_normal);
				followButton.setClickable(false);
			} else {
				followButton.setText("加关注");
				followButton.setTextColor(getResources().getColor(R.color.text_color_478aff));
				followButton.setBackgroundResource(R.drawable.box_micro_video_follow_selector);
				followButton.setClickable(true);
			}
		} else {
			followButton.setText("加关注");
			followButton.setTextColor(getResources().getColor(R.color.text_color_478aff));
			followButton.setBackgroundResource(R.drawable.box_micro_video_follow_selector);
			followButton.setClickable(true);
		}
	}
	

	/**
	 * Type 1 starts from comment id 0 and type 2 from lastCommentId. Any other type also starts
	 * from 0. LoadCommentsCallback receives loadType to tell a refresh from an append.
	 */
	private void loadComments(int loadType) {
		long fromComid = 0;
		// 顶部加载
		if (loadType == 1) {
			fromComid = 0;
			// 加载更多
		} else if (loadType == 2) {
			fromComid = lastCommentId;
		}
		AppModels.getInstance().getMomentModel().loadComments(momentId, fromComid, new LoadCommentsCallback(this, loadType));
	}

	/**
	 * The cancel button is given a null listener; only "确定" runs ReportConfirmListener.
	 */
	public final void showReportDialog() {
		final ConfirmDialog dialog = new DialogFactory.Builder(this).createConfirmDialog();
		dialog.setTitleText("提示");
		dialog.setMessage("确定举报此条动态？");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new ReportConfirmListener(this));
		dialog.show();
	}
	
	/**
	 * Confirming runs DeleteConfirmListener.
	 */
	public final void showDeleteDialog() {
		final ConfirmDialog dialog = new DialogFactory.Builder(this).createConfirmDialog();
		dialog.setMessage("确定要删除？");
		dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
		dialog.show();
	}
	
	/**
	 * 弹出更多菜单
	 */
	private void showMoreMenu(ArrayList<Integer> iconIds, ArrayList<String> menues) {
		ActionSheet.Builder builder = ActionSheet.builder();
		for (int i = 0; i < iconIds.size(); i++) {
			builder.addItem(iconIds.get(i), menues.get(i));
		}
		actionSheet = builder.build(this, new ActionSheetListener(this, menues));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppModels.getInstance().getMomentModel();
		if (AppModels.getLoginUserId() == null) { // 未登入状态
			ActivityLauncher.startLogin(this);
		} else { // 登入状态下可以评论
			replying = true;
			Object object = parent.getItemAtPosition(position);
			if (object != null && object instanceof BoxComment) {
				BoxComment comment = (BoxComment) object;

				if (comment.mItemViewType == BoxComment.BoxCommentViewType.NORMAL) {// 普通评论
					replyNickName = comment.mNickname;
					replyPersonId = comment.mYYuid;
					replyComId = comment.mComId;

					editText.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editText, 0);
					editText.setHint("回复  " + replyNickName + " :");// 设置回复的人
				}
			}

		}
	}

	/**
	 * Called twice in onCreate; each call replaces editTextHelper with a new helper on the same
	 * EditText.
	 */
	private void initEditTextHelper() {
		// text插入表情
		editTextHelper = new RichTextHelper(this.editText, SmilyFilter.IconSize.Small);
		editTextHelper.addFilter(EditTextFilter.getInstance());
		editTextHelper.setStyle(1);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(TextUtils.isEmpty(s)) {
			postButton.setEnabled(false);
		} else {
			postButton.setEnabled(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (smilePanel.getVisibility() == View.VISIBLE) {
				editText.setHint("");
				smilePanel.setVisibility(View.GONE);
				smileShown=false;
				replying = false;
				smileButton.setImageResource(R.drawable.moment_smile_face);
				return true;
			}
			if (moment != null) {
				CallbackCenter.dispatch(BoxMicroVideoDetailActivity.class, 0,
						moment);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Field initializers run before onCreate, so these exist when onCreate wires them in.
	 */
	MomentLoader.Listener momentListener = new MomentListener(this);
	BoxCallbacks.ResultCallback<Long, Long, Integer> loadCallback = new CommentLoadCallback(this);

	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public final void a_() {
		loadComments(1);
	}
	
	@Override
	public final void b() {
		if (lastCommentId == -1) {
			comments.clear();
		}
		loadComments(2);
	}
	@Override
	public void onClick(SmilesIconSet.SmileItem smiley) {
		int index = editText.getSelectionStart();
		Editable etext = editText.getText();
		etext.insert(index, smiley.getText());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == listView || v == headerView || v == coverView
				|| v == videoView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				smilePanel.setVisibility(View.GONE);
				smileShown = false;
			}
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (firstVisibleItem > 1) {
				if (videoView != null) {
					playButton.setVisibility(View.VISIBLE);
					videoView.stopPlay();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * Static bridges like this let the callback and runnable classes reach private members.
	 */
	static void requestFollow(BoxMicroVideoDetailActivity activity, long userId, FollowModel.MsgPushFlag pushFlag) {
		activity.followUser(userId, pushFlag);
	}

	/**
	 * 视频未缓存时下载，否则直接使用本地文件
	 */
	static void loadVideoFile(BoxMicroVideoDetailActivity activity, String url, DownloadListener listener) {
		if (DownloadChecker.getInstance().needsDownload(url)) {
			FileDownloader.getInstance().download(VideoAudioUploader.EFileType.ETypeMicroVideo, url, listener);
		} else {
			String path = FileDownloader.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
			activity.runOnUiThread(new LocalVideoRunnable(activity, path));
		}
	}

	/**
	 * Touches a view, so it must run on the UI thread. It records the path on the moment and
	 * starts VideoPlayRunnable on a new thread.
	 */
	static void playVideoFile(BoxMicroVideoDetailActivity activity, String path, BoxMoment moment) {
		moment.setFilePath(path);
		activity.videoView.setVisibility(View.VISIBLE);
		new Thread(new VideoPlayRunnable(activity, path)).start();
	}

	/**
	 * 评论列表为空时加入一个占位项
	 */
	static void addEmptyPlaceholder(List list) {
		BoxComment comment = new BoxComment();
		comment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
		if (list != null && list.size() == 0) {
			list.add(comment);
		}
	}

	static void updateMomentInfo(BoxMicroVideoDetailActivity activity, BoxMoment moment) {
		activity.bindMomentInfo(moment);
	}

	/**
	 * 移除评论列表中的占位项
	 */
	static void removeEmptyPlaceholder(List list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((BoxComment) list.get(i)).mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT) {
					list.remove(i);
					return;
				}
			}
		}
	}

	static void refreshFollowState(BoxMicroVideoDetailActivity activity, BoxMoment moment) {
		activity.refreshFollowButton(moment);
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean resetSmileShown(BoxMicroVideoDetailActivity activity) {
		activity.smileShown = false;
		return false;
	}

	/**
	 * Always returns false after clearing the reply state.
	 */
	static boolean resetReplying(BoxMicroVideoDetailActivity activity) {
		activity.replying = false;
		return false;
	}

	/**
	 * A single "确定" button with no cancel; FollowSuccessConfirmListener handles the confirmation.
	 */
	static void showFollowSuccessDialog(BoxMicroVideoDetailActivity activity) {
		final ConfirmDialog dialog = new DialogFactory.Builder(activity).createConfirmDialog();
		dialog.setMessage("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
		dialog.setPositiveButton("确定", new FollowSuccessConfirmListener(activity));
		dialog.showCancelButton(false);
		dialog.show();
	}
	

	/**
	 * Left empty; all view, data and listener setup happens in onCreate.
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
}
