/*
 * Turns single-finger drags into two kinds of swipe: vertical drags slide a separate loading view
 * along Y, and horizontal drags slide a second view along X between 0 and screenWidth.
 * onTouchEvent records the down and previous coordinates, picks an axis once the drag distance
 * enters that axis's start window, and then feeds per-event offsets to the internal
 * ITouchEventProxy. The proxy moves the views and reports start, progress, cancel and finish to
 * OnSwipeListener. On release, a ratio threshold or a fling velocity decides whether the view
 * animates into place or back out. The loading view, translate view and listener must be set
 * through the setters before touches do anything visible; onDestroyView drops them again.
 */
package com.yy.mobile.ui.widget.swipeloadingview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.widget.swipeloadingview.util.LogUtil;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class SwipeDetectorView extends View {
    public static final String TAG = "SwipeDetectorLayout";
    View mLoadingView;
    View mTranslateView;
    /**
     * False until the first onDraw, which then parks the loading view below the view once, after
     * measurement has given it a height.
     */
    AtomicBoolean isCreated = new AtomicBoolean();
    /**
     * Set by onTouchOffsetX and compared with mSwipeXRatioThreshold (0.2) when a horizontal drag
     * is released.
     */
    float mSwipeXRatio;
    /**
     * Set by onTouchOffsetY from the translation before the current offset is applied; onPostTouch
     * reads the value left by the last move.
     */
    float mSwipeYRatio;
    private float mSwipeXRatioThreshold =0.2f;
    private Handler mHandler;
    private Runnable delayRunnable;
    /**
     * Vertical commit threshold; init sets it to 0.25, so a release commits once the loading view
     * has covered a quarter of the height, unless the fling is fast enough.
     */
    private float mSwipeRatioThreshold;
    /**
     * Vertical start window in pixels: a swipe starts only on a move whose distance from the down
     * point lies within [min, max]. init replaces both defaults with 20dp and 70dp when a context
     * exists.
     */
    int mMinimumThreshold = 100;
    int mMaximumThreshold = 200;
    /**
     * Touch-down Y band: a down at or above the top limit, or below the bottom limit, returns true
     * without arming the gesture, so later moves go to super.
     */
    int mTopLimitSwipeHeight = 0;
    int mBottomLimitSwipeHeight = 0;
    private int mDuration = 200;
    /**
     * 2 allows both upward and downward swipes, 0 only upward, and any other value only downward.
     */
    private int mWorkingMode = 2;
    private boolean mIsEnable = true;
    /**
     * Horizontal start window in pixels, measured from the down X.
     */
    int mMinimumLandScapeThreshold = 20;
    int mMaximumLandScapeThreshold = 1080;
    /**
     * Last horizontal direction that completed, or 2 when the translate view was parked at the
     * right end; -1 until then. onTouchEvent and onPreTouchX compare it with mDirection.
     */
    private int currentPosition = -1;
    /**
     * Right end of the translate view's X travel; translateView ignores any translationX outside
     * [0, screenWidth].
     */
    int screenWidth = 1080;
    int screenHeight =1920;
    OnSwipeListener mOnSwipeListener;
    private VelocityTracker vTracker=null;
    /**
     * In pixels per second, because onTouchEvent calls computeCurrentVelocity(1000).
     */
    int vTrackerThreshold=3000;
    private GestureDetector mGestureDetector;


    /**
     * True while a vertical release animation runs; onTouchEvent neither starts nor continues a
     * vertical swipe until the animation ends.
     */
    private boolean ismIsIntercept = false;

    /**
     * Callbacks that onTouchEvent drives during a gesture; init supplies the only implementation
     * shown.
     */
    public interface ITouchEventProxy {
        /**
         * 垂直方向上开始最小滑动距离，开始滑动
         * @return The valid value should be bigger than 0.
         */
        int getMinimumThreshold();
        /**
         * Upper end of the vertical start window; a move that jumps past it in one event does not
         * start a swipe.
         */
        int getMaximumThreshold();
        void onPreTouch(int direction);
        void onPostTouch(int direction);
        void onTouchOffsetY(float offsetY, int direction);
        void onSwipeToLeft();
        void onSwipeToRight();
        void onTouchOffsetX(float offsetX,int direction);
        void onPreTouchX(int direction);
        void onPostXTouch(int direction);
    }

    /**
     * Created in init; onTouchEvent falls back to super while it is null.
     */
    ITouchEventProxy iTouchEventProxy;

    /**
     * y_pre and x_pre hold the previous event's coordinates so every offset passed to the proxy is
     * a per-event delta; y_down and x_down mark the gesture start.
     */
    float y_pre = 0;
    float y_down = 0;

    /**
     * 1 for an upward drag, 3 downward, 2 rightward, 0 leftward; -1 after each down.
     */
    int mDirection = -1;

    /**
     * Only one axis runs per gesture: isBeginSwipe marks a vertical swipe, isBeginSwipeLandScape a
     * horizontal one, and isHasActionDown means the down landed inside the allowed band.
     */
    boolean isBeginSwipe = false;
    boolean isMultiTouch = false;
    boolean isHasActionDown = false;
    boolean isBeginSwipeLandScape = false;

    private float x_down =0;
    private float x_pre =0;

    public SwipeDetectorView(Context context) {
        super(context);
        init();
    }

    public SwipeDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeDetectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public SwipeDetectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Bound to the main looper, so delayRunnable runs on the UI thread after the animation
        // callback that posts it has returned.
        mHandler = new Handler(Looper.getMainLooper());
        isCreated.set(false);
        mSwipeRatioThreshold = 0.25f;
        // init uses the full dimension; onConfigurationChanged later replaces it with a third
        // (portrait) or a quarter (landscape) of it.
        mTopLimitSwipeHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height);
        if (getContext() != null) {
            mMinimumThreshold = (int)ResolutionUtils.convertDpToPixel(20,getContext());
            mMaximumThreshold = (int)ResolutionUtils.convertDpToPixel(70,getContext());
            // Bottom limit is the screen height minus the interactive expand height, so downs in
            // that bottom strip never start a swipe.
            mBottomLimitSwipeHeight = ResolutionUtils.getScreenHeight(getContext())-getResources().getDimensionPixelSize(R.dimen.basic_interactive_expand_height);
            screenWidth = ResolutionUtils.getScreenWidth(getContext());
            // Only created when a context exists; the finish path checks it for null before
            // posting.
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != mOnSwipeListener) {
                        mOnSwipeListener.onSwipeFinished(mDirection);
                    }
                }
            };
        }
        iTouchEventProxy = new ITouchEventProxy() {

            @Override
            public int getMinimumThreshold() {
                LogUtil.i(TAG, "[getThreshold] mMinimumThreshold =" + mMinimumThreshold);
                return mMinimumThreshold;
            }

            @Override
            public int getMaximumThreshold() {
                LogUtil.i(TAG, "[getThreshold] threshold =" + mMaximumThreshold);
                return mMaximumThreshold;
            }

            @Override
            public void onPreTouch(int direction) {
                LogUtil.i(TAG, "[onPreTouch] start swipe, direction = " + direction);
                // The loading view enters from the side the finger moves away from: an upward drag
                // puts it one height below, a downward drag one height above, and the following
                // offsets slide it toward 0.
                if(direction == 1) {
                    resetLoadingViewPosition(2);
                }

                if(direction == 3) {
                    resetLoadingViewPosition(0);
                }

                if (null != mOnSwipeListener) {
                    // The listener is told to intercept touches for the whole swipe; onPostTouch
                    // releases this.
                    mOnSwipeListener.setSwipeIntercetpTouch(true);
                    mOnSwipeListener.onSwipeStart(mDirection);
                }
            }

            @Override
            public void onTouchOffsetY(float offsetY, int direction) {
                if (null == mLoadingView) {
                    LogUtil.w(TAG, "[onTouchOffsetY] mLoadingView is null");
                    return;
                }
                // Offsets accumulate on the current translation, so the loading view follows the
                // finger pixel for pixel.
                float targetTranslationY = mLoadingView.getTranslationY() + offsetY;
                if (direction == 1) {
                    // Upward ratio runs from 0 at translationY = height to 1 at 0; e.g. height
                    // 1000 and translationY 600 give 1 - 0.6 = 0.4.
                    mSwipeYRatio = 1 - mLoadingView.getTranslationY() / getTotalHeight();
                    LogUtil.d(TAG, "[onTouchOffsetY] direction =" + direction);
                    LogUtil.d(TAG, "[onTouchOffsetY] mSwipeRatio =" + mSwipeYRatio);
                    LogUtil.d(TAG, "[onTouchOffsetY] offsetY =" + offsetY + " mLoadingView.getTranslationY() = " + mLoadingView.getTranslationY() + " targetTranslationY=" + targetTranslationY);
                    // Dragging up past rest snaps the view to 0 and returns without calling
                    // onSwiping, so it never moves above its rest position.
                    if (offsetY < 0 && targetTranslationY < 0) {
                        LogUtil.i(TAG, "[onTouchOffsetY] can not continue swipe up!");
                        resetLoadingViewPosition(1);
                        return;
                    }
                } else {
                    // Downward ratio runs from 0 at translationY = -height to 1 at 0; e.g.
                    // translationY -800 with height 1000 gives -0.8 + 1 = 0.2.
                    mSwipeYRatio = mLoadingView.getTranslationY() / getTotalHeight() + 1;
                    LogUtil.d(TAG, "[onTouchOffsetY] direction =" + direction);
                    LogUtil.d(TAG, "[onTouchOffsetY] mSwipeRatio =" + mSwipeYRatio);
                    LogUtil.d(TAG, "[onTouchOffsetY] offsetY =" + offsetY + " mLoadingView.getTranslationY() = " + mLoadingView.getTranslationY() + " targetTranslationY=" + targetTranslationY);
                    // Mirror of the upward check: dragging down past rest snaps the view to 0 and
                    // skips the progress report.
                    if (offsetY > 0 && targetTranslationY > 0) {
                        LogUtil.i(TAG, "[onTouchOffsetY] can not continue swipe down!");
                        resetLoadingViewPosition(1);
                        return;
                    }
                }
                translateLoadingView(targetTranslationY);
                LogUtil.d(TAG, "[onTouchOffsetY] Notify swipe event's progress.");
                if (null != mOnSwipeListener) {
                    mOnSwipeListener.onSwiping(mSwipeYRatio, mDirection);
                }
            }

            /**
             * 滑动停止时，进行滑动偏移量的判断，
             * 以及重置上下两个loadingview的位置
             * @param direction
             */
            @Override
            public void onPostTouch(int direction) {
                if (null == mLoadingView) {
                    LogUtil.w(TAG, "[onPostTouch] mLoadingView is null");
                    return;
                }
                if (null != mOnSwipeListener) {
                    mOnSwipeListener.setSwipeIntercetpTouch(false);
                }
                // A view pushed past either end is parked off-screen on that side at once and the
                // swipe is reported as canceled, without animation.
                if (mLoadingView.getTranslationY() > getTotalHeight()) {
                    LogUtil.i(TAG, "[onPostTouch] below the bottom end");
                    resetLoadingViewPosition(2);
                    if (null != mOnSwipeListener) {
                        mOnSwipeListener.onSwipeCanceled(mDirection);
                    }
                } else if (mLoadingView.getTranslationY() < -getTotalHeight()) {
                    LogUtil.i(TAG, "[onPostTouch] above the top end");
                    resetLoadingViewPosition(0);
                    if (null != mOnSwipeListener) {
                        mOnSwipeListener.onSwipeCanceled(mDirection);
                    }
                } else if (!(mSwipeYRatio >= mSwipeRatioThreshold || (vTracker!=null && Math.abs(vTracker.getYVelocity()) >= vTrackerThreshold))) {
                    hideLoadingView(true, direction, new SwipeAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the flag on animation end lets onTouchEvent start vertical
                            // swipes again.
                            ismIsIntercept = false;
                            LogUtil.i(TAG, "[onPostTouch] Swipe Cancel");
                            if(null!= mOnSwipeListener){
                                mOnSwipeListener.onSwipeCanceled(mDirection);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            ismIsIntercept = true;
                            super.onAnimationStart(animation);
                        }
                    });
                } else {
                    if(null != mOnSwipeListener){
                        // onPostSwipe fires before the settle animation starts; onSwipeFinished
                        // comes later through delayRunnable.
                        mOnSwipeListener.onPostSwipe(mDirection);
                    }
                    showLoadingView(true,direction, new SwipeAnimatorListener(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ismIsIntercept = false;
                            LogUtil.i(TAG, "[onPostTouch] Swipe Finish");
                            if (null != mOnSwipeListener && delayRunnable != null) {
                                // Removing before posting keeps only one pending finish callback
                                // if two animations end close together.
                                mHandler.removeCallbacks(delayRunnable);
                                mHandler.post(delayRunnable);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            ismIsIntercept = true;
                            super.onAnimationStart(animation);
                        }
                    });
                }

            }


            @Override
            public void onSwipeToLeft() {
                if(null != mOnSwipeListener){
                    // Horizontal results reach the listener as 0 for leftward and 2 for rightward.
                    mOnSwipeListener.onSwipeLandScape(0);
                }
            }

            @Override
            public void onSwipeToRight() {
                if(null != mOnSwipeListener){
                    mOnSwipeListener.onSwipeLandScape(2);
                }
            }

            @Override
            public void onPreTouchX(int direction) {
                if(null == mTranslateView){
                    return;
                }
                if(null != mOnSwipeListener){
                    mOnSwipeListener.setSwipeIntercetpTouch(true);
                }
                if (getContext() != null) {
                    // The width is re-read at each horizontal start so the X travel matches the
                    // current orientation.
                    screenWidth= ResolutionUtils.getScreenWidth(getContext());
                } else {
                    screenWidth=SwipeDetectorView.this.getMeasuredWidth();
                }
                if(direction == 0 ){
                    // When the translate view is hidden and ITouchCore's getBModuleIsDimiss()
                    // returns true, it is parked at the right end, made visible, and
                    // currentPosition becomes 2 before a leftward drag pulls it in.
                    if ((mTranslateView != null && (mTranslateView.getVisibility() == View.INVISIBLE || mTranslateView.getVisibility() == View.GONE)) && ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()){
                        currentPosition = 2;
                        resetTraslateViewPosition(3,false);
                        mTranslateView.setVisibility(View.VISIBLE);
                        MLog.debug(this, "[jdoe] resetTraslateViewPosition");
                    }
                    // A leftward drag that does not repeat the last completed direction starts
                    // from the right end.
                    if (currentPosition != direction && mTranslateView.getTranslationX() > 0) {
                        resetTraslateViewPosition(3,false);
                        MLog.debug(this, "[jdoe] resetTraslateViewPosition");
                    }
                }
                // A rightward drag makes the view visible and, unless 2 was the last completed
                // direction, starts it from X = 0.
                if(direction == 2){
                    if ( (mTranslateView != null && (mTranslateView.getVisibility() == View.INVISIBLE || mTranslateView.getVisibility() == View.GONE)))
                        mTranslateView.setVisibility(View.VISIBLE);
                    if(currentPosition != direction && mTranslateView.getTranslationX() <= screenWidth)
                        resetTraslateViewPosition(4,false);
                }
                LogUtil.d(TAG, "[onPreTouchX] [1] translate mTranslateView, mTranslateView.getTranslationX()== " +
                        mTranslateView.getTranslationX()+ "direction == "+direction);
                // Passes mDirection, which onTouchEvent set to the same value as direction just
                // before this call.
                if (null != mOnSwipeListener) {
                    mOnSwipeListener.onSwipeStart(mDirection);
                }

            }

            @Override
            public void onTouchOffsetX(float offsetX, int direction) {
                if(null == mTranslateView){
                    return;
                }

                if (direction == 0) {
                    // Leftward ratio is the share of width already covered; e.g. width 1080,
                    // translationX 1080, offset -216 gives 1 - 864/1080 = 0.2.
                    mSwipeXRatio = 1-Math.abs(mTranslateView.getTranslationX()+offsetX)/screenWidth;

                    // Once the view reaches 0 it stays there for the rest of the drag.
                    if ((mTranslateView.getTranslationX() <= 0)) {
                        return;
                    }
                    translateView(mTranslateView,mTranslateView.getTranslationX() + offsetX,direction);
                    // Moves of 2 pixels or less are not reported, which skips jitter; the reported
                    // value is the target, not the clamped translation.
                    if (null != mOnSwipeListener && Math.abs(offsetX)>2) {
                        mOnSwipeListener.onSwipeDistance(mTranslateView.getTranslationX() + offsetX);
                    }
                }

                if (direction == 2) {
                    // Rightward ratio is the target translation over the width, so it grows as the
                    // view slides toward screenWidth.
                    mSwipeXRatio = Math.abs(mTranslateView.getTranslationX()+offsetX)/screenWidth;
                    if ((mTranslateView.getTranslationX() >= screenWidth)) {
                        return;
                    }
                    translateView(mTranslateView,mTranslateView.getTranslationX() + offsetX,direction);
                    if (null != mOnSwipeListener && Math.abs(offsetX)>2 ) {
                        mOnSwipeListener.onSwipeDistance(mTranslateView.getTranslationX() + offsetX);
                    }
                }
            }

            @Override
            public void onPostXTouch(int direction) {
                // Below the 0.2 ratio the view animates back to the end it came from and touch
                // interception is released; otherwise it animates to the far end, the listener
                // hears the result and currentPosition records the direction.
                if (direction == 0) {
                    if (mSwipeXRatio < mSwipeXRatioThreshold) {
                        LogUtil.d(TAG, "[onPostXTouch] [4] translate mTranslateView, direction== " + direction+"mSwipeXRatio< mSwipeXRatioThreshold");
                        if (null != mOnSwipeListener) {
                            mOnSwipeListener.setSwipeIntercetpTouch(false);
                        }
                        resetTraslateViewPosition(3,true);
                    } else {
                        LogUtil.d(TAG, "[onPostXTouch] [4] translate mTranslateView, direction== " + direction+"mSwipeXRatio > mSwipeXRatioThreshold");
                        resetTraslateViewPosition(4,true);
                        // Interception stays on for a committed horizontal swipe; only the
                        // below-threshold branches release it.
                        iTouchEventProxy.onSwipeToLeft();
                        currentPosition = mDirection;
                    }
                }
                if (direction == 2) {
                    if (mSwipeXRatio < mSwipeXRatioThreshold) {
                        if (null != mOnSwipeListener) {
                            mOnSwipeListener.setSwipeIntercetpTouch(false);
                        }
                        LogUtil.d(TAG, "[onPostXTouch] [4] translate mTranslateView, direction== " + direction+"mSwipeXRatio< mSwipeXRatioThreshold");
                        resetTraslateViewPosition(4,true);
                    } else {
                        LogUtil.d(TAG, "[onPostXTouch] [4] translate mTranslateView, direction== " + direction+"mSwipeXRatio > mSwipeXRatioThreshold");
                        resetTraslateViewPosition(3,true);
                        iTouchEventProxy.onSwipeToRight();
                        currentPosition = mDirection;
                    }
                }
            }
        };
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private void translateLoadingView(float translate) {
        if (null == mLoadingView) {
            LogUtil.w(TAG, "[translateLoadingView] mLoadingView is null");
            return;
        }
        LogUtil.d(TAG, "[translateLoadingView] translate mLoadingView, translate= " + translate);
        // Goes through ViewCompat so the same call works on every API level the support library
        // covers.
        ViewCompat.setTranslationY(mLoadingView, translate);
    }

    public void translateView(View view, float translate,int direction) {
        if (null == view) {
            LogUtil.w(TAG, "[translateView] translateView is null");
            return;
        }
        // Targets outside [0, screenWidth] are dropped rather than clamped, so an overshooting
        // drag leaves the view at its last in-range position.
        if (translate >= 0 && translate <= screenWidth) {
            ViewCompat.setTranslationX(view, translate);
            LogUtil.d(TAG, "[translateView] [3] translate translateView, translate= " + translate+" direction == "+direction);
        }
    }

    /**
     * The translate argument is only logged; the end point comes from direction alone: 2 animates
     * to 0, 0 to screenWidth, both over 180 ms, and any other direction starts nothing.
     */
    public void translateViewByAnim(View mTranslateView, float translate, int direction) {
        if (null == mTranslateView) {
            LogUtil.w(TAG, "[translateView] translateView is null");
            return;
        }else{
            LogUtil.d(TAG, "[translateView] [3] translate translateView, translate= " + translate+" direction == "+direction);
            if(direction == 2){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTranslateView, "translationX", new float[]{mTranslateView.getTranslationX(), 0});
                objectAnimator.setDuration(180);
                objectAnimator.start();
            }
            if(direction == 0){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTranslateView, "translationX", new float[]{mTranslateView.getTranslationX(),screenWidth});
                objectAnimator.setDuration(180);
                objectAnimator.start();
            }
        }
    }

    /**
     * Direction 1 hides the loading view one height below, any other direction one height above.
     * Direction -1 or no animation jumps there and calls the listener's start and end
     * synchronously with a null Animator, so listeners must not rely on the animation argument.
     */
    public void hideLoadingView(boolean isShowAnimation, int direction, final SwipeAnimatorListener listener) {
        if (null == mLoadingView) {
            LogUtil.w(TAG, "[hideLoadingView] mLoadingView is null");
            return;
        }
        LogUtil.d(TAG, "[hideLoadingView] isShowAnimation = " + isShowAnimation+" direction= "+direction);
        if (direction == -1) {
            if (null != listener) {
                listener.onAnimationStart(null);
            }
            resetLoadingViewPosition(2);
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        float targetTranslateY = 0;
        if (direction == 1) {
            if (!isShowAnimation) {
                if (null != listener) {
                    listener.onAnimationStart(null);
                }
                resetLoadingViewPosition(2);
                if (null != listener) {
                    listener.onAnimationEnd(null);
                }
                return;
            }
            targetTranslateY = getTotalHeight();
        } else {
            if (!isShowAnimation) {
                if (null != listener) {
                    listener.onAnimationStart(null);
                }
                resetLoadingViewPosition(0);
                if (null != listener) {
                    listener.onAnimationEnd(null);
                }
                return;
            }
            targetTranslateY = -getTotalHeight();
        }

        // Animates from the current translation, so a partly dragged view continues smoothly
        // off-screen over mDuration ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationY", new float[]{mLoadingView.getTranslationY(), targetTranslateY});
        objectAnimator.setDuration(mDuration);
        objectAnimator.addListener(new SwipeAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {}
        });
        if (null != listener) {
            objectAnimator.addListener(listener);
        }
        objectAnimator.start();
    }

    /**
     * Always targets translationY 0. Without animation it jumps there and calls the listener
     * synchronously with a null Animator; otherwise it animates from the current translation over
     * mDuration ms.
     */
    public void showLoadingView(boolean isShowAnimation, int direction, final SwipeAnimatorListener listener) {
        if (null == mLoadingView) {
            LogUtil.w(TAG, "[showLoadingView] mLoadingView is null");
            return;
        }
        LogUtil.d(TAG, "[showLoadingView] isShowAnimation = " + isShowAnimation+" direction= "+direction);
        if (direction == -1) {
            if (null != listener) {
                listener.onAnimationStart(null);
            }
            resetLoadingViewPosition(1);
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
        }
        if (!isShowAnimation) {
            if (null != listener) {
                listener.onAnimationStart(null);
            }
            resetLoadingViewPosition(1);
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        float targetTranslateY = 0;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationY", new float[]{mLoadingView.getTranslationY(), targetTranslateY});
        objectAnimator.setDuration(mDuration);
        objectAnimator.addListener(new SwipeAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
        });
        if (null != listener) {
            objectAnimator.addListener(listener);
        }
        objectAnimator.start();
    }

    /**
     * Parks the loading view above the view; when the translate view was last parked at the right
     * end (currentPosition 2) it is moved to the measured width again.
     */
    public void resetLoadingViewPosition() {
        resetLoadingViewPosition(0);
        if(currentPosition == 2){
            // Uses the measured width instead of the screen width, so this depends on the view
            // having been laid out.
            screenWidth = SwipeDetectorView.this.getMeasuredWidth();
            MLog.debug(TAG, "jd resetLoadingViewPosition  screenWidth ==" +screenWidth);
            resetTraslateViewPosition(3,false);
        }
    }

    /**
     * 重置loadingview的位置
     * @param mode  0: above the view (-height);
                    1: at rest (0);
                    2: below the view (+height)
     */
    private void resetLoadingViewPosition(int mode) {
        // Modes other than 0, 1 and 2 leave the translation unchanged.
        if (null == mLoadingView) {
            LogUtil.w(TAG, "[resetLoadingViewPosition] mLoadingView is null");
            return;
        }

        switch (mode) {
            case 0:
                ViewCompat.setTranslationY(mLoadingView, -getTotalHeight());
                break;

            case 1:
                ViewCompat.setTranslationY(mLoadingView, 0);
                break;

            case 2:
                ViewCompat.setTranslationY(mLoadingView, getTotalHeight());
                break;

            default:
                break;
        }
    }

    /**
     * Mode 3 sends the translate view to X = screenWidth and mode 4 to X = 0; other modes do
     * nothing.
     */
    private void resetTraslateViewPosition(int mode, boolean isShowAnim) {
        if (null == mTranslateView) {
            LogUtil.w(TAG, "[resetTraslateViewPosition] mTranslateView is null");
            return;
        }
        LogUtil.d(TAG, "[resetTraslateViewPosition] [5] mode == " + mode+"isShowAnim == "+isShowAnim+"mTranslateView.getTranslationX() =="+mTranslateView.getTranslationX());
        switch (mode) {
            case 3:
                if (isShowAnim) {
                    translateViewByAnim(mTranslateView, screenWidth,0);
                } else {
                    translateView(mTranslateView, screenWidth,0);
                }
                break;
            case 4:
                if (isShowAnim) {
                    translateViewByAnim(mTranslateView,  0,2);
                } else {
                    translateView(mTranslateView,  0,2);
                }
                break;
        }
    }

    /**
     * @return The measured height of this view.
     */
    private int getTotalHeight() {
        // Returns 0 before the first measure pass, so every position derived from it is 0 until
        // then.
        return getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isCreated.get()) {
            // Direction -1 parks the loading view below without animation; doing it here instead
            // of in init waits until the height is known.
            hideLoadingView(false,-1,null);
            isCreated.set(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, including multi-touch ones and events while
        // disabled.
        if(mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // Events with more than one pointer are consumed and ignored, so a second finger cannot
        // move either view.
        if (event.getPointerCount() > 1) {
            return true;
        }
        if (!mIsEnable) {
            return super.onTouchEvent(event);
        }
        if (iTouchEventProxy == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                logEventInfo("ACTION_DOWN", event);
                y_down = event.getY(0);
                y_pre = event.getY(0);
                x_down = event.getX(0);
                x_pre = event.getX(0);
                // A down outside the band returns before isHasActionDown is set, so the whole
                // gesture bypasses swipe handling.
                if((y_down <= getTopLimitSwipeHeight() || y_down > getBottomLimitSwipeHeight())){
                    return true;
                }
                // The tracker is obtained once and then reused, being cleared on each later down.
                if(vTracker == null){
                    vTracker = VelocityTracker.obtain();
                }else{
                    vTracker.clear();
                    vTracker.addMovement(event);
                }


                // Resets per-gesture state so a new gesture never inherits the previous direction
                // or axis.
                mDirection = -1;
                isBeginSwipe = false;
                isHasActionDown = true;
                isBeginSwipeLandScape = false;
                break;

            case MotionEvent.ACTION_MOVE:
                logEventInfo("ACTION_MOVE", event);
                // Moves are ignored while ILikeLampCore reports its arc menu shown, even in the
                // middle of a swipe.
                if (isHasActionDown && !ICoreManager.getCore(ILikeLampCore.class).getArcMenuShowState()) {

                    if(vTracker != null){
                        vTracker.addMovement(event);
                        vTracker.computeCurrentVelocity(1000);
                    }
                    if ((isBeginSwipe)&&!isBeginSwipeLandScape&& !ismIsIntercept) {
                        iTouchEventProxy.onTouchOffsetY(event.getY(0) - y_pre, mDirection);
                    } else {
                        // E.g. with 20dp and 70dp at 3 pixels per dp, a move 100 px below the down
                        // point lies within [60, 210] and starts a downward swipe; a swipe already
                        // started on the other axis, or a running release animation, blocks this.
                        if (Math.abs(event.getY(0) - y_down) >= iTouchEventProxy.getMinimumThreshold()
                                        && Math.abs(event.getY(0) - y_down) <= iTouchEventProxy.getMaximumThreshold()
                                        && !isBeginSwipeLandScape && !ismIsIntercept) {
                            isBeginSwipeLandScape = false;
                            if (mWorkingMode == 2) {
                                if (event.getY(0) <= y_down) {
                                    mDirection = 1;
                                } else {
                                    mDirection = 3;
                                }
                                iTouchEventProxy.onPreTouch(mDirection);
                                isBeginSwipe = true;
                                // The first offset is sent on the same event that starts the
                                // swipe, so the view moves right away.
                                iTouchEventProxy.onTouchOffsetY(event.getY(0) - y_pre, mDirection);
                            } else if (mWorkingMode == 0) {
                                if (event.getY(0) <= y_down) {
                                    mDirection = 1;
                                    iTouchEventProxy.onPreTouch(mDirection);
                                    isBeginSwipe = true;
                                    iTouchEventProxy.onTouchOffsetY(event.getY(0) - y_pre, mDirection);
                                }
                            } else {
                                if (event.getY(0) > y_down) {
                                    mDirection = 3;
                                    iTouchEventProxy.onPreTouch(mDirection);
                                    isBeginSwipe = true;
                                    iTouchEventProxy.onTouchOffsetY(event.getY(0) - y_pre, mDirection);

                                }
                            }
                        }
                    }
                    // The vertical check runs first and this one requires !isBeginSwipe, so if
                    // both windows are crossed on the same event the vertical swipe wins.
                    if ((!isBeginSwipe)&&isBeginSwipeLandScape) {
                        if(mDirection == 2){
                            iTouchEventProxy.onTouchOffsetX(event.getX(0) - x_pre, mDirection);
                        }else if(currentPosition != mDirection) {
                            iTouchEventProxy.onTouchOffsetX(event.getX(0) - x_pre, mDirection);
                        }
                    } else {
                        if ((Math.abs(event.getX(0) - x_down) >= mMinimumLandScapeThreshold
                                        && Math.abs(event.getX(0) - x_down) <= mMaximumLandScapeThreshold
                                        && !isBeginSwipe)) {
                            if (event.getX(0) > x_down) {
                                mDirection = 2;
                                iTouchEventProxy.onPreTouchX(mDirection);
                                isBeginSwipeLandScape = true;
                                iTouchEventProxy.onTouchOffsetX(event.getX(0) - x_pre, mDirection);

                            }

                            if (event.getX(0) <= x_down) {
                                mDirection = 0;
                                iTouchEventProxy.onPreTouchX(mDirection);
                                isBeginSwipeLandScape = true;
                                iTouchEventProxy.onTouchOffsetX(event.getX(0) - x_pre, mDirection);
                            }
                        }
                    }
                    // Updated after both axes have used the old values so the next event's offsets
                    // are deltas from this one.
                    x_pre = event.getX(0);
                    y_pre = event.getY(0);
                }else{
                    return super.onTouchEvent(event);
                }
                break;

            // Any action other than down and move, such as up, cancel or pointer changes, ends the
            // gesture.
            default:
                LogUtil.i(TAG, "Action = " + event.getAction());
                logEventInfo("ACTION_OTHERS", event);
                // The horizontal release runs before the flags are cleared, because onPostXTouch
                // relies on mDirection and the view positions from the drag.
                if((mDirection == 2 || mDirection == 0)&&(isBeginSwipeLandScape)){
                    iTouchEventProxy.onPostXTouch(mDirection);
                }
                y_down = 0;
                y_pre = 0;
                x_down = 0;
                isHasActionDown = false;
                //竖屏触摸事件
                if (isBeginSwipe) {
                    isBeginSwipe = false;
                    iTouchEventProxy.onPostTouch(mDirection);
                    return true;
                }
                //横屏触摸事件
                if (isBeginSwipeLandScape) {
                    isBeginSwipeLandScape = false;
                    return true;
                }
                // Only gestures that did not swipe reach this clear; swipe releases return
                // earlier.
                if(vTracker != null){
                    vTracker.clear();
                }
                break;

        }

        return super.onTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }

    public GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    private void logEventInfo(String tag, MotionEvent event) {
        LogUtil.d(TAG, "[onTouchEvent][logEventInfo] " + tag + " getY= " + event.getY(0) + "; getRawY=" + event.getRawY());
    }

    /**
     * Parks the loading view below and drops every reference; afterwards the null checks turn
     * later calls into logged no-ops.
     */
    public void onDestroyView() {
        resetLoadingViewPosition(2);
        mOnSwipeListener = null;
        mLoadingView = null;
        mTranslateView = null;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * When ITouchCore's getBModuleIsDimiss() returns true, the new view starts visible at the
     * right end with currentPosition 2.
     */
    public void setmTranslateView(View mTranslateView) {
        this.mTranslateView = mTranslateView;
        if (this.mTranslateView != null && ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
            currentPosition = 2;
            this.mTranslateView.setVisibility(View.VISIBLE);
            resetTraslateViewPosition(3, false);
        }
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setAnimationDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * 2 allows both vertical directions, 0 only upward, anything else only downward.
     */
    public void setWorkingMode(int workingMode) {
        this.mWorkingMode = workingMode;
    }

    /**
     * While disabled, single-pointer events go straight to super, but the gesture detector and the
     * multi-touch check still run first.
     */
    public void setEnable(boolean isEnable) {
        this.mIsEnable = isEnable;
    }

    public void setMinimumLandScapeThreshold(int minimumLandScapeThreshold) {
        this.mMinimumLandScapeThreshold = minimumLandScapeThreshold;
    }

    public void setMaximumLandScapeThreshold(int maximumLandScapeThreshold) {
        this.mMaximumLandScapeThreshold = maximumLandScapeThreshold;
    }

    public ITouchEventProxy getTouchEventProxy() {
        return iTouchEventProxy;
    }

    public OnSwipeListener getOnSwipeListener() {
        return mOnSwipeListener;
    }

    public int getTopLimitSwipeHeight() {
        LogUtil.i(TAG, "[getLimitSwipeHeight] mTopLimitSwipeHeight =" + mTopLimitSwipeHeight);
        return mTopLimitSwipeHeight;
    }

    public int getBottomLimitSwipeHeight() {
        LogUtil.i(TAG, "[getLimitSwipeHeight] mBottomLimitSwipeHeight =" + mBottomLimitSwipeHeight);
        return mBottomLimitSwipeHeight;
    }

    public void setTopLimitSwipeHeight(int topLimitSwipeHeight) {
        this.mTopLimitSwipeHeight = topLimitSwipeHeight;
    }

    public void setBottomLimitSwipeHeight(int topBottomSwipeHeight) {
        this.mBottomLimitSwipeHeight = topBottomSwipeHeight;
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Landscape uses a quarter of the program-info height as the top limit and the full
            // screen height as the bottom one, so downs anywhere below the top band can start a
            // swipe.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getContext() != null) {
                    screenWidth = ResolutionUtils.getScreenWidth(getContext());
                    mTopLimitSwipeHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height) / 4;
                    mBottomLimitSwipeHeight = ResolutionUtils.getScreenHeight(getContext());
                } else {
                    screenWidth = SwipeDetectorView.this.getMeasuredWidth();
                    mTopLimitSwipeHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height) / 4;
                    mBottomLimitSwipeHeight = SwipeDetectorView.this.getMeasuredHeight();
                }
                MLog.debug(TAG, "jd onConfigurationChanged Configuration.ORIENTATION_LANDSCAPE screenWidth ==" + screenWidth);
            }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getContext() != null) {
                    screenWidth = ResolutionUtils.getScreenWidth(getContext());
                    mTopLimitSwipeHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height) / 3;
                    mBottomLimitSwipeHeight = ResolutionUtils.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.basic_interactive_expand_height);
                } else {
                    screenWidth = SwipeDetectorView.this.getMeasuredWidth();
                    mTopLimitSwipeHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height) / 3;
                    mBottomLimitSwipeHeight = SwipeDetectorView.this.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.basic_interactive_expand_height);
                }
                MLog.debug(TAG, "jd onConfigurationChanged Configuration.ORIENTATION_PORTRAIT screenWidth ==" + screenWidth);
            }
        }catch(Throwable e) {
            MLog.error(TAG, "jd onConfigurationChanged error");
        }
    }
}
