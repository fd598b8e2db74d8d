/*
 * Shows a single micro-video moment: a list header holds the video, a double-tap favor animation
 * and a gift ("award") strip, and the comment list sits below it. onCreateView builds the views
 * and, when data came from the network, binds it, may auto-play and loads comments. loadComments
 * fetches comments, bar info and the gift summary in one network task; the gift summary lands in
 * giftRsp, which drives updateGiftModule, gift sending and the favor animation. Every video call
 * checks the SDK level because the header layout, and so the concrete class behind videoView,
 * differs on API 14+ (DuowanTextureView) and older devices (DuowanVideoView).
 */
package com.duowan.lolbox.moment;

import MDW.ERankType;
import MDW.GetMomGiftRsp;
import MDW.GiftDesc;
import MDW.GiftSendRsp;
import MDW.GiftUserBrief;
import MDW.MomGiftDesc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.LoadingDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.AppStorage;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.AudioFileResolver;
import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.downloader.FileDownListener;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.BarInfoRequest;
import com.duowan.lolbox.protocolwrapper.GiftRequest;
import com.duowan.lolbox.protocolwrapper.GiftSendRequest;
import com.duowan.lolbox.protocolwrapper.MomentCommentRequest;
import com.duowan.lolbox.protocolwrapper.MomentDetailRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.UrlHashUtils;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.CameraAnimateView;
import com.duowan.lolbox.view.DuowanTextureView;
import com.duowan.lolbox.view.DuowanVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微视频详情页
 */
public class BoxVideoMomentDetailFragment extends BoxMomentDetailBaseFragment implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {
	
    // -------------------------- private variables --------------------------
	
    private RelativeLayout videoLayout;
    /**
     * Fed by onTouch with every touch on videoLayout, so single and double taps on the video reach
     * VideoGestureListener.
     */
    private GestureDetector gestureDetector;
    
	/**
	 * Set in onCreateView to 60% of the screen height, for example 1152 px on a 1920 px tall
	 * screen, and passed to VideoLayoutUtils as the height limit.
	 */
	private int maxVideoHeight; // 视频显示区域最大高度
	private int screenWidth; // 视频显示区域最大宽度
	
	/**
	 * Typed as View because its concrete class depends on the header layout that was inflated;
	 * each use casts it after the same SDK check that chose the layout.
	 */
	View videoView; // 视频播放组件
	ImageView videoFrameView; // 视频帧预览
	
	ImageView favorAnimView; // 赞动画
	/**
	 * Kept between playFavor calls, so a cfg.json without "duration" reuses the last value read.
	 */
	private long videoDuration; // 赞动画时长
	
	CameraAnimateView downloadView;
	ImageView playButton;
	
	LinearLayout giftModule;
	TextView noGiftText;	// 无人打赏
	RelativeLayout giftSenderLayout; // 打赏
	TextView awardText; // 打赏次数
   	HorizontalScrollView senderScroll; // 打赏用户列表
   	
   	private int avatarSize;
   	private int avatarMargin;
   	
   	LinearLayout senderLayout;
   	private ImageView giftIcon;
   	
   	/**
   	 * Filled from the MomentDetailRequest response in loadComments; stays null until that arrives,
   	 * and the gift click, sendGift and the favor animation do nothing without it.
   	 */
   	GetMomGiftRsp giftRsp;
   	/**
   	 * Opened in onActivityCreated, which runs after onCreateView, so it is only used from later
   	 * click, gesture and download callbacks.
   	 */
   	SharedPreferences prefs;

    /** 播放策略（0代表任何网络环境都播放，1代表仅wifi环境播放，2代表永不播放） */
    int playType;
    /**
     * Created per view; sendGift shows it and the network callback dismisses it before any other
     * check.
     */
    LoadingDialog loadingDialog;
    
    // -------------------------- public methods --------------------------
    
