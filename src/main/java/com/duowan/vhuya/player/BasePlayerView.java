/*
 * A FrameLayout base for a video player view. Its playback hooks (createPlayer, start, seekTo,
 * getCurrentPosition and the rest) are empty or return zero or false, and a subclass supplies the
 * real engine. The engine callbacks (playerBuffering, playerPlaying, playerError and so on) update
 * mPlayStatus, refresh the controller UI through ControllerViewListener and forward events to
 * PlaybackEventListener. The class also switches fullscreen by changing window flags, the
 * requested orientation and its own and its parent's layout params. Touch gestures become seeks,
 * volume changes or brightness changes, and media, headset and back keys become play, pause or
 * leaving fullscreen. The fullscreen, gesture and brightness code casts the Context to Activity,
 * so it needs an Activity context.
 */
package com.duowan.vhuya.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.duowan.vhuya.R;
import com.duowan.vhuya.listener.PlaybackEventListener;

import java.util.ArrayList;
import java.util.List;

public class BasePlayerView extends FrameLayout implements PlayerListener {

    public PlayerController playerController;

    public ControllerViewListener controllerViewListener;

    /**
     * Set after the first attachController call from setControllerViewListener or
     * onAttachedToWindow, so those two paths call it at most once; destory does not clear it.
     */
    private boolean hasAttachController; //防止attachController反复调用

    public int mVideoWidth;

    public int mVideoHeight;

    /**
     * Values held by mPlayStatus; playerPlaying compares against them to tell a fresh start from a
     * resume.
     */
    public final int PLAYING = 1;

    public final int PAUSED = 2;

    public final int COMPLETED = 3;

    public final int STOPPED = 4;

    public final int ERROR = 5;

    /**
     * Starts as STOPPED so the first playerPlaying callback reports playback to the controller.
     */
    public int mPlayStatus = STOPPED;

    /**
     * Last percent from playerBuffering, where 100 means fully buffered; setFullscreenMode reads
     * it to restore loading and thumbnail visibility after a switch.
     */
    private int bufferPercent = 0;

    public boolean isFullscreen;

    /**
     * When true, entering fullscreen keeps the mWidth/mHeight saved earlier instead of capturing
     * the current size.
     */
    public boolean isFullscreenExit = false;

    /**
     * Set to true on every fullscreen change in either direction and never cleared in this class.
     */
    public boolean isOrientationChanged = false;// 全屏/窗口切换

    /**
     * Leaf views that hideOtherViews set to GONE, sorted by their earlier visibility so
     * showOtherViews can put each back.
     */
    private List<View> visibleViews = new ArrayList<View>();
    private List<View> invisibleViews = new ArrayList<View>();

    public PlaybackEventListener playbackEventListener;

    /**
     * 处理手势暂时分为三种，调节亮度，调节播放进度，调节声音
     */

    private View mVolumeBrightnessView;

    private ImageView mBackgroundView;

    private ProgressBar mProgressBar;

    /**
     * -1 means no volume slide has started in this gesture; onVolumeSlide captures the system
     * volume on its first call, and endGesture resets this to -1.
     */
    private int mVolume = -1;

    /**
     * Negative means no brightness slide has started; it works like mVolume but holds the window
     * brightness.
     */
    private float mBrightness = -1f;

    /**
     * Playback position at ACTION_DOWN, used as the base for the horizontal seek.
     */
    private int mVideoPositionActionDown;

    /**
     * Windowed width and height saved on entering fullscreen and written back on exit.
     */
    private int mWidth;

    private int mHeight;

    /**
     * Window flags saved before fullscreen and restored on exit.
     */
    private int flags;

    /**
     * Horizontal drag in pixels since the last down, positive to the right. onScroll's distanceX
     * is the previous X minus the current X, so subtracting it adds up the movement. A non-zero
     * value makes ACTION_UP seek instead of treating the touch as a tap.
     */
    private float mXSum;

