/*
 * Turns touch drags on a given view into music-stream volume changes and a rightward-swipe close
 * gesture. The constructor reads the stream's max and current volume, saves the current one in
 * CommonPref, converts the dp thresholds to pixels and attaches an OnTouchListener to the view.
 * Each gesture starts on ACTION_DOWN, which records the start point and clears the gesture flag.
 * ACTION_MOVE classifies the drag as vertical (volume) or rightward (close) and locks that choice
 * for the rest of the gesture. ACTION_UP re-reads the volume as the base for the next gesture, and
 * the optional callback is told which gesture fired.
 */
package com.yy.mobile.ui.meidabasicvideoview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;

/**
 * 调节音量<br>
 * 向下滑动 -- 减号<br>
 * 向上滑动 -- 加号<br>
 */
public class ChangeCurrentVolume {

    /**
     * Preference key under which the stream volume read at construction time is saved.
     */
    private static final String CHANNEL_VIDEO_CURRENT_VOLUME = "channel_video_current_volume";

    private Activity mActivity;
    private View mView;
    private AudioManager mAudioManager;
    private ChangeCurrentVolumeOnTouchListener mVolumeOnTouchListener;

    /** 系统中音量的最大音量 */
    private int mMaxVolume;
    /** 当前页面时的当前音量 */
    private int mCurrentVolume;
    /**
     * Divisor for vertical drags in the volume formula, so a vertical drag as long as the screen
     * is wide maps to the whole volume range.
     */
    private int mScreenWidth;

    public static final int GESTURE_CHANNEL_CLOSE = 1;
    public static final int GESTURE_MODIFY_VOLUME = 2;
    /**
     * Gesture locked for the current touch sequence: 0 until a move qualifies, then
     * GESTURE_MODIFY_VOLUME or GESTURE_CHANNEL_CLOSE; reset on ACTION_DOWN and ACTION_UP.
     */
    private int GESTURE_FLAG = 0;
    private int mFlingSlop;
    private int mMinFlingVelocit;
    private int mMaxFlingVelocit;

    private static final float GESTURE_STEP_VOLUME = 10;
    private static final float GESTURE_STEP_CLOSE = 50;
    /**
     * Start out holding the raw dp numbers; the constructor replaces them with pixel values
     * converted for the activity's screen.
     */
    private float mStep_Volume_PX = GESTURE_STEP_VOLUME;
    private float mTouch_Close_PX = GESTURE_STEP_CLOSE;

    public ChangeCurrentVolume(Activity pActivity, View pView) {
        this(pActivity, pView, null);
    }

    public ChangeCurrentVolume(Activity pActivity, View pView, ChangeCurrentVolumeOnTouchListener onTouchListener) {
        // With a null activity or view nothing is set up and no touch listener is attached, so the
        // instance never reacts to touches.
        if (pActivity == null || pView == null) {
            return;
        }
        mActivity = pActivity;
        mView = pView;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        CommonPref.instance().putInt(CHANNEL_VIDEO_CURRENT_VOLUME, mCurrentVolume);// 保存当前音量大小
        mScreenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        ViewConfiguration vc = ViewConfiguration.get(mActivity);
        mStep_Volume_PX = ResolutionUtils.convertDpToPixel(GESTURE_STEP_VOLUME, mActivity);
        mTouch_Close_PX = ResolutionUtils.convertDpToPixel(GESTURE_STEP_CLOSE, mActivity);
        mFlingSlop = vc.getScaledTouchSlop();
        mMinFlingVelocit = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocit = vc.getScaledMaximumFlingVelocity();

        mView.setOnTouchListener(rootViewOnTouchListener);
        mVolumeOnTouchListener = onTouchListener;

    }

    public void setOnTouchListener(ChangeCurrentVolumeOnTouchListener onTouchListener) {
        mVolumeOnTouchListener = onTouchListener;
    }

