/*
 * Draws one live-start reminder at a time: an inflated item layout showing the anchor's name,
 * faded in, held, then faded out. runLiveNoticeAnimation fills the text and calls
 * startLiveNoticeAnimation, which positions the layout by orientation and plays an 800 ms alpha 0
 * to 1 fade. When that fade ends, drawRunnable is posted on a main-looper handler after delayTime
 * and plays an 800 ms fade back to 0, so a notice runs about 800 + 2500 + 800 ms. stopAnimator and
 * hideStopAnimation cancel the pending fade-out and reset the layout to hidden, full alpha and no
 * translation. The fade-in and the fade-out each run only while the user is logged in.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingListener;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.garvato.core.ICoreManager;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.yylive.R;

/**
 * <p/>   
 * Description:开播提醒的控件
 */
public class LiveNoticeStreamView extends View {
    private Runnable drawRunnable = null;
    private Handler handler = null;
    private AnimatorSet animatorSet = null;
    private AnimatorSet animatorSet_1 = null;
    public View rootView = null;
    private Context mContext;
    private SubscriptionInfo info;
    private int translationDis = 0;
    private int leftMargin1 = 0;
    private int leftMargin2 = 0;
    private TextView mTxtNotice;
    private int mHeight = 0;
    private boolean mIsLand = false;
    private ObjectAnimator translationAnimator_1;
    private ObjectAnimator translationAnimator_2;
    private ILiveNoticeingListener listener;
    private ILivePushCore livePushCore;
    //开播提示的间隔时间
    private long delayTime = 2500;

    private static final int TXT_COUNT = 7;

    public LiveNoticeStreamView(Context context) {
        super(context);
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_genaral_live_notice, null);
        mTxtNotice = (TextView) rootView.findViewById(R.id.tv_nick_name);
        // 139 dp is the portrait top offset; landscape uses a top of 0 and a 2 dp left margin
        // instead of 7 dp, and the height is fixed at 45 dp.
        translationDis = DimenConverter.dip2px(mContext, 139);
        leftMargin1 = DimenConverter.dip2px(mContext, 2);
        leftMargin2 = DimenConverter.dip2px(mContext, 7);
        mHeight = DimenConverter.dip2px(mContext, 45);
        // A main-looper handler runs the delayed fade-out on the UI thread whichever thread
        // finished the fade-in.
        handler = new SafeDispatchHandler(Looper.getMainLooper());
        drawRunnable = new Runnable() {
            @Override
            public void run() {
                // If the user is no longer logged in, no fade-out is played and the notice stays
                // as it is until hidden.
                if (ICoreManager.getAuthCore().isLogined()){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.height = mHeight;
                    if (mIsLand) {
                        lp.setMargins(leftMargin1, 0, 0, 0);
                    } else {
                        lp.setMargins(leftMargin2, translationDis, 0, 0);
                    }
                    rootView.setLayoutParams(lp);

                    translationAnimator_2 = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
                    // animatorSet_1 is created by initListener, so the fade-out depends on that
                    // call having run; the previous fade-out set is cancelled and replaced rather
                    // than reused.
                    if (null != translationAnimator_2 && null != rootView && null != animatorSet_1) {
                        translationAnimator_2.setDuration(800);
                        animatorSet_1.cancel();
                        animatorSet_1 = new AnimatorSet();
                        animatorSet_1.playTogether(translationAnimator_2);
                        animatorSet_1.start();
                        // Clears any further pending posts of this runnable so one fade-in yields
                        // one fade-out.
                        handler.removeCallbacks(this);
                    }
                }

            }
        };
        initListener();
    }

    /**
     * Hides the current notice on rotation; the new margins apply on the next start.
     */
    public void onChanged(boolean island) {
        mIsLand = island;
        stopAnimator();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void initListener() {
        if (null == animatorSet) {
            animatorSet = new AnimatorSet();
        }
        if (null == animatorSet_1) {
            animatorSet_1 = new AnimatorSet();
        }
        // Stays hidden until the fade-in's start callback makes it visible.
        rootView.setVisibility(View.GONE);
    }

    public void startLiveNoticeAnimation() {
        if (ICoreManager.getAuthCore().isLogined()) {
            // Hiding first means a notice already on screen vanishes before the new fade-in begins
            // from alpha 0.
            if (rootView.getVisibility() == VISIBLE) {
                rootView.setVisibility(GONE);
            }

            if (null == animatorSet) {
                animatorSet = new AnimatorSet();
            }
            if (null == animatorSet_1) {
                animatorSet_1 = new AnimatorSet();
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.height = mHeight;
            if (mIsLand) {
                lp.setMargins(leftMargin1, 0, 0, 0);
            } else {
                lp.setMargins(leftMargin2, translationDis, 0, 0);
            }
            rootView.setLayoutParams(lp);

            // Each call plays the new animator in a fresh AnimatorSet, so previous fade-ins are
            // not played again.
            translationAnimator_1 = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
            translationAnimator_1.setDuration(800);
            translationAnimator_1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != rootView && handler != null) {
                        // The fade-out is scheduled delayTime after the fade-in ends, so the
                        // notice stays fully visible for 2500 ms by default.
                        handler.postDelayed(drawRunnable, delayTime);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationAnimator_1);
            animatorSet.start();


        }
    }

    public void stopAnimator() {
        hideStopAnimation();
    }

    /**
     * Removes only the pending fade-out post and leaves running AnimatorSets alone. Alpha is reset
     * to 1 because a finished fade-out leaves it at 0 while the view is still VISIBLE.
     */
    public void hideStopAnimation() {
        if (handler != null) {
            handler.removeCallbacks(drawRunnable);
        }
        rootView.setVisibility(View.GONE);
        rootView.setAlpha(1);
        rootView.setTranslationX(0f);
        rootView.setTranslationY(0f);
    }

    /**
     * Listeners are removed before each cancel so that a cancelled fade-in cannot reach
     * onAnimationEnd and repost drawRunnable.
     */
    public void deInit() {
        stopAnimator();
        hideStopAnimation();
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (null != animatorSet_1) {
            animatorSet_1.removeAllListeners();
            animatorSet_1.cancel();
        }
        if (null != translationAnimator_1) {
            translationAnimator_1.removeAllListeners();
            translationAnimator_1.cancel();
        }
        if (null != translationAnimator_2) {
            translationAnimator_2.removeAllListeners();
            translationAnimator_2.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(drawRunnable);
        }
    }

    public void setSubcripInfo(SubscriptionInfo noticeItem) {
        this.info = noticeItem;
    }

    public void setLiveNoticeingListener(ILiveNoticeingListener liveNoticeingListener) {
        this.listener = liveNoticeingListener;
    }

    public void runLiveNoticeAnimation(SubscriptionInfo info) {
        if (info != null) {
            setSubcripInfo(info);
            initItem(info);
            startLiveNoticeAnimation();
        }
    }

    public void initItem(SubscriptionInfo info) {
        if (null != mTxtNotice && null != info) {
            // stageName is used when it is non-empty, otherwise liveName. Text longer than 7
            // characters is cut, so "ABCDEFGHIJ" shows as "ABCDEFG...". If both are empty the
            // TextView keeps its previous text.
            String desc = info.stageName;
            if (FP.empty(desc)) {
                desc = info.liveName;
            }
            if (!FP.empty(desc)) {
                if (desc.length() > TXT_COUNT) {
                    desc = desc.substring(0, TXT_COUNT) + "...";
                }
                mTxtNotice.setText(desc);
            }
        }
    }
}
