/*
 * A process-wide singleton that plays one music file at a time on an AudioFilePlayer and keeps an
 * LRC lyric interpreter in step with it. playMusic checks the file through IMobileLiveMusicCore,
 * creates the player lazily, loads the lyrics, stops any current track, then opens and plays the
 * file and starts the lyrics. When a file fails to open or playback ends, playNext asks the music
 * core for the next looped track and either plays it or stops. State shared across calls is the
 * player, mCurrentMusicId and mIsPlaying, and stops and errors are sent to clients through
 * CoreManager.notifyClients. destroy tears this down and clears the singleton.
 */
package com.garvato.core.lyric;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.media.AudioFilePlayer;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.lyric.lrc.LRCInterpreter;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;

import java.util.HashMap;
import java.util.Map;

public class MusicManager {
    /**
     * Key into mInterpreterMap; the constructor registers only this type.
     */
    public static final int LRC_INTERPRETER = 0;

    public static final int REVERB_ORIGINAL = 0;
    public static final int REVERB_FASHION = 1;
    public static final int REVERB_KTV = 4;
    public static final int REVERB_AUDITORIUM = 7;
    public static final int REVERB_INTANGIBLE = 9;

    private static MusicManager sInstance;
    /**
     * getLyricInterpreter returns null for any type not registered here; the line getters and
     * stopMusic check for that.
     */
    private Map<Integer, ILyricInterpreter> mInterpreterMap;

    private AudioFilePlayer mPlayer;

    private boolean mIsPlaying;

    private String mCurrentMusicId;

    private Handler mMainHandler;

    private ILyricInterpreter getLyricInterpreter(int type) {
        return mInterpreterMap.get(type);
    }

    private MusicManager() {
        mInterpreterMap = new HashMap<Integer, ILyricInterpreter>();
        mInterpreterMap.put(LRC_INTERPRETER, new LRCInterpreter());

        // Tied to the main looper, so the end-of-playback callback runs playNext on the main
        // thread.
        mMainHandler = new SafeDispatchHandler(Looper.getMainLooper());
    }