    private View.OnTouchListener rootViewOnTouchListener = new View.OnTouchListener() {
        // Touch-down position; each ACTION_MOVE measures its deltas from here, not from the
        // previous move.
        float x;
        float y;

        float deltaX;
        float deltaY;

        int pointerId;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        // Only the first pointer's id is kept, so velocities come from the finger
                        // that started the gesture.
                        pointerId = event.getPointerId(0);
                        GESTURE_FLAG = 0;
                        addVelocityTracker(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        x = 0;
                        y = 0;
                        GESTURE_FLAG = 0;
                        // The new volume becomes the base for the next gesture; during a drag the
                        // base stays fixed, so each move sets a level from the total drag instead
                        // of adding up steps.
                        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        recycleVelocityTracker();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        recycleVelocityTracker();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        deltaX = event.getX() - x;
                        deltaY = event.getY() - y;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);

                        addVelocityTracker(event);
                        // Units of 1000 give pixels per second, with no cap, so the maximum-fling
                        // check below can still reject very fast drags.
                        mVelocityTracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
                        float xVelocity = Math.abs(mVelocityTracker.getXVelocity(pointerId));
                        float yVelocity = Math.abs(mVelocityTracker.getYVelocity(pointerId));

                        // Vertical wins when it exceeds horizontal, unless this gesture is already
                        // locked to close.
                        if (absDeltaY > absDeltaX && GESTURE_FLAG != GESTURE_CHANNEL_CLOSE) {
                            //调节音量
                            if (absDeltaY < mStep_Volume_PX || absDeltaY <= mFlingSlop
                                    || yVelocity > mMaxFlingVelocit || yVelocity < mMinFlingVelocit) {
                                return false;
                            }
                            // Reached only once the drag passes both the 10dp step and the touch
                            // slop and its vertical speed lies between the minimum and maximum
                            // fling velocity.
                            GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                            // Example: width 1080, max 15, dragging up 216 px gives deltaY -216
                            // and delta = 216 / 1080 * 15 = 3, so a base of 5 becomes 8; upward
                            // drags give positive delta.
                            float delta = -deltaY / mScreenWidth * mMaxVolume;
                            // Results at or below zero clamp to 0; otherwise the int cast
                            // truncates, so delta 2.7 on base 5 sets 7.
                            if ((mCurrentVolume + delta) <= 0) {
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            } else {
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mCurrentVolume + delta),
                                        0);
                            }
                            //会显示音量动画
                            if (delta < 0) {//向下滑动
                                // After the absolute set, one more step in the same direction is
                                // applied with FLAG_SHOW_UI so the system volume panel appears.
                                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                        AudioManager.FLAG_SHOW_UI);
                            } else {
                                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                        AudioManager.FLAG_SHOW_UI);
                            }
                            // Called on every qualifying move, so a listener may get
                            // GESTURE_MODIFY_VOLUME many times in one gesture.
                            if (mVolumeOnTouchListener != null) {
                                mVolumeOnTouchListener.onChangeCurrentVolumeOnTouchListener(GESTURE_FLAG);
                            }
                        } else if (absDeltaY < absDeltaX / 2 && GESTURE_FLAG != GESTURE_MODIFY_VOLUME
                                && deltaX > mTouch_Close_PX) {
                            //向右滑动关闭
                            if (absDeltaX < mTouch_Close_PX || absDeltaX <= mFlingSlop
                                    || xVelocity > mMaxFlingVelocit || xVelocity < mMinFlingVelocit) {
                                return false;
                            }
                            // Close needs a rightward drag over 50dp that is more than twice as
                            // wide as tall, within the fling velocity bounds, and not already
                            // locked to volume.
                            GESTURE_FLAG = GESTURE_CHANNEL_CLOSE;
                            if (mVolumeOnTouchListener != null) {
                                mVolumeOnTouchListener.onChangeCurrentVolumeOnTouchListener(GESTURE_FLAG);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                MLog.error(this, e);
            }
            // Always false, also after a logged error, so the view's own touch handling still
            // runs.
            return false;
        }
    };


    /**
     * Shared by the listener; obtained lazily on the first added event and recycled on ACTION_UP
     * or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;

    private void addVelocityTracker(MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Receives GESTURE_MODIFY_VOLUME or GESTURE_CHANNEL_CLOSE as the flag.
     */
    public interface ChangeCurrentVolumeOnTouchListener {
        public void onChangeCurrentVolumeOnTouchListener(int GESTURE_FLAG);
    }

    /**
     * Drops the activity and callback; the touch listener stays on the view, so later drags still
     * change volume but notify no one.
     */
    public void destroyView() {
        mActivity = null;
        mVolumeOnTouchListener = null;
    }

}
