/*
 * Plays back a recorded live channel with its barrage overlay kept in step with the playback
 * position. onCreate reads the arguments and picks a DataLoadType. onCreateView binds the views,
 * builds the player, sizes the layout and sends one batched request for replay info, moment
 * content and the first minute of barrages. When that request succeeds, beginPlayback starts the
 * player, provided the fragment is resumed and has replay info or a moment. From then on, seek-bar
 * progress drives onPlayProgressChanged, which fetches barrages minute by minute into per-minute
 * caches and fires favor counts second by second.
 */
package com.duowan.lolbox.live;

import MDW.LiveBarrageMsg;
import MDW.LiveBarrageMsgRsp;
import MDW.MomentContentRsp;
import MDW.ReplayLiveRsp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.duowan.boxbase.widget.AlertDialogBuilder;
import com.duowan.boxbase.widget.StateChangeHelper;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.imbox.db.LiveBarrageMessage;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.VideoDownloader;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.PairCallback;
import com.duowan.lolbox.heziui.callback.ResultCallback;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.live.view.LiveInfoView;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxRotateLayout;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.ResponseListener;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.protocolwrapper.LiveBarrageRequest;
import com.duowan.lolbox.protocolwrapper.MomentContentRequest;
import com.duowan.lolbox.protocolwrapper.ReplayLiveRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.CameraAnimateView;
import com.umeng.analytics.MobclickAgent;
import com.zalsaza.playersdk.BasePlayer;
import com.zalsaza.playersdk.YYPlayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播回放页面
 */
@SuppressLint("NewApi")
public class BoxLiveReplayFragment extends BoxBaseFragment implements View.OnClickListener {
	/**
	 * Says which identifiers the fragment received; loadReplayData uses it to choose which
	 * requests to batch and whether a second moment fetch follows.
	 */
	public enum DataLoadType { OnlyChannelId, ChannelIdAndMomId, ChannelIdAndBoxMom, ChannelIdAndAll }
	private Activity activity;
	private BoxRotateLayout rotateLayout;
	private ImageView coverImage;
	private ImageView playIcon;
	private CameraAnimateView downloadView;
	private StateChangeHelper loadingView;
	private LiveInfoView anchorInfoView;
	private com.duowan.lolbox.live.view.BarrageController barrageController;
	private FrameLayout loadAnimLayout;
	private RelativeLayout fullScreenLayout;
	/**
	 * Filled by computeFitSize: index 0 is the width and index 1 the height in pixels, or
	 * MATCH_PARENT for both when the picture size is unknown.
	 */
	private int[] screenSize = new int[2];
	
	/**
	 * Starts from the arguments or the moment, but applyReplayInfo overwrites it with the replay
	 * response's moment id.
	 */
	private long momId;
	private long commentId;
	private int liveChannelId;
	private int microVideoPlayType;
	/**
	 * Set only by applyReplayInfo from a non-null response; together with moment it decides
	 * canPlay and getPlayUrl.
	 */
	private ReplayLiveRsp replayRsp;
	private BoxMoment moment;
	private YYPlayer videoPlayer;
	private SurfaceView surfaceView;
	private String coverUrl;
	private CountDownTimer hideTimer;
	private GestureDetector gestureDetector;
	private TimerTask progressTask;
	
	/**
	 * True only between onResume and onPause; canPlay requires it, so a response that arrives
	 * while paused does not start playback.
	 */
	private boolean resumed = false;
	/**
	 * When true, network failures in the request listeners show no toast.
	 */
	private boolean suppressErrorToast;
	private boolean playbackEnded = false;
	private DataLoadType loadType = DataLoadType.OnlyChannelId;

	/**
	 * Both caches are keyed by playback minute, which is the time in ms divided by 60000, and are
	 * filled by storeBarrages and read by dispatchBarrages.
	 */
	private HashMap<Long, List<LiveBarrageMessage>> favorBarrages = new HashMap<Long, List<LiveBarrageMessage>>();
	private HashMap<Long, List<LiveBarrageMessage>> normalBarrages = new HashMap<Long, List<LiveBarrageMessage>>();
	/**
	 * Maps a second of playback, written as a decimal string, to a favor count; it holds only the
	 * minute dispatched most recently, because dispatchBarrages clears it first.
	 */
	private HashMap<String, Integer> barrageCounts = new HashMap<String, Integer>();
	
	/**
	 * Length of one barrage window; segments are requested as [minute*60000, (minute+1)*60000).
	 */
	private final int minuteMillis = 60 * 1000;
	/**
	 * Both start at 0, so minute 0 is not fetched again: the initial load already asked for the
	 * window [0, 60000).
	 */
	private int lastSecond = 0;
	private int lastMinute = 0;
	private final int progressStep = 1;
	
	private Timer progressTimer;
	private SeekBar progressSeekBar;
	private RelativeLayout seekBarLayout;
	
