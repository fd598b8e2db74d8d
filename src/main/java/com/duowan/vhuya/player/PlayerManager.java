/*
 * Wraps one NewYYPlayer shared through a single static instance. The manager builds the player on
 * demand, puts its view into a host ViewGroup, and turns the player's numeric messages into
 * PlayerCallback calls. It also keeps a playback position for each video id in urlMap. pausePlay,
 * and stopPlay while playing, store the player's time under the id set by the last playUrl. The
 * type 1 message seeks back to that time, and the type 6 message drops it. releasePlayer removes
 * both the player and the map, and attachPlayer or reCreatePlayer builds them again.
 */
package com.duowan.vhuya.player;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalsaza.playersdk.BasePlayer;

import java.lang.reflect.Field;
import java.util.HashMap;

public class PlayerManager {
	/**
	 * Set by getInstance, so only the Context from the first call is kept until destory clears
	 * this field.
	 */
	private static PlayerManager mInstance;
	/**
	 * Null after releasePlayer succeeds; every wrapper method checks it and does nothing, or
	 * returns a default, while it is null.
	 */
	private NewYYPlayer mYYPlayer;
	private String mUrl;
	private Context mContext;
	private PlayerCallback mCallback;
	/**
	 * Key for urlMap. It stays 0 until playUrl gets a non-empty URL, and while it is 0 no position
	 * is stored or restored.
	 */
	private long mVideoId = 0;
	/**
	 * 缓存的位置 videoId，时间
	 */
	private HashMap<Long, Long> urlMap;
	/**
	 * Grows by the length of each data array that comes with a type 10 message.
	 */
	private int mBufferDataSize = 0;

	public PlayerManager(Context context) {
		mContext = context;
		createPlayer();
	}

	public interface PlayerCallback {
		void playerStop();

		void playerPaused();

		void playerPlaying();

		void playerCompleted(int duration, int curDuration);

		public void playerBuffering(int percent);

		public void playerTimeChanged(int duration, int curDuration);

		void videoSize(int width, int height);

		void playerError();
	}

