/*
 * Sits between the UI and the player. Playback calls go to a PlayerListener, thumbnail and rate
 * updates go to a ControllerViewListener, and share, comment and report events go to an optional
 * ReportCallback. It keeps the current URL and a VideoInfoModel whose current URL list lets
 * playNextUrl step through fallbacks one at a time. changeVideoRate switches to the first URL of a
 * new model. destory clears all four references, after which the null-checked methods do nothing.
 */
package com.duowan.vhuya.player;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.duowan.vhuya.listener.OnInitializedListener;

public class BasePlayerController {
    public Context activity;
    public PlayerListener mPlayerListener;
    public ControllerViewListener mControllerViewListener;
    private int mOrientation;

    private VideoInfoModel videoInfoModel;//视频清晰度信息
    /**
     * A value of 0 means no article. Every report except progress and download is skipped while it
     * is 0.
     */
    public long articleId = 0;//文章id

    /**
     * The URL last given to the player. playUrl compares against it to choose between resuming and
     * reloading, and downloadVideo passes it on.
     */
    public String mUrl;
    /**
     * Position in the current URL list. It is reset to 0 by playUrl, changeUrl and changeVideoRate
     * and advanced by playNextUrl.
     */
    private int mCurrentUrlIndex = 0;
    private ReportCallback mCallback;

    public BasePlayerController(Context activity,
                                PlayerListener playerListener,
                                ControllerViewListener controllerViewListener,
                                int orientation) {
        this.activity = activity;
        this.mPlayerListener = playerListener;
        this.mControllerViewListener = controllerViewListener;
        this.mOrientation = orientation;
    }