	/**
	 * Puts only the channel id and the moment into the arguments, so onCreate falls back to 0 for
	 * the moment id and comment id and to null for the cover URL.
	 */
	public static BoxLiveReplayFragment newInstance(BoxMoment moment, int channelId) {
		BoxLiveReplayFragment fragment = new BoxLiveReplayFragment();

		Bundle args = new Bundle();
		args.putInt("BoxLiveReplayActivity_Extra_LiveChannelId", channelId);
		args.putSerializable("BoxLiveReplayActivity_Extra_BoxMom", moment);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		loadingView = new StateChangeHelper(activity);

		Serializable replayMom = null;
		Bundle args = getArguments();
		if (args != null) {
			replayMom = args.getSerializable("BoxLiveReplayActivity_Extra_BoxMom");
			commentId = args.getLong("BoxLiveReplayActivity_Frag_Arg_CommentId", 0);
			liveChannelId = args.getInt("BoxLiveReplayActivity_Extra_LiveChannelId");
			momId = args.getLong("BoxLiveReplayActivity_Extra_MomId", 0);
			coverUrl = args.getString("BoxLiveReplayActivity_Extra_ReplayCoverUrl");
		}
		
		if (replayMom instanceof BoxMoment) {
			moment = (BoxMoment) replayMom;
		}
		
		// Resolved before momId is copied from the moment, so passing only a moment gives
		// ChannelIdAndBoxMom and not ChannelIdAndAll.
		loadType = resolveLoadType();
		
		// 从动态中补齐动态ID和封面
		if (momId <= 0 && moment != null) {
			momId = moment.momId;
			if (moment.pics != null && moment.pics.size() > 0 && !TextUtils.isEmpty(moment.pics.get(0))) {
				coverUrl = moment.pics.get(0);
			}
		}
		
		// The controller is built here, before onCreateView, because bindViews attaches its view
		// and the seek bar layout depends on the anchor view created next.
		barrageController = new com.duowan.lolbox.live.view.BarrageController(activity, true);
		anchorInfoView = new LiveInfoView(activity, false);

		barrageController.setChannelId(liveChannelId);
		// Input is off; through controllerListener, the controller's visibility changes show or
		// hide the anchor info and the seek bar.
		barrageController.setInputEnabled(false);
		barrageController.setControlListener(controllerListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration lets onEventMainThread receive network-type changes; it is paired with the
		// unregister call in onDestroyView.
		EventBus.getDefault().register(this);
		microVideoPlayType = PreferenceService.getInstance().getMicroVideoPlayType();

		View v = inflater.inflate(R.layout.box_live_replay_fragment, null);
		// Order matters: bindViews creates the seek bar and finds surfaceView, initPlayer needs
		// that surface, and adjustLayoutSize resizes those views. The request started by loadData
		// is asynchronous.
		bindViews(v);
		initPlayer(savedInstanceState);
		adjustLayoutSize();
		loadData();
		bindListeners();
		// Shows any cover already known from the arguments or the moment; the response handlers
		// call loadCover again later.
		loadCover();
		return v;
	}

	public void bindViews(View v) {
		fullScreenLayout = (RelativeLayout) v.findViewById(R.id.box_video_moment_full_screen_fragment_rl);
		this.rotateLayout = (BoxRotateLayout) v.findViewById(R.id.box_video_moment_rotate_brl);
		this.playIcon = (ImageView) v.findViewById(R.id.box_video_moment_play_iv);
		this.coverImage = (ImageView) v.findViewById(R.id.box_video_moment_cover_iv);
		this.downloadView = (CameraAnimateView) v.findViewById(R.id.box_video_moment_full_screen_download_cav);
		this.surfaceView = (SurfaceView) v.findViewById(R.id.surfaceview);
		this.loadAnimLayout = (FrameLayout) v.findViewById(R.id.box_live_load_anim_layout);

		// The overlays are attached only when the inflated root is a RelativeLayout: anchor info
		// at the top, the seek bar below it, and the barrage controller at the bottom of the
		// activity's content frame, outside this fragment's own view tree.
		if (v instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			((RelativeLayout) v).addView(anchorInfoView.getView(), lp1);

			FrameLayout frame = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			frame.addView(barrageController.getView(), lp2);
			
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The seek bar is placed by the anchor view's id, so that view must carry an id for
			// the BELOW rule to work.
			lp3.addRule(RelativeLayout.BELOW, anchorInfoView.getView().getId());
			((RelativeLayout) v).addView(getSeekBarView(), lp3);
		}

	}

	/**
	 * Inflates the seek bar once and attaches the listener; later calls return the same layout.
	 */
	public View getSeekBarView() {
		if(seekBarLayout == null){
			seekBarLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.box_live_controller_seekbar_view, null);
			progressSeekBar = (SeekBar) seekBarLayout.findViewById(R.id.box_video_moment_player_seekbar);
			progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
		}
		return seekBarLayout;
	}
	
