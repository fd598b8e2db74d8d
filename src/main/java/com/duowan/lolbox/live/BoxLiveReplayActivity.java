/*
 * Full-screen host for a live replay fragment. onCreate reads the launch extras, choosing which
 * group to read by the UiType extra, which defaults to moment content when absent. It then sets
 * the layout, sizes the fragment container to the outer layout's height once that is measured, and
 * adds a BoxLiveReplayFragment built from the passed moment and channel id. Back-key releases go
 * to that fragment first. On destroy it clears the keep-screen-on flag and rich-text state, then
 * trims the video cache in the background.
 */
package com.duowan.lolbox.live;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.BoxMomentActivity.UiType;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxLiveReplayActivity extends BoxBaseFragmentActivity {

	private String tag;
	private long yyuid;
	private long albumId; 
	private long momentId;
	private long localCommId;
	private int type;
	private int count; 
	private boolean downloaded;
	private boolean toComm;

	private long beginId = 0;
	private String dbcacheKey;
	private long destMomentId = 0;


	private int vidFrom;

	private String umgVidSrc;
	private int recomVidFrom;
	/**
	 * onCreate overwrites this from the extras, with GET_MOMENT_CONTENT when the extra is absent.
	 */
	private UiType uiType = UiType.GET_VIDEO_ALBUM_CONTENT;
	/**
	 * onCreate overwrites this from the extras, and the value becomes 0 when the extra is absent.
	 */
	private int liveChannelId = 8;  //当前直播的频道号
	private String replayCoverUrl;  //回放的封面图地址
	private BoxMoment boxMoment;
	private FrameLayout fragmentContainer;
	private ArrayList<BoxMoment> momentList = new ArrayList<BoxMoment>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView below; the platform throws if
		// content was already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Keeps the soft keyboard hidden and lets the window resize instead of panning when input
		// appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle data = getIntent().getExtras();
		Serializable serializable = data.getSerializable("BoxLiveReplayActivity_Extra_UiType");
		this.uiType = serializable == null ? UiType.GET_MOMENT_CONTENT : (UiType) serializable;
		// Only one group of fields is filled per type. The others keep their defaults of 0, null
		// or false.
		switch (this.uiType) {
		case GET_VIDEO_ALBUM_CONTENT:
			this.albumId = data.getLong("BoxLiveReplayActivity_Extra_AlbumId", 0);
			this.downloaded = data.getBoolean("BoxLiveReplayActivity_Extra_Downloaded", false);
			break;
		case GET_MOMENT_CONTENT:
			this.momentId = data.getLong("BoxLiveReplayActivity_Extra_MomId", 0);
			this.localCommId = data.getLong("BoxLiveReplayActivity_Extra_LocaCommId", 0);
			break;
		case GET_COMM_VIDEO_LIST:
			this.tag = data.getString("BoxLiveReplayActivity_Extra_Tag");
			this.type = data.getInt("BoxLiveReplayActivity_Extra_Type", 0);
			this.count = data.getInt("BoxLiveReplayActivity_Extra_Count", 0);
			this.yyuid = data.getLong("BoxLiveReplayActivity_Extra_Yyuid", 0);
			this.beginId = data.getLong("BoxLiveReplayActivity_Extra_BeginId", 0);
			this.destMomentId = data.getLong("BoxLiveReplayActivity_Extra_DestMomId", 0);
			this.dbcacheKey = data.getString("BoxLiveReplayActivity_Extra_DbcacheKey");
			break;
		}
		// These extras are read whatever the UiType is.
		this.toComm = data.getBoolean("BoxLiveReplayActivity_Extra_ToComm", false);
		this.vidFrom = data.getInt("BoxLiveReplayActivity_Extra_VidFrom", 0);
		this.umgVidSrc = data.getString("BoxLiveReplayActivity_Extra_UmgVidSrc");
		this.recomVidFrom = data.getInt("BoxLiveReplayActivity_Extra_RecomVidFrom", 0);
		this.liveChannelId = data.getInt("BoxLiveReplayActivity_Extra_LiveChannelId",0);
		this.replayCoverUrl = data.getString("BoxLiveReplayActivity_Extra_ReplayCoverUrl");
		Serializable s = data.getSerializable("BoxLiveReplayActivity_Extra_BoxMom");
		// When the extra is missing or not a BoxMoment, boxMoment stays null and null is passed to
		// the fragment.
		if (s != null && s instanceof BoxMoment) {
			boxMoment = (BoxMoment) s;
		}
		setContentView(R.layout.box_live_replay_activity);
 		initView();
		initState();
		// On re-creation the fragment manager restores the fragment it already holds, so adding
		// another would duplicate it; only the container is made visible.
		if (savedInstanceState == null) {
			addReplayFragment();
		} else {
			fragmentContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RichTextHelper.clear(this);
		super.onDestroy();
		// Runs after super.onDestroy on a background executor, so the cache cleanup does not run
		// on the main thread.
		BackgroundTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CommonUtil.clearVideoCache(60);
			}
		});
	}
	public void initState() {
	}
	public void initView() {
		fragmentContainer = findView(R.id.box_moment_fragment_fl);
		final LinearLayout liveLayout = findView(R.id.box_live_activity_ll);
		ViewTreeObserver viewTreeObserver = liveLayout.getViewTreeObserver();
		// The outer layout's height is only known after layout. The listener removes itself on its
		// first call, so the sizing happens once. The removal method was renamed in API 16, and
		// older devices use the old name.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= 16) {
					liveLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					liveLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// The cast requires the container's parent in the layout to be a LinearLayout; any
				// other parent would throw a ClassCastException here.
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) (fragmentContainer.getLayoutParams());
				lp.height = liveLayout.getHeight();
				fragmentContainer.setLayoutParams(lp);
			}

		});
	}

	public void addReplayFragment(){
		fragmentContainer.setVisibility(View.VISIBLE);
		BoxLiveReplayFragment fragment = BoxLiveReplayFragment.newInstance(boxMoment,liveChannelId);
		// commitAllowingStateLoss lets the transaction commit even if the activity's state has
		// already been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.box_moment_fragment_fl,fragment).commitAllowingStateLoss();
	}

	public boolean isVideoFullscreen() {
		return false;
	}

	/** A closing screen starts no playback. */
	public boolean isPlaybackBlocked() {
		return isFinishing();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On back release the fragment may consume the key. If it returns false, or no fragment is
		// in the container, the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BoxLiveReplayFragment fragment = (BoxLiveReplayFragment) getSupportFragmentManager().findFragmentById(R.id.box_moment_fragment_fl);
			if (fragment != null) {
				boolean result =  fragment.handleBackKey(keyCode, event);
				return result ? result : super.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}
}
