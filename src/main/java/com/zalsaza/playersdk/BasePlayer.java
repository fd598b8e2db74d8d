/*
 * Wraps a LibVLC-based native player core for an Android Activity. It creates and configures the
 * core, attaches a Surface and plays urls, waiting for a surface when needed and first resolving
 * some urls through lookups or a video-id service. It also resizes the view to the video's aspect
 * ratio. Core events arrive on MyHandler, which turns them into MsgParams messages for a single
 * OnMessageListener and feeds the statistics objects. StartStatistics, MiddleStatistics and
 * StopStatistics collect start-up, buffering, seek and stop metrics for each playback and report
 * them only after initPlayerStatistics has run. A Mutex serializes creating the core, switching
 * urls and releasing the core.
 */
package com.zalsaza.playersdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.privonix.smartdns.SmartDns;
import com.zalsaza.playersdk.log.YYPlayerLog;
import com.zalsaza.playersdk.manager.PlayerManager;
import com.zalsaza.playersdk.utils.CsvAccessUtil;
import com.zalsaza.playersdk.utils.HTML5WebView;
import com.zalsaza.playersdk.utils.Iqiyi;
import com.zalsaza.playersdk.utils.YouKu;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.media.playercore.EventHandler;
import org.media.playercore.HWDecoderUtil;
import org.media.playercore.IVideoPlayer;
import org.media.playercore.LibVLC;
import org.media.playercore.LibVlcUtil;
import org.media.playercore.TrackInfo;

/**
 * Typical call order is: construct with an Activity, set the UpdateLayOut and listener, let
 * surfaceCreated arrive, then call playUrl or playId, and call releasePlayer when the Activity is
 * destroyed. playUrl called before a surface exists is only remembered and replayed from
 * surfaceCreated.
 */
public class BasePlayer implements IVideoPlayer {

	/**
	 * Reported as the sdk version in every statistics record built by initPlayerStatistics.
	 */
	public static final String VERSION ="1.7.0";
	public static final String TAG = "PlayerBase";
	/**
	 * Logging wrapper that first drains the core's debug buffer into the log file, so core output
	 * and player lines keep their order.
	 */
	private PlayercoreLog BPLog = new PlayercoreLog();

	// message
	public static final int MSG_PLAYING = 1;
	/**
	 * Values placed in MsgParams.type. For BUFFERING, param1 is the percentage. For TIME_CHANGED,
	 * param1 is the position in ms and param2 is either the playable time or the length.
	 * VIDEO_SIZE carries the width corrected by the sample aspect ratio plus the height.
	 * VIDEO_REAL_SIZE carries the new surface size, and DATA carries the core's bundle.
	 */
	public static final int MSG_PLAY_STOPPED = 2;
	public static final int MSG_PLAY_TIME_CHANGED = 3;
	public static final int MSG_PLAY_PAUSED = 4;
	public static final int MSG_PLAY_BUFFERING = 5;
	public static final int MSG_PLAY_END = 6;
	public static final int MSG_PLAY_ERROR = 7;
	public static final int MSG_PLAY_HARDDECODERERROR = 8;
	public static final int MSG_PLAY_VIDEO_SIZE = 9;
	public static final int MSG_PLAY_DATA = 10;
	public static final int MSG_PLAY_VIDEO_REAL_SIZE=11;


	/**
	 * Levels handed to libvlc.startDebugBuffer through initPlayerLog when core logging is enabled.
	 */
	public static final int PLAYCORE_LOG_LEVEL_DEBUG=0;
	public static final int PLAYCORE_LOG_LEVEL_NOTICE=2;
	public static final int PLAYCORE_LOG_LEVEL_WARN=3;
	public static final int PLAYCORE_LOG_LEVEL_ERROR=3;

	/**
	 * Passed to libvlc.setCacheMode at the start of every playback. Only CACHE_EXTERNAL_MODE makes
	 * data events reach the listener as MSG_PLAY_DATA.
	 */
	public static final int CACHE_NO_MODE = 0;
	public static final int CACHE_INTERAL_MODE = 1;
	public static final int CACHE_EXTERNAL_MODE = 2;

	/**
	 * A single instance (params) is reused for every message, and its fields are not cleared
	 * between messages. A listener therefore sees leftover values from earlier messages and must
	 * copy anything it wants to keep beyond handleMsg.
	 */
	public class MsgParams {
		public int type;
		public long param1;
		public long param2;
		public String param3;
		public Bundle bundle;
	}

	/**
	 * Names indexed by message type for types 1 to 8, with index 0 left empty.
	 */
	public static final String[] MSG_STRING = { "",
			"MSG_PLAYING",
            "MSG_PLAY_STOPPED", 
            "MSG_PLAY_TIME_CHANGED",
            "MSG_PLAY_PAUSED",
            "MSG_PLAY_BUFFERING",
            "MSG_PLAY_END",
            "MSG_PLAY_ERROR",
            "MSG_PLAY_HARDDECODERERROR" };

	/**
	 * Only one listener is kept, and every message delivery checks it for null first.
	 */
	private OnMessageListener msgListener = null;
	MsgParams params = new MsgParams();
	/**
	 * Static, so enabling core log dumping through one player affects every player in the process.
	 */
	private static boolean fgDumpPlaycoreLog = false;
	private static int playcore_log_level=0;		//0 debug; 2 notice; 3 error
	/**
	 * Read in createPlayer, so a change made through useHttpDns applies from the next time the
	 * core is created.
	 */
	private boolean fgUseHttpDns = true;			//httpdns is enable default
	/**
	 * The url actually given to the core, which may carry an appended traceid. mPlayingUrl keeps
	 * the url without it for statistics and replay.
	 */
	private String mUpdateMediaUrl = null;
	private boolean mNoVideo = false;
	/**
	 * Background looper thread created once in createPlayer and quit in releasePlayer.
	 */
	private HandlerThread mTaskThread = null;
	private Handler mTaskHandler = null;
    private static boolean enableTraceid = true;
    /**
     * Last buffering percentage that was logged. -1 means the next multiple of 20, including 0,
     * will be logged.
     */
    private int last_buf_percentage = 0;

    /**
     * 统计相关定义
     */
    private static StatisAPI statisAPI = null;
    private String appid;
    private String deviceid = "";
    private long uid = 0;
    /**
     * Gates every statistics send. It becomes true only at the end of a successful
     * initPlayerStatistics.
     */
    private boolean isPSInit = false;     //是否初始化PlayerStatistics
    private PlayerStatistics mPS = null;  //监控统计类
    private boolean useHiidoSDK = true;  //是否使用Hiido SDK
    /**
     * Id of the latest playId request, compared in the callback so that answers to earlier
     * requests are dropped.
     */
    private String currentPlayId = "";
    /**
     * Set by a pause event after statistics are initialized. The next playing event then adds the
     * pause length to playPauseTimeSum instead of restarting the play clock.
     */
    private boolean hasBeenPaused = false;
    private String traceId;


	// Members
	private LibVLC libvlc = null;
	/**
	 * The constructor casts the given Context, so a non-Activity context fails right away. Window,
	 * resources and the UI thread all come from it.
	 */
	private Activity m_context;
	/**
	 * Full and visible video geometry plus the sample aspect ratio, written only by
	 * setSurfaceLayout and read by both layout methods.
	 */
	private int mVideoHeight;
	private int mVideoWidth;
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;
	private int mSarNum;
	private int mSarDen;
	/**
	 * First surface size seen by surfaceChanged. 0 means unknown, and resetSurfaceView sets it
	 * back to 0 so the next surfaceChanged records a new size.
	 */
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	
	/**
	 * Surface given by surfaceCreated. playUrl defers playback with video while it is null.
	 */
	private Surface mBaseSurface = null;
	/**
	 * Pixel format chosen in the constructor. createPlayer uses it to pick the RV32 or RV16
	 * chroma.
	 */
	private int format=0;
	/**
	 * Url of the current or pending playback. The background lookup threads in getThirdPartyUrl
	 * also write their result here.
	 */
	private String mPlayingUrl = "";
	/**
	 * One of the SURFACE_* modes. It decides the layout and whether playback is rotated.
	 */
	public int mCurrentSize = 0;
	/**
	 * The statistics objects are replaced with fresh ones in interal_playUrl, so each playback
	 * reports its own numbers.
	 */
	private StartStatistics mStartStatistics = new StartStatistics();
	
	private MiddleStatistics mSeekStatistics = new MiddleStatistics(true);
	private MiddleStatistics mBufferingStatistics = new MiddleStatistics();

	private StopStatistics mStopStatistics = new StopStatistics();

	/**
	 * Track ids saved when a track is disabled, so that enabling it again restores the same track.
	 */
	private int mVideoTrack = 0;
	private int mAudioTrack = 0;

	/**
	 * Position in ms to restore after the core is rebuilt or a seek is requested while not
	 * playing. 0 means none. The next time-changed event applies it and clears it.
	 */
	private long m_hardware_seek = 0;

	// User options
	private int hardwareAcceleration = -1;
	/**
	 * True while setFullScreenSize drives the layout. It changes how both layout methods pick the
	 * display size.
	 */
	private boolean viewscale=false;

	/**
	 * SURFACE_FULLSCREEN is not a layout of its own. Both layout methods resolve it to
	 * fit-horizontal or fit-vertical, depending on m_horizontal and the display's aspect ratio.
	 */
	public static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3; /* Fill the whole screen */
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	protected static final int SURFACE_ORIGINAL = 6;
	public static final int SURFACE_FULLSCREEN = 7;
	/**
	 * True from surfaceDestroyed until the next playback starts. Lookup callbacks and error
	 * recovery check it before playing.
	 */
	private boolean m_surfacedestroyed = false;
	/**
	 * Guards creation, url switching and release of the core. Unlike synchronized blocks it can be
	 * released from a different method than the one that took it.
	 */
	private Mutex m_mutex = new Mutex();
	/**
	 * Set when playUrl ran without a surface. surfaceCreated then plays mPlayingUrl and clears it.
	 */
	private boolean mShouldPlayWhenReady = false;
	private boolean isPlayEnd = false;
	/**
	 * Becomes true once the start statistics received a width and height from the track info. It
	 * is reset for each playback.
	 */
	private boolean hasVideoSizeFound = false;

	/**
	 * While true, surfaceDestroyed keeps the surface, surfaceChanged reports the new size to the
	 * listener, and size changes from the core are not uploaded.
	 */
	private boolean resetSufaceView = false;
	private SharedPreferences mPreferences;
	/**
	 * Negative codes for messages this class posts to its own handler, kept apart from core
	 * events, which carry their code under the bundle key "event".
	 */
	private final static int VideoSizeChanged = -1;
	private final static int SendVideoRealSize = -2;
	private final static int VideoSizeUpload = -3;
	private final static int VideoIdPlayUrl = -4;
	private UpdateLayOut m_update;
	/**
	 * When true, full-screen or fit-vertical playback turns on the core's filter and rotates by
	 * 90.
	 */
	private boolean m_needrotate=true;
	public boolean m_horizontal=false;
	/**
	 * Latest stats snapshot fetched from the core on a stats event.
	 */
	private Map<String, Object> stats = new HashMap<String, Object>();
	private int mCacheMode=0;
	private boolean mScaleEnable = false;
    /**
     * Version passed to initPlayerStatistics. With 2 or 3, start reports are also written as CSV
     * test data, and with 3 seek reports are written too.
     */
    private int statisticMode = 0;
	
	/**
	 * Time in ms spent resolving a url before playback. It is added to the start buffering time
	 * and cleared after a start report.
	 */
	private long mThirdPartyCostTime = 0;
    /**
     * When true, the core's filter is enabled for playback even without rotation or scaling.
     */
    private boolean mNotDirectRendering = false;

	/** sets up the capability of updating surface layout. */
	interface UpdateLayOut {
		/**
		 * Receives the layout width and height, which may be larger than the view, plus the
		 * visible video size in video pixels.
		 */
		public void invalidateSurfaceLayout(int w, int h, int viswidth,
				int visheight);
	}

	/**
	 * Start-up or buffering time in ms, last set by a buffering-time event or the start report.
	 */
	private long bufferingCost = 0L;  //缓冲时长

	/**
	 * A Handler built with no looper binds to the constructing thread's looper, so the player must
	 * be built on a looper thread. All core events and internal messages are handled there.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * Only selects the mode. The layout follows on the next size change, and rotation is decided
	 * when the next playback starts.
	 */
	public void setFullViewMode(boolean fullview) {
		if (fullview) {
			this.mCurrentSize = SURFACE_FULLSCREEN;
		} else {
			this.mCurrentSize = SURFACE_BEST_FIT;
		}

	}

	/**
	 * Same as the one-argument form, but it also decides whether full-screen playback is rotated.
	 */
	public void setFullViewMode(boolean fullview, boolean needrotate) {
		if (fullview) {
			this.mCurrentSize = SURFACE_FULLSCREEN;
		} else {
			this.mCurrentSize = SURFACE_BEST_FIT;
		}
		this.m_needrotate=needrotate;
	}
	
	/**
	 * @param mode true to always fit horizontally in full screen mode
	 */
	public void setFullViewMode(boolean fullview,boolean needrotate,boolean mode)
	{
		// mode sets m_horizontal, which makes full screen always resolve to fit-horizontal instead
		// of choosing by the display's aspect ratio.
		if (fullview)
		{
			this.mCurrentSize = SURFACE_FULLSCREEN;
		}
		else
		{
			this.mCurrentSize = SURFACE_BEST_FIT;
		}
		this.m_needrotate=needrotate;
		this.m_horizontal=mode;
	}

	/**
	 * set UpdateLayOut. you should define a innerclass or inherit the this
	 * class and implements that. {@link UpdateLayOut}
	 * 
	 * @param ul
	 */
	public void setUpdateLayOut(UpdateLayOut ul) {
		// Must be set before any layout runs, because changeSurfaceLayout and setFullScreenSize
		// call it directly.
		this.m_update = ul;
	}