	/**
	 * Takes its size from the moment's single picture. Example: a 720x1280 picture on a
	 * 1080-pixel-wide screen gives a ratio of 1.777 and a size of 1080x1919, with no rotation. A
	 * 1280x720 picture gives a ratio of 0.5625, so the cover becomes 1920x1080 while the surface
	 * and the loading layout swap to 1080x1920 inside a layout turned by 270 degrees.
	 */
	private void adjustLayoutSize() {
		FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
		BoxRotateLayout.LayoutParams lp2 = (BoxRotateLayout.LayoutParams) coverImage.getLayoutParams();
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) loadAnimLayout.getLayoutParams();
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) rotateLayout.getLayoutParams();

		int picWidth = 0;
		int picHeight = 0;
		if (moment != null) {
			picWidth = moment.getSinglePicWidth();
			picHeight = moment.getSinglePicHeight();
		}
		boolean needRotation = computeFitSize(getActivity(), picWidth, picHeight, screenSize);
		lp2.width = screenSize[0];
		lp2.height = screenSize[1];
		coverImage.setLayoutParams(lp2);

		lp4.width = screenSize[0];
		lp4.height = screenSize[1];
		rotateLayout.setLayoutParams(lp4);

		if (needRotation) {
			lp1.width = screenSize[1];
			lp1.height = screenSize[0];
			rotateLayout.setAngle(270);

			lp3.width = screenSize[1];
			lp3.height = screenSize[0];
		} else {
			lp3.width = screenSize[0];
			lp3.height = screenSize[1];
		}
		loadAnimLayout.setLayoutParams(lp3);
		surfaceView.setLayoutParams(lp1);
		coverImage.setLayoutParams(lp2);
		playIcon.setVisibility(View.VISIBLE);
	}
	
	public void loadData() {
		loadReplayData();
	}

	public void bindListeners() {
		playIcon.setOnClickListener(this);
		// onDown returns true so that the detector keeps receiving the rest of the gesture.
		gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Build.VERSION.SDK_INT > 11) {
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (Math.abs(distanceX) < Math.abs(distanceY)) {

				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return true;
			}
		});

		// Each touch event unpauses the barrages and toggles the controls, then goes to the
		// gesture detector. An ACTION_UP that the detector does not consume is reported as an
		// analytics event.
		fullScreenLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸打破暂停
				barrageController.setPaused(false);
				barrageController.toggleControls();

				boolean b = gestureDetector.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP && !b) {
					MobclickAgent.onEvent(getReplayActivity(), "video_moment_fullscreen_pull_up_and_down");
				}
				return b;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("BoxLiveReplayActivity_Extra_LiveChannelId", liveChannelId);
		outState.putLong("BoxLiveReplayActivity_Frag_Arg_CommentId", commentId);
		outState.putSerializable("BoxLiveReplayActivity_Extra_BoxMom", moment);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// Stops and releases the player on every pause; onResume only sets the flag again, and
		// playback restarts through the play icon.
		stopPlayback();
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == playIcon) {
			beginPlayback();
		}
	}

	/**
	 * A channel id of zero or less falls through to OnlyChannelId. Example: channel 5, no moment
	 * and momId 9 give ChannelIdAndMomId.
	 */
	private DataLoadType resolveLoadType() {
		if (liveChannelId > 0 && moment == null && momId <= 0) {
			return DataLoadType.OnlyChannelId;
		} else if (liveChannelId > 0 && moment != null && momId <= 0) {
			return DataLoadType.ChannelIdAndBoxMom;
		} else if (liveChannelId > 0 && moment == null && momId > 0) {
			return DataLoadType.ChannelIdAndMomId;
		} else if (liveChannelId > 0 && moment != null && momId > 0) {
			return DataLoadType.ChannelIdAndAll;
		}

		return DataLoadType.OnlyChannelId;
	}

	/**
	 * Every type requests the replay info; all types except OnlyChannelId also request the moment.
	 * The first barrage minute is always included. The request is NET_PRIORITY, and the listener
	 * receives a DataFrom with each response.
	 */
	private void loadReplayData() {
		LiveBarrageRequest barrageReq;
		ReplayLiveRequest replayReq = null;
		MomentContentRequest momentReq = null;
		if (loadType == DataLoadType.OnlyChannelId) {
			replayReq = new ReplayLiveRequest(liveChannelId);
		} else if (loadType == DataLoadType.ChannelIdAndMomId) {
			replayReq = new ReplayLiveRequest(liveChannelId);
			momentReq = new MomentContentRequest(momId, 0);
		} else if (loadType == DataLoadType.ChannelIdAndBoxMom) {
			replayReq = new ReplayLiveRequest(liveChannelId);
			// Uses the moment's own id, because momId was still zero or less when this type was
			// chosen.
			momentReq = new MomentContentRequest(moment.getMomId(), 0);
		} else if (loadType == DataLoadType.ChannelIdAndAll) {
			replayReq = new ReplayLiveRequest(liveChannelId);
			momentReq = new MomentContentRequest(momId, 0);
		}
		barrageReq = new LiveBarrageRequest(liveChannelId, 0, minuteMillis);

		CachePolicy cachePolicy = CachePolicy.NET_PRIORITY;
		if (loadingView != null) {
			loadingView.show();
		}
		final MomentContentRequest finalMomentReq = momentReq;
		final LiveBarrageRequest finalBarrageReq = barrageReq;
		final ReplayLiveRequest finalReplayReq = replayReq;
		NetClient.execute(new ResponseListener() {
			boolean handled = false;

			@Override
			public void onResponse(ResponseCode code, DataFrom from, Set<DataRequest<?>> requests) {
				if (!isActivityDestroyed()) {
					if (code == ResponseCode.SUCCESS) {
						// The moment is applied before the replay info, and applyReplayInfo then
						// replaces momId with the replay's moment id; the follow-up fetch below
						// uses that replaced id.
						if (finalMomentReq != null) {
							MomentContentRsp rsp = finalMomentReq.getResponse(from);
							applyMomentContent(rsp, from);
						}

						if (finalReplayReq != null) {
							ReplayLiveRsp replayRsp = finalReplayReq.getResponse(from);
							applyReplayInfo(replayRsp, from);
						}

						if (finalBarrageReq != null) {
							LiveBarrageMsgRsp barrageRsp = finalBarrageReq.getResponse(from);
							applyBarrageResponse(0, barrageRsp, from);
						}
						// Runs after applyReplayInfo so that a replay cover picture can fill in a
						// cover URL that is still empty.
						loadCover();
						// 普通方式加载数据
						if (loadType == DataLoadType.OnlyChannelId || loadType == DataLoadType.ChannelIdAndMomId) {
							// For these two types, when the replay names a moment, playback waits
							// until that moment has loaded, and the loading view is hidden in that
							// callback instead of below.
							if (momId > 0) {
								loadMomentContent(momId, new ResultCallback<MomentContentRsp>() {
									@Override
									public void onResult(int resultCode, MomentContentRsp rsp) {
										if (loadingView != null) {
											loadingView.hide();
										}
										beginPlayback();
									}
								});
							} else {
								beginPlayback();
							}
						} else {
							beginPlayback();
						}

						handled = true;
					} else if (code == ResponseCode.NETWORK_ERROR && !suppressErrorToast && from == DataFrom.NET) {
						ToastUtil.show("网络错误");
					}

					// Only network-sourced responses hide the loading view. A cached result leaves
					// it up, and the view also stays up while a follow-up moment fetch is pending.
					if (from == DataFrom.NET) {
						// 普通方式加载数据
						if (loadType == DataLoadType.OnlyChannelId || loadType == DataLoadType.ChannelIdAndMomId) {
							if ((momId <= 0 || code != ResponseCode.SUCCESS) && loadingView != null) {
								loadingView.hide();
							}
						} else if (loadingView != null) {
							loadingView.hide();
						}
					}
				}
			}
		}, true, cachePolicy, momentReq, replayReq, barrageReq);
	}

	/**
	 * The moment's first picture takes priority; otherwise the URL from the arguments or the
	 * replay response is used. When no URL is known, nothing is shown.
	 */
	private void loadCover() {
		if(moment != null && moment.pics != null && moment.pics.size() > 0 && !TextUtils.isEmpty(moment.pics.get(0))){
			coverUrl = moment.pics.get(0);
		}
		
		if (!TextUtils.isEmpty(coverUrl)) {
			ImageLoader.getInstance().displayImage(coverUrl, coverImage);
		}
	}

	/**
	 * A null response leaves every field unchanged.
	 */
	private void applyReplayInfo(ReplayLiveRsp rsp, DataFrom from) {
		if (rsp != null) {
			replayRsp = rsp;
			momId = replayRsp.lMomId;
			anchorInfoView.setAnchorInfo(rsp.tAnchorProfile, rsp.sAnchorLoc);
			anchorInfoView.setFavorTotal(rsp.iFavorTotal);
			anchorInfoView.bindMoment(momId, liveChannelId);
			barrageController.setAnchorProfile(rsp.tAnchorProfile);
			
			// The replay cover is only a fallback and never replaces a URL that is already set.
			if(!TextUtils.isEmpty(replayRsp.sCoverPic) && TextUtils.isEmpty(coverUrl)){
				coverUrl = replayRsp.sCoverPic;
			}
		}
	}

	/**
	 * For a missing or removed moment, only a network response shows a toast and posts a DELETE
	 * event; the current moment is kept. Without a moment and with momId at zero or less, the
	 * event carries a default BoxMoment.
	 */
	private void applyMomentContent(MomentContentRsp rsp, DataFrom from) {
		if (rsp == null || rsp.tMoment == null || rsp.tMoment.isRemoved) {
			if (from == DataFrom.NET) {
				ToastUtil.show("动态已删除");
				BoxMomentEvent e = new BoxMomentEvent();
				e.boxMoment = new BoxMoment();
				if (moment != null) {
					e.boxMoment.momId = moment.momId;
				} else if (moment == null && momId > 0) {
					e.boxMoment.momId = momId;
				}

				e.opType = BoxMomentEvent.MomentOpType.DELETE;
				EventBus.getDefault().post(e);
			}
			return;
		}
		moment = VideoLayoutUtils.toBoxMoment(rsp.tMoment, null);
	}

	/**
	 * Called from the response handlers and from the play icon; it does nothing unless canPlay
	 * holds.
	 */
	private void beginPlayback() {
		if (canPlay()) {
			resetSeekBar();
			startPlay();
			startProgressTimer();
		}
	}

	/**
	 * An empty URL shows a toast and finishes the activity unless the current user's yyuid matches
	 * the anchor's. If the player is already playing, it resumes at once; otherwise it loads the
	 * URL and hides the icon and cover after 500 ms on the application handler.
	 */
	public void startPlay() {
		String playUrl = getPlayUrl();
		if (isActivityDestroyed()) {
			return;
		}
		if (TextUtils.isEmpty(playUrl)) {
			ToastUtil.show("直播回放视频源URL不存在");
			if (replayRsp != null && replayRsp.tAnchorProfile != null && replayRsp.tAnchorProfile.tUserBase != null && replayRsp.tAnchorProfile.tUserBase.yyuid == UserSession.getYyuid()) {
			} else {
				activity.finish();
			}
			return;
		}

		downloadView.setVisibility(View.GONE);
		
		if (canPlay()) {
			if (videoPlayer.isPlaying()) {
				playIcon.setVisibility(View.GONE);
				coverImage.setVisibility(View.GONE);
				videoPlayer.play();
			} else {
				videoPlayer.playUrl(playUrl);
				
				LolBoxApplication.getHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						playIcon.setVisibility(View.GONE);
						coverImage.setVisibility(View.GONE);
					}
				}, 500);
			}
		}else{
			playIcon.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取所在的<code>BoxLiveReplayActivity</code>
	 */
	public BoxLiveReplayActivity getReplayActivity() {
		return (BoxLiveReplayActivity) getActivity();
	}
	
	/**
	 * The host must be a BoxLiveReplayActivity, because getReplayActivity casts to it.
	 */
	public boolean canPlay() {
		return !getReplayActivity().isPlaybackBlocked() && resumed && (replayRsp != null || moment != null);
	}
	
	/**
	 * Example with both sources present: a local moment file that exists wins, then a non-empty
	 * m3u8 URL from the replay, then the moment's target URL. With neither source the result is
	 * null, and startPlay then shows its missing-URL toast.
	 */
	public String getPlayUrl() {
		String playUrl = null;
		if (replayRsp != null && moment == null) {
			playUrl = replayRsp.sM3u8Url;
		} else if (replayRsp == null && moment != null) {
			playUrl = TextUtils.isEmpty(moment.filePath) || !new File(moment.filePath).exists() ? moment.targetUrl : moment.filePath;
		} else if (replayRsp != null && moment != null) {
			playUrl = !TextUtils.isEmpty(moment.filePath) && new File(moment.filePath).exists() ? moment.filePath : !TextUtils
					.isEmpty(replayRsp.sM3u8Url) ? replayRsp.sM3u8Url : moment.targetUrl;
		}
		return playUrl;
	}
	
	/**
	 * Also cancels any download of the moment's target URL and puts the play icon and cover back
	 * over the released player.
	 */
	private void stopPlayback() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (moment != null) {
			VideoDownloader.getInstance().cancel(moment.targetUrl);
		}
		videoPlayer.stopPlay();
		playIcon.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.VISIBLE);
		videoPlayer.releasePlayer();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		RichTextHelper.clear(getReplayActivity());
		super.onDestroyView();
	}

	/**
	 * The barrage caches are nulled here, so no barrage method may run after onDestroy.
	 */
	@Override
	public void onDestroy() {
		
		cancelProgressTimer();
		
		barrageController.release();
		if (favorBarrages != null) {
			favorBarrages.clear();
			favorBarrages = null;
		}

		if (normalBarrages != null) {
			normalBarrages.clear();
			normalBarrages = null;
		}
		
		if (barrageCounts != null) {
			barrageCounts.clear();
			barrageCounts = null;
		}
		
		super.onDestroy();
	}

	/**
	 * Only visibility changes have an effect: the anchor info and the seek bar follow the
	 * controller. seekBarLayout exists only when bindViews added it.
	 */
	private com.duowan.lolbox.live.view.BarrageController.ControlListener controllerListener = new com.duowan.lolbox.live.view.BarrageController.ControlListener() {

		@Override
		public void onClick(View view) {
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onStop() {

		}

		@Override
		public void onVisibilityChanged(boolean showOrHide) {
			anchorInfoView.setShown(showOrHide);
			if(showOrHide){
				seekBarLayout.setVisibility(View.VISIBLE);
			}else{
				seekBarLayout.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Example: at 125300 ms the minute is 2 and the window is [120000, 180000). A change of minute
	 * fetches that segment. Then every second from lastSecond+1 up to the current second is
	 * checked; going from 10 to 13 checks "11", "12" and "13" and fires showFavor for each count
	 * it finds. After a backward seek the gap is negative, so nothing fires and lastSecond is
	 * simply reset.
	 */
	public void onPlayProgressChanged() {
		int currentMillis = (int) videoPlayer.getTime();
		int allMillis = (int) videoPlayer.getLength();
		int minute = currentMillis / minuteMillis;
		int startMillis = minute * minuteMillis;
		int finishMillis = (minute+1)*minuteMillis;
		
		System.out.println("BoxLiveReplayFragment.onProgressChanged() ==>" + currentMillis/1000 + "|" + allMillis);
		System.out.println("BoxLiveReplayFragment.onProgressChanged() ==>" + minute + "|" + startMillis + "--" + finishMillis);
		
		if(minute != lastMinute){
			final int finalMinute = minute;
			loadBarrageSegment(liveChannelId, startMillis, finishMillis, minute, new PairCallback<Integer, Boolean>() {

				@Override
				public void onResult(int resultCode, Integer item2, Boolean item3) {
					// Dispatches only cache hits (item3 true) for the minute still current; fresh
					// network results are already dispatched inside applyBarrageResponse.
					if(resultCode == 0 && item2 == finalMinute && item3){
						//refresh data
						dispatchBarrages(item2);
					}
				}
			});
			lastMinute = minute;
		}

		int second = currentMillis / 1000;
		int gap = second - lastSecond;
		if (second > 0) {
			for (int i = 1; i <= gap; i++) {
				if (barrageCounts.get(String.valueOf(lastSecond + i)) != null) {
					int count = barrageCounts.get(String.valueOf(lastSecond + i));
					barrageController.showFavor(count);
				}
			}
		}

		lastSecond = second;
	}
	
	public void resetSeekBar(){
		try {
			if(progressSeekBar != null){
				progressSeekBar.setProgress(0);
				progressSeekBar.setSecondaryProgress(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels the progress timer, resets the seek bar and shows the play icon and cover again.
	 */
	public void onPlaybackFinished(){
		cancelProgressTimer();
		resetSeekBar();
		playIcon.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs the task at once and then every 1000 ms. A java.util.Timer cannot take new tasks after
	 * cancel, and cancelProgressTimer nulls both, so a fresh timer and task are needed to schedule
	 * again.
	 */
	public void startProgressTimer() {
		if(progressTimer == null || progressTask == null){
			return;
		}
		progressTimer.schedule(progressTask, 0, 1000);
	}
	
	public void cancelProgressTimer() {
		try {
			if(progressTimer != null){
				progressTimer.cancel();
				progressTimer = null;
			}
			if(progressTask != null){
				progressTask.cancel();
				progressTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A minute counts as cached only when both maps hold it; the callback then runs synchronously
	 * with true. Otherwise a network-only request follows: success stores the segment and calls
	 * back (0, minute, false), and a network error calls back -1. Other response codes get no
	 * callback.
	 */
	private void loadBarrageSegment(int channelId, int startMillis, int finishMillis, final int minute, final PairCallback<Integer, Boolean> callback) {
		if (normalBarrages.get((long) minute) != null && favorBarrages.get((long) minute) != null) {
			if (callback != null) {
				callback.onResult(0, minute, true);
			}
		} else {
			
			final LiveBarrageRequest barrageReq = new LiveBarrageRequest(channelId, startMillis, finishMillis);
			CachePolicy cachePolicy = CachePolicy.ONLY_NET;
			NetClient.execute(new ResponseListener() {
				boolean handled = false;

				@Override
				public void onResponse(ResponseCode code, DataFrom from, Set<DataRequest<?>> requests) {
					if (!isActivityDestroyed()) {
						LiveBarrageMsgRsp barrageRsp = barrageReq.getResponse(from);
						if (code == ResponseCode.SUCCESS) {
							applyBarrageResponse(minute, barrageRsp, from);
							if (callback != null) {
								callback.onResult(0, minute, false);
							}
							handled = true;
						} else if (code == ResponseCode.NETWORK_ERROR) {
							if (callback != null) {
								callback.onResult(-1, minute, false);
							}
							if (!suppressErrorToast) {
								ToastUtil.show("网络错误");
							}
						}
					}
				}
			}, true, cachePolicy, barrageReq);
		}
	}

	/**
	 * A segment that comes back empty is never stored, so it is requested again each time playback
	 * enters that minute.
	 */
	private void applyBarrageResponse(long minute, LiveBarrageMsgRsp rsp, DataFrom from) {
		if (rsp == null || rsp.vMsg == null) {
			if (from == DataFrom.NET) {
				ToastUtil.show("弹幕已删除");
			}
			return;
		}

		if (rsp.vMsg != null && rsp.vMsg.size() > 0) {
			storeBarrages(minute, rsp.vMsg);
			dispatchBarrages(minute);
		}
	}
	
	/**
	 * Normal barrages are handed to the controller. Favor messages rebuild barrageCounts keyed by
	 * second; for example, a time of 61500 ms becomes the key "61", and the content is parsed as
	 * the integer count.
	 */
	private void dispatchBarrages(long minute) {
		if (normalBarrages.get(minute) != null && normalBarrages.get(minute).size() > 0) {
			barrageController.addBarrages(normalBarrages.get(minute));
		}

		if (favorBarrages.get(minute) != null && favorBarrages.get(minute).size() > 0) {
			barrageCounts.clear();
			for (LiveBarrageMessage msg : favorBarrages.get(minute)) {
				if (!TextUtils.isEmpty(msg.content)) {
					// 毫秒 => 秒
					barrageCounts.put(String.valueOf(msg.time / 1000), Integer.valueOf(msg.content));
				}
			}
		}
	}
	
	/**
	 * Only NORMAL, FOLLOW and ENTRY messages go to the flow list, and only FAVOR messages go to
	 * the favor list; other types are dropped. The local favor list shadows the field, hence the
	 * this prefix, and any earlier entry for the minute is replaced.
	 */
	public void storeBarrages(long minute, ArrayList<LiveBarrageMsg> barrages) {
		List<LiveBarrageMessage> flowBarrages = new ArrayList<LiveBarrageMessage>();
		List<LiveBarrageMessage> favorBarrages = new ArrayList<LiveBarrageMessage>();

		if (barrages != null && barrages.size() > 0) {
			for (LiveBarrageMsg b : barrages) {
				LiveBarrageMessage barrage = convertBarrage(b);
				if (barrage.type == LiveBarrageMessage.BarrageType.NORMAL || barrage.type == LiveBarrageMessage.BarrageType.FOLLOW || barrage.type == LiveBarrageMessage.BarrageType.ENTRY) {
					flowBarrages.add(barrage);
				} else if (barrage.type == LiveBarrageMessage.BarrageType.FAVOR) {
					favorBarrages.add(barrage);
				}
			}
		}

		normalBarrages.put(minute, flowBarrages);
		this.favorBarrages.put(minute, favorBarrages);
	}
	
	/**
	 * Copies the wire message field by field; the time stays in milliseconds, as dispatchBarrages
	 * expects.
	 */
	public static LiveBarrageMessage convertBarrage(LiveBarrageMsg msg) {
		LiveBarrageMessage barrage = new LiveBarrageMessage();
		if (barrage != null) {
			barrage.msgId = msg.lMsgId;
			barrage.senderUid = msg.lSndrYyuid;
			barrage.type = LiveBarrageMessage.BarrageType.getType(msg.iBarrageType);
			barrage.icon = msg.vIcon;
			barrage.time = msg.iTime;
			barrage.content = msg.sMsg;
		}
		return barrage;
	}

	/** 
	* activity is null or finishing 
	* @return boolean
	 */
	protected boolean isActivityFinishing() {
		if(activity == null || activity.isFinishing()){
			return true;
		}
		return false;
	}

	/**
	 * Any outcome other than success with a body calls back -1 with null when the activity is
	 * finishing, the body is null or the network fails. Success applies the moment, refreshes the
	 * cover and passes on the request's own result code. Other response codes get no callback.
	 */
	private void loadMomentContent(long momId, final ResultCallback<MomentContentRsp> callback) {
		final MomentContentRequest momentReq = new MomentContentRequest(momId, 0);
		NetClient.executeDefault(new ResponseListener() {
			@Override
			public void onResponse(ResponseCode code, DataFrom from, Set<DataRequest<?>> requests) {
				if (isActivityFinishing()) {
					if (callback != null) {
						callback.onResult(-1, null);
					}
				} else {
					MomentContentRsp rsp = momentReq.getResponse(from);
					if (code == ResponseCode.SUCCESS) {
						if (rsp != null) {
							applyMomentContent(rsp, from);
							loadCover();
							if (callback != null) {
								callback.onResult(momentReq.getResultCode(from), rsp);
							}
						} else if (callback != null) {
							callback.onResult(-1, null);
						}
					} else if (code == ResponseCode.NETWORK_ERROR) {
						if (!suppressErrorToast) {
							ToastUtil.show("网络错误");
						}
						if (callback != null) {
							callback.onResult(-1, null);
						}
					}
				}
			}
		}, momentReq);
	}

	/**
	 * ret needs at least two slots. A ratio of 1 or more fills the screen width and scales the
	 * height; a smaller ratio is laid out on its side, with the height set to the screen width.
	 * Zero dimensions or a null context give MATCH_PARENT for both and no rotation.
	 */
	public boolean computeFitSize(Context context, int width, int height, int[] ret) {
		boolean needRotation = false;
		if (context != null && height != 0 && width != 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float ratio = (float) height / (float) width;
			if (ratio >= 1.0f) {
				/*
				 * 全屏 上下拉动
				 */
				ret[0] = dm.widthPixels;
				ret[1] = (int) (ret[0] * ratio);
			} else {
				/*
				 * 旋转90度 左右拉动
				 */
				needRotation = true;
				ret[0] = (int) (dm.widthPixels / ratio);
				ret[1] = dm.widthPixels;
			}
		} else {
			ret[0] = ViewGroup.LayoutParams.MATCH_PARENT;
			ret[1] = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return needRotation;
	}

	/**
	 * Returns the controller's answer for the back key so the host can tell whether it was
	 * consumed; every other key returns false.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return barrageController.handleBack();
		}
		return false;
	}

	/**
	 * A current type of 0 only shows a toast. A switch from wifi to mobile shows a non-cancelable
	 * prompt, but only while the static flag is unset; the button with index 0 sets the flag and
	 * finishes the activity. A switch back to wifi clears the flag so the prompt can appear again.
	 */
	public void onEventMainThread(NetworkTypeChangeEvent mNetEvent) {
		if (mNetEvent.getCurrentType() == 0) {
			ToastUtil.show("网络挂了...");
		} else if (mNetEvent.isWifi2Mobile() && !BoxMomentOuiAdapter.liveNetTypeTips) {
			AlertDialogBuilder builder = new AlertDialogBuilder(activity).setMessage("没有wifi，还要看回放吗？")
					.setPositiveText("继续").setNegativeText("关闭").setOnClickListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								BoxMomentOuiAdapter.liveNetTypeTips = true;
								activity.finish();
							}
						}
					});
			builder.getDialog().setCancelable(false);

			builder.show();
		} else if (mNetEvent.isMobile2Wifi()) {
			BoxMomentOuiAdapter.liveNetTypeTips = false;
		}
	}

	/**
	 * The player is bound to surfaceView, so bindViews must run first. The handler also needs
	 * progressSeekBar, which getSeekBarView creates.
	 */
	private void initPlayer(Bundle savedInstanceState) {
		videoPlayer = new YYPlayer(getActivity(), savedInstanceState, surfaceView);
		videoPlayer.initPlayerStatistics(1, 0, "YOUR_PLAYER_APP_ID", 0, null);
		videoPlayer.useHttpDns(true);
		videoPlayer.setFullViewMode(true, true);
		videoPlayer.setOnMessageListener(new BasePlayer.OnMessageListener() {

			@Override
			public void handleMsg(BasePlayer.MsgParams msgParams) {

				switch (msgParams.type) {
				// Types 1 and 10 set the seek bar's maximum to the media length in ms, so the
				// bar's progress is measured in milliseconds.
				case 1:
					progressSeekBar.setMax((int) videoPlayer.getLength());
					break;

				case 3:
					// 隐藏加载，更新进度
					loadingView.hide();
					playIcon.setVisibility(View.GONE);
					coverImage.setVisibility(View.GONE);
					// Setting progress here fires seekBarListener with fromUser false, which
					// drives onPlayProgressChanged and the barrage sync.
					progressSeekBar.setProgress((int) msgParams.param1);
					progressSeekBar.setSecondaryProgress((int) msgParams.param2);
					break;

				case 5:
					// 显示加载
					loadingView.show();
					break;

				case 6:
					playbackEnded = true;
					onPlaybackFinished();
					break;

				case 10:
					progressSeekBar.setMax((int) videoPlayer.getLength());
					break;
				default:
					break;
				}

			}
		});
	}
	
	/**
	 * Ends of user drags seek the player, but only while it is playing, and then sync the
	 * barrages; progress set from code also syncs the barrages. User movement during a drag is
	 * ignored until the touch ends.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (videoPlayer != null && videoPlayer.isPlaying()) {
				videoPlayer.setTime(seekBar.getProgress());
				onPlayProgressChanged();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(fromUser){
				
			}else{
				onPlayProgressChanged();
			}
		}
	};
}
