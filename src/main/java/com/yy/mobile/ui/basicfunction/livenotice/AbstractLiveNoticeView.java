/*
 * Abstract View that slides a subclass-built rootView in from the right edge of the screen as a
 * live notice. Subclasses create rootView with initView and fill it from a SubscriptionInfo with
 * initItem. startLiveNoticeAnimation hides the root, shows it again when a 300 ms translationX
 * animation starts, makes it invisible when the animation ends and then calls
 * ILiveNoticeingListener.endAnimatioan. A handler on the main looper holds drawRunnable, which
 * refreshes info from the core every delayTime ms while the user is logged in. stopAnimator,
 * hideStopAnimation and deInit remove that runnable, and deInit also cancels the animators.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingListener;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.livepush.ILivePushCore;

abstract public class AbstractLiveNoticeView extends View {
    private Runnable drawRunnable = null;
    private Handler handler = null;
    private Context mContext;
    /**
     * Milliseconds between runs of drawRunnable; subclasses can change it.
     */
    protected int delayTime = 3000;
    private AnimatorSet animatorSet = null;

    private ObjectAnimator translationAnimator;
    /**
     * Set by the subclass; the start and hide methods read it without a null check, so it has to
     * be set before they are called.
     */
    public View rootView = null;

    /**
     * Screen width in pixels, read once in the constructor; the animation moves relative to it,
     * for example from 1180 to 980 on a 1080-pixel screen.
     */
    private float totalWidth = 0;

    private ILiveNoticeingListener listener;

    private ILivePushCore livePushCore;
    /**
     * Current notice data, set through the setter or reloaded from the core by drawRunnable.
     */
    private SubscriptionInfo info;


    public SubscriptionInfo getSubcripInfo() {
        return info;
    }

    public void setSubcripInfo(SubscriptionInfo info) {
        this.info = info;
    }
    public void setLiveNoticeingListener(ILiveNoticeingListener listener){
        this.listener = listener;
    }

    public AbstractLiveNoticeView(Context context) {
        super(context);
        mContext = context;
        totalWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Bound to the main looper, so drawRunnable always runs on the UI thread.
        handler = new SafeDispatchHandler(Looper.getMainLooper());
        drawRunnable = new Runnable() {
            public void run() {
                // The runnable posts itself again only while logged in, so the loop stops after a
                // logout until it is posted again.
                if (ICoreManager.getAuthCore().isLogined()) {
                    info= ICoreManager.getCore(ILivePushCore.class).getLiveNoticeInfo();
                    handler.postDelayed(this, delayTime);
                }
            }
        };

        // Runs from the constructor, so at this point it only makes sure animatorSet exists.
        initListener();
    }

    /**
     * 抽像接口,初始化view
     */
    abstract public View initView();

    /**
     * 抽像接口,初始化时调用的方法
     */
    abstract public void initItem(SubscriptionInfo notice);

    public void initListener() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        // rootView is not set yet while the constructor runs
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     *初始化动画
     */
    public void initAnimator() {
        MLog.debug(this, "AbstarctGiftComponent initAnimator");
        // Builds the same slide-in animator as startLiveNoticeAnimation but does not start it, and
        // has no end handling; startLiveNoticeAnimation replaces it with its own animator.
        translationAnimator = ObjectAnimator.ofFloat(rootView, "translationX", new float[]{totalWidth + 100, totalWidth - 100});
        translationAnimator.setDuration(300);
        translationAnimator.setStartDelay(300);
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                MLog.debug(this, "translationListener onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }

    /**
     * 开始提醒动画
     */
    public void startLiveNoticeAnimation() {

        // Hiding first means the view only appears when the animator actually starts, after its
        // 300 ms start delay.
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        // The start and end points sit 100 px either side of the right screen edge, so the view
        // moves 200 px to the left in 300 ms.
        translationAnimator = ObjectAnimator.ofFloat(rootView, "translationX", new float[]{totalWidth + 100, totalWidth - 100});
        translationAnimator.setDuration(300);
        translationAnimator.setStartDelay(300);
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (rootView != null) {
                    // INVISIBLE rather than GONE keeps the view's space in the layout after the
                    // animation ends.
                    rootView.setVisibility(INVISIBLE);

                    if(listener!=null) {
                        listener.endAnimatioan();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // A fresh set per call holds only this call's slide-in animator.
        animatorSet = new AnimatorSet();
        animatorSet.play(translationAnimator);
        animatorSet.start();
    }

    /**
     * stop animation
     */
    public void stopAnimator() {
        // Removes the refresh loop and then resets the view through hideStopAnimation, which
        // removes the runnable a second time with no further effect.
        if (handler != null) {
            handler.removeCallbacks(drawRunnable);
        }
        hideStopAnimation();
    }

    public void hideStopAnimation() {
        if (handler != null) {
            handler.removeCallbacks(drawRunnable);
        }
        // Alpha and translation are put back to their defaults so the next animation starts from a
        // clean state.
        rootView.setVisibility(View.GONE);
        rootView.setAlpha(1.0f);
        rootView.setTranslationX(0);
        rootView.setTranslationY(0);
    }

    /**
     * de-init
     */
    public void deInit() {
        // Listeners are removed before cancel, so cancelling does not run onAnimationEnd, which
        // would otherwise hide the root and call endAnimatioan.
        stopAnimator();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (translationAnimator != null) {
            translationAnimator.removeAllListeners();
            translationAnimator.cancel();
        }
    }

    /**
     * Overrides View.getRootView, so callers get the subclass-built notice view instead of the
     * root of the window's view hierarchy.
     */
    public View getRootView() {
        return rootView;
    }

}