	/**
	 * The pixel format chosen once in the constructor.
	 */
	protected int getFormat() {
		return format;
	}

	/**
	 * Create player
	 */
	public BasePlayer(Context context, Bundle extras) {
		// Reads two saved preferences. hardwareAcceleration becomes 0 after
		// eventHardwareAccelerationError has stored it, which keeps hardware decoding off on later
		// runs.
		m_context = (Activity) context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// An empty default means neither saved chroma matches, so the display's bytes per pixel
		// decide the format.
		String chroma = mPreferences.getString("chroma_format", "");

		hardwareAcceleration = mPreferences.getInt("hardwareAcceleration", -1);
		int pixelformat = m_context.getWindowManager().getDefaultDisplay()
				.getPixelFormat();
		PixelFormat localPixelFormat1 = new PixelFormat();
		PixelFormat.getPixelFormatInfo(pixelformat, localPixelFormat1);
		int deepth = localPixelFormat1.bytesPerPixel;
		// A display with 4 bytes per pixel and no saved chroma gets RGBA_8888. A saved "YV12" wins
		// only on Gingerbread or later, and everything else gets RGB_565.
		if (LibVlcUtil.isGingerbreadOrLater() && chroma.equals("YV12"))
			format = ImageFormat.YV12;
		else if (chroma.equals("RV16"))
			format = PixelFormat.RGB_565;
		else if (deepth == 4)
			format = PixelFormat.RGBA_8888;
		else
			format = PixelFormat.RGB_565;
	}

    /**
     * Creates the core if needed, attaches the new surface to it, and starts any playback that
     * playUrl deferred.
     */
    public void surfaceCreated(Surface surface) {
		this.mBaseSurface = surface;
		// Held only around createPlayer, so the attach and the deferred playUrl run unlocked.
		// playUrl takes the mutex itself, and holding it here would make that call wait forever.
		m_mutex.lock();
		createPlayer();
		m_mutex.unlock();
		// Detaches first so that an older surface is never left attached alongside the new one.
		if (libvlc != null) {
			libvlc.detachSurface();
			libvlc.attachSurface(mBaseSurface, this);
		}
		// The url and noVideo flag were saved by the deferred playUrl. The flag is cleared
		// afterwards so a later surface does not replay the url.
		if (mShouldPlayWhenReady && mPlayingUrl != null) {
			BPLog.debug(this, "surface created, play url: " + mPlayingUrl);
			playUrl(mPlayingUrl, mNoVideo);
			mShouldPlayWhenReady = false;
		} else {
			BPLog.debug(this, "surface created");
		}
	}

	/**
	 * surface changed should must be implement by controller according
	 * different system and view type.
	 * 
	 * @param surface
	 * @param format
	 * @param width
	 * @param height
	 */
    public void surfaceChanged(Surface surface, int format, int width, int height) {
		// Only the first size after creation or after resetSurfaceView is kept. Later calls with
		// other sizes do not overwrite it.
		if (mSurfaceWidth == 0) {
			mSurfaceWidth = width;
		}
		if (mSurfaceHeight == 0) {
			mSurfaceHeight = height;
		}

		// Queues a relayout once the video size is known.
		this.onConfigurationChanged();
		BPLog.debug(this, "surface changed, mSurfaceHeight="
				+ mSurfaceHeight + " mSurfaceWidth=" + mSurfaceWidth
				+ " width=" + width + " height=" + height
				+ " resetSufaceView=" + resetSufaceView);

		// After resetSurfaceView, the first surfaceChanged reports its size to the listener as
		// MSG_PLAY_VIDEO_REAL_SIZE, and the flag is then cleared.
		if (resetSufaceView) {
			Message msg = mHandler.obtainMessage(SendVideoRealSize);
			msg.arg1 = width;
			msg.arg2 = height;
			mHandler.sendMessage(msg);
			resetSufaceView = false;
		}
	}

	/**
	 * Forgets the recorded surface size and enters reset mode, so the next surface destroy and
	 * change are handled as a resize rather than a teardown.
	 */
	public void resetSurfaceView() {
		mSurfaceWidth = 0;
		mSurfaceHeight = 0;
		resetSufaceView = true;
	}
	
	public void updateView(int w,int h, int w_len,int h_len)
	{
		
	}
	
	public View getView() {
		return null;
	}

	/**
	 * Remembers the playback position so that a rebuilt core can seek back to it.
	 */
	public void surfaceDestroyed(Surface surface) {
		m_hardware_seek = getTime();
		m_surfacedestroyed = true;
		// In reset mode the surface is kept. Before Ice Cream Sandwich the core is rebuilt through
		// the hardware-error path, while in normal mode the surface is dropped and later playback
		// waits for a new one.
		if (resetSufaceView) {
			if (!isICSOrLater()) {
				eventHardwareAccelerationError();
			}
		} else {
			mBaseSurface = null;
		}
		BPLog.debug(this, "surfaceDestroyed");
	}

