/*
 * Integer codes shared by the video player code: asynchronous player events, UI events, and player
 * states, plus an enum that pairs each lifecycle stage with its own number. The enum's numbers are
 * a separate scale from the STATE_ constants (Stopped is 5 there, STATE_STOP is 9), so values from
 * one can't be read as the other.
 */
package com.duowan.lolbox.video.dwvideo;

public class MyMediaPlayerState {
	/** 异步播放事件 */
	public static final int PLAYER_INITIALIZED = 0;
	/**
	 * Player event codes run 0 to 5 and then 7; the UI codes below continue from 8.
	 */
	public static final int PLAYER_PREPARED = 1;
	public static final int PLAYER_PROGRESS_UPDATE = 2;
	public static final int PLAYER_BUFFERING_UPDATE = 3;
	public static final int PLAYER_INFO = 4;
	public static final int PLAYER_COMPLETION = 5;
	public static final int PLAYER_ERROR = 7;

	/** UI相关事件 */
	public static final int CONTROL_BAR_SHOW = 8;
	public static final int CONTROL_BAR_HIDE = 9;
	public static final int CLEAR_PLAYER_DATA = 10;
	public static final int STATE_BUFFERING = 10;
	public static final int STATE_BUFFERED = 11;

	/**
	 * System player states
	 * <pre>
	 * STATE_ERROR              = -1;
	 * STATE_IDLE               = 0;
	 * STATE_PREPARING          = 1;
	 * STATE_PREPARED           = 2;
	 * STATE_PLAYING            = 3;
	 * STATE_PAUSED             = 4;
	 * STATE_PLAYBACK_COMPLETED = 5;
	 * STATE_SUSPEND            = 6;
	 * STATE_RESUME             = 7;
	 * STATE_SUSPEND_UNSUPPORTED= 8;
	 * STATE_STOP               = 9;
	 */
	public static final int STATE_IDLE = 0;
	/**
	 * The values copy the system player states listed above, including -1 for the error state.
	 */
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;
	public static final int STATE_SUSPEND = 6;
	public static final int STATE_RESUME = 7;
	public static final int STATE_SUSPEND_UNSUPPORTED = 8;
	public static final int STATE_STOP = 9;
	public static final int STATE_ERROR = -1;

	/**
	 * Each constant stores the number passed to its constructor, and getMediaPlayerState returns
	 * it.
	 */
	public enum MediaPlayerState {
		Idle(0), Initialized(1), Prepared(2), Started(3), Paused(4), Stopped(5), PlaybackCompleted(6), Error(7) ;
		/**
		 * Set once by the constructor and never changed.
		 */
		int mediaPlayerState ;
		public int getMediaPlayerState() {
			return mediaPlayerState;
		}
		MediaPlayerState(int state)
		{
			mediaPlayerState = state ;
		}
	}
}