	public void setCallback(PlayerCallback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Lazy creation with no locking, so the first caller's context decides which Context the
	 * player is built with.
	 */
	public static PlayerManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PlayerManager(context);
		}
		return mInstance;
	}

	public NewYYPlayer getPlayer() {
		return mYYPlayer;
	}

	/**
	 * Does nothing while a player exists. It builds a new one, with a new empty urlMap, only after
	 * releasePlayer has nulled it.
	 */
	public void reCreatePlayer() {
		if (mYYPlayer == null) {
			createPlayer();
		}
	}

	public void detachPlayer() {
		if (mYYPlayer == null) {
			return;
		}
		if (mYYPlayer.getView().getParent() != null) {
			((ViewGroup) mYYPlayer.getView().getParent()).removeView(mYYPlayer.getView());
		}
	}

	/**
	 * Drops the static instance, context and callback but leaves the player as it is. The next
	 * getInstance therefore makes a new manager with a new player.
	 */
	public void destory() {
		mInstance = null;
		mContext = null;
		mCallback = null;
	}

	/**
	 * The view is added, and the callback is replaced, only when the player view has no parent. If
	 * it is still attached elsewhere, both the view and the old callback stay.
	 */
	public void attachPlayer(ViewGroup vg, PlayerCallback callback) {
		if (mYYPlayer == null) {
			createPlayer();
		}
		if (mYYPlayer.getView().getParent() == null) {
			vg.addView(mYYPlayer.getView());
			setCallback(callback);
		}
	}

	/**
	 * Needs a non-null mContext. Hardware decoding is turned off if either the stored preference
	 * flag is set or the device is not supported.
	 */
	private void createPlayer() {
		urlMap = new HashMap<Long, Long>();
		mYYPlayer = new NewYYPlayer(mContext, null);
		mYYPlayer.setFullViewMode(false);
		mYYPlayer.initPlayerLog(mContext.getFilesDir().getAbsolutePath(), "playercore.txt", true, 2);
		String token = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		mYYPlayer.initPlayerStatistics(1, 0, "1222", 0, token);

		boolean isLarge = mContext.getSharedPreferences("bind", Context.MODE_PRIVATE).getBoolean(
				"box_large_vid_decorder", false);
		if (isLarge) {
			mYYPlayer.setHWDisable();
		}

		boolean can = mYYPlayer.isSupportedHWDevice();
		if (!can) {
			mYYPlayer.setHWDisable();
		}

		mYYPlayer.setOnMessageListener(new BasePlayer.OnMessageListener() {
			@Override
			public void handleMsg(BasePlayer.MsgParams params) {
				// With no callback set, every message is ignored, including the position restore
				// and the type 10 byte counting.
				if (mCallback != null) {
					int type = params.type;
					// 按消息类型分发到回调
					if (type == 1) {
						mCallback.playerPlaying();
						// 恢复该视频上次记录的播放位置
						if (mVideoId != 0 && urlMap != null && urlMap.get(mVideoId) != null
								&& urlMap.get(mVideoId) > 0) {
							// For example, pausing video 42 at 15000 ms stores {42: 15000}. The
							// next type 1 message for video 42 then seeks to 15000, while a
							// missing or 0 entry seeks to 0.
							setTime(urlMap.get(mVideoId));
						} else {
							setTime(0);
						}
					} else if (type == 3) {
						mCallback.playerTimeChanged((int) params.param1, (int) params.param2);
					} else if (type == 4) {
						mCallback.playerPaused();
					} else if (type == 6) {
						mCallback.playerCompleted((int) params.param1, (int) params.param2);
						urlMap.remove(mVideoId);
					} else if (type == 2) {
						mCallback.playerStop();
					} else if (type == 7 || type == 8) {
						mCallback.playerError();
					} else if (type == 5) {
						mCallback.playerBuffering((int) params.param1);
					} else if (type == 9) {
						mCallback.videoSize((int) params.param1, (int) params.param2);
					} else if (type == 10) {
						params.bundle.getLong("pos");
						byte[] data = params.bundle.getByteArray("data");
						mBufferDataSize += data.length;
					}
				}
			}
		});

		setTraceEnable(false);
	}

	public void playUrl(String url, long videoId) {
		if (this.mYYPlayer != null) {
			if (!TextUtils.isEmpty(url)) {
				mVideoId = videoId;
				// Moving to a different URL first resets the time to 0. Replaying the same URL, or
				// the first URL when mUrl is empty, keeps the current position.
				if (!TextUtils.isEmpty(mUrl) && !mUrl.equals(url)) {
					mYYPlayer.setTime(0);
				}
				mUrl = url;
				this.mYYPlayer.playUrl(url);
			}
		}
	}

	public void play() {
		if (this.mYYPlayer != null) {
			this.mYYPlayer.play();
		}
	}

	public void pausePlay() {
		if (this.mYYPlayer != null) {
			if (mVideoId != 0 && urlMap != null) {
				urlMap.put(mVideoId, mYYPlayer.getTime());
			}
			this.mYYPlayer.pausePlay();
		}
	}

	public void stopPlay() {
		if (this.mYYPlayer != null) {
			// Stores the position only while playing, so stopping after a pause keeps the position
			// saved by pausePlay.
			if (mVideoId != 0 && urlMap != null && mYYPlayer.isPlaying()) {
				urlMap.put(mVideoId, mYYPlayer.getTime());
			}
			try {
				this.mYYPlayer.stopPlay();
			} catch (Throwable e) {
			    e.printStackTrace();
			}
		}
	}

	/**
	 * 彻底释放播放器
	 */
	public void releasePlayer() {
		if (this.mYYPlayer != null) {
			// A throw from stopping is printed and release still runs. If releasing throws,
			// mYYPlayer is not nulled, and the map is still cleared below.
			try {
				this.mYYPlayer.stopPlay();
			} catch (Throwable e) {
			    e.printStackTrace();
			}
			try {
				this.mYYPlayer.releasePlayer();
				this.mYYPlayer.setOnMessageListener(null);
				this.mYYPlayer = null;
			} catch (Throwable e) {
			    e.printStackTrace();
			}
		}
		// After this, urlMap is null, so positions are not stored until createPlayer makes a new
		// map.
		if (urlMap != null) {
			urlMap.clear();
			urlMap = null;
		}
	}

	/**
	 * 某次播放的URL
	 */
	public String getPlayingUrl() {
		return this.mYYPlayer != null ? mYYPlayer.getPlayingUrl() : null;
	}

	public boolean isSeekable() {
		return this.mYYPlayer != null ? this.mYYPlayer.isSeekable() : false;
	}

	public void setTime(long position) {
		if (this.mYYPlayer != null) {
			this.mYYPlayer.setTime(position);
		}
	}

	/**
	 * 当前播放时间
	 */
	public long getTime() {
		return this.mYYPlayer != null ? this.mYYPlayer.getTime() : 0;
	}

	/**
	 * 当前播放的总时长
	 */
	public long getLength() {
		return this.mYYPlayer != null ? this.mYYPlayer.getLength() : 0;
	}

	public boolean isPlaying() {
		return this.mYYPlayer != null ? this.mYYPlayer.isPlaying() : false;
	}

	/**
	 * 获取播放器状态
	 */
	public int getPlayerState() {
		return this.mYYPlayer != null ? this.mYYPlayer.getPlayerState() : 0;
	}

	/**
	 * 全屏从其他子区域向全屏切换需要调用
	 */
	public void setFullScreenSize(boolean enable) {
		if (mYYPlayer != null) {
			mYYPlayer.setFullScreenSize(enable);
		}
	}

	/**
	 * 打开关闭播放器响应，本版本关闭
	 * 
	 * @param enable
	 *            false：关闭 true：打开
	 */
	public void setTraceEnable(boolean enable) {
		// Any failure, such as the field not being found, is printed and then ignored, and
		// playback goes on as normal.
		try {
			Class<?> clazz = Class.forName("com.zalsaza.playersdk.BasePlayer");
			Field field = clazz.getDeclaredField("enableTraceid");
			field.setAccessible(true);
			field.set(clazz, enable);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