	/**
	 * A zero width or height means setSurfaceLayout has not run yet, so there is nothing to lay
	 * out.
	 */
	public void onConfigurationChanged() {
		if (mVideoWidth * mVideoHeight == 0)
			return;
		else {
			Message msg = mHandler.obtainMessage(VideoSizeChanged);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * releases the native player when this object is collected.
	 */
	protected void finalize() throws Throwable {
		// Runs only when the collector reclaims the object. MyHandler holds just a weak reference,
		// so the handler alone does not keep the player alive.
		releasePlayer();
		mBaseSurface = null;
		super.finalize();
	}

	/**
	 * handle event(notify play player state, error, or buffering ...)
	 */
	private static class MyHandler extends Handler {
		/**
		 * Weak so that queued messages and the core's registration of this handler do not keep a
		 * dropped player in memory.
		 */
		private WeakReference<BasePlayer> mOwner;

		public MyHandler(BasePlayer owner) {
			mOwner = new WeakReference<BasePlayer>(owner);
		}

		@Override
		public void handleMessage(Message msg) {

			// Messages that arrive after the player was collected are ignored.
			BasePlayer player = mOwner.get();
			if (player == null) {
				return;
			}

			// Any exception from the listener or from the statistics code is caught and logged
			// here, so one bad message does not stop later ones.
			try {
				// Play the url resolved for a video id.
				if (msg.what == VideoIdPlayUrl) {
					// Stops any current playback before playing the resolved url. The message then
					// falls through to the event switch below, where a missing "event" key reads
					// as 0 and matches no case.
					player.stopPlay();
					player.playUrl(msg.getData().getString("url"));
				}
				// Posted by setSurfaceLayout and onConfigurationChanged to recompute the view size
				// on this thread.
				if (msg.what == VideoSizeChanged) {
					player.changeSurfaceLayout();
				} else

				// SurfaceView change actual size.
				if (msg.what == SendVideoRealSize) {

					// Passes the real surface size recorded in surfaceChanged during reset mode.
					if (player.msgListener != null) {
						player.params.type = MSG_PLAY_VIDEO_REAL_SIZE;
						player.params.param1 = msg.arg1;
						player.params.param2 = msg.arg2;
						player.BPLog.debug(this, "adjust size: " + msg.arg1
								+ "x" + msg.arg2);
						player.msgListener.handleMsg(player.params);
					}

				} 
				else //VideoSize changed
					if(msg.what==VideoSizeUpload)
					{
						// Size reported when the decoded size changes. Its width is already
						// corrected by the sample aspect ratio in setSurfaceLayout.
						if (player.msgListener != null) {
							player.params.type = MSG_PLAY_VIDEO_SIZE;
							player.params.param1 = msg.arg1;
							player.params.param2 = msg.arg2;
							player.BPLog.debug(this, "upload videosize size: " + msg.arg1
									+ "x" + msg.arg2);
							player.msgListener.handleMsg(player.params);
						}

					}
				else

				// libvlc event
				if (player.libvlc != null) {
					// Core events carry their numeric code under "event" and their values in the
					// same bundle.
					Bundle b = msg.getData();
					switch (msg.getData().getInt("event")) {

					// The core asks for a relayout.
					case 3:
						player.BPLog.debug(this, "SURFACE_LAYOUT");
						player.changeSurfaceLayout();
						break;
					// Buffering progress, with the percentage in "data".
					case 259:
						float webByteCount = b.getFloat("data");
						// A reading of 0 or less outside a seek takes a stats snapshot for the
						// buffering report. During a seek no snapshot is taken.
						if (!player.mSeekStatistics.getIsSeek() && (webByteCount <= 0)) {
								player.mBufferingStatistics.UpdateStatsInfo(player.libvlc.getStats(), 
										player.getLength(), player.getTime());
						}
						// Logs only at multiples of 20 and only once per value. For example, 20.0
						// is logged once, a repeated 20.0 is skipped, and 35.0 is skipped.
						if (((int)webByteCount%20 == 0) && (player.last_buf_percentage != (int)webByteCount))
						{
							player.last_buf_percentage = (int)webByteCount;
							player.BPLog.debug(this,
									"player buffering :" + b.getFloat("data") + "%"
											+ " state=" + player.libvlc.getPlayerState());
						}

						// Every progress event reaches the listener, with param1 set to the
						// percentage truncated to a whole number.
						if (player.msgListener != null) {
							player.params.type = MSG_PLAY_BUFFERING;
							player.params.param1 = (long) b.getFloat("data");
							player.msgListener.handleMsg(player.params);
						}
						break;
					// Playback started or resumed.
					case 260:
						player.BPLog.debug(this,
								"MediaPlayerPlaying, audio tracks:"
										+ player.libvlc.getAudioTracksCount()
										+ " state="
										+ player.libvlc.getPlayerState());
						// On resume, the pause length since lastPauseTime is added to the pause
						// total that setStopTime subtracts. Otherwise this is a fresh start and
						// the play clock starts here.
						if (player.hasBeenPaused) {
							player.mStopStatistics.playPauseTimeSum += System
									.currentTimeMillis()
									- player.mStopStatistics.lastPauseTime;
							player.hasBeenPaused = false;
						} else {
							player.mStopStatistics.setStartTime();
						}

						// Set to -1 so the next buffering pass logs its first multiple of 20
						// again, including 0.
						player.last_buf_percentage = -1;
						if (player.msgListener != null) {
							player.params.type = MSG_PLAYING;
							player.msgListener.handleMsg(player.params);
						}
						break;
					// Paused. The time is recorded so the next playing event can measure the
					// pause.
					case 261:
						player.BPLog.debug(this, "MediaPlayerPaused");
						player.mStopStatistics.lastPauseTime = System
								.currentTimeMillis();

						if (player.isPSInit) {
							player.hasBeenPaused = true;
						}

						if (player.msgListener != null) {
							player.params.type = MSG_PLAY_PAUSED;
							player.msgListener.handleMsg(player.params);
						}
						break;
					// Stopped, which follows stopPlay, internalStopPlay, end of stream or an
					// error.
					case 262:
						player.BPLog.debug(this, "MediaPlayerStopped");
						// Flushes any core log still buffered before this playback ends.
						if (player.libvlc != null && fgDumpPlaycoreLog) {
							player.BPLog.debug(this, player.libvlc.getBufferContent());
							player.libvlc.clearBuffer();
						}
						// The listener gets ERROR if the stream failed, END if the end-of-stream
						// event came first, and STOPPED otherwise. Error wins over end.
						player.params.type = MSG_PLAY_STOPPED;
						if (player.mStopStatistics.getStreamError() != 0) {
							player.params.type = MSG_PLAY_ERROR;
						} else if (player.isPlayEnd) {
							player.params.type = MSG_PLAY_END;
							player.isPlayEnd = false;
						}
						
						// Stop-time statistics are flushed here only for a playback that actually
						// started and did not fail. A failed playback was already reported by the
						// error event.
						if (((player.params.type != MSG_PLAY_ERROR) && (player.mStopStatistics.getStartTime() != 0))) {
							player.mStartStatistics.sendLast();
							player.mBufferingStatistics.sendLast();
							player.mStopStatistics.setStopTime();
						}
						
						if (player.msgListener != null) {
							player.msgListener.handleMsg(player.params);
						}
						// Writes buffered log lines to the file at the end of each playback.
						YYPlayerLog.flush();
						break;
					// End of stream reached.
					case 265:
						player.BPLog.debug(this, "MediaPlayerEndReached");
						player.hardwareAcceleration = -1;
						player.params.param1 = player.getTime();
						player.params.param2 = player.getLength();
						// The stream counts as fully played when it stopped within 2000 ms of its
						// length. For example, a position of 58500 with a length of 60000 is 1500
						// ms short, so a final TIME_CHANGED is sent with param1 set to 60000.
						if (player.params.param2 - player.params.param1 < 2000) {
							player.mStopStatistics.setStreamOver(1);
							if (player.msgListener != null) {
								player.params.type = MSG_PLAY_TIME_CHANGED;
								if (player.hardwareAcceleration == -1) {
									player.params.param1 = player.params.param2;
									player.msgListener
											.handleMsg(player.params);
								}
							}
						}
						// The stop event that internalStopPlay causes reads this flag to report
						// MSG_PLAY_END and then clears it.
						player.isPlayEnd = true;

						// Stops without sending stop statistics, which are left to the stop event.
						player.internalStopPlay();
						break;
					// The core hit an error.
					case 266:
						player.BPLog.debug(this, "MediaPlayerEncounteredError");
						player.hardwareAcceleration = -1;
						player.mStopStatistics.setStreamError(1);
						// Sends a failure record built from the core's stats and DNS info, then
						// logs its main fields.
						if (player.isPSInit && player.useHiidoSDK) {
							Map<String, Object> stats = player.libvlc.getStats();
							if (stats != null) {
								StatisContent content = player.mPS.getPlayFailContent(player.getPlayingUrl(), 
			                			System.currentTimeMillis(), stats,player.libvlc.getSmartDnsInfo());
	                    		statisAPI.reportStatisticContent("webplayersdk", content, true, true);
	                    		player.BPLog.debug(this , "play_fail: video_url" + player.getPlayingUrl() + ",err_code=" + content.get("http_err") 
	                    				+ ",err_reason=" + content.get("err_reason") +
	                    				",m3u8_ip=" + content.get("m3u8_ip") 
	                    				+ ",m3u8_host=" + content.get("m3u8_host") 
	                    				+ ",video_ip=" + content.get("video_ip") 
	                    				+ ",host=" + content.get("host") 
	                    				+ ",redirect_ip=" + content.get("redirect_ip") 
	                    				+ ",redirect_host=" + content.get("redirect_host") 
	                    				+ ",device=" + content.get("device") 
	                    				+ ",dns_client_ip=" + content.get("dns_client_ip")
	                    				+ ",dns_server=" + content.get("dns_server")
	                    				+ "m3u8_dns_server=" + content.get("m3u8_dns_server"));
		                	}
						}
						// The stop event that follows reports MSG_PLAY_ERROR because streamerror
						// is now set.
						player.internalStopPlay();
						break;
					// Position update, with the time in "data" and the playable time in
					// "canplaytime".
					case 267:
						if (player.msgListener != null
								&& player.isSmoothPlaying()) {
							player.params.type = MSG_PLAY_TIME_CHANGED;
							player.params.param1 = b.getLong("data");
							player.params.param2 = b.getLong("canplaytime");
							player.msgListener.handleMsg(player.params);
						}

						// Applies a position saved while the core was being rebuilt or was not
						// playing, once the new playback reports time. It is then cleared so it is
						// applied a single time.
						if (player.m_hardware_seek > 0) {
							player.setTime(player.m_hardware_seek);
							player.m_hardware_seek = 0;
						}
						break;
					// Hardware decoding failed, and the listener is told.
					case 12288:
						player.BPLog.debug(this, "HardwareAccelerationError");
						if (player.msgListener != null) {
							player.params.type = MSG_PLAY_HARDDECODERERROR;
							player.msgListener.handleMsg(player.params);
						}
						break;
					// A buffering period ended, with its length in "buffering". It always adds to
					// the stop total and is then routed by playback phase.
					case 1548:
						player.BPLog.debug(this,
								"MediaPlayerDecorderDelay:"
										+ b.getLong("decorder") + " buffering time:"
										+ b.getLong("buffering")
										+ " state="
										+ player.libvlc.getPlayerState());
						long bufferingTime = b.getLong("buffering");
						player.setBufferingCost(bufferingTime);
						player.mStopStatistics.setBufferTime(bufferingTime);
						// Before the start report is sent, the time counts as start-up buffering.
						// After it, a time outside a seek counts as mid-play buffering at the
						// current position, and a time during a seek goes to the seek report,
						// which also ends the seek phase.
						if (player.mStartStatistics.getIsSend() == false) {
							player.mStartStatistics.setHttpStatistics(player.libvlc.getStats());
							player.mStartStatistics.setBufferingTime((int)bufferingTime);
						} else if (!player.mSeekStatistics.getIsSeek()){
							player.mBufferingStatistics.setPlayPos(player.getTime());
							player.mBufferingStatistics.setBufferingTime(bufferingTime);
							player.mStopStatistics.setMidBufTime(bufferingTime);
						} else {
							player.mSeekStatistics.setHttpStatistics(player.libvlc.getStats());
							player.mSeekStatistics.setBufferingTime(bufferingTime);
							player.mSeekStatistics.setSeekFlag(false);
						}
						break;
					// A seek happened. The flag sends the next buffering time to the seek
					// statistics.
					case 1550:
						player.BPLog.debug(this, "MediaPlayerSeekPoint:"
								+ b.getLong("data"));
						// if seek is happened, notify that it will send seek statistics to server
						player.mSeekStatistics.setSeekFlag(true);
						break;
					// Prebuffer bit rate in Kib/s.
					case 1549:
						int br = b.getInt("data");
						player.BPLog.debug(this, "MediaPlayerPrebufferBitRate:"
								+ br + "Kib/s, " + (br / 8) + "KB/s");
						// For example, 800 Kib/s is logged as 100KB/s and stored as 819200.
						player.mStartStatistics.setInputBitRate(br * 1024);
						break;
                    // Periodic stats event. It samples the buffering snapshots and, until a size
                    // is known, looks for track geometry.
                    case 1551:
                    {
                    	player.stats = player.libvlc.getStats();
                    	player.mBufferingStatistics.UpdateStatsInfo(player.stats, 
                    			player.getLength(), player.getTime());
                    	// The first track whose Type is 1 supplies width and height to the start
                    	// statistics, once per playback. Without any track info nothing changes
                    	// and the search repeats on the next event.
                    	if (player.hasVideoSizeFound == false) {
                    		TrackInfo[]   m_info = player.libvlc.readTracksInfoInternal();
	            			if (m_info == null || m_info.length <= 0) {
	            				break;
	            			}
	            			
	            			for (int i = 0; i < m_info.length; i++) {
	            				TrackInfo m_trackinfo = m_info[i];
	            				if (m_trackinfo.Type == 1) {
	            					player.mStartStatistics.setWidth(m_trackinfo.Width);
	            					player.mStartStatistics.setHeight(m_trackinfo.Height);
	            					player.hasVideoSizeFound = true;
	            					break;
	            				}
	            			}
                    	}
                    }
                    break;
					// Data handed out by the core.
					case 1554:
						// data is only handed out in external cache mode
						if (player.mCacheMode == CACHE_EXTERNAL_MODE && player.msgListener != null) {
							player.params.type = MSG_PLAY_DATA;
							player.params.bundle = b;
							player.msgListener.handleMsg(player.params);
						}
						break;
					}  
				}
			} catch (Exception e) {
				// Both the stack trace and a log line are written, and the handler keeps running.
				e.printStackTrace();
				player.BPLog.error(this, "baseplayer error: " + e.toString());
			}

		}

	}

	
	/**
	 * Sizes the view either to explicit dimensions lw by lh with visible size pw by ph, or, when
	 * those are not positive, to the video size times scale. For example, scale 1.5 on a 640x360
	 * video gives 960x540.
	 */
	public void setViewScale(float scale, int lw, int lh, int pw,int ph)
	{
        //Go on when either the scale or the given view size is usable
        if((Float.isInfinite(scale)||(scale<=0))
            &&((lw<=0||lh<=0)))
        {
        	// Returns only when both inputs are unusable, that is an infinite or non-positive
        	// scale together with a non-positive lw or lh.
        	return;
        }
         
        int tWidth=0;
        int tHeight=0;
        int tVideowidth=0;
        int tvideoheight=0;
        // Switches to the original-size mode, which makes changeSurfaceLayout return early so a
        // later size event does not undo this size.
        mCurrentSize = SURFACE_ORIGINAL;

            tWidth=lw;
            tHeight=lh;
            tVideowidth=pw;
            tvideoheight=ph;
            if((tWidth<=0)||(tHeight<=0))
            {
                tWidth=(int) (mVideoWidth*scale);
                tHeight=(int)(mVideoHeight*scale);
                tVideowidth=(int)(mVideoVisibleWidth*scale);
                tvideoheight=(int)(mVideoVisibleHeight*scale);
            
            }

       
            //Call invalidateSurfaceLayout to change the size of surfaceview.
            if(m_update!=null)
            {
            	YYPlayerLog.debug(this, "set view scale mSurfaceWidth= "
                        + mSurfaceWidth + " " + "mSurfaceHeight="
                        + mSurfaceHeight + " " + "width=" + tWidth + " "
                        + "height=" + tHeight + " " + "mVideoWidth=" + mVideoWidth
                        + " " + "mVideoHeight=" + mVideoHeight+" scale"+scale);
                m_update.invalidateSurfaceLayout(tWidth, tHeight, tVideowidth,
                        tvideoheight);
            }
            if(libvlc!=null)
            {
            	// Drops queued relayout and real-size messages so they cannot override the size
            	// set here, then tells the core the new output size.
            	mHandler.removeMessages(SendVideoRealSize);
            	mHandler.removeMessages(VideoSizeChanged);
            	libvlc.setScale(0, tWidth, tHeight);
            }
           
           
      
	}
   /**
    * Computes a full-screen layout like changeSurfaceLayout, but with scale choosing whether the
    * view's own size is used. It always swaps the sides when they do not match the orientation.
    */
   public void setFullScreenSize(boolean scale)
   {
       View v = m_context.getWindow().findViewById(
               android.R.id.content);
       int sh = v.getHeight();
       int sw = v.getWidth();
       boolean isPortrait = false;
       viewscale=scale;
       if (m_context != null) {
               isPortrait = (m_context.getResources()
                               .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
       }
       // Without view scaling the recorded surface size is preferred. In full screen, a landscape
       // surface has its sides swapped, so 1920x1080 is treated as 1080 wide and 1920 high.
       if (!viewscale) {
               if (mCurrentSize == SURFACE_FULLSCREEN
                               && mSurfaceWidth > mSurfaceHeight) {
                       if (mSurfaceWidth != 0) {
                               sw = mSurfaceHeight;
                       }
                       if (mSurfaceHeight != 0) {
                               sh = mSurfaceWidth;
                       }
               } else {
                       if (mSurfaceWidth != 0) {
                               sw = mSurfaceWidth;
                       }
                       if (mSurfaceHeight != 0) {
                               sh = mSurfaceHeight;
                       }
               }
       }

       double dw = sw;
       double dh = sh;
       // adjust format according devices width and height
       if(sw > sh && isPortrait || (sw < sh && !isPortrait))
       {
	       // For example, a 1920x1080 size in portrait becomes 1080 wide and 1920 high, so the
	       // ratios below match the screen.
	       dw = sh;
	       dh = sw;  
       }
       // Returns without a layout until both the display and the video have a non-zero size.
       if ((dw * dh) == 0 || (mVideoWidth * mVideoHeight) == 0) {
               BPLog.error(this, "Invalid surface size");
               return;
       }
       BPLog.debug(this,"setFullScreenSize sw=" + sw 
    		   + " sh=" + sh 
    		   + " dw=" + dw 
    		   + " dh=" + dh 
    		   + " mVideoWidth=" + mVideoWidth 
    		   + " mVideoHeight" + mVideoHeight
    		   + " mCurrentSize=" + mCurrentSize 
    		   + " mSurfaceWidth=" + mSurfaceWidth 
    		   + " mSurfaceHeight" + mSurfaceHeight
    		   + " isPortrait="+isPortrait 
               + " m_horizontal="+m_horizontal
    		   + " viewscale=" +viewscale);

       // compute aspect ratio
       double ar, vw;
       // Equal SAR numerator and denominator means square pixels. Otherwise the visible width is
       // stretched, for example 720 at 4:3 becomes 960, giving 960/576, about 1.67, for a 576-high
       // frame.
       if (mSarDen == mSarNum) {
               // no indication about the density,
               // assuming 1:1
               vw = mVideoVisibleWidth;
               ar = (double) mVideoVisibleWidth
                               / (double) mVideoVisibleHeight;
       } else {
               // use the specified aspect ratio
               vw = mVideoVisibleWidth * (double) mSarNum / mSarDen;
               ar = vw / mVideoVisibleHeight;
       }

       // compute the display aspect ratio
       double dar = dw / dh;
       int currentsize = mCurrentSize;

       // Full screen picks its fit by the display's shape: a portrait display (ratio below 1) fits
       // vertically, and anything else fits horizontally.
       if (mCurrentSize == SURFACE_FULLSCREEN) {
               if (m_horizontal) {
                       currentsize = SURFACE_FIT_HORIZONTAL;
               } else {
                       if (dar < 1.0) {
                               currentsize = SURFACE_FIT_VERTICAL;
                       } else {
                               currentsize = SURFACE_FIT_HORIZONTAL;
                       }
               }
       }

       // Here fit-vertical always keeps the height. For example, a 1080x1920 display with 16:9
       // video gives a width of about 3413, wider than the screen.
       switch (currentsize) {
       case SURFACE_BEST_FIT:
               if (dar < ar)
                       dh = dw / ar;
               else
                       dw = dh * ar;
               break;
       case SURFACE_FIT_HORIZONTAL:
               dh = dw / ar;
               break;
       case SURFACE_FIT_VERTICAL:
               dw = dh * ar;
               break;
       case SURFACE_FILL:
               break;
       case SURFACE_16_9:
               ar = 16.0 / 9.0;
               if (dar < ar)
                       dh = dw / ar;
               else
                       dw = dh * ar;
               break;
       case SURFACE_4_3:
               ar = 4.0 / 3.0;
               if (dar < ar)
                       dh = dw / ar;
               else
                       dw = dh * ar;
               break;
       case SURFACE_ORIGINAL:
               dh = mVideoVisibleHeight;
               dw = vw;
               break;
       }
       // Scales the computed visible size up to the full decoded size, so the visible part fills
       // exactly dw by dh.
       m_update.invalidateSurfaceLayout(
                       (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth),
                       (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight),
                       mVideoVisibleWidth, mVideoVisibleHeight);

}
	/**
	 * change view layout.
	 */
	private void changeSurfaceLayout()

	{
		// Needs the Activity's content view to be laid out. Its size is the fallback when no
		// surface size is known.
		View v = m_context.getWindow().findViewById(
				android.R.id.content);
		int sh = v.getHeight();
		int sw = v.getWidth();
		boolean isPortrait = false;
		if (m_context != null) {
			isPortrait = (m_context.getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		}
		// Without view scaling the recorded surface size replaces the content-view size. A
		// landscape surface in full screen has its sides swapped.
		if (!viewscale) {
			if (mCurrentSize == SURFACE_FULLSCREEN
					&& mSurfaceWidth > mSurfaceHeight) {
				if (mSurfaceWidth != 0) {
					sw = mSurfaceHeight;
				}
				if (mSurfaceHeight != 0) {
					sh = mSurfaceWidth;
				}
			} else {
				if (mSurfaceWidth != 0) {
					sw = mSurfaceWidth;
				}
				if (mSurfaceHeight != 0) {
					sh = mSurfaceHeight;
				}
			}
		}

		double dw = sw;
		double dh = sh;
		// adjust format according devices width and height
		if (viewscale && ((sw > sh && isPortrait)
				|| (sw < sh && !isPortrait))) {
			// The orientation swap happens only in view-scale mode here, unlike setFullScreenSize.
			dw = sh;
			dh = sw;			
		}

		BPLog.debug(this,"changeSurfaceLayout sw=" + sw 
				   + " sh=" + sh 
				   + " dw=" + dw 
				   + " dh=" + dh 
				   + " mVideoWidth=" + mVideoWidth 
				   + " mVideoHeight" + mVideoHeight
				   + " mCurrentSize=" + mCurrentSize 
				   + " mSurfaceWidth=" + mSurfaceWidth 
				   + " mSurfaceHeight" + mSurfaceHeight
				   + " isPortrait="+isPortrait 
                   + " m_horizontal="+m_horizontal
				   + " viewscale=" +viewscale);

		// sanity check
		if (mCurrentSize == SURFACE_ORIGINAL) {
			// Original size is set by setViewScale, so size changes from the core do not overwrite
			// it.
			return;
		}

		// Skips the layout until both display and video sizes are known, which also avoids
		// dividing by zero below.
		if ((dw * dh) == 0 || (mVideoWidth * mVideoHeight) == 0) {
			BPLog.error(this, "Invalid surface size");
			return;
		}


		// compute aspect ratio
		double ar, vw;
		// Equal SAR values mean square pixels, so the ratio is the visible width over the visible
		// height.
		if (mSarDen == mSarNum) {
			// no indication about the density,
			// assuming 1:1
			vw = mVideoVisibleWidth;
			ar = (double) mVideoVisibleWidth
					/ (double) mVideoVisibleHeight;
		} else {
			// use the specified aspect ratio
			vw = mVideoVisibleWidth * (double) mSarNum / mSarDen;
			ar = vw / mVideoVisibleHeight;
		}

		// compute the display aspect ratio
		double dar = dw / dh;
		// Full screen resolves to a fit mode. Forcing horizontal keeps the full width, and
		// otherwise a portrait display (ratio below 1) fits vertically.
		int currentsize=mCurrentSize;
		if(mCurrentSize==SURFACE_FULLSCREEN)
		{
			if(m_horizontal)
			{
				currentsize=SURFACE_FIT_HORIZONTAL;
			}else
			{
				if(dar<1.0)
				{
					currentsize=SURFACE_FIT_VERTICAL; 
				}else
				{
					currentsize=SURFACE_FIT_HORIZONTAL;
				}
			}
		}
		
		
		switch (currentsize) {
		case SURFACE_BEST_FIT:
			if (dar < ar)
				dh = dw / ar;
			else
				dw = dh * ar;
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = dw / ar;
			break;
		// Fit-vertical keeps the height for a display narrower than the video and keeps the width
		// otherwise, so the video always covers the display.
		case SURFACE_FIT_VERTICAL:
			if(dar>ar)
			{
				dh = dw / ar;
			}else
			{
				dw = dh * ar;
			}
			break;
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dar < ar)
				dh = dw / ar;
			else
				dw = dh * ar;
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dar < ar)
				dh = dw / ar;
			else
				dw = dh * ar;
			break;
		case SURFACE_ORIGINAL:
			dh = mVideoVisibleHeight;
			dw = vw;
			break;
		}

		// Example: a 1080x1920 display in best fit with a 1920x1088 video whose visible area is
		// 1920x1080 gives ar 1.78 and dh 607.5. Scaled by 1088/1080 that is 612, so the request is
		// 1080x612.
		m_update.invalidateSurfaceLayout(
				(int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth),
				(int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight),
				mVideoVisibleWidth, mVideoVisibleHeight);
	}

	/**
	 * Asks PlayerManager for the url of a video id. The callback plays the url on the handler's
	 * thread only if it is still the latest request.
	 */
	private void playId(final String cvodid,String format,int quality,int mode,String appid,String token) {
		PlayerManager.getVideoInfoById(cvodid,format,quality,mode,appid,token,new PlayerManager.ICallBack()
	    {
	        @Override
			public void onRequestComplete(String url)
	        {
	        	// Drops the answer when the player was released, a newer id was requested, or the
	        	// surface is gone.
	        	if (libvlc == null || !currentPlayId.equals(cvodid) || m_surfacedestroyed) {
	        		YYPlayerLog.debug(this, "current play id:" + currentPlayId + ",cvodid:" + cvodid +
	        				", surfaceDestroyed:" + m_surfacedestroyed);
	        		return;
	        	}
	        	
	        	// An empty answer is reported to the listener as MSG_PLAY_ERROR.
	        	if (url == null || "".equals(url)) {
	        		YYPlayerLog.error(this, "playId error,get url failed");
	        		if (msgListener != null) {
						params.type = MSG_PLAY_ERROR;
						msgListener.handleMsg(params);
					}	        		
	        		return;
	        	}

                // Clears every queued message, including pending relayouts and events, so the
                // posted play message is the next one handled. The stop and play then run on the
                // handler thread.
                synchronized(BasePlayer.this)
                {
                    mHandler.removeCallbacksAndMessages(null);
                    YYPlayerLog.debug(this, "current play url:" + url+"\r\n");
                    Bundle b = new Bundle();
                    b.putString("url", url);
	                Message msg = Message.obtain();
	                msg.what = VideoIdPlayUrl;
				    msg.setData(b);			    
				    mHandler.sendMessage(msg);
               }
	        		
	        }
	    } );
		
	}
	
	
	/**
	 * Records the id before the request so the callback can tell it is current. It always asks for
	 * the "m3u8" format at quality 1.
	 */
	public void playId(String cvodid,int mode,String appid,String token) {
		this.currentPlayId = cvodid;
		this.playId(cvodid,"m3u8",1,mode,appid,token);
	}

	/**
	 * Passes mode -1 and an empty appid to the lookup.
	 */
	public void playId(String vodid, String format, int quality, String token)
	{
	   this.currentPlayId = vodid;
       this.playId(vodid,format,quality,-1,"",token);
	}

	
	/**
	 * Returns a playable url for a url whose query names a lookup source, null when the lookup
	 * failed, timed out or is asynchronous, and "" when the query matches no source. The caller
	 * treats anything of 5 characters or fewer as unresolved.
	 */
	private String getThirdPartyUrl(final String media)
	{
		
		String resurl = "";

        // The query parameters vids, defn, type and user pick the branch. All three branches need
        // vids and defn.
        Uri uri = Uri.parse(media);
        final String vids = uri.getQueryParameter("vids");
        final String defn = uri.getQueryParameter("defn");
        final String type =  uri.getQueryParameter("type");
        final String user =  uri.getQueryParameter("user");
        // Youku lookups run on a worker thread, and the caller waits at most 5 seconds. On a
        // timeout or a failed lookup, resurl is null.
        if (vids != null && defn != null && user != null && user.contains("youku"))
        {
        	// Cleared so that a timeout leaves null rather than the previous url.
        	mPlayingUrl = null;
        	Thread t = new Thread() {
    			@Override
	            public void run() {
    				try {
    					// A type containing "m3u8" asks the lookup for an m3u8 url.
    					boolean m3u8 = false;  
    					if (type != null && type.contains("m3u8"))
    			        {
    			        	m3u8 = true;
    			        }
    					YouKu m_youku = new YouKu();
    					mPlayingUrl = m_youku.getYouku(vids, defn, m3u8);
    					
    				} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
                    }
    			}
    		};
            t.start();
            try {
				// The calling thread, which may be the UI thread, blocks here for up to 5 seconds.
				t.join(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            resurl = mPlayingUrl;
            
        	
            // Once a url was resolved, the statistics are tagged with this source's fixed appid.
            if (isPSInit && (mPS != null) && (mPlayingUrl != null)) {
            	mPS.updateAppid("40003");
            }
        }
        else
        if (vids != null && defn != null && user != null && user.contains("iqiyi"))
        {
        	// This source is resolved through a WebView, which must be created on the UI thread.
        	// The result is delivered later as a play message, so this branch returns null.
        	m_context.runOnUiThread(new Runnable() {
                public void run() {
                    //Do something on UiThread
					if (type != null && type.contains("m3u8")) {
						// Only a type containing "m3u8" starts a lookup. Other types never produce
						// a url.
						Iqiyi m_qiyi = new Iqiyi(m_context);
						m_qiyi.mWebView
								.setGetUrl(new HTML5WebView.VideoUrlGet() {
	
									@Override
									public void videoUrl(String urlm3u) {
										System.out.println(urlm3u);
										// The WebView's url is turned into a playable url on a
										// worker thread. The time taken is stored so the start
										// report can include it.
										Thread t = new Thread() {
											@Override
											public void run() {
												try {
													try {
														long start = System.currentTimeMillis();
														String url = m_qiyi.getIqiYi(
																urlm3u, defn, true);
														mThirdPartyCostTime = System
																.currentTimeMillis()
																- start;
														
														// Gives up when the player was released or the
														// surface destroyed while resolving.
														if (libvlc == null
																|| m_surfacedestroyed) {
															return;
														}

														if (url == null || "".equals(url)) {
															YYPlayerLog.error(this, "playId error,get url failed");
															if (msgListener != null) {
																params.type = MSG_PLAY_ERROR;
																msgListener.handleMsg(params);
															}	        		
															return;
														}

														// Same hand-off as playId: clears queued messages
														// and posts the url for the handler to stop and
														// play.
														synchronized(BasePlayer.this)
														{
		                                                    mHandler.removeCallbacksAndMessages(null);
		                                                    YYPlayerLog.debug(this, "current play url:" + url+"\r\n");
		                                                    Bundle b = new Bundle();
		                                                    b.putString("url", url);
			                                                Message msg = Message.obtain();
			                                                msg.what = VideoIdPlayUrl;
													        msg.setData(b);			    
													        mHandler.sendMessage(msg);
	                                                    }
													} catch (Exception e) {
														e.printStackTrace();
													}

												} catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										};
										t.start();
										try {
											t.join(5000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								});
						m_qiyi.LoadM3u8Url(vids);
					}


                }
            });
        	
        	
            // Signals playUrl that playback will come later, so no url is returned now.
            resurl = null;	
            
        	if (isPSInit && (mPS != null) && (mPlayingUrl != null)) {
            	mPS.updateAppid("40002");
            }
        }
        else
        if (vids != null && defn != null && user == null)
        
        {
        	// A url without a user parameter is resolved through an HTTP info query built from
        	// vids and defn.
        	final String url="http://h5vv.video.qq.com/getinfo?otype=json"+ 
        	"&defn=" + defn 
        	+ "&platform=11" + "&vids=" + vids; 
        	mPlayingUrl = null;
        	Thread t = new Thread() {
    			@Override
	            public void run() {
    				try {
    					URL u;
    						u = new URL(url);
    					
    					HttpURLConnection httpConn = (HttpURLConnection) u
    		                            .openConnection();
    		                    HttpURLConnection
    		                            .setFollowRedirects(true);
    		                    httpConn.setRequestMethod("GET");
    		                    httpConn
    		                            .setRequestProperty(
    		                                    "User-Agent",
    		                                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0;" 
    		                                    +" .NET CLR 2.0.50727)");
    					// Reads the response one byte at a time until end of stream, then decodes
    					// it as UTF-8.
    					InputStream is = u.openStream();
    					ByteArrayOutputStream bos = new ByteArrayOutputStream();
    					while (true) {
    						int length = is.read();
    						if (length == -1)
    							break;
    						bos.write(length);
    					}
    					String res = new String(bos.toByteArray(),
    							"UTF-8").trim();
    					// The response wraps JSON after a fixed prefix, which is cut off by its
    					// length before parsing. Any missing field throws and leaves mPlayingUrl
    					// null.
    					JSONObject obj = new JSONObject(
    							res.substring("QZOutputJson=".length()));
    					if (!obj.isNull("vl")
    							&& !obj.getJSONObject("vl").isNull(
    									"vi")) 
    					{
    						String url = obj.getJSONObject("vl")
    								.getJSONArray("vi")
    								.getJSONObject(0).getJSONObject("ul")
    								.getJSONArray("ui").getJSONObject(0)
    								.getString("url");
    						String fn = obj
    								.getJSONObject("vl")
    								.getJSONArray("vi")
    								.getJSONObject(0).getString("fn");
    						String fclip = obj
    								.getJSONObject("vl")
    								.getJSONArray("vi")
    								.getJSONObject(0)
    								.getString("fclip");
    						String fvkey = obj
    								.getJSONObject("vl")
    								.getJSONArray("vi")
    								.getJSONObject(0)
    								.getString("fvkey");
    						// A positive fclip inserts the clip number before ".mp4". For example,
    						// base "B", fn "a.mp4", fclip "2" and key "K" give "Ba.2.mp4?vkey=K",
    						// while fclip "0" gives "Ba.mp4?vkey=K".
    						if (Integer.parseInt(fclip) > 0) {
    							mPlayingUrl = url
    									+ fn.substring(
    											0,
    											fn.indexOf(".mp4"))
    									+ "."
    									+ fclip
    									+ ".mp4?vkey="
    									+ fvkey;
    						} else {
    							mPlayingUrl = url + fn + "?vkey="
    									+ fvkey;
    						}

    					}
    				} catch (Exception e) {
						try {
							e.printStackTrace();

						} catch (Exception e1) {
							e1.printStackTrace();
						}
    				}
    			}
    		};
            t.start();
            try {
				t.join(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            resurl = mPlayingUrl;
            
        	if (isPSInit && (mPS != null) && (mPlayingUrl != null)) {
            	mPS.updateAppid("40001");
            }
        }
        return resurl;
		
	}
	
	/**
	 * Copies a raw resource into the cache directory under a file named by its id, then plays that
	 * file.
	 */
	public void playResid(int resid)
	{
        String mCachePath = null;
        File cacheDir =  m_context.getCacheDir();
        if (cacheDir != null)
        {
                mCachePath = cacheDir.getAbsolutePath();
        }
        String dstPath = mCachePath + "/" + resid;

        try {
                File pFile = new File(dstPath);
                // The copy is made only once per id. Later calls reuse the existing file even if
                // the resource changed.
                if (!pFile.exists())
                {
                        AssetFileDescriptor afd = m_context.getResources().openRawResourceFd(resid);
                        InputStream is = afd.createInputStream();
                        FileOutputStream fos = new FileOutputStream(pFile);
                        byte[] buffer = new byte[1024];
                        int byteCount=0;
                        while((byteCount=is.read(buffer))!=-1)//循环从输入流读取
                        {//将读取的输入流写入到输出流
                                fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();//刷新缓冲区
                        is.close();
                        fos.close();
                }
        } catch (IOException e1) {
                e1.printStackTrace();
        }
        // Plays even when the copy failed, in which case the core reports the error for the
        // missing or partial file.
        playUrl(dstPath, false);
    }
	
	/**
	 * Plays with video, and so waits for a surface.
	 */
	public void playUrl(String media) {
		this.playUrl(media, false);
	}

	/**
	 * Resolves lookup urls, makes sure a core exists, stops any current playback, and starts the
	 * new url. Playback with video waits for surfaceCreated when no surface is attached.
	 */
	public void playUrl(String media, boolean noVideo) {
		if (media == null || media.equals("")) {
			BPLog.error(this, "media null");
			return;
		}

		// Audio-only playback (noVideo) proceeds without a surface. With video, the request is
		// saved and surfaceCreated repeats it.
		if (mBaseSurface == null && !noVideo) {
			BPLog.debug(this, "playUrl will call after surface create");
			mPlayingUrl = media;
			mNoVideo = noVideo;
			mShouldPlayWhenReady = true;
			return;
		}

		// keep the cost measured while resolving an iqiyi url
		if (!(mThirdPartyCostTime > 0 && media.contains("iqiyi"))) {
			mThirdPartyCostTime = 0;
		}
		long start = System.currentTimeMillis();
		String thirdpartyurl = getThirdPartyUrl(media);
		// A resolved url of more than 5 characters replaces the input, and the lookup time is kept
		// for the start report.
		if (thirdpartyurl != null && thirdpartyurl.length() > 5) {
			mThirdPartyCostTime = System.currentTimeMillis() - start;
			media = thirdpartyurl;
		} else {
			// iqiyi urls are resolved asynchronously and played later
			String user = Uri.parse(media).getQueryParameter("user");
			// For the asynchronously resolved source, playback is started later by the lookup's
			// play message, so nothing is played now.
			if (user != null && user.contains("iqiyi")) {
				return;
			}
			// A url that needs no lookup restores the app's own appid in the statistics.
			if (isPSInit && (mPS != null)) {
				mPS.updateAppid(appid);
			}
		}

		// Holds the mutex while checking, stopping or creating the core. If creation throws, the
		// mutex is released before returning.
		m_mutex.lock();
		try {
			if (libvlc != null && libvlc.isInitialize()) {
				// A playing core, or one in state 4, is stopped first. That sends the previous
				// playback's statistics.
				if (isPlaying() || libvlc.getPlayerState() == 4) {
					stopPlay();
				}
			} else {
				// createPlayer catches its own exceptions. If it left libvlc null, the attach
				// throws and is caught below, so nothing is played.
				createPlayer();
				if (mBaseSurface != null) {
					libvlc.attachSurface(mBaseSurface, this);
				}
			}
		} catch (Exception e) {
			BPLog.error(this, "create player error");
			m_mutex.unlock();
			return;
		}
		// The url is recorded while the mutex is held so release and recovery replay the right
		// one. interal_playUrl then runs after unlocking.
		mPlayingUrl = media;
		mNoVideo = noVideo;
		mUpdateMediaUrl = media;
		m_mutex.unlock();
		interal_playUrl();
	}

	/**
	 * Starts the core on mUpdateMediaUrl with fresh statistics and sets the rotate and filter
	 * options for the current view mode.
	 */
	private void interal_playUrl() {
		if (libvlc == null) {
			return;
		}
		if (mUpdateMediaUrl == null) {
			BPLog.error(this, "mUpdateMediaUrl null");
			return;
		}

		// The trace id is built from the device id, the uid and the current time in ms, for
		// example "d1_7_" plus the time, and is appended with "&" or "?" depending on whether the
		// url already has a query.
		if (enableTraceid && mUpdateMediaUrl.contains("http://")) {
			traceId = deviceid + "_" + uid + "_" + System.currentTimeMillis();
		    if (mUpdateMediaUrl.indexOf("?") >= 0) {
		    	mUpdateMediaUrl = mUpdateMediaUrl + "&traceid=" + traceId;
		    } else {
		    	mUpdateMediaUrl = mUpdateMediaUrl + "?traceid=" + traceId;
		    }
		}

		BPLog.debug(this, "playUrl: " + mPlayingUrl);
		BPLog.debug(this, "updateUrl: " + mUpdateMediaUrl);
		
		// New statistics objects per playback, so counters and send flags from an earlier url
		// cannot leak into this one.
		mStartStatistics = new StartStatistics();
		mSeekStatistics = new MiddleStatistics(true);
		mBufferingStatistics = new MiddleStatistics();
		mStopStatistics = new StopStatistics();
		
		mStartStatistics.setStartTime(System.currentTimeMillis());
		mStartStatistics.setVideoUrl(mPlayingUrl);
		mStartStatistics.setTraceId(traceId);
		
		hasBeenPaused = false;
		// Resets the core's DNS info so the start report covers only this playback's lookups.
		libvlc.getSmartDnsInfo().init();
		if (isPSInit == true) {
			mPS.initPlayerStatistics();
			BPLog.debug(this, "playid: " + mPS.getCurrentPlayId());
		}
		
		// Per-playback resets for buffering logging and the one-time track-size lookup.
		last_buf_percentage = -1;
		hasVideoSizeFound = false;
		libvlc.setCacheMode(mCacheMode);
		// Refuses to start while the core is still playing. playUrl normally stops it first.
		if (libvlc.isPlaying()) {
			BPLog.error(this, "play url fail, media=" + mUpdateMediaUrl
					     + ",libvlc is Playing! Stop it first");
		} else {
			if (libvlc != null) {
				libvlc.playMRL(
							LibVLC.PathToURI(mUpdateMediaUrl), mNoVideo);
			}
			
			// Enable the filter when rotating or not rendering directly
			if ((this.mCurrentSize == SURFACE_FULLSCREEN
					|| this.mCurrentSize == SURFACE_FIT_VERTICAL) && 
					this.m_needrotate) {
				// Full-screen or fit-vertical playback with rotation enabled turns the video by 90
				// through the core's filter. Scaling or indirect rendering enables the filter
				// without rotation.
				libvlc.setFilterFlag(true);
				libvlc.setRotate(90);
			} else if (mScaleEnable || mNotDirectRendering) {
				libvlc.setFilterFlag(true);
			} else {
				libvlc.setFilterFlag(false);
			}

			// Only a playback that was actually started clears the destroyed flag.
			m_surfacedestroyed = false;
		}
	}

	/**
	 * Can only turn indirect rendering on. Passing false leaves an earlier true in place.
	 */
	public void setRenderingFlag(boolean notDirectRendering) {
		if (notDirectRendering) {
			mNotDirectRendering = true;
		}
	}

    /**
     * Returns -1 when there is no core, otherwise the core's result.
     */
    public int takeSnapshot(String szImagePathName) {
    	return (libvlc != null) ? libvlc.takeSnapshot(szImagePathName):-1;
    }
    
	/**
	 * @return video url.
	 */
	public String getPlayingUrl() {
		return mPlayingUrl;
	}

	/**
	 * Returns 0 when there is no core.
	 */
	public int getPlayerState() {
	    int iState = 0;
        if (libvlc != null) {
            iState = libvlc.getPlayerState();
        }
        return iState;
	}
	/**
	 * @return is the player is playing.
	 */
	public boolean isPlaying() {
	    return (libvlc != null) ? libvlc.isPlaying() : false;
	}

	/**
	 * Gates the forwarding of time updates in the handler.
	 */
	public boolean isSmoothPlaying() {
		return (libvlc != null) ? libvlc.isSmoothPlaying() : false;
	}
	/**
	 * @return is the media stream is seekable.
	 */
	public boolean isSeekable() {
		return (libvlc != null) ? libvlc.isSeekable() : false;
	}

	/**
	 * continue to play media stream which has paused or stopped.
	 */
	public void play() {
		// Resumes playback, or rebuilds the core when the surface was destroyed or the core is
		// neither playing nor in state 4. The rebuild replays mPlayingUrl at the saved position.
		if (libvlc != null) {
			BPLog.debug(this, "play cmd call, vlc status: "
					+ libvlc.getStats());
			if (m_surfacedestroyed || (!isPlaying() && libvlc.getPlayerState() != 4)) {
				m_hardware_seek = getTime();
				eventHardwareAccelerationError();
			} else {
				libvlc.play();
			}
		}
	}

	/**
	 * pause to play media stream which is playing.
	 */
	public void pausePlay() {
		if (libvlc != null) {
			BPLog.debug(this, "pause cmd call, vlc status: "
					+ libvlc.getStats());
			libvlc.pause();
		}	
	}

	/**
	 * stop playing media stream which is playing.
	 */
	public void stopPlay() {
		// Sends pending start and buffering statistics and the stop report before stopping the
		// core.
		if (libvlc != null) {
			BPLog.debug(this, "stop cmd call, vlc status: "
					+ libvlc.getStats());

			mStartStatistics.sendLast();
			mBufferingStatistics.sendLast();
			mStopStatistics.setStopTime();
			libvlc.stop();
		}
	}

	/**
	 * Stops the core without sending statistics. The resulting stop event decides what to report.
	 */
	private void internalStopPlay() {
		if (libvlc != null) {
			BPLog.debug(this, "internal stop cmd call, vlc status: "
					+ libvlc.getStats());
			libvlc.stop();
		}
	}
	
	/**
	 * 
	 * @return milliseconds
	 */
	public long getTime() {
		return (libvlc != null) ? libvlc.getTime() : 0;
	}

	/**
	 * @return milliseconds
	 */
	public long getLength() {
		return (libvlc != null) ? libvlc.getLength() : 0;
	}

	/**
	 * While the core is neither playing nor in state 4, the position is only stored in
	 * m_hardware_seek. The next time-changed event then applies it.
	 */
	public void setTime(long time) {
		if (libvlc != null) {
			if (!isPlaying() && libvlc.getPlayerState() != 4) {
				m_hardware_seek = time;
			} else {
				// DNS info is reset before seeking so the seek report covers only lookups made by
				// the seek.
				libvlc.getSmartDnsInfo().init();
				libvlc.setTime(time);
			}
		}
	}
	
	/**
	 * get current play speed
	 * **/
	public float getCurrentSpeed() {
		// Returns the core's "inputBitrate" stat times 1000, for example 0.25 becomes 250, or 0
		// without a core or stats.
		float mCurrentSpeed = 0;
		if(libvlc != null) {
			Map<String,Object> mStatus=
         	     libvlc.getStats();
			if(mStatus!=null)	{
				mCurrentSpeed = Float.parseFloat(mStatus.get("inputBitrate").toString()) * 1000;
			}
		}
		return mCurrentSpeed;
	}

	public Map<String,Object> getStats() {
		return (libvlc != null) ? libvlc.getStats() : null;
	}

	/**
	 * Set from buffering-time events and from the start report, which adds any lookup time.
	 */
	public long getBufferingCost() {
		return bufferingCost;
	}

	public void setBufferingCost(long bufferingCost) {
		this.bufferingCost = bufferingCost;
	}

	public int getVolume() {
		return (libvlc != null) ? libvlc.getVolume() : 0;
	}

	public int setVolume(int volume) {
		return (libvlc != null) ? libvlc.setVolume(volume) : 0;
	}

	/**
	 * Does nothing unless the core is playing. Disabling saves the current track and selects -1,
	 * and enabling restores the saved one, using 0 if the saved id was negative.
	 */
	public void setVideoTrackDisable(boolean track) {
		if (libvlc != null&&libvlc.isPlaying()) {
			if (track) {
				mVideoTrack = libvlc.getVideoTrack();
				libvlc.setVideoTrack(-1);
			} else {
				if (mVideoTrack < 0)
					mVideoTrack = 0;
				libvlc.setVideoTrack(mVideoTrack);
			}
		}
	}

	/**
	 * Same save-and-restore scheme as the video track, applied to audio.
	 */
	public void setAudioTrackDisable(boolean track) {
		if (libvlc != null&&libvlc.isPlaying()) {
			if (track) {
				mAudioTrack = libvlc.getAudioTrack();
				libvlc.setAudioTrack(-1);
			} else {
				if (mAudioTrack < 0)
					mAudioTrack = 0;
				libvlc.setAudioTrack(mAudioTrack);
			}
		}
	}

	public void attachSubtitlesSurface(Surface arg0) {
		if (libvlc != null) {
			libvlc.attachSubtitlesSurface(arg0);
		}
	}

	public void detachSubtitlesSurface() {
		if (libvlc != null) {
			libvlc.detachSubtitlesSurface();
		}
	}

	/**
	 * Also decides in surfaceDestroyed whether a reset needs a rebuild.
	 */
	public boolean isICSOrLater() {
		return LibVlcUtil.isICSOrLater();
	}

	public boolean isSupportedHWDevice() {
		return HWDecoderUtil.checkHWValid();
	}

	/**
	 * Takes effect only when the core is next created, because createPlayer reads this value.
	 */
	public void setHWDisable() {
		hardwareAcceleration = 0; // disable hware decode
	}
	
	/**
	 * Gets the core instance, sets decoding, audio, video and chroma options, registers the event
	 * handler and restarts the core for the Activity. Returns at once if the core is already
	 * initialized.
	 */
	public void createPlayer() {

		try {

			if (libvlc != null && libvlc.isInitialize())
				return;

			libvlc = LibVLC.getInstance();
			// -1 comes from the constructor's default or a release, 0 from a saved preference or
			// setHWDisable.
			libvlc.setHardwareAcceleration(hardwareAcceleration);
			libvlc.setSubtitlesEncoding("");
			// Phones flagged by checkIsLePhone get audio output 0, and others -1.
			if (HWDecoderUtil.checkIsLePhone()) {
				libvlc.setAout(0);
			} else {
				libvlc.setAout(-1);
			}
			libvlc.setVout(0);
			libvlc.setTimeStretching(true);

			// On flagged devices hardware decoding is forced off. RV16 is used when it was already
			// off, and otherwise the chroma follows the display format.
			if (HWDecoderUtil.checkInValidDevice()) {
				if (libvlc.getHardwareAcceleration() == 0) {
					libvlc.setChroma("RV16");
				} else {
					hardwareAcceleration = 0;
					libvlc.setHardwareAcceleration(hardwareAcceleration);

					if (format == PixelFormat.RGBA_8888) {
						libvlc.setChroma("RV32");
					} else {
						libvlc.setChroma("RV16");
					}
				}
			} else {

				if (format == PixelFormat.RGBA_8888) {
					libvlc.setChroma("RV32");
				} else {
					libvlc.setChroma("RV16");
				}

			}

			// HTTP reconnect is on and network caching is set to 1500.
			libvlc.setHttpReconnect(true);
			libvlc.setNetworkCaching(1500);
			libvlc.setVerboseMode(false);

			libvlc.eventVideoPlayerActivityCreated(true);
			// Registers this player's handler so that core events reach MyHandler.
			// interal_releasePlayer removes it again.
			EventHandler.getInstance().addHandler(mHandler);
			LibVLC.restart(m_context);

			// Core log capture uses the level given to initPlayerLog.
			if (fgDumpPlaycoreLog) {
				libvlc.startDebugBuffer(playcore_log_level);
			}

			libvlc.useHttpDns(fgUseHttpDns);
			// With HTTP DNS on, resolved addresses are cached for 5 minutes, which is 300000 ms.
			if (fgUseHttpDns) {
				SmartDns.setDefaultHttpDnsAddr(true);
				SmartDns.setDnsCacheExpireTimeMs(5 * 60 * 1000);
			}

			// The task thread is created once and survives core rebuilds until releasePlayer quits
			// it.
			if ((mTaskThread == null) && (mTaskHandler == null)) {
				mTaskThread = new HandlerThread("BasePlayer");
				mTaskThread.start();
				mTaskHandler = new Handler(mTaskThread.getLooper());
			}

			BPLog.debug(this, "createPlayer success.");
		} catch (Exception e) {
			// A failure is only logged. libvlc may then be null or half configured, and playUrl's
			// attach catches the first failure.
			BPLog.error(this, "createPlayer fail: " + e.getMessage());
		}

	}
	
	@Override
	public void eventHardwareAccelerationError() {
		// Runs on the handler thread rather than inside the core's callback, so the core can be
		// torn down safely.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// With a live surface the position is kept if none was pending, the core is
				// released, and hardware decoding is turned off and saved so later players start
				// with software decoding.
				if (!m_surfacedestroyed) {
					if (m_hardware_seek == 0) {
						m_hardware_seek = getTime();
					}
					interal_releasePlayer();
					hardwareAcceleration = 0;
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putInt("hardwareAcceleration",
							hardwareAcceleration);
					editor.commit();
				} else {
					interal_releasePlayer();
				}
				// Replays the last url on a fresh core. The saved position is applied on the first
				// time update.
				playUrl(mPlayingUrl);
			}
		}, 0);
	}

	/**
	 * Tears down the core under the mutex: stop with statistics, drop queued messages, unregister
	 * the handler, detach the surface, close audio and destroy. Returns early when there is no
	 * initialized core.
	 */
	private void interal_releasePlayer() {
		if (libvlc == null)
			return;
		if (!libvlc.isInitialize())
			return;

		m_mutex.lock();

		// Resets acceleration to the automatic value -1. Recovery then sets 0 after this call.
		hardwareAcceleration = -1;
		stopPlay();
		// Removes queued events and messages before unregistering, so nothing from the old core is
		// handled after teardown.
		mHandler.removeCallbacksAndMessages(null);
		EventHandler.getInstance().removeHandler(mHandler);
		libvlc.eventVideoPlayerActivityCreated(false);
		libvlc.detachSurface();
		libvlc.closeAout();
		libvlc.destroy();
		 
		if (fgDumpPlaycoreLog) {
			libvlc.stopDebugBufferSafe();
		}
		// Cleared so that createPlayer and playUrl build a new core next time.
		libvlc = null;
		BPLog.debug(this, "release cmd call, player has been released");

		m_mutex.unlock();
	}

	/**
	 * you should call this method when your controller's activity is to
	 * destroyed. native release.
	 */
	public void releasePlayer() {
		// Releases the core, then drops anything still queued and stops the task thread. The
		// player should not be reused afterwards.
		interal_releasePlayer();
		mHandler.removeCallbacksAndMessages(null);
		
		if (mTaskThread != null) {
			mTaskHandler.removeCallbacksAndMessages(null);
			mTaskThread.quit();
			mTaskThread = null;
			mTaskHandler = null;
		}

		YYPlayerLog.close();
	}

	/**
	 * Non-reentrant lock: lock waits while another holder owns it, and unlock releases no matter
	 * which thread calls it. Code holding it must not call lock again, as surfaceCreated and
	 * playUrl avoid doing.
	 */
	public class Mutex {
		private boolean syncLock = false;

		public synchronized void lock() {
			// Loops because notifyAll wakes every waiter, and only one of them can take the lock.
			while (syncLock) {
				try {
					wait();
				} catch (Exception e) {
					Log.e(TAG, e.getStackTrace().toString());
				}
			}
			syncLock = true;
		}

		public synchronized void unlock() {
			syncLock = false;
			notifyAll();
		}
	}

	@Override
	public int configureSurface(Surface surface, int width, int height, int hal) {
		// Returns -1 on Ice Cream Sandwich or later or with no surface, 0 for a zero size, and 1
		// otherwise.
		if (LibVlcUtil.isICSOrLater() || surface == null)
			return -1;
		if (width * height == 0)
			return 0;

		BPLog.debug(this, "configureSurface: " + width + "x" + height);
		return 1;
	}

	/*
	 * Called by the player core when the video size changes.
	 */
	@Override
	public void setSurfaceLayout(int width, int height, 
			int visible_width, int visible_height,
			int sar_num, int sar_den) {

		// Called by the core with the decoded and visible sizes and the sample aspect ratio. Zero
		// sizes are ignored.
		if (width * height == 0 || visible_width * visible_height == 0) {
			return;
		}
		boolean changeflag=false;
		BPLog.debug(this, "setSurfaceLayout: " 
		                  + width + "x" + height + " .preview layout = " 
				          + mVideoWidth + "x" + mVideoHeight);

        // Only a change in the decoded size triggers an upload to the listener. A change in
        // visible size alone triggers only a relayout.
        if(width != mVideoWidth||height !=mVideoHeight)
        {
        	changeflag=true;
        }
        
		mVideoHeight = height;
		mVideoWidth = width;
		mVideoVisibleHeight = visible_height;
		mVideoVisibleWidth = visible_width;
		mSarNum = sar_num;
		mSarDen = sar_den;

		// something changed
		Message msg = mHandler.obtainMessage(VideoSizeChanged);
		// A relayout is always queued. It is skipped later if original-size mode is set.
		mHandler.sendMessage(msg);
		if (changeflag&&!resetSufaceView) {
			msg = mHandler.obtainMessage(VideoSizeUpload);
			// The uploaded width is corrected by the sample aspect ratio. For example, 720 at 4:3
			// uploads 960, with the height unchanged.
			double dwidth= width*(double)mSarNum/(double)mSarDen;
			msg.arg1 = (int)dwidth;
			msg.arg2 = height;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * @param container
	 *            the listener to set
	 */
	public void setOnMessageListener(OnMessageListener container) {
		// Replaces any earlier listener. null stops all messages.
		this.msgListener = container;
	}

	public interface OnMessageListener {
		public void handleMsg(MsgParams params);
	}
    
	/**
	 * Updates the statistics appid if initialized and always stores it, so a later url that needs
	 * no lookup restores it in playUrl.
	 */
	public void updateAppid(String new_appid)
	{
		if(isPSInit)
		{
			if(mPS!=null)
			{
				mPS.updateAppid(new_appid);
			}
		}
		this.appid=new_appid;
		YYPlayerLog.debug(this, "updateAppid: " + new_appid);
	}
	
	
   /**
    * Sets up statistics reporting: the app version, the shared statistics API on first use, a
    * device id, and a PlayerStatistics with the common fields. On success it sets isPSInit, which
    * enables every report.
    */
   public void initPlayerStatistics(int version,long uid,String appid,
    		int heartbeat,String deviceid)
    {
    	String app_ver = "";
    	String sdk_ver = BasePlayer.VERSION;
    	String app_key = "";
    	PackageInfo info=null;
    	
		// If the package info cannot be read, the method returns before anything is set up and
		// statistics stay off.
		try {
			info = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
    	if (info != null) {
    	    app_ver = info.versionName;
    	}
    	
    	// Kept for the CSV test-data switches in the start and seek reports.
    	statisticMode = version;

        // Created only once per process because statisAPI is static. Later calls reuse it.
        if (useHiidoSDK == true && statisAPI == null) {
            app_key = "YOUR_HIIDO_APP_KEY";
            String from = "webplayersdk";
    	     
            StatisOption option = new StatisOption();
            option.setAppkey(app_key);
            option.setFrom(from);
            statisAPI = HiidoSDK.instance().createNewStatisApi();

            statisAPI.init(m_context.getApplicationContext(), option);
        }
        
    	String aid = deviceid;
    	
        // A null device id falls back to Installation.id, and that id also builds trace ids.
        if (deviceid == null) {
        	aid = Installation.id(m_context.getApplicationContext());
        }
	    mPS = new PlayerStatistics(m_context.getApplicationContext());
		mPS.setCommon(version,uid,Build.VERSION.RELEASE,
    			Build.MODEL,aid,appid,app_ver,sdk_ver,app_key);
     
		this.deviceid = aid;
		this.uid = uid;
		this.appid = appid;
		// Set last so that no report is attempted before mPS exists.
		isPSInit = true;

		YYPlayerLog.debug(this, "initPlayerStatistics OK, appid:" + appid);
    }

    /**
     * Updates the uid used in statistics and in trace ids for later playbacks.
     */
    public void updateUID(long uid)
    {
		if(isPSInit)
		{
			if(mPS!=null)
			{
				mPS.updateUID(uid);
			}
		}
		this.uid=uid;
		YYPlayerLog.debug(this, "updateUID: " + uid);
    }
    
	/**
	 * Enables core log capture at level 2.
	 */
	public boolean initPlayerLog(String path, String file_name) {
        return initPlayerLog(path, file_name, true, 2);
	}
	
	public boolean initPlayerLog2(String path, String file_name, boolean enable_playcore_log) {
        return initPlayerLog(path, file_name, enable_playcore_log, 2);
	}
	/**
	 * Opens the player log with a 2 MB buffer at level 2. Only on success are the core log
	 * settings stored, and they are static so they apply to every player.
	 */
	public boolean initPlayerLog(String path, String file_name, boolean enable_playcore_log, int playcore_loglevel) {
        YYPlayerLog.LogOptions options = new YYPlayerLog.LogOptions();
        options.buffSizeInBytes = 2 * 1024 * 1024;
        options.logFileName = file_name;
        options.logLevel = 2;
        if (YYPlayerLog.initialize(path, options) == true) {
        	YYPlayerLog.debug(this, "initPlayerLog OK, log_file:" + file_name
        			+ " playcore_log:" + enable_playcore_log );

        	fgDumpPlaycoreLog = enable_playcore_log;
            playcore_log_level = playcore_loglevel;

        	return true;
        }
        return false;
 	}

	/**
	 * Takes effect the next time createPlayer runs.
	 */
	public void useHttpDns(boolean enable) {
		fgUseHttpDns = enable;
		YYPlayerLog.debug(this, "fgUseHttpDns: " + fgUseHttpDns);
	}

	/**
	 * Applied to the core at the start of the next playback.
	 */
	public void setCacheMode(int cache_mode) {
		mCacheMode = cache_mode;
	}

	/**
	 * Reads the mode from the core, so it returns CACHE_NO_MODE without a core even when
	 * setCacheMode was called.
	 */
	public int getCacheMode() {
		return libvlc != null ? libvlc.getCacheMode() : CACHE_NO_MODE;
	}
	
	/**
	 * Enables the core's filter on the next playback when no rotation applies.
	 */
	public void setScaleEnable(boolean enable) {
		mScaleEnable = enable;
	}

	public boolean getScaleEnable() {
		return mScaleEnable;
	}

	/**
	 * flushes the player core log buffer before each log line.
	 */
	private class PlayercoreLog {
		/**
		 * Drains and logs the core's buffered output before the message, when core logging is on
		 * and a core exists.
		 */
		public void debug(Object obj, String format, Object... args) {
			if (fgDumpPlaycoreLog && libvlc != null) {
				String log = libvlc.getBufferContent();
				libvlc.clearBuffer();
				if (log != null && !log.equals("")) {
					try {
						YYPlayerLog.debug(this, new StringBuffer("\r\n").append(log).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			YYPlayerLog.debug(obj, format, args);
		}

		public void error(Object obj, String format, Object... args) {
			if (fgDumpPlaycoreLog && libvlc != null) {
				String log = libvlc.getBufferContent();
				libvlc.clearBuffer();
				if (log != null && !log.equals("")) {
					try {
						YYPlayerLog.error(this, new StringBuffer("\r\n").append(log).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			YYPlayerLog.error(obj, format, args);
		}
	}

    /**
     * 私有成员类
     */
    private class StartStatistics { 
    	/**
    	 * PRE_START is used when no buffering time was received, so the report is built from
    	 * elapsed time and a fresh stats snapshot.
    	 */
    	private static final int REPORT_TYPE_START = 0;
    	private static final int REPORT_TYPE_PRE_START = 7;

    	/**
    	 * Collected start-up data. Each flag below marks one required input as received.
    	 */
    	private Map<String, Object> httpStats;
    	private String videourl = "";
    	private long starttime = 0;
    	private int width = 0;
    	private int height = 0;
    	private int inputbitrate = 0;
        private long bufferingtime = 0;
        private String traceId = "";
        
        //report type: REPORT_TYPE_START or REPORT_TYPE_PRE_START
        private int reportType = -1;
        /**
         * Once true, no later setter or sendLast sends again for this playback.
         */
        private boolean issend = false;
        private boolean widthflag = false;
        private boolean heightflag = false;
        private boolean httpStatsFlag = false;
        private boolean bufferingtimeflag = false;


        public StartStatistics() {
        	widthflag = false;
        	heightflag = false;
        	httpStatsFlag = false;
        	bufferingtimeflag = false;
        }

        public void setVideoUrl(String videourl) {
        	this.videourl = videourl;
        }
        
        public void setTraceId(String traceId) {
        	this.traceId = traceId;
        }
        
        public void setStartTime(long starttime) {
        	this.starttime = starttime;
        }

        /**
         * Receives the core's stats at the first buffering-time event. An empty map is ignored and
         * does not count as received.
         */
        public void setHttpStatistics(Map<String, Object> stats) {
        	if (!stats.isEmpty()) {
        		this.httpStats = stats;
        		httpStatsFlag = true;
        		if (canSend() && !issend) {
        			Send();
        			issend = true;
        		}
        	}
        }

        public void setWidth(int width) {
        	if (width > 0) {
            	this.width = width;
            	widthflag = true;
            	if (canSend() && !issend) {
            		Send();
            		issend = true;
            	}
        	}
        }

        public void setHeight(int height) {
        	if (height > 0) {
            	this.height = height;
            	heightflag = true;
            	if (canSend() && !issend) {
            		Send();
            		issend = true;
            	}
        	}
        }

        /**
         * The bit rate is stored but has no flag of its own, so it can only complete a send when
         * the four required inputs are already present.
         */
        public void setInputBitRate(int inputbitrate) {
        	if (inputbitrate > 0) {
            	this.inputbitrate = inputbitrate;
            	if (canSend() && !issend) {
            		Send();
            		issend = true;
            	}
        	}
        }
        
        public boolean getIsSend() {
        	return issend;
        }

        /**
         * Forces the report at stop even when some inputs never arrived.
         */
        public void sendLast() {
        	if (!issend) {
        		Send();
        		issend = true;
        	}
        }

        /**
         * The report is sent automatically once width, height, HTTP stats and buffering time have
         * all arrived, and only once.
         */
        public void setBufferingTime(int time) {
        	bufferingtime = time;
        	bufferingtimeflag = true;
        	if (canSend() && !issend) {
        		Send();
        		issend = true;
        	}
        }
        
        private boolean canSend() {
        	return widthflag && heightflag && httpStatsFlag && bufferingtimeflag;
        }
        
        private void Send() {
        	
        	// Needs statistics initialized and a url longer than 5 characters. Otherwise it only
        	// resets the flags.
        	if (isPSInit && useHiidoSDK && videourl.length() > 5) {
                // A buffering time of 0 means start-up never finished. The time since start is
                // then used and added to the stop total, and the report is marked pre-start.
                if (bufferingtime == 0) {
                	bufferingtime = System.currentTimeMillis()
                	              - starttime;
                	mStopStatistics.setBufferTime(bufferingtime);
                	reportType = REPORT_TYPE_PRE_START;
                	httpStats = libvlc.getStats();
                } else {
                	reportType = REPORT_TYPE_START;
                }

                // Lookup time counts as start-up. For example, 800 ms of buffering plus 1200 ms of
                // lookup reports 2000.
                if (mThirdPartyCostTime > 0) {
                    bufferingtime = bufferingtime + mThirdPartyCostTime;
                }
                setBufferingCost(bufferingtime);

        		StatisContent content =  mPS.getPlayStartContent(reportType, 
        				this.videourl, this.traceId, this.starttime, 
        				this.width, this.height, (int)this.bufferingtime, 
        				(int)mThirdPartyCostTime,
        				this.httpStats,
        				libvlc.getSmartDnsInfo());
        		// Cleared so the lookup time counts in only one start report.
        		mThirdPartyCostTime = 0;

        		if (content != null) {
        		    statisAPI.reportStatisticContent("webplayersdk", content, true, true);
        		    
	        		if (reportType == REPORT_TYPE_START) {
	                    YYPlayerLog.debug(this , "play_start: videourl=" + this.videourl + 
	                    		" videoip=" + content.get("video_ip") + 
	                    		" dns_client_ip=" + content.get("dns_client_ip") +
	                    		" sdk_ver=" + content.get("sdk_ver") +
	                    		" trace_id=" + content.get("trace_id") +
	                    		" bufferingtime="+ this.bufferingtime+ 
	                    		" downloadsize=" + content.get("dl_size") +
	                    		" downloadtime=" + content.get("dl_time") +
	                    		" dnsTime=" + content.get("dns_time") + 
	                    		" m3u8dnsTime=" + content.get("m3u8_dns_time") +
	                    		" redirectDnsTime=" + content.get("redirect_dns_time") +
	                    		" m3u8Size=" + content.get("m3u8_size") + 
	                    		" m3u8ConnTime=" + content.get("m3u8_conn_time") +
	                    		" m3u8RttTime=" + content.get("m3u8_rtt_time") +
	                    		" m3u8GetTime=" + content.get("m3u8_get_time") +
	                    		" conn_time=" + content.get("conn_time") +
	                    		" rtt_time=" + content.get("rtt_time") +
	                    		" redirect_conn_time=" + content.get("redirect_conn_time") +
	                    		" redirect_rtt_time=" + content.get("redirect_rtt_time") +
	                    		" bitrate=" + content.get("bitrate") +
	                    		" video_get_time=" + content.get("video_get_time") +
	                    		" demux_cost=" + content.get("demux_cost") +
	                    		" probe_cost=" + content.get("probe_cost") +
	                    		" total_process_cost=" + content.get("total_process_cost") +
	                    		" video_dl_size=" + content.get("video_dl_size") +
	                    		" m3u8_ip=" + content.get("m3u8_ip") +
	                    		" m3u8_dns_server=" + content.get("m3u8_dns_server") +
	                    		" redirect_dns_server=" + content.get("redirect_dns_server") +
	                    		" dns_server=" + content.get("dns_server") +
	                    		" dns_cache_hit=" + content.get("dns_cache_hit") +
	                    		" cdn_cache_hit=" + content.get("cdn_cache_hit") +
	                    		" http_service_time=" + content.get("http_service_time") +
	                    		" conn_timeout=" + content.get("conn_timeout") +
	                    		" m3u8_conn_timeout=" + content.get("m3u8_conn_timeout") +
	                    		" device=" + content.get("device") +
	                    		" appid=" + content.get("appid"));

	        		} else {
	        			YYPlayerLog.debug(this , "play_pre_start: videourl=" + this.videourl + " videoip=" + content.get("video_ip") +
	        					" m3u8_ip=" + content.get("m3u8_ip") + " redirect_ip=" + content.get("redirect_ip") + " bufferingtime=" + this.bufferingtime);
	        		}

	        		// Modes 2 and 3 also write the record as CSV test data.
	        		if (statisticMode == 2 || statisticMode == 3) {
	        		    CsvAccessUtil.creatTestData(content,getPlayingUrl());
	        		}
        		}
        	}
        	
        	// Flags are cleared after every attempt. issend, set by the callers, prevents another
        	// send.
        	httpStatsFlag = false;
        	widthflag = false;
        	heightflag = false;
        	bufferingtimeflag = false;
        }
    }
    
    /**
     * 私有成员类2
     */
    private class MiddleStatistics {
        /**
         * Mid-play buffering is reported at most once per 60000 ms, except the first time and
         * during seeks.
         */
        private static final int SEND_INTERNAL = 60000;
        private long bufferingcount = 0;
        private long bufferingtime = 0;
        private long lastsendtime = 0;
        private boolean issend = false;
        /**
         * Set by a seek event and cleared by the next buffering-time event in the seek statistics.
         */
        private boolean isseek = false;    //是否seek标志
        //when it is set, the statistics should be sent out is seek statistics
        private boolean seekstatistics = false;
        /**
         * Stats kept for the seek report.
         */
        private Map<String, Object> httpStats;
        /**
         * Next snapshot slot, alternating 0 and 1, so the two most recent snapshots are always
         * kept.
         */
        private int index = 0;
        private long playedtime = 0;  
        /**
         * Comma-separated positions where buffering happened since the last report, cleared after
         * each buffering report.
         */
        private String playedPos = "";

        /**
         * Snapshots under the keys "0" and "1". This map exists only in the buffering instance.
         */
        private Map<String, StatsInfo> m_StatsInfos;
        
        public MiddleStatistics() {
        	issend = false;
        	bufferingcount = 0;
        	lastsendtime = 0;
            m_StatsInfos = new HashMap<String, StatsInfo>();
        }

        /**
         * Seek instance. It never takes snapshots, because UpdateStatsInfo ignores connTime here.
         */
        public MiddleStatistics(boolean seekflag) {
        	this.seekstatistics = seekflag;
        	issend = false;
        	bufferingcount = 0;
        	lastsendtime = 0;
        }
        
        /**
         * Stores a snapshot when the stats show a positive connTime and playback advanced at least
         * 50 ms since the last stored one.
         */
        public void UpdateStatsInfo(Map<String,Object> Statsinfo, long videotime, long playedtime)
        {
             
             int connTime = 0;
      		 // Seek statistics keep connTime at 0, so the snapshot map is never touched for them.
      		 if (!seekstatistics && (Statsinfo.get("connTime") != null)) {
      			connTime = ((Long)Statsinfo.get("connTime")).intValue();
      		 }
             if ((connTime > 0) && (playedtime - this.playedtime >= 50)){
            	
            	// Writes the current slot and flips the index. Three calls fill 0, then 1, then
            	// overwrite 0.
            	if (index == 0)
            	{
            		if (m_StatsInfos.get(String.valueOf(index)) == null) {
            			m_StatsInfos.put(String.valueOf(index), new StatsInfo());
            		}
            		m_StatsInfos.get(String.valueOf(index)).UpdateInfo(Statsinfo, videotime, playedtime);
            		index++;
            		
            	} else  if (index == 1) {
            		if (m_StatsInfos.get(String.valueOf(index)) == null) {
            			m_StatsInfos.put(String.valueOf(index), new StatsInfo());
            		}
            		m_StatsInfos.get(String.valueOf(index)).UpdateInfo(Statsinfo, videotime, playedtime);
            		index = 0;
            	}
            	
            	this.playedtime = playedtime;
             }
             
        }

        public void setHttpStatistics(Map<String, Object> stats) {
        	if (!stats.isEmpty()) {
        		this.httpStats = stats;
        	}
        }

        public boolean getIsSeek() {
        	return isseek;
        }
        
        public void setSeekFlag(boolean seek_flag) {
        	this.isseek = seek_flag;
        }
        
        /**
         * Sends pending buffering totals at stop, but only when something was counted and not yet
         * sent.
         */
        public void sendLast() {
        	if ((bufferingcount > 0) && (!issend)) {
        	    Send();
        	    issend = true;
        	    lastsendtime = System.currentTimeMillis();
        	    bufferingtime = 0;
        	    bufferingcount = 0;
        	}
        }

        /**
         * For example, buffering at 12000 and then 45000 gives "12000,45000".
         */
        public void setPlayPos(long pos) {
        	if (this.playedPos.isEmpty()) {
        		this.playedPos = "" + pos;
        	} else {
        		this.playedPos = this.playedPos + "," + pos;
        	}
        }
        
        /**
         * Adds the time and counts one buffering period. It sends the first time, 60 s after the
         * last send, or during a seek, and otherwise leaves the totals pending for a later send or
         * sendLast.
         */
        public void setBufferingTime(long time) {
        	bufferingtime = bufferingtime + time;
        	bufferingcount = bufferingcount + 1;

        	if (lastsendtime == 0 
        			|| (System.currentTimeMillis() - lastsendtime >= SEND_INTERNAL) 
        			||isseek) {
        	    Send();
        	    issend = true;
        	    lastsendtime = System.currentTimeMillis();
        	    bufferingtime = 0;
        	    bufferingcount = 0;
        	} else {
        		// For example, after a send, 200 ms and 400 ms of buffering within the next minute
        		// stay pending as 600 ms over 2 periods.
        		issend = false;
        	}
        }
        
        private void Send() {
        	if (isPSInit && useHiidoSDK) {
        		StatisContent content = null;

        		// The seek instance reports summed seek buffering with the HTTP stats stored at
        		// the end of the seek.
        		if (seekstatistics) {
        		    content =  mPS.getPlaySeekContent((int)this.bufferingtime, 
	                        (int)this.bufferingcount,
	                        this.httpStats,
	                        libvlc.getSmartDnsInfo());

        		    if (content != null) {
        			    statisAPI.reportStatisticContent("webplayersdk", content, true, true);
        			    
       	                YYPlayerLog.debug(this , "play_seek: videoip=" + content.get("video_ip")
	                    		+ " bufferingtime=" + bufferingtime
	                    		+ " dns_client_ip=" + content.get("dns_client_ip")
	                    		+ " dnsTime=" + content.get("dns_time")
	                    		+ " redirectDnsTime=" + content.get("redirect_dns_time")
	                    		+ " conn_time=" + content.get("conn_time")
	                    		+ " redirect_conn_time=" + content.get("redirect_conn_time")
	                    		+ " rtt_time=" + content.get("rtt_time")
	                    		+ " redirect_rtt_time=" + content.get("redirect_rtt_time")
	                    		+ " video_get_time=" + content.get("video_get_time")
	                    		+ " video_dl_size=" + content.get("video_dl_size"));
        			    
        			    // Only mode 3 writes seek records as CSV test data.
        			    if (statisticMode == 3) {
        			        CsvAccessUtil.creatTestData(content,getPlayingUrl());
        			    }
        			}

        		} else {
        			// Without any snapshot there is nothing to compute rates from, and nothing is
        			// sent.
        			StatsInfo v0 = m_StatsInfos.get(String.valueOf(0));
         	        StatsInfo v1 = m_StatsInfos.get(String.valueOf(1));
         	            
         	        if ((v0 == null) && (v1 == null)) {
         	           return;
         	        }
         	            
        			long update_internal;
         	        int playedAbuffers ;
         	        int displayedPictures;
         	        int demuxReadBytes;
         	        int decodedAudio;
         	        int decodedVideo;
         	        int readBytes;
         	            
         	        long playedtime;
         	        long videotime;
        			Map<String, Object> StatsSend;

         	        // With two snapshots, rates come from the newer minus the older. For example,
         	        // readBytes 5000000 against 3000000 taken 4000 ms apart gives 2000000 times
         	        // 1000 divided by 4000, which is 500000 per second.
         	        if ((v0 != null) && (v1 != null)) {

         	        	if (v0.updatetime > v1.updatetime) {
         	        		update_internal = (v0.updatetime - v1.updatetime);
         	        	} else {
         	        		update_internal = (v1.updatetime - v0.updatetime);
         	        	}
         	        	
         	        	if (v0.updatetime > v1.updatetime) {
         	        		readBytes = (Integer)v0.PlayerStats.get("readBytes") - (Integer)v1.PlayerStats.get("readBytes");
         	        	} else {
         	        		readBytes = (Integer)v1.PlayerStats.get("readBytes") - (Integer)v0.PlayerStats.get("readBytes");
         	        	}

         	        	if (v0.updatetime > v1.updatetime) {
         	        		playedAbuffers = (Integer)v0.PlayerStats.get("playedAbuffers") - (Integer)v1.PlayerStats.get("playedAbuffers");
         	        	} else {
         	        		playedAbuffers = (Integer)v1.PlayerStats.get("playedAbuffers") - (Integer)v0.PlayerStats.get("playedAbuffers");
         	        	}
         	        		
         	        	if (v0.updatetime > v1.updatetime) {
         	        		displayedPictures = (Integer)v0.PlayerStats.get("displayedPictures") - (Integer)v1.PlayerStats.get("displayedPictures");
         	        	} else {
         	        		displayedPictures = (Integer)v1.PlayerStats.get("displayedPictures") - (Integer)v0.PlayerStats.get("displayedPictures");
         	        	}

         	        	if (v0.updatetime > v1.updatetime) {
         	        		demuxReadBytes = (Integer)v0.PlayerStats.get("demuxReadBytes") - (Integer)v1.PlayerStats.get("demuxReadBytes");
         	        	} else {
         	        		demuxReadBytes = (Integer)v1.PlayerStats.get("demuxReadBytes") - (Integer)v0.PlayerStats.get("demuxReadBytes");
         	        	}

         	        	if (v0.updatetime > v1.updatetime) {
         	        		decodedAudio = (Integer)v0.PlayerStats.get("decodedAudio") - (Integer)v1.PlayerStats.get("decodedAudio");
         	        	} else {
         	        		decodedAudio = (Integer)v1.PlayerStats.get("decodedAudio") - (Integer)v0.PlayerStats.get("decodedAudio");
         	        	}

         	        	if (v0.updatetime > v1.updatetime) {
         	        		decodedVideo = (Integer)v0.PlayerStats.get("decodedVideo") - (Integer)v1.PlayerStats.get("decodedVideo");
         	        	} else {
         	        		decodedVideo = (Integer)v1.PlayerStats.get("decodedVideo") - (Integer)v0.PlayerStats.get("decodedVideo");
         	        	}
         	        		
         	        	if (v0.updatetime > v1.updatetime) {
         	        		playedtime = v0.playedtime;
         	        	} else {
         	        		playedtime = v1.playedtime;
         	        	}

         	        	if (v0.updatetime > v1.updatetime) {
         	        		videotime = v0.videotime;
         	        	} else {
         	        		videotime = v1.videotime;
         	        	}

         	        	if (v0.updatetime > v1.updatetime) {
         	        		StatsSend = v0.PlayerStats;
         	        	} else {
         	        		StatsSend = v1.PlayerStats;
         	        	} 

         	        } else {
         	           
         	        	// With one snapshot, the raw counters are measured from the start of
         	        	// playback instead.
         	        	if (v0 != null) {
         	        		update_internal = v0.updatetime - BasePlayer.this.mStopStatistics.playStartTime;
           	        	} else {
           	        		update_internal = v1.updatetime - BasePlayer.this.mStopStatistics.playStartTime;
           	        	}
         	        	
         	        	if (v0 != null) {
         	        		readBytes = (Integer)v0.PlayerStats.get("readBytes");
         	        	} else {
         	        		readBytes = (Integer)v1.PlayerStats.get("readBytes");
         	        	}

         	        	if (v0 != null) {
         	        		playedAbuffers = (Integer)v0.PlayerStats.get("playedAbuffers");
         	        	} else {
         	        		playedAbuffers = (Integer)v1.PlayerStats.get("playedAbuffers");
         	        	}
         	        		
         	        	if (v0 != null) {
         	        		displayedPictures = (Integer)v0.PlayerStats.get("displayedPictures");
         	        	} else {
         	        		displayedPictures = (Integer)v1.PlayerStats.get("displayedPictures");
         	        	}

         	        	if (v0 != null) {
         	        		demuxReadBytes = (Integer)v0.PlayerStats.get("demuxReadBytes");
         	        	} else {
         	        		demuxReadBytes = (Integer)v1.PlayerStats.get("demuxReadBytes");
         	        	}

         	        	if (v0 != null) {
         	        		decodedAudio = (Integer)v0.PlayerStats.get("decodedAudio");
         	        	} else {
         	        		decodedAudio = (Integer)v1.PlayerStats.get("decodedAudio");
         	        	}

         	        	if (v0 != null) {
         	        		decodedVideo = (Integer)v0.PlayerStats.get("decodedVideo");
         	        	} else {
         	        		decodedVideo = (Integer)v1.PlayerStats.get("decodedVideo");
         	        	}
         	        		
         	        	if (v0 != null) {
         	        		playedtime = v0.playedtime;
         	        	} else {
         	        		playedtime = v1.playedtime;
         	        	}

         	        	if (v0 != null) {
         	        		videotime = v0.videotime;
         	        	} else {
         	        		videotime = v1.videotime;
         	        	}

         	        	if (v0 != null) {
         	        		StatsSend = v0.PlayerStats;
         	        	} else {
         	        		StatsSend = v1.PlayerStats;
         	        	} 

         	        }
         	           
        	        // Each counter is turned into a per-second rate over the interval between the
        	        // snapshots.
        	        content =  mPS.getPlayBufferContent((int)this.bufferingtime, (int)this.bufferingcount,            			
             			(int)(readBytes * 1000L / (update_internal)),
		                (int)(playedAbuffers * 1000L / (update_internal)),
		                (int)(displayedPictures * 1000L / (update_internal)),
		                (int)(demuxReadBytes * 1000L / (update_internal)),
		                (int)(decodedAudio * 1000L / (update_internal)),
		                (int)(decodedVideo * 1000L / (update_internal)),
		                videotime,
		                playedPos,
		                StatsSend,
                        libvlc.getSmartDnsInfo());
        	        
        	        if (content != null) {
        			    statisAPI.reportStatisticContent("webplayersdk", content, true, true);
        			    // Positions are cleared only when a report was built, so positions from a
        			    // failed report go into the next one.
        			    playedPos = "";
                        YYPlayerLog.debug(this , "play_buffering: videoip=" + content.get("video_ip")
	                    		+ " bufferingtime=" + content.get("buf_time")
	                    		+ " buffering count=" + content.get("buf_count")
	                    		+ " dns_client_ip=" + content.get("dns_client_ip")
	                    		+ " dnsTime=" + content.get("dns_time")
	                    		+ " redirectDnsTime=" + content.get("redirect_dns_time")
	                    		+ " conn_time=" + content.get("conn_time")
	                    		+ " redirect_conn_time=" + content.get("redirect_conn_time")
	                    		+ " rtt_time=" + content.get("rtt_time")
	                    		+ " redirect_rtt_time=" + content.get("redirect_rtt_time")
	                    		+ " video_get_time=" + content.get("video_get_time")
	                    		+ " video_dl_size=" + content.get("video_dl_size")
	                    		+ " buffer_positon=" + content.get("buffer_positon")
	                    		+ " video_length=" + content.get("video_length")
	                    		+ " read_bytes=" + content.get("read_bytes")
	                    		+ " played_audio=" + content.get("played_audio")
	                    		+ " displayed_video=" + content.get("displayed_video")
	                    		+ " demux_read_bytes=" + content.get("demux_read_bytes")
	                    		+ " decode_audio=" + content.get("decode_audio")
	                    		+ " decode_video=" + content.get("decode_video"));
        	        }
        		}
        	}
        }

        /**
         * One stored copy of the core's stats with the wall time, the video length and the played
         * position at capture.
         */
        private class StatsInfo
        {
        	 private Map<String, Object> PlayerStats = new HashMap<String, Object>();
             private long updatetime = 0;
             private long videotime = 0;
             private long playedtime = 0;
             
             public StatsInfo()
             {
            	 
             }
             
             /**
              * Copies the entries instead of keeping the map, so later changes to the core's map
              * do not alter the snapshot.
              */
             public void UpdateInfo(Map<String, Object> stats, long videotime, long playedtime)
             {
            	 if (!PlayerStats.isEmpty()) {
            		 PlayerStats.clear();
            	 }
            	 PlayerStats.putAll(stats);
            	 updatetime = System.currentTimeMillis();
            	 this.videotime = videotime;
            	 this.playedtime = playedtime; 
            	 
             }
        }
    }

    /**
     * 私有成员类3
     */
    private class StopStatistics {
    	/**
    	 * Wall time in ms when playback started, set by the playing event. 0 means not started.
    	 */
    	private long playStartTime = 0;
    	private long playSmoothTime = 0;
    	private long bufferringtime = 0;
    	private long midBufTime = 0;
    	private int streamerror = 0;
        private int streamover = 0;
        private boolean issend = false;
        /**
         * Report kind. Only 3, the stop report, builds content in Send.
         */
        private int type = 3;

        /**
         * Start of the current pause. The next playing event adds the pause length to
         * playPauseTimeSum.
         */
        private long lastPauseTime = 0;
        private long playPauseTimeSum = 0;

        public StopStatistics() {
        	playStartTime = 0;
        	playSmoothTime = 0;
        	bufferringtime = 0;
        	midBufTime = 0;
        	issend = false;
        }
        
        /**
         * Marks a new playing period and allows the next stop report.
         */
        public void setStartTime() {
      
        	playStartTime = System.currentTimeMillis();
        	issend = false;
        }

        public long getStartTime() {
        	return playStartTime;
        }

        /**
         * Accumulates every buffering period, including start-up, which is subtracted from the
         * smooth-play time.
         */
        public void setBufferTime(long time) {
        	bufferringtime = bufferringtime + time;
        }

        public void setMidBufTime(long time) {
        	midBufTime = midBufTime + time;
        }
        
        public void setStreamError(int err) {
        	streamerror = err;
        }

        public int getStreamError() {
        	return streamerror;
        }
        
        public void setStreamOver(int over) {
        	streamover = over;
        }

        /**
         * Computes the smooth-play time, sends once, and resets every counter so a later stop in
         * the same playback does not report again.
         */
        public void setStopTime() {
        	if (streamerror == 0 && playStartTime > 0) {
        		// Smooth time is the elapsed time minus buffering and pauses, clamped to 0. For
        		// example, 100000 ms elapsed with 8000 ms buffering and 12000 ms paused gives
        		// 80000.
        		if (((System.currentTimeMillis() - playStartTime) - bufferringtime - playPauseTimeSum) > 0) {
                    playSmoothTime = (System.currentTimeMillis() - playStartTime) - bufferringtime - playPauseTimeSum;
        		} else {
        			playSmoothTime = 0;
        		}
        	}
        	if (issend == false) {
        	    Send();
        	}
        	playStartTime = 0;
        	playSmoothTime = 0;
        	bufferringtime = 0;
        	midBufTime = 0;
        	streamerror = 0;
        	streamover = 0;
        	// Stays true until the next setStartTime, so repeated stops send nothing.
        	issend = true;

        	lastPauseTime = 0;
        	playPauseTimeSum = 0;
        }
        
        /**
         * Sends the stop report with the smooth time, the error flag and the end-of-stream flag.
         */
        private void Send() {
        	if (isPSInit && useHiidoSDK) {
        		StatisContent content = null;
            
        		if (type == 3) {
        	        content =  mPS.getPlayStopContent(getPlayingUrl(), 0, 
    		        		0,
    		                0,
    		                0,
    		                (int)(this.playSmoothTime),
    		                this.streamerror,
    		                this.streamover);
        		}
        		
        		if (content != null) {
                    // Logs the values before setStopTime resets them.
                    YYPlayerLog.debug(this , (type == 3?"play_stop:":(type == 4?"play_pause:":"type=" + type))
                    		+ " playStartTime=" + this.playStartTime
                            + " playSmoothTime=" + this.playSmoothTime
                            + " midBufferTime=" + this.midBufTime
                            + " allBufferTime=" + this.bufferringtime
                            + " playid=" + content.get("playid"));
        		    statisAPI.reportStatisticContent("webplayersdk", content, true, true);
        		}
        	}
        }
    }

}