    /**
     * Reset to zero on each down and compared with mXSum in onScroll to choose the drag direction.
     */
    private float mYSum;

    /**
     * Maximum STREAM_MUSIC index, used to scale a slide fraction into a volume step.
     */
    private int mMaxVolume;

    private AudioManager mAudioManager;

    /**
     * Down coordinates; ACTION_UP counts as a tap only if it lands within 5 px of them on both
     * axes.
     */
    private float downX;

    private float downY;

    private GestureDetector mGestureDetector;

    /**
     * When false, onTouchEvent returns false before the gesture detector sees the event.
     */
    public boolean mTouchable = true; //该属性控制是否可以拖动滑块、调节声音、亮度等

    /**
     * setFullscreenMode clears this for a single call when landscape is requested, then sets it
     * back.
     */
    protected boolean hasPortrait = true; //全屏时是否使用竖屏

    public boolean isLandscape; //是否是横屏状态

    public boolean mCustomFullscreen;

    /**
     * Copy of the parent's layout params taken on entering fullscreen; the exit branch restores
     * layout only when this is non-null.
     */
    private  ViewGroup.LayoutParams mParentLayoutParams;

    public int mLastPlayPosition;

    /**
     * Message 0 hides the volume/brightness overlay; endGesture schedules it 500 ms after a
     * gesture ends.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mVolumeBrightnessView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 释放资源
     */
    public void destory() {
        playbackEventListener = null;
        playerController = null;
        controllerViewListener = null;
    }

