/*
 * This fragment component inflates a swipe-detecting view into its container and sets its swipe
 * thresholds from the screen size and orientation. It forwards clicks and long presses to an
 * ITouchListener. ITouchComponentClient listeners are told when the SwipeDetectorView is created
 * and destroyed, so they can attach to it or release it. Callbacks reach the listener only after
 * setTouchClickable(true) and setTouchListener have both been called. Of the gesture callbacks,
 * only onLongPress does anything.
 */
package com.yy.mobile.ui.touch;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.widget.swipeloadingview.SwipeDetectorView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;

/**
 * 主要处理点击事件和手势事件
 */
public class TouchComponent extends Component implements ITouchBehavior, View.OnClickListener,
        View.OnLongClickListener, GestureDetector.OnGestureListener {

    private int mOrientation;
    private View mRootView = null;
    private SwipeDetectorView mSwipeDetectorView;
    private GestureDetector mGestureDetector;
    /**
     * The listener is held weakly, so it can be collected while this component lives; every use
     * checks both the reference and get().
     */
    private WeakReference<ITouchListener> mTouchListener;
    /**
     * This starts false, so nothing is forwarded until setTouchClickable(true) is called.
     */
    private boolean clickable = false;

    public static TouchComponent newInstance() {
        TouchComponent fragment = new TouchComponent();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(this, "[kaede][onCreate] setSwipeEnable true");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (container != null) {
            // Inflating with attachToRoot true adds the layout to the container itself, which is
            // why null is returned instead of the view.
            mRootView = inflater.inflate(R.layout.fragment_basic_touch, container, true);
            init(mRootView);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        mSwipeDetectorView.onDestroyView();
        // Listeners are notified before the field is cleared, so they receive the view that is
        // being torn down.
        ICoreManager.notifyClients(ITouchComponentClient.class, "onDestroySwipeDetectorView", mSwipeDetectorView);
        mSwipeDetectorView = null;
        super.onDestroyView();
    }

    private void init(View mRootView) {
        mSwipeDetectorView = (SwipeDetectorView) mRootView.findViewById(R.id.swipe_loading);
        mSwipeDetectorView.setWorkingMode(2);

        mSwipeDetectorView.setMinimumLandScapeThreshold(getScreenWidth() / 10);
        mSwipeDetectorView.setMaximumLandScapeThreshold(getScreenWidth() + 100);
        // This must run after mSwipeDetectorView is assigned, because setTouchLimit writes its
        // limits to that view.
        setTouchLimit();
        ICoreManager.notifyClients(ITouchComponentClient.class, "onCreateSwipeDetectorView", mSwipeDetectorView);
        mGestureDetector = new GestureDetector(getContext(), this);
        // The detector uses this component as its OnGestureListener, so passing it to the view is
        // how onLongPress gets reached.
        mSwipeDetectorView.setGestureDetector(mGestureDetector);
        setListener(mSwipeDetectorView);
    }

    @Override
    public void setTouchClickable(boolean clickable2) {
        this.clickable = clickable2;
    }

    @Override
    public void setTouchListener(ITouchListener listener) {
        this.mTouchListener = new WeakReference<>(listener);
    }

    @Override
    public void onClick(View v) {
        // All three conditions are required: a listener was set, it has not been collected, and
        // clicks are enabled.
        if (mTouchListener != null && mTouchListener.get() != null && this.clickable) {
            MLog.info(this, "zy TouchComponent click");
            mTouchListener.get().componentOnClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mTouchListener != null && this.clickable && mTouchListener.get() != null) {
            MLog.info(this, "zy TouchComponent componentOnLongClick");
            return mTouchListener.get().componentOnLongClick(v);
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    public void setListener(View v) {
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onScreenOrientationChanged(final int originalOrientation, final int destOrientation) {
        // Any orientation other than landscape is logged as portrait.
        if (destOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            MLog.info(this, "[onScreenOrientationChanged] LANDSCAPE");
        } else {
            MLog.info(this, "[onScreenOrientationChanged] PORTRAIT");
        }
    }

    @Override
    public void onDestroy() {
        // This drops the remaining references; mSwipeDetectorView was already cleared in
        // onDestroyView.
        mTouchListener = null;
        mGestureDetector = null;
        mRootView = null;
        super.onDestroy();
    }

    private int getScreenWidth() {
        // The value stays 0 when checkActivityValid fails, and init then sets thresholds of 0 / 10
        // = 0 and 0 + 100 = 100.
        int screenWidth = 0;
        if (checkActivityValid()) {
            screenWidth = ResolutionUtils.getScreenHeight(getContext());
        }
        return screenWidth;
    }

    /**
     * Sets the vertical band in which swipes count. In landscape with a 120px program-info height,
     * the top limit is 30 and the bottom is the full screen height. In portrait with a 1920px
     * screen and a 600px expand height, the bottom limit is 1320 and the top is 40. With no
     * context, nothing is set.
     */
    private void setTouchLimit() {
        if (getContext() != null) {
            int mTopLimitSwipeHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height);
            mOrientation = getContext().getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSwipeDetectorView.setBottomLimitSwipeHeight(ResolutionUtils.getScreenHeight(getContext()));
                mSwipeDetectorView.setTopLimitSwipeHeight(mTopLimitSwipeHeight / 4);
            } else {
                int mBottomLimitSwipeHeight = ResolutionUtils.getScreenHeight(getContext()) -
                        getResources().getDimensionPixelSize(R.dimen.basic_interactive_expand_height);
                mSwipeDetectorView.setBottomLimitSwipeHeight(mBottomLimitSwipeHeight);
                mSwipeDetectorView.setTopLimitSwipeHeight(mTopLimitSwipeHeight / 3);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The raw MotionEvent is forwarded, so the listener gets the press coordinates that are
        // logged above.
        if (mTouchListener != null && this.clickable && e != null && mTouchListener.get() != null) {
            MLog.info(this, "[GestureDetector] onLongPress [x=" + e.getX() + ", y=" + e.getY() + ", clickable=" + clickable + ", ]");
            mTouchListener.get().componentOnLongClick(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