    /** 获取视频详情的fragment */
    public static BoxVideoMomentDetailFragment newInstance(BoxMoment moment, 
    		ArrayList<BoxComment> data, DataFrom dataFrom, long momId) {
    	// The moment, comments, data source and id go into the arguments bundle under the
    	// activity's keys, so they survive fragment recreation.
    	BoxVideoMomentDetailFragment f = new BoxVideoMomentDetailFragment();
    	Bundle bundle = new Bundle();
    	bundle.putLong(BoxMomentDetailActivity.KEY_MOM_ID, momId);
    	bundle.putSerializable(BoxMomentDetailActivity.KEY_DATA_FROM, dataFrom);
    	bundle.putSerializable(BoxMomentDetailActivity.KEY_MOMENT, moment);
    	bundle.putSerializable(BoxMomentDetailActivity.KEY_COMMENTS, data);
    	f.setArguments(bundle);
    	return f;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Holds the per-user last gift-send timestamp and the hash of the cached favor animation
        // archive.
        prefs = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingDialog = new LoadingDialog(getActivity());
		playType = PreferenceService.getInstance().getMicroVideoPlayType();
		rootView = inflater.inflate(R.layout.box_video_moment_detail_fragment, null);
		initViews(rootView);
		listView.setOnScrollListener(this);
		// API 14+ uses the header whose video view is a DuowanTextureView; older devices get the
		// layout holding a DuowanVideoView, which fixes the casts used everywhere below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			listHeaderView = inflater.inflate(R.layout.box_video_moment_detail_header, null);
		} else {
			listHeaderView = inflater.inflate(R.layout.box_video_moment_detail_header_9, null);
		}
		initDetailViews(listHeaderView);
		