    public void setPlaybackEventListener(PlaybackEventListener playbackEventListener) {
        this.playbackEventListener = playbackEventListener;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    public void setControllerViewListener(ControllerViewListener controllerViewListener) {
        this.controllerViewListener = controllerViewListener;
        // Attaches only once a non-null listener exists; whichever of this and onAttachedToWindow
        // first sees one does the work.
        if (this.controllerViewListener != null && !this.hasAttachController) {
            this.attachController();
            this.hasAttachController = true;
        }

    }

    public void setTouchable(boolean mTouchable) {
        this.mTouchable = mTouchable;
    }

    public void setCustomFullscreen(boolean mCustomFullscreen) {
        this.mCustomFullscreen = mCustomFullscreen;
    }

    public BasePlayerView(Context context) {
        this(context, null, 0);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // createPlayer runs inside the constructor, before any subclass field initializers. The
        // overlay is added after it, so in FrameLayout drawing order the overlay sits above
        // children that createPlayer adds.
        this.createPlayer();
        this.addVolumeBrightnessView();
        this.setBackgroundResource(android.R.color.black);
        mGestureDetector = new GestureDetector(getContext(), onGestureListener);
        // The audio service and the music stream's maximum volume are cached once for the volume
        // slide.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected  void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Second route to the one-time attachController, for a listener set before the view joins
        // a window.
        if (this.controllerViewListener != null && !this.hasAttachController) {
            this.attachController();
            this.hasAttachController = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * This and the following hooks do nothing or return 0/false here; a subclass supplies the
     * player engine behind them.
     */
    public void createPlayer() {

    }

    public void attachController() {

    }

    public void setVideoPath(String src) {

    }

    public void start() {

    }

    public void pause() {

    }

    public void fullscreen(boolean fullscreen, boolean flag) {
    }

    public void stop() {
        // Reports the current position only when the duration is positive, so with the base
        // getDuration returning 0 nothing is reported.
        if (playerController != null && getDuration() > 0) {
            playerController.reportVideoAction(getCurrentPosition(), getDuration());
        }
    }

    public void seekTo(int msec) {

    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void releasePlayer() {

    }

    public void reCreatePlayer() {

    }

    public boolean isInPlaybackState() {
        return false;
    }

    @Override
    public void changeVideoRate(String path) {

    }

    public void playerTimeChanged(int position, int duration) {
        // Position 0 updates are dropped; playerCompleted resets the bar to 0 directly instead.
        if (controllerViewListener != null && position > 0) { //当播放位置>0才更新界面
            controllerViewListener.setProgress(position, duration);
        }
    }

    public void playerLoading() {
        if (playerController != null) {
            playerController.reportVideoLoading();
        }
    }

    public void playerBuffering(int percent) {
        this.bufferPercent = percent;

        if (controllerViewListener != null) {
            // Example: 40 shows the loading view and leaves the thumbnail alone; 100 hides both
            // the loading view and the thumbnail.
            controllerViewListener.setLoadingViewVisibility(percent != 100);
            if (percent == 100) {
                controllerViewListener.setThumbnailViewVisibility(percent != 100);
            }
        }

        if (playbackEventListener != null) {
            playbackEventListener.onBuffering(percent);
        }
    }

    public void playerPlaying() {
        // Reports only when playback starts from STOPPED, ERROR or COMPLETED, so resuming from
        // PAUSED or a repeated playing callback is not reported again. The status is updated after
        // this check.
        if ((playerController != null) && (mPlayStatus == STOPPED || mPlayStatus == ERROR || mPlayStatus == COMPLETED)) {
            playerController.reportVideoPlaying();
        }

        mPlayStatus = PLAYING;
        if (playbackEventListener != null) {
            playbackEventListener.onPlaying();
        }

    }

    public void playerPaused() {
        mPlayStatus = PAUSED;
        if (controllerViewListener != null) {
            controllerViewListener.updatePausePlayButton();
        }
        if (playbackEventListener != null) {
            playbackEventListener.onVideoPause();
        }
    }

    public void playerCompleted(int duration) {
        if (playerController != null && duration > 0) {
            // Reports the duration as the position, marking the video as watched to the end, then
            // the bar is reset to 0 below.
            playerController.reportVideoAction(duration, duration);
        }

        if (controllerViewListener != null) {
            controllerViewListener.updatePausePlayButton();
            controllerViewListener.setProgress(0, duration);
        }
        mPlayStatus = COMPLETED;
        if (playbackEventListener != null) {
            playbackEventListener.onVideoComplete();
        }
    }

    public void playerStop() {
        mPlayStatus = STOPPED;
        if (playbackEventListener != null) {
            playbackEventListener.onVideoStop();
        }
    }

    public void playerError() {
        // The status changes at once, while the recovery is posted to run later on the view's
        // message queue.
        mPlayStatus = ERROR;

        post(new Runnable() {
            @Override
            public void run() {
                boolean playNextUrlSuccess = false;
                if (playerController != null) {
                    // Tries the next URL first. If that succeeds, only the loading view is shown.
                    // If not, the error view is shown and onError fires, but onError fires only
                    // when a controller listener exists; otherwise a toast is the only signal.
                    playNextUrlSuccess = playerController.playNextUrl();
                }
                if (!playNextUrlSuccess) {
                    if (controllerViewListener != null) {
                        controllerViewListener.setErrorViewVisibility(true,
                                getContext().getString(R.string.vhuya_player_error_text_unknown));

                        if (playbackEventListener != null) {
                            playbackEventListener.onError();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.vhuya_player_error_text_unknown, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (controllerViewListener != null) {
                        controllerViewListener.setLoadingViewVisibility(true);
                    }
                }
            }
        });

    }

    public void showOtherViews() {
        // Restores the views recorded by hideOtherViews, those that were invisible first and then
        // those that were visible.
        for (View view : invisibleViews) {
            view.setVisibility(View.INVISIBLE);
        }
        for (View view : visibleViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setFullscreenMode(boolean isFullscreen, boolean isLanscape) {

        // Does nothing when the requested state equals the current one. It also needs
        // playerController to be non-null and the view to have a ViewGroup parent.
        if (isFullscreen != this.isFullscreen) {

            this.isFullscreen = isFullscreen;

            // The controller's listener, cast to BaseControllerView, is refreshed after the switch
            // below.
            BaseControllerView controllerView = (BaseControllerView) playerController.mControllerViewListener;

            if (isFullscreen) {

                if (!this.isFullscreenExit) {
                    // Captures the windowed size for the exit branch.
                    mWidth = getWidth();
                    mHeight = getHeight();
                } else {
                    isFullscreenExit = true;
                }

                WindowManager.LayoutParams windowLayoutParams = ((Activity) getContext()).getWindow().getAttributes();

                // Saves the window flags before FULLSCREEN is set, so the exit branch can restore
                // them.
                flags = windowLayoutParams.flags;

                // 保存player父对象的layoutParam,恢复时使用
                mParentLayoutParams = new ViewGroup.LayoutParams(((ViewGroup) getParent()).getLayoutParams());

                ((Activity) getContext()).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) getContext()).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.isOrientationChanged = true;

                this.isLandscape = isLanscape;
                // Example: with hasPortrait true and isLanscape true, landscape is requested and
                // hasPortrait returns to true afterwards. With hasPortrait already false,
                // landscape is always requested.
                boolean breset = false;
                if (this.isLandscape && hasPortrait) {//要求横屏时暂时强制横屏
                    hasPortrait = false;
                    breset = true;
                }
                // 设置全屏
                if (hasPortrait) { //全屏竖屏
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else { //全屏横屏
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (breset) {
                    hasPortrait = true;
                }

                // Both this view and its parent are stretched to MATCH_PARENT.
                ViewGroup.LayoutParams params = this.getLayoutParams();
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                this.setLayoutParams(params);

                ViewGroup.LayoutParams parentParams = ((ViewGroup)this.getParent()).getLayoutParams();
                parentParams.width = LayoutParams.MATCH_PARENT;
                parentParams.height = LayoutParams.MATCH_PARENT;
                ((ViewGroup) this.getParent()).setLayoutParams(parentParams);

            } else {

                // 设置非全屏
                if (mParentLayoutParams != null ) {
                    // Exit writes back the saved flags, clears LAYOUT_NO_LIMITS and FULLSCREEN,
                    // and always requests portrait before restoring both sizes.
                    WindowManager.LayoutParams windowLayoutParams = ((Activity) getContext()).getWindow().getAttributes();
                    windowLayoutParams.flags = flags;
                    ((Activity) getContext()).getWindow().setAttributes(windowLayoutParams);
                    ((Activity) getContext()).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ((Activity) getContext()).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    this.isOrientationChanged = true;
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    ViewGroup.LayoutParams params = this.getLayoutParams();
                    params.width = mWidth;
                    params.height = mHeight;
                    this.setLayoutParams(params);

                    ViewGroup.LayoutParams parentParams = ((ViewGroup) this.getParent()).getLayoutParams();
                    parentParams.width = mParentLayoutParams.width;
                    parentParams.height = mParentLayoutParams.height;
                    (( ViewGroup )this.getParent() ).setLayoutParams( parentParams );

                }
            }

            if (controllerView != null) {
                // The loading view follows the last buffer percent; the fullscreen state chooses
                // showFullBar or showBar.
                controllerView.setLoadingViewVisibility(bufferPercent != 100); //加载中
                if (!isFullscreen) {
                    controllerView.showBar();
                } else {
                    controllerView.showFullBar();
                }
            }

            if (playbackEventListener != null) {
                playbackEventListener.onFullscreen(this.isFullscreen);
            }

            // Once buffering is complete, the thumbnail stays hidden after the switch.
            if (bufferPercent == 100 && controllerView != null) {
                controllerView.setThumbnailViewVisibility(false);
            }
        }
    }

    private void addVolumeBrightnessView() {
        // The overlay is inflated without attaching, then added centered at its own wrap-content
        // size; the dismiss handler hides it.
        mVolumeBrightnessView = LayoutInflater.from(getContext()).inflate(R.layout.vhuya_volume_brightness_view, this, false);
        mBackgroundView = (ImageView) mVolumeBrightnessView.findViewById(R.id.vhuya_iv_bg);
        mProgressBar = (ProgressBar) mVolumeBrightnessView.findViewById(R.id.vhuya_progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mVolumeBrightnessView, layoutParams);
    }

    private void hideOtherViews() {
        visibleViews.clear();
        invisibleViews.clear();
        // Starts from the first child of the activity's content view.
        View contentView =   (( ViewGroup )( (Activity)getContext() ).getWindow().getDecorView().findViewById(
                android.R.id.content ) ).getChildAt( 0 );
        hideOtherViews(contentView);
    }

    private void hideOtherViews(View view) {
        // The player view's own subtree and subtrees that are already GONE are left untouched.
        // Leaves, meaning non-ViewGroups or empty groups, are recorded by their visibility and
        // then set GONE. Groups with children stay visible while their leaves are hidden one by
        // one.
        if (view instanceof PlayerView) {
            return;
        }
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            if (view.getVisibility() == View.VISIBLE) {
                visibleViews.add(view);
            } else {
                invisibleViews.add(view);
            }
            view.setVisibility(View.GONE);
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            hideOtherViews(group.getChildAt(i));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True only for the first down of a key, so holding a key toggles once and up events fall
        // through to the default handling.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;

        int keyCode = event.getKeyCode();
        if (uniqueDown) {
            // Headset hook, play/pause and space toggle playback. These branches call
            // playerController without a null check, so a controller must be set.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE) {
                if (playerController.isPlaying()) {
                    playerController.pausePlay();
                } else {
                    playerController.play();
                }
                if (controllerViewListener != null) {
                    controllerViewListener.updatePausePlayButton();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                playerController.play();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                playerController.pausePlay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                    || keyCode == KeyEvent.KEYCODE_CAMERA) {
                // Volume, mute and camera keys go to the default handling.
                return super.dispatchKeyEvent(event);// 系统默认会处理
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // In fullscreen, back leaves fullscreen through the controller listener when one
                // exists, otherwise directly, and the event is consumed.
                if (isFullscreen) {
                    if (controllerViewListener != null) {
                        controllerViewListener.setFullscreen(!isFullscreen, false);
                        return true;
                    } else {
                        setFullscreenMode(!isFullscreen, false);
                        return true;
                    }

                } else if (playerController.isPlaying()) {//非全屏时返回键暂停播放
                    playerController.pausePlay();
                    if (controllerViewListener != null) {
                        controllerViewListener.updatePausePlayButton();
                    }
                    return super.dispatchKeyEvent(event);
                }
                return super.dispatchKeyEvent(event);// 返回到上个界面
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // The trackball toggles the controller, and returning false leaves the event unconsumed.
        if (controllerViewListener != null) {
            controllerViewListener.toggleControllerVisibility();
        }
        return false;
    }


    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Records the start of the gesture. Returning true keeps the detector delivering
            // scroll events for this gesture and makes ACTION_DOWN count as handled in
            // onTouchEvent.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                mXSum = 0;
                mYSum = 0;
                mVideoPositionActionDown = getCurrentPosition();
            }
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // With mYSum left at zero by this listener, the vertical branch runs only while mXSum
            // is still zero, so a drag that has moved horizontally stays a seek.
            if (Math.abs(mXSum) >= Math.abs(mYSum) && Math.abs(distanceX) >= Math.abs(distanceY)) {  //滑动
                // Example: dragging 40 px to the right gives mXSum 40, which is shown as a time
                // offset from the down position.
                mXSum = mXSum - distanceX;
                ((BaseControllerView) playerController.mControllerViewListener).setTimeOffsetView(mXSum, mVideoPositionActionDown);
            } else if (Math.abs(mXSum) <= Math.abs(mYSum) && Math.abs(distanceX) <= Math.abs(distanceY)) {    //滑动
                float mOldX = e1.getX();
                float mOldY = e1.getY();
                Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
                int windowWidth = display.getWidth();
                int windowHeight = display.getHeight();
                // Only steep vertical drags count, where |dy| > 3·|dx|. A start in the right third
                // adjusts volume, a start in the left third adjusts brightness, and the middle
                // third is ignored. The fraction is measured from the gesture's start, not per
                // step; for example, on a 1920-px-high display, 480 px upward gives 480 / 960 =
                // 0.5.
                if (Math.abs(distanceY) > 3 * Math.abs(distanceX)) {//当手势偏向上下时
                    int y = (int) e2.getY();// 右侧三分之一调节音量，左侧三分之一调节亮度
                    if (mOldX > windowWidth * 2.0 / 3) {
                        onVolumeSlide((mOldY - y) / (windowHeight/2));
                    } else if (mOldX < windowWidth / 3.0) {
                        onBrightnessSlide((mOldY - y) / (windowHeight/2));
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked first so that no gesture state changes when touch is disabled.
        if ( !mTouchable ) { //不可以拖动滑块、调节声音、亮度等
            return false;
        }
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        // 处理手势结束
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap means no horizontal drag and under 5 px of movement on each axis. It hides
                // the soft input if that is showing, otherwise it shows the controller.
                if (mXSum == 0
                        && (Math.abs(event.getX() - downX) < 5)
                        && (Math.abs(event.getY() - downY) < 5)) {
                    if (playerController != null && playerController.mControllerViewListener.getShowInput()) {
                        playerController.mControllerViewListener.hideSoftInput();
                    } else {
                        controllerViewListener.show();
                    }
                } else {
                    if (mXSum != 0) {
                        ((BaseControllerView) playerController.mControllerViewListener).setTimeOffsetVisibility(false);
                        // 20 px equals one second, truncated toward zero. Example: mXSum 130 gives
                        // 6 s, so the seek goes to the down position + 6000 ms; -45 gives -2 s.
                        // The result is clamped at 0, and at the duration when the duration is
                        // known.
                        int offsetSec = (int) mXSum / 20;
                        int seekTo = mVideoPositionActionDown + offsetSec * 1000;
                        if ((mVideoPositionActionDown + offsetSec * 1000) <= 0) {
                            seekTo = 0;
                        } else if ((mVideoPositionActionDown + offsetSec * 1000) >= getDuration() && getDuration() != 0) {
                            seekTo = getDuration();
                        }
                        seekTo(seekTo);
                    }


                }
                // Runs on every ACTION_UP, whether the touch was a tap, a seek or a slide.
                endGesture();
                break;
        }
        return true;
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        // Resetting the sentinels makes the next slide read the system volume and brightness
        // again. The pending hide message is removed first, so the overlay hides 500 ms after the
        // latest gesture.
        mVolume = -1;
        mBrightness = -1f;
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // On the first call in a gesture, this captures the starting volume and shows the overlay
        // with the volume background.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            mBackgroundView.setImageResource(R.drawable.vhuya_video_volumn_bg);
            mVolumeBrightnessView.setVisibility(View.VISIBLE);
        }

        // Example: max 15, start 5 and fraction 0.5 give 12.5, so the volume is set to 12 and the
        // bar to 83. Flags 0 means no system volume UI is shown.
        float index = mMaxVolume * percent + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) index, 0);
        mProgressBar.setProgress((int) (index / mMaxVolume * 100));
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // A negative screenBrightness means the window follows the system setting; that case, and
        // zero, start from 0.5. A tiny positive value is raised to 0.01.
        if (mBrightness < 0) {
            mBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            mBackgroundView.setImageResource(R.drawable.vhuya_video_brightness_bg);
            mVolumeBrightnessView.setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
        // Example: start 0.5 and fraction 0.3 give 0.8 and a bar of 80; fraction 0.7 is clamped to
        // 1.0. The 0.01 floor keeps the screen from going fully dark.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }

        ((Activity) getContext()).getWindow().setAttributes(lpa);
        mProgressBar.setProgress((int) (lpa.screenBrightness * 100));
    }

}