    public static MusicManager getInstance() {
        // Creates the instance lazily, taking the lock only while it is still null.
        if (sInstance == null) {
            synchronized (MusicManager.class) {
                if (sInstance == null) {
                    sInstance = new MusicManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param musicId 必传
     * @param musicFilePath 必传
     * @param lyricFilePath 必传
     */
    public void playMusic(String musicId, String musicFilePath, String lyricFilePath) {
        playMusic(LRC_INTERPRETER, musicId, musicFilePath, lyricFilePath);
    }

    /**
     * The player is reused across tracks, so its end handler is registered only once, when the
     * player is created.
     */
    private void initAudioPlay() {
        if (mPlayer == null) {
            mPlayer = new AudioFilePlayer();
            MLog.info(this,"AudioFilePlayer = " + mPlayer);
            mPlayer.SetPlayerEndHandle(new AudioFilePlayer.PlayerEndNotify() {
                @Override
                public void OnPlayerEnd() {
                    MLog.info(this, "AudioFilePlayer PlayerEndNotify");
                    // Posting runs playNext on the main looper rather than in the player's
                    // callback.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playNext();
                        }
                    });
                }
            });
        }
    }

    private void playNext() {
        MLog.info(this, "playNext");

        // Stops the finished track and clears the flag before picking the next one.
        mPlayer.Stop();
        mIsPlaying = false;

        // mCurrentMusicId still names the finished or failed track here, so the next track is
        // looked up relative to it.
        MobileLiveMusicInfo info = CoreManager.getCore(IMobileLiveMusicCore.class).getMusicLoopNextMusicInfo(mCurrentMusicId);
        if (info != null) {
            MLog.info(this, info.toString());
            playMusic(info.musicId, info.musicFilePath, info.lyricFilePath);
        } else {
            stopMusic();
        }
    }

    /**
     * @param lyricType 使用LRC_INTERPRETER
     * @param musicId 必传
     * @param musicFilePath 必传
     * @param lyricFilePath 必传
     */
    public void playMusic(int lyricType, String musicId, String musicFilePath, String lyricFilePath) {
        // If the file check fails, nothing happens: there is no notification, and any current
        // track keeps playing.
        if (CoreManager.getCore(IMobileLiveMusicCore.class).checkFileExist(musicId, musicFilePath)) {
            initAudioPlay();

            //init interpreter
            ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
            lyricInterpreter.setAudioPlayer(mPlayer);
            lyricInterpreter.load(musicFilePath, lyricFilePath);

            // Sends onMusicStop with the old id before the new id is recorded.
            if (mCurrentMusicId != null) {
                stopMusic();
            }
            mCurrentMusicId = musicId;

            // Whether the file opens decides between playing it and moving to the next track.
            boolean canPlay = mPlayer.Open(musicFilePath);
            //if can play,then player, otherwise play next music
            if (canPlay) {
                mPlayer.SetFeedBackToMicMode(2);
                mPlayer.Play();
                lyricInterpreter.start();
                mIsPlaying = true;
            } else {
                mPlayer.Stop();
                mIsPlaying = false;
                // Reports the failed id, then playNext looks up the track after it.
                CoreManager.notifyClients(IMobileliveMusicClient.class, "onMusicPlayError", musicId);
                playNext();
            }
        }
    }

    public void setLyricCallback(ILyricCallback callback) {
        setLyricCallback(LRC_INTERPRETER, callback);
    }

    public void setLyricCallback(int lyricType, ILyricCallback callback) {
        ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
        lyricInterpreter.setCallback(callback);
    }

    public void stopMusic() {
        stopMusic(LRC_INTERPRETER);
    }

    public void stopMusic(int lyricType) {
        // The player exists only once a playMusic has created it.
        if (mPlayer != null) {
            mPlayer.Stop();
        }
        mIsPlaying = false;
        ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
        if (lyricInterpreter != null) {
            lyricInterpreter.stop();
        }

        // Sends the notification even when no track was current, in which case the id is null.
        CoreManager.notifyClients(IMobileliveMusicClient.class, "onMusicStop", mCurrentMusicId);
        mCurrentMusicId = null;
    }

    public ILyricLine getNextLine(){
        return getNextLine(LRC_INTERPRETER);
    }

    public ILyricLine getNextLine(int lyricType) {
        ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
        return lyricInterpreter != null ? lyricInterpreter.getNextLine() : null;
    }

    public ILyricLine getLastLine(){
        return getLastLine(LRC_INTERPRETER);
    }

    public ILyricLine getLastLine(int lyricType) {
        ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
        return lyricInterpreter != null ? lyricInterpreter.getLastLine() : null;
    }

    public ILyricLine getCurrentLine(){
        return getCurrentLine(LRC_INTERPRETER);
    }

    public ILyricLine getCurrentLine(int lyricType) {
        ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
        return lyricInterpreter != null ? lyricInterpreter.getCurrentLine() : null;
    }

    /**
     * Null before the first successful file check in playMusic, and it may become null 200 ms
     * after destroy.
     */
    public AudioFilePlayer getAudioPlayer(){
        return mPlayer;
    }

    public String getCurrentMusicId() {
        return mCurrentMusicId;
    }

    /**
     * 当前的歌曲是否在本地已经开始播放了
     * @return true:本地已经在播放了
     */
    public boolean isMusicPlaying() {
        // True only after Open and Play succeed, until the next stop, playNext or failed open.
        return mIsPlaying;
    }

    public void destroy() {
        destroy(LRC_INTERPRETER);
    }

    public void destroy(int lyricType) {
        ILyricInterpreter lyricInterpreter = getLyricInterpreter(lyricType);
        if (lyricInterpreter != null) {
            lyricInterpreter.destroy();
        }
        if (mCurrentMusicId != null) {
            stopMusic(lyricType);
            mCurrentMusicId = null;
        }
        if (mPlayer != null) {
            // Drops the player reference 200 ms later on the scheduled task instead of at once.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) {
                        mPlayer = null;
                    }
                }
            }, 200);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }

        // The next getInstance builds a new manager with a fresh interpreter map, handler and no
        // player.
        sInstance = null;
    }
}
