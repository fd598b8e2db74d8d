/*
 * Times lyric display with a handler. load records the lyric path and, if it is non-empty, runs
 * init. start then queues two repeating messages: one due at the next line's time, which calls
 * notifyUpdate and schedules the line after it, and one every 200 ms, which copies the player's
 * position into mCurrentTime. Each line delay is the next line time minus mCurrentTime, so the
 * position sync keeps delays tied to real playback. Subclasses supply lines through hasNext,
 * getNextUpdateTime and notifyUpdate; here they report no lines. setAudioPlayer must come before
 * start, because the sync message reads mPlayer.
 */
package com.garvato.core.lyric;

import android.os.Message;

import com.duowan.mobile.media.AudioFilePlayer;
import com.duowan.mobile.utils.StringUtils;
import com.yy.mobile.util.SafeDispatchHandler;

import java.lang.ref.WeakReference;

public class BaseLyricInterpreter implements ILyricInterpreter {
    /**
     * Milliseconds between reads of the player position.
     */
    private static final int SYNCHRONIZE_TIME_INTERVAL = 200;

    private static final int MSG_SYNCHRONIZE_TIME = 1;
    private static final int MSG_UPDATE_LYRIC = 2;
    private AudioFilePlayer mPlayer;
    /**
     * Playback position in milliseconds: -1 after init, 0 at start, then updated by each sync
     * message.
     */
    private int mCurrentTime;

    protected ILyricCallback mLyricCallback;
    protected String mLyricPath;

    private SafeDispatchHandler mHandler;

    @Override
    public void load(String musicPath, String lyricPath) {
        mLyricPath = lyricPath;
        // An empty path reports a parse error and skips init, so start later schedules nothing.
        if (StringUtils.isNullOrEmpty(mLyricPath)) {
            if (mLyricCallback != null) {
                mLyricCallback.onParseError();
            }
        } else {
            init();
        }
    }

    @Override
    public void start() {
        if (!StringUtils.isNullOrEmpty(mLyricPath)) {
            mCurrentTime = 0;
            if (mHandler == null) {
                mHandler = new MyHandler(this);
            }
            // Clears pending messages so that calling start again does not run two sets of timers.
            mHandler.removeCallbacksAndMessages(null);
            if (hasNext()) {
                int nextTime = getNextUpdateTime();
                // The delay is measured from position 0; for example, a first line at 1500 ms is
                // shown 1500 ms after start.
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LYRIC, nextTime - mCurrentTime);
                mHandler.sendEmptyMessageDelayed(MSG_SYNCHRONIZE_TIME, SYNCHRONIZE_TIME_INTERVAL);
            }
        }

        // Fires even when no path is set or there are no lines.
        if (mLyricCallback != null) {
            mLyricCallback.onLyricStart();
        }
    }

    @Override
    public void stop() {
        // Creates a handler if none exists, so stop is harmless before load or after destroy.
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mLyricCallback != null) {
            mLyricCallback.onLyricStop();
        }
    }

    @Override
    public void setCallback(ILyricCallback callback) {
        mLyricCallback = callback;
    }

    @Override
    public ILyricLine getLastLine() {
        return null;
    }

    @Override
    public ILyricLine getCurrentLine() {
        return null;
    }

    @Override
    public ILyricLine getNextLine() {
        return null;
    }

    /**
     * Hook called when a line is due; it does nothing here.
     */
    protected void notifyUpdate() {
    }

    /**
     * Returns the time in milliseconds of the next line; the base class has none.
     */
    protected int getNextUpdateTime() {
        return 0;
    }

    /**
     * Reports whether another line is pending; the base class reports none, which stops all
     * scheduling.
     */
    protected boolean hasNext() {
        return false;
    }

    protected void init() {
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        // Marks the position as not yet started.
        mCurrentTime = -1;
    }

    @Override
    public void setAudioPlayer(AudioFilePlayer player) {
        mPlayer = player;
    }

    /**
     * Clears pending messages and drops the player and callback, so no later message or event
     * reaches them; start or stop will create a new handler if called again.
     */
    @Override
    public void destroy() {
        if (mPlayer != null) {
            mPlayer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLyricCallback != null) {
            mLyricCallback = null;
        }
    }

    /**
     * Holds the interpreter only weakly, so queued messages do not keep it alive; messages that
     * arrive after it is collected are ignored.
     */
    private static class MyHandler extends SafeDispatchHandler {
        private WeakReference<BaseLyricInterpreter> mInterpreter;

        public MyHandler(BaseLyricInterpreter interpreter) {
            mInterpreter = new WeakReference<BaseLyricInterpreter>(interpreter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mInterpreter != null) {
                BaseLyricInterpreter interpreter = mInterpreter.get();
                if (interpreter != null) {
                    switch (msg.what) {
                        case MSG_SYNCHRONIZE_TIME:
                            // Requires a player to be set; this message then reschedules itself
                            // until stop or destroy removes it.
                            interpreter.mCurrentTime = (int) interpreter.mPlayer.GetCurrentPlayTimeMS();
                            sendEmptyMessageDelayed(MSG_SYNCHRONIZE_TIME, SYNCHRONIZE_TIME_INTERVAL);
                            break;
                        case MSG_UPDATE_LYRIC:
                            interpreter.notifyUpdate();
                            if (interpreter.hasNext()) {
                                int nextTime = interpreter.getNextUpdateTime();
                                // For example, with the next line at 4000 ms and a synced position
                                // of 3800 ms, the line fires 200 ms later. A negative difference
                                // is treated by Android as no delay, so a line already passed is
                                // shown at once.
                                sendEmptyMessageDelayed(MSG_UPDATE_LYRIC, nextTime - interpreter.mCurrentTime);
                            }
                            break;
                    }
                }
            }
        }
    }
}