		maxVideoHeight = (int) (0.6 * getResources().getDisplayMetrics().heightPixels);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Avatar size and margin are 30 dp and 10 dp converted to pixels for the current density.
		avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		avatarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		videoLayout = (RelativeLayout) listHeaderView.findViewById(R.id.box_moment_oui_video_rl);
		videoLayout.setOnTouchListener(this);
		gestureDetector = new GestureDetector(getActivity(), new VideoGestureListener());
		videoView = listHeaderView.findViewById(R.id.box_moment_oui_video_content_video_v);
		videoFrameView  = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_video_content_video_frame_iv);
		
		favorAnimView  = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_video_content_favor_anim_iv);
		downloadView = (CameraAnimateView) listHeaderView.findViewById(R.id.video_download_pv);
		playButton = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_video_content_play_video_iv);
		giftModule = (LinearLayout) listHeaderView.findViewById(R.id.box_moment_oui_video_gift_module_ll);
		noGiftText = (TextView) listHeaderView.findViewById(R.id.box_moment_oui_none_gift_tv);
		giftSenderLayout = (RelativeLayout) listHeaderView.findViewById(R.id.box_moment_oui_video_gift_sender_rl);
		awardText = (TextView) listHeaderView.findViewById(R.id.box_moment_oui_award_tv);
		senderLayout = (LinearLayout) listHeaderView.findViewById(R.id.box_moment_oui_sender_ll);
		senderScroll = (HorizontalScrollView)listHeaderView.findViewById(R.id.box_moment_oui_sender_sv);
		RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) senderScroll.getLayoutParams();
		// The sender strip is wide enough for seven avatars, each with its left margin, plus one
		// trailing margin: with 30 dp avatars and 10 dp margins that is 7 × 40 + 10 = 290 dp; more
		// senders scroll horizontally.
		scrollLp.width = 7*(avatarSize+avatarMargin)+avatarMargin;
		senderScroll.setLayoutParams(scrollLp);
		giftIcon = (ImageView)listHeaderView.findViewById(R.id.box_moment_oui_gift_icon_iv);
		giftIcon.setOnClickListener(this);
		setupCommentList();
		// Only network-sourced data is bound and laid out at once here; loadComments(0) below runs
		// for both sources.
		if (dataFrom == DataFrom.NET) {
			updateCountLabels();
			bindMomentData();
			updateFollowState();

			layoutVideo();
			refreshCommentList(0);

			// 自动尝试播放
			boolean autoPlay = false;
			// playType 0 plays on any network, 1 only when WifiManager reports the Wi-Fi adapter
			// state as enabled, and 2 or any other value never auto-plays.
			switch (playType) {
				case 0:
					// auto play under all net types
					autoPlay = true;
					break;
				case 1:
					// auto play under wifi
					if (getActivity() != null) {
						WifiManager wifiManager = (WifiManager) getActivity().getSystemService(
								Context.WIFI_SERVICE);
						if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
							autoPlay = true;
						}
					}
					break;
				case 2:
					// do not auto play
					break;
				default:
					break;
			}
			if (autoPlay) {
				// Auto-play starts only while the header holding the video is still the first
				// visible list item.
				if (listView.getRefreshableView().getFirstVisiblePosition() <= 0) {
					play(false);
				}
			}
		}
		// With dir 0 this requests cached-then-network data, including the gift summary that fills
		// the gift module.
		loadComments(0);
		
		return rootView;
	}
	@Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake while this page is resumed so playback is not interrupted by the
        // screen timeout.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the list's first visible position is past 1, the video header is off screen; a
		// playing video is stopped by passing true (meaning "is playing") to play.
		if (view.getFirstVisiblePosition() > 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (((DuowanTextureView) videoView).isPlaying()) {
					play(true);
				}
			} else {
				if (((DuowanVideoView) videoView).isPlaying()) {
					play(true);
				}
			}
		}
	}

    // -------------------------- clicks --------------------------

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		// The id is read first, but nothing is handled once the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		switch (id) {
			case R.id.box_moment_oui_gift_icon_iv:
				if (!UserSession.isLoggedIn()) {
					IntentRouter.startLogin(getActivity());
					return;
				}
				// Gift sending needs a login and a loaded gift summary; only the first MomGiftDesc
				// is used here and in sendGift.
				if (giftRsp == null || giftRsp.vMomGiftDesc == null
						|| giftRsp.vMomGiftDesc.size() == 0) {
					return;
				}
				final MomGiftDesc desc = giftRsp.vMomGiftDesc.get(0);

				// The key combines the user id with a fixed suffix so each account on the device
				// has its own daily prompt state; the default 0 is a 1970 date, so a first send
				// always prompts.
				long lastSend = prefs.getLong(UserSession.getUid() + "_last_send_for_video", 0);
				Date lastSendDate = new Date(lastSend);

				Calendar calendar = Calendar.getInstance();
				int nowYear = calendar.get(Calendar.YEAR);
				int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

				calendar.clear();
				calendar.setTime(lastSendDate);
				int lastYear = calendar.get(Calendar.YEAR);
				int lastDay = calendar.get(Calendar.DAY_OF_YEAR);

				// The prompt shows once per calendar day: a last send at 23:50 and a tap at 00:10
				// the next day give different DAY_OF_YEAR values, so the cost dialog reappears; a
				// different year with the same day number also prompts.
				if (nowYear != lastYear || nowDay != lastDay) {
					ConfirmDialog dialog = new ConfirmDialog(getActivity());
					dialog.setMessage("颁奖一次需要" + desc.tGiftDesc.sCost);
					dialog.setTip("颁奖后今天不再提示");
					dialog.setOkText("颁奖");
					dialog.setOnOkListener(new ConfirmDialog.OnButtonClickListener() {
						@Override
						public void onOKClick() {
							// The timestamp is written only when the user confirms in the dialog;
							// same-day sends go straight to sendGift without touching it.
							prefs.edit().putLong(UserSession.getUid() + "_last_send_for_video",
									System.currentTimeMillis()).commit();

							sendGift();
						}
					}).show();
				} else {
					// Same calendar day as the last confirmed send, so the gift goes out without
					// asking.
					sendGift();
				}
				break;
			default:
				break;
		}
	}
	
	/** 用户送花操作 */
	final void sendGift() {
		// Repeats the caller's checks because the confirm dialog can call this later, after the
		// fragment has detached.
		if (getActivity() == null
				|| giftRsp == null
				|| giftRsp.vMomGiftDesc == null
				|| giftRsp.vMomGiftDesc.size() == 0) {
			return;
		}
		final MomGiftDesc desc = giftRsp.vMomGiftDesc.get(0);
		final GiftDesc gift = desc.tGiftDesc;
		GiftRequest request = new GiftRequest();
		// The gift goes to the moment's author for this moment, using the id of the first gift
		// description.
		final GiftSendRequest sendRequest = new GiftSendRequest(moment.momId, moment.peronId, gift.lGiftId);
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		// Shown before the request starts; the callback dismisses it on every path, including a
		// detached fragment or a null response.
		loadingDialog.show("努力颁奖中");
		Runnable callback = new Runnable() {
			
			@Override
			public void run() {
				loadingDialog.dismiss();
				if (getActivity() == null) {
					return;
				}
				// A null response gives no feedback apart from the loading dialog closing.
				GiftSendRsp rsp = sendRequest.getRsp();
				if (rsp == null) {
					return;
				}
				// A non-zero iResult is a failure and the server's sMsg is shown in a confirm
				// dialog.
				if (rsp.iResult != 0) {
					// 送花失败
					dialog.setMessage(rsp.sMsg);
					dialog.show();
					return;
				}
				// 刷新打赏列表
				desc.iGiftCount++;
				// On success the count is raised locally and the module redrawn from giftRsp
				// without a new request, so the avatar list is not refreshed.
				updateGiftModule();
			}
		};
		// Both requests run in one network-only task, and callback runs once when it finishes.
		NetworkTaskRunner.execute(callback, CachePolicy.ONLY_NET, request, sendRequest);
	}

	@Override
	protected final void loadComments(int dir) {
		MomentCommentRequest commentRequest = null;
		BarInfoRequest barInfoRequest = null;
		MomentDetailRequest detailRequest = null;
		// dir 0 is the first load, 1 reloads from the start and 2 loads the next page from
		// targetId; any other value leaves all three requests null.
		switch (dir) {
		case 0:
			// On the first load comments are requested only for database-sourced data.
			if (dataFrom == DataFrom.DB) {
				this.targetId = 0;
				if (getActivity() != null) {
					// A comment id above 0 from the activity switches to the request form that
					// takes the extra 2 and that comment id; otherwise the plain request from
					// targetId 0 is used.
					if (((BoxMomentDetailActivity)getActivity()).getCommentId() > 0) {
						commentRequest = new MomentCommentRequest(moment.momId, this.targetId, 2, 
								((BoxMomentDetailActivity)getActivity()).getCommentId());
					} else {
						commentRequest = new MomentCommentRequest(moment.momId, this.targetId);
					}
				}
			}
			// Bar info is requested only when the moment belongs to a bar (barId not 0).
			if (moment.barId != 0)
				barInfoRequest = new BarInfoRequest(moment.barId);
			detailRequest = new MomentDetailRequest(moment.momId);
			break;
		case 1:
			this.targetId = 0;
			commentRequest = new MomentCommentRequest(moment.momId, this.targetId);
			if (moment.barId != 0)
				barInfoRequest = new BarInfoRequest(moment.barId);
			detailRequest = new MomentDetailRequest(moment.momId);
			break;
		case 2:
			// targetId -2 marks that no further page exists: a hint is shown and no request is
			// sent.
			if (this.targetId == -2) {
                ToastUtil.show(R.string.box_base_no_more_page_hint);
				// loadingMore is reset through the main handler rather than here, so it changes on
				// a later pass of the main loop.
				LolBoxApplication.getHandler().post(new Runnable() {
					@Override
					public void run() {
						loadingMore = false;
					}
				});
				return;
			}
			commentRequest = new MomentCommentRequest(moment.momId, this.targetId);
			break;
		default:
			break;
		}
		final MomentCommentRequest fcommentRequest = commentRequest;
		final int fdir = dir;
		final BarInfoRequest fbarRequest = barInfoRequest;
		final MomentDetailRequest fdetailRequest = detailRequest;
		// Only the first load may answer from cache before the network; refreshes and paging
		// always go to the network.
		CachePolicy cachePolicy = dir == 0 ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
		
		NetworkTaskRunner.execute(new Runnable() {
			
			@Override
			public void run() {
				// The callback can arrive after the fragment detaches, so nothing is touched then.
				if (getActivity() == null || moment == null) {
					return;
				}
				
				// Each response is handled on its own; a missing request or response skips just
				// that part.
				if (fcommentRequest != null && fcommentRequest.getRsp() != null) {
					onCommentsLoaded(fdir, fcommentRequest.getRsp());
				}
				
				if (fbarRequest != null && fbarRequest.getRsp() != null) {
					barInfo = fbarRequest.getRsp();
					updateFollowState();
				}
				// 打赏信息
				if (fdetailRequest != null && fdetailRequest.getRsp() != null) {
					// The detail request's response is the gift summary, so the gift module is
					// rebuilt whenever it arrives.
					giftRsp = fdetailRequest.getRsp();
					updateGiftModule();
				}
			}
		}, true, cachePolicy, commentRequest, barInfoRequest, detailRequest);
	}
	
	@Override
	protected final void hideInput() {
		// Hiding the input also stops the video and restores the play button and poster frame;
		// both SDK branches show the same overlay state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			((DuowanTextureView) videoView).stop();
			playButton.setVisibility(View.VISIBLE);
			downloadView.setVisibility(View.GONE);
			videoFrameView.setVisibility(View.VISIBLE);
		} else {
			((DuowanVideoView) videoView).stop();
			playButton.setVisibility(View.VISIBLE);
			downloadView.setVisibility(View.GONE);
			videoFrameView.setVisibility(View.VISIBLE);
		}
	}

    // -------------------------- touch listeners --------------------------
    
    // 双击视频播放监听器
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned, so the touch counts as consumed whenever the detector
        // consumes it.
        return gestureDetector.onTouchEvent(event);
    }
    
    // -------------------------- innner classes --------------------------
    
    /** 手势监听器 */
    public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	// 发起赞操作
        	if (getActivity() != null && !moment.isFavored) {
        		// A favor is sent only if the moment is not already favored, but the animation
        		// below still plays when the user is logged in and the gift summary is loaded.
        		ModelManager.getInstance().getMomentModel().favor(getActivity(), videoLayout, moment);
        	}
        	// 赞动画开始执行
        	if (giftRsp != null && UserSession.isLoggedIn()) {
        		playFavor(giftRsp.sFavorFlashUrl);
        	}
            return super.onDoubleTap(e);
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	// A single tap that did not turn into a double tap toggles playback: play receives the
        	// current state, so a playing video stops and a stopped one starts.
        	boolean isPlaying = false;
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (((DuowanTextureView) videoView).isPlaying()) {
					isPlaying = true;
				}
			} else {
				if (((DuowanVideoView) videoView).isPlaying()) {
					isPlaying = true;
				}
			}
        	play(isPlaying);
        	return super.onSingleTapConfirmed(e);
        }
    }
    
    /** 赞动画 */
    private void playFavor(final String url) {
    	UrlHashUtils.getInstance();
    	// The preference holds the hash of the URL whose archive was last downloaded in full; a
    	// match means the file at the fixed "FavorAnim" path belongs to this URL.
    	final String localUrl = prefs.getString("favor_anim", null);
    	final String fileName = UrlHashUtils.hash(url);
    	
    	// Every animation URL shares this one path, so downloading a new one replaces the previous
    	// archive.
    	final String path = AppStorage.getInstance().getStorageDir() +File.separator+"FavorAnim";
		// Without a matching hash the archive is only downloaded and nothing plays on this tap;
		// the animation shows on a later double tap.
		if (fileName.equals(localUrl)) {
			final File file = new File(path);
			if (file.exists()) {
				try {
					// The archive must hold a "cfg.json" with an optional total "duration" and an
					// "order" array naming the frames, each stored as "<name>.png".
					final ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_READ);
					ZipEntry cfg = zipFile.getEntry("cfg.json");
					final InputStream cfgStream = zipFile.getInputStream(cfg);
					final BufferedReader cfgReader = new BufferedReader(new InputStreamReader(cfgStream));
					
					//目标数组 
					final List<String> destArray = new ArrayList<String>(); 
					int len = -1;
					char[] buffer = new char[128]; 
					StringBuilder sBuilder = new StringBuilder(""); 
					while( (len = cfgReader.read(buffer)) != -1){ 
						sBuilder.append(buffer, 0, len); 
					} 
					String jsonStr = sBuilder.toString();
					JSONObject obj = new JSONObject(jsonStr);
					if (obj.has("duration")) {
						videoDuration = obj.getLong("duration");
					}
					// Frame time is the total duration split evenly over the named frames, for
					// example 1000 / 20 = 50 per frame; an empty "order" makes the integer
					// division throw, which lands in the catch below.
					if (obj.has("order")) {
						JSONArray array = obj.getJSONArray("order");
						for (int i = 0; i < array.length(); i++) {
							String par = array.getString(i);
							destArray.add(par);
						}
					}
					// 动画时长除以帧数
					int frameDuration = (int) (videoDuration / destArray.size());
					
					final Iterator<String> it = destArray.iterator();
					final int duration = frameDuration;
					final InputStream finalStream = cfgStream;
					final BufferedReader finalReader = cfgReader;
					// Frames are decoded and the animation is started inside a runnable posted to
					// the main handler, because favorAnimView is a view.
					LolBoxApplication.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							AnimationDrawable anim = new AnimationDrawable();
							while(it.hasNext()) {
								String item = it.next();
								// Blank names in "order" are skipped, and a frame whose stream
								// fails to open or read is left out, so the animation can have
								// fewer frames than listed.
								if (item == null || item.length() == 0) {
									continue;
								}
								ZipEntry entry = zipFile.getEntry(item+".png");
								InputStream stream;
								try {
									stream = zipFile.getInputStream(entry);
									Bitmap bm = BitmapFactory.decodeStream(stream);
									anim.addFrame(new BitmapDrawable(getResources(), bm), duration);
									stream.close();
								} catch (IOException e) {
								} 
							}
							/* 播放动画 */
							try {
								finalStream.close();
								finalReader.close();
							} catch (IOException e) {
							}
							anim.setOneShot(true);
							favorAnimView.setImageDrawable(anim);
							anim.start();
						}
					});
				} catch (Throwable t) {
					t.printStackTrace();
					// Any Exception, including a bad archive or bad JSON, deletes the cached file;
					// an Error only prints its stack trace.
					if (t instanceof Exception) {
						file.delete();
					}
				}
			}
		} else {
			Downloader.getInstance().download(url, path, new FileDownListener(){
				@Override
				public void resultCallback(String url, String localPath,
						Error error) {
					if (error == null) {
                        // The hash is saved only after a download without error, so a failed
                        // download keeps the old value and the next double tap downloads again.
                        prefs.edit().putString("favor_anim", fileName).commit();
					}
				}
			});
		}
    }
    
    /** 显示打赏模块 */
    private void updateGiftModule() {
    	MomGiftDesc desc;
    	// Only the first gift description is shown; with none the whole module is hidden.
    	if (giftRsp != null && giftRsp.vMomGiftDesc != null && giftRsp.vMomGiftDesc.size() > 0) {
    		desc = giftRsp.vMomGiftDesc.get(0);
    	} else {
    		desc = null;
    	}
    	if (desc == null) {
    		giftModule.setVisibility(View.GONE);
    	} else {
    		giftModule.setVisibility(View.VISIBLE);
    		// With at least one gift, the sender avatars are rebuilt from vGiftUserBrief, whose
    		// size may differ from iGiftCount.
    		if (desc.iGiftCount > 0) {
    			giftSenderLayout.setVisibility(View.VISIBLE);
    			noGiftText.setVisibility(View.GONE);
    			senderLayout.removeAllViews();
    			// The sentence is HTML so the count takes the server color in iTextColor while the
    			// text around it stays grey; &#160; keeps spaces around the count.
    			awardText.setText(Html.fromHtml("<font color='#ff999999'>该视频已收到&#160;</font><font color="
    					+ desc.iTextColor + ">" + desc.iGiftCount + "</font>&#160;<font color='#ff999999'>"
    					+ desc.tGiftDesc.sQuantifier + desc.tGiftDesc.sName + "</font>"));
    			int count = desc.vGiftUserBrief == null ? 0 : desc.vGiftUserBrief.size();
    			for (int i = 0; i < count; i++) {
    				addSenderAvatar(desc.vGiftUserBrief.get(i));
    			}
    		} else {
    			// No gifts yet: the sender row is hidden and the gift's sDesc replaces the text,
    			// but only when it is non-empty.
    			giftSenderLayout.setVisibility(View.GONE);
    			if (desc.tGiftDesc != null && !TextUtils.isEmpty(desc.tGiftDesc.sDesc)) {
    				noGiftText.setText(desc.tGiftDesc.sDesc);
    			}
    			noGiftText.setVisibility(View.VISIBLE);
    		}
    		// The gift icon is a zip cached in the storage directory under the hash of its URL, so
    		// each icon URL is downloaded once.
    		File dir = AppStorage.getInstance().getStorageDir();
    		if (dir != null) {
    			String dirPath = dir.getAbsolutePath();
    			String separator = File.separator;
    			UrlHashUtils.getInstance();
    			String iconPath = dirPath + separator + UrlHashUtils.hash(desc.tGiftDesc.sIcon);
    			File iconFile = new File(iconPath);
    			// A cached file is read at once; otherwise it is downloaded and read in the
    			// callback, only when no error came back.
    			if (iconFile.exists()) {
    				setGiftIconFromZip(iconFile.getAbsolutePath());
    			} else {
    				// 下载礼物图标压缩包
    				Downloader.getInstance().download(desc.tGiftDesc.sIcon, iconFile.getAbsolutePath(),
    						new FileDownListener() {
    					@Override
    					public void resultCallback(String url, String localPath,
    							Error error) {
    						if (error == null) {
    							setGiftIconFromZip(localPath);
    						}
    					}
    				});
    			}
    		}
    	}
    }
    
    /** display gift icon from Zip file */
    private void setGiftIconFromZip(final String path) {
    	File file = new File(path);
    	try {
    		StateListDrawable drawable = new StateListDrawable();
			final ZipFile zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// Slot 0 takes the entry whose name contains "click" (the pressed image) and slot 1
			// any other entry; with several candidates the last one listed wins.
			ZipEntry[] destZipEntries = new ZipEntry[2]; // the first is the pressed img
			while(entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				if (ze.getName().contains("click")) {
					destZipEntries[0] = ze;
				}else {
					destZipEntries[1] = ze;
				}
			}
			
			// The pressed state must be added before the empty state set, because
			// StateListDrawable uses the first state that matches and an empty set matches every
			// state.
			drawable.addState(new int[]{android.R.attr.state_pressed}, 
					BitmapDrawable.createFromStream(zipFile.getInputStream(destZipEntries[0]), null));
			drawable.addState(new int[]{}, 
					BitmapDrawable.createFromStream(zipFile.getInputStream(destZipEntries[1]), null));
			giftIcon.setImageDrawable(drawable);
			zipFile.close();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	/** 显示打赏用户头像 */
	private void addSenderAvatar(GiftUserBrief user) {
		// Each added avatar also shows the sender row and hides the no-gift text.
		giftSenderLayout.setVisibility(View.VISIBLE);
		noGiftText.setVisibility(View.GONE);
		AvatarView giftUser = new AvatarView(getActivity());
		giftUser.setUserIcon(user.sIconUrl);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		// Margins match the width set on senderScroll: 10 dp left, 5 dp above and below, none on
		// the right.
		para.setMargins(avatarMargin, avatarMargin/2, 0, avatarMargin/2);
		// The user is kept in the tag so the click listener reads it from the clicked view and
		// opens that user's profile by yyuid.
		giftUser.setTag(user);
		giftUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == null) {
					return;
				}
				GiftUserBrief user = (GiftUserBrief) v.getTag();
				if (user == null || getActivity() == null) {
					return;
				}
				// 查看打赏用户资料
				IntentRouter.startUserDetail(getActivity(), user.yyuid);
			}
		});
		senderLayout.addView(giftUser, para);
		// Scrolling is posted so it runs after layout, when the measured width includes the new
		// avatar; the strip ends scrolled to the right, newest sender in view.
		senderLayout.post(new Runnable() {
			
			@Override
			public void run() {
				senderScroll.scrollTo(senderLayout.getMeasuredWidth(), 0);
			}});
	}
	/**
	 * isPlaying is the current state, not the wanted one: true stops playback, false starts it.
	 */
	final void play(boolean isPlaying) {
		if (moment == null) {
			return;
		}
		
		// Stopping brings back the play button and the poster frame over the video.
		if (isPlaying) {
			// 由播放状态转为停止状态
			playButton.setVisibility(View.VISIBLE);
			downloadView.setVisibility(View.GONE);
			videoFrameView.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				((DuowanTextureView) videoView).stop();
			} else {
				((DuowanVideoView) videoView).stop();
			}
		} else {
			// The local file path is resolved again from the video URL on every start and stored
			// on the moment.
			moment.filePath = AudioFileResolver.getInstance().getFilePath(VideoAudioUploader.EFileType.ETypeMicroVideo, moment.targetUrl); 
			// An empty path leaves everything unchanged, with no playback and no download.
			if (!TextUtils.isEmpty(moment.filePath)) {
				// A file already on disk is played at once; otherwise it is downloaded to that
				// path first.
				if (new File(moment.filePath).exists()) {
					// 播放微视频
					playButton.setVisibility(View.GONE);
					downloadView.setVisibility(View.GONE);
					videoFrameView.setVisibility(View.GONE);
					if (getActivity() != null && moment != null) {
						// Each start, including a restart after a download, reports a micro-video
						// rank event with the activity's video source and logs the play source as
						// an analytics event.
						ModelManager.getInstance().getRankModel().report(String.valueOf(moment.momId), 
								ERankType.RANK_TYPE_MICRO_VIDEO, ((BoxMomentDetailActivity)getActivity()).getVideoFrom());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("source", ((BoxMomentDetailActivity)getActivity()).getSourceFrom());
						com.umeng.analytics.b_2.a(getActivity(), "micro_video_play_source", map);
						// reset comes before setVideoPath so a view that played before starts
						// again from a clean state.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							((DuowanTextureView) videoView).reset();
							((DuowanTextureView) videoView).setVideoPath(moment.filePath);
							((DuowanTextureView) videoView).start();
						} else {
							((DuowanVideoView) videoView).reset();
							((DuowanVideoView) videoView).setVideoPath(moment.filePath);
							((DuowanVideoView) videoView).start();
						}
					}
				} else {
					// 下载微视频
					Downloader.getInstance().download(moment.targetUrl, moment.filePath, new FileDownListener(){

						@Override
						public void resultCallback(String url, String localPath,
								Error error) {
							// After a download without error, play(false) runs again and now finds
							// the file, so the video starts once the download ends.
							if (error == null) {
								play(false);
							}
						}});
				}
			}
		}
	}
	
	/** layout the video play module */
	public final void layoutVideo() {
		// The container and the poster frame are sized together, so the video area matches the
		// cover image's aspect.
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
		RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) videoFrameView.getLayoutParams();
        
        ModelManager.getInstance().getMomentModel();
        // The moment's single-picture height and width are passed with maxVideoHeight and
        // screenWidth as limits to fill vParams; the container then takes vParams.height.
        VideoLayoutUtils.fitLayoutParams(
                this.moment.getSinglePicHeight(), 
                this.moment.getSinglePicWidth(), 
                maxVideoHeight, 
                screenWidth, 
                vParams);
        rlParams.height = vParams.height;
        videoLayout.setLayoutParams(rlParams);
        videoFrameView.setLayoutParams(vParams);
        
     // scale the animation
    	RelativeLayout.LayoutParams fvParams = (RelativeLayout.LayoutParams) favorAnimView.getLayoutParams();
    	// The favor animation stays square at four fifths of the frame's shorter side: a 1080 ×
    	// 608 frame gives 4 × 608 / 5 = 486 px.
    	if (vParams.width > vParams.height) {
    		fvParams.width = fvParams.height = 4*vParams.height/5;
    	} else {
    		fvParams.width = fvParams.height = 4*vParams.width/5;
    	}
    	favorAnimView.setLayoutParams(fvParams);
        
        // The first picture of the moment is the poster frame shown while the video is not
        // playing.
        if (this.moment.pics != null && this.moment.pics.size()>0) {
        	ImageLoader.getInstance().displayImage(moment.pics.get(0), videoFrameView);
        }
	}
}