    /**
     * Only checks that appId is non-empty and reports the result through the listener at once. The
     * listener is dereferenced, so it must not be null.
     */
    public void initialize(String appId, OnInitializedListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onInitializationFailure("appId can not be empty");
        } else {
            listener.onInitializationSuccess();
        }
    }

    public boolean isLandscape() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPlaying() {
        return mPlayerListener.isPlaying();
    }

    public boolean isInPlaybackState() {
        return mPlayerListener.isInPlaybackState();
    }

    public void play() {
        if (mPlayerListener != null) {
            mPlayerListener.start();
        }
    }

    public void pausePlay() {
        if (mPlayerListener != null) {
            mPlayerListener.pause();
        }
    }

    public void stopPlay() {
        if (mPlayerListener != null) {
            mPlayerListener.stop();
        }
    }

    public void releasePlayer() {
        if (mPlayerListener != null) {
            mPlayerListener.releasePlayer();
        }
    }

    public void reCreatePlayer() {
        if (mPlayerListener != null) {
            mPlayerListener.reCreatePlayer();
        }
    }

    public void fullscreen(boolean fullscreen) {
        if (mPlayerListener != null) {
            mPlayerListener.fullscreen(fullscreen, false);
        }
    }

    //初始化清晰度组件
    public VideoInfoModel getVideoInfoModel() {
        return videoInfoModel;
    }

    /**
     * Resets the model's selected index to its default, then notifies the view through
     * asyncVideoRate. It does not change mUrl or playback, and the model must not be null.
     */
    public void setVideoInfoModel(VideoInfoModel videoInfoModel) {
        this.videoInfoModel = videoInfoModel;
        this.videoInfoModel.currentIndex = videoInfoModel.getDefaultIndex();
        if (mControllerViewListener != null) {
            mControllerViewListener.asyncVideoRate();
        }
    }

    public void playUrl(String url) {
        // Resetting the index means a later playNextUrl starts from the second entry of the list.
        // url must not be null, because equals is called on it.
        mCurrentUrlIndex = 0;
        // The same URL resumes playback, so a paused player continues instead of reloading; a new
        // one is stored and its path is set.
        if (!TextUtils.isEmpty(mUrl) && url.equals(mUrl)) {
            resumePlay();
        } else {
            mUrl = url;
            playUrlVideo();
        }
    }

    /**
     * Unlike playUrl, this always sets the path again, even for the same URL.
     */
    public void changeUrl(String url) {
        mCurrentUrlIndex = 0;
        if (TextUtils.isEmpty(mUrl) || !url.equals(mUrl)) {
            mUrl = url;
        }
        playUrlVideo();
    }

    /**
     * Returns true after switching, and false when there is no model, no list, no listener or no
     * entry left. With three URLs and index 0, the first two calls play entries 1 and 2, and the
     * third returns false with the index left at 3.
     */
    public boolean playNextUrl() {

        if (videoInfoModel != null && videoInfoModel.getCurrentVideoUrls() != null) {
            mCurrentUrlIndex++;
            if (videoInfoModel.getCurrentVideoUrls().size() > mCurrentUrlIndex && mPlayerListener != null) {
                if (mPlayerListener != null) {
                    mUrl = videoInfoModel.getCurrentVideoUrls().get(mCurrentUrlIndex);
                    playUrlVideo();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Plays in place when the player already holds media, and otherwise reloads mUrl.
     */
    private void resumePlay() {
        if (mPlayerListener.isInPlaybackState()) {
            play();
        } else {
            playUrlVideo();
        }
    }

    private void playUrlVideo() {
        if (mPlayerListener != null) {
            mPlayerListener.setVideoPath(mUrl);
        }
    }

    /**
     * Adopts the new model, takes its first URL and passes it to changeVideoRate instead of
     * setVideoPath. Unlike setVideoInfoModel, it leaves currentIndex as it is and does not notify
     * the view.
     */
    public void changeVideoRate(VideoInfoModel videoInfoModel) {
        if (mPlayerListener != null && videoInfoModel != null) {
            mCurrentUrlIndex = 0;
            this.videoInfoModel = videoInfoModel;
            mUrl = videoInfoModel.getCurrentVideoUrls().get(mCurrentUrlIndex);
            mPlayerListener.changeVideoRate(mUrl);
        }
    }

    public void setThumbnail(String url, int w, int h) {
        if (mControllerViewListener != null) {
            mControllerViewListener.setThumbnail(url, w, h);
        }
    }


    /**************************************  事件回调start  ************************************/

    public void openShareView() {
        if (articleId != 0 && mCallback != null) {
            mCallback.openShareView(articleId);
        }
    }

    public void sendComment(String text,int currentTime) {
        if (articleId != 0 && mCallback != null) {
            mCallback.sendComment(articleId, text,currentTime);
        }
    }

    public void reportVideoLoading() {
        if (articleId != 0 && mCallback != null) {
            mCallback.reportVideoLoading(articleId);
        }
    }

    public void reportVideoPlaying() {
        if (articleId != 0 && mCallback != null) {
            mCallback.reportVideoPlaying(articleId);
        }
    }

    public void reportVideoAction(int second, int duration) {
        // Needs both an article and a player listener.
        if (articleId != 0 && mCallback != null && mPlayerListener != null) {
            mCallback.reportVideoAction(articleId, second, duration);
        }
    }

    public void reportVideotProgress(int progress, int duration) {
        // Needs no article id, only a callback and a player listener.
        if (mCallback != null && mPlayerListener != null) {
            mCallback.reportVideotProgress(progress, duration);
        }
    }

    public void downloadVideo() {
        if (mCallback != null) {
            // Passes the current mUrl, which is null until a URL has been played.
            mCallback.downloadVideo(mUrl);
        }
    }

    /**************************************  事件回调end  ************************************/

    public void destory() {
        activity = null;
        mPlayerListener = null;
        mControllerViewListener = null;
        mCallback = null;
    }

    public void setmCallback(ReportCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Implemented by the host to receive user actions and playback reports. Every method except
     * the last two receives the article id.
     */
    public static interface ReportCallback {
        void openShareView(long articleId);

        void sendComment(long articleId, String text,int currentTime);

        void reportVideoLoading(long articleId);

        void reportVideoPlaying(long articleId);

        void reportVideoAction(long articleId, int second, int duration);

        void reportVideotProgress(int progress, int duration);

        void downloadVideo(String uri);
    }
}
