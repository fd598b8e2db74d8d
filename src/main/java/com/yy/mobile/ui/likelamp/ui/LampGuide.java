/*
 * Floating guide bubble laid into a given root. The constructor inflates layout_lamp, sets its
 * icon from a URL, the memory cache or a random pay bitmap, and adds it hidden. show() runs a
 * 4-second cubic Bezier translation across the root, reports a statistics event, and hides the
 * bubble 5 seconds after the animation ends. A click reports another event, stores a per-user
 * preference and opens LampWebFragment. The instance registers as a core client on construction
 * and must be released with onDestory, which stops the animation and pending hide.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.YYImageUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.Random;

/**
 * desc:灯泡引导浮层
 */

public class LampGuide {
    private static final String LAMP_TAG = "lamp_tag";
    /**
     * Static and shared by all instances; key1 carries the current channel's topSid for every
     * statistics event sent here.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    /**
     * Main-looper handler that runs the delayed hide after the animation ends.
     */
    private Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private LinearLayout linearLayout;
    private ValueAnimator mAnimator;
    FragmentManager fragmentManager;
    Bitmap bitmap;
    private RecycleImageView imageView;
    private ViewGroup rootView;
    private Context ct;
    /**
     * Static, so it reflects whichever guide most recently started, was clicked or finished
     * hiding.
     */
    public static boolean isRunning = false;
    private String imageUrl;
    private boolean isMonthUser;
    private Bitmap[] payBmps;

    public LampGuide(ViewGroup root, Context mContext, FragmentManager fragmentManager, String imageUrl, boolean isMonthUser) {
        this.ct = mContext;
        this.rootView = root;
        this.fragmentManager = fragmentManager;
        this.imageUrl = imageUrl;
        this.isMonthUser = isMonthUser;
        // Registers so onJoinChannelSuccess receives channel events. onDestory removes it again.
        ICoreManager.addClient(this);
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        // Runs last because it reads ct and imageUrl set just above.
        initView(root, mContext);
    }

    private void initView(ViewGroup root, Context ctx) {
        // With a null context nothing is built, linearLayout stays null, and show() does nothing.
        if (ctx != null) {
            if (payBmps == null)
                payBmps = new Bitmap[]{
                        BitmapFactory.decodeResource(ct.getResources(), R.drawable.bottle),
                        BitmapFactory.decodeResource(ct.getResources(), R.drawable.ice_lolly),
                        BitmapFactory.decodeResource(ct.getResources(), R.drawable.sugar),
                        BitmapFactory.decodeResource(ct.getResources(), R.drawable.umbrella_handle)
                };
            linearLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.layout_lamp, null);
            imageView = (RecycleImageView) linearLayout.findViewById(R.id.iv_lamp_new);
            if (imageUrl != null && !imageUrl.equals("")) {
                BitmapDrawable targetDrawable = ImageManager.instance().getBitmapFromMemCache(imageUrl);
                if (targetDrawable == null) {//未缓存，则从网络获取
                    // ice_lolly is shown until the network load completes.
                    targetDrawable = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.ice_lolly, ImageConfig.fullImageConfig());
                    ImageManager.instance().loadImage(imageUrl, imageView, ImageConfig.fullImageConfig(), 0, 0, ImageManager.instance().getCache(), new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            if (response instanceof ImageResponse) {
                                ImageResponse imageResponse = (ImageResponse) response;
                                if (imageResponse.bitmapDrawable != null) {
                                    bitmap = imageResponse.bitmapDrawable.getBitmap();
                                    // The loaded icon is scaled to 32dp square, shown, and cached
                                    // under imageUrl, so a later guide with the same URL hits the
                                    // cache.
                                    bitmap = YYImageUtils.resize(bitmap, (int) ResolutionUtils.convertDpToPixel(32, BasicConfig.getInstance().getAppContext()), (int) ResolutionUtils.convertDpToPixel(32, BasicConfig.getInstance().getAppContext()));
                                    if (imageView != null)
                                        imageView.setImageBitmap(bitmap);
                                    ImageManager.instance().addBitmapToCache(imageUrl, new BitmapDrawable(bitmap));
                                }
                            }
                        }
                    }, null);
                }
                imageView.setImageBitmap(targetDrawable.getBitmap());
            } else {
                // With no URL, one of the four pay bitmaps is picked at random.
                Random random = new Random();
                int index = random.nextInt(payBmps.length);
                imageView.setImageBitmap(payBmps[index]);
            }
            root.addView(linearLayout);
            // Added hidden; the animator's start callback makes it visible.
            linearLayout.setVisibility(View.GONE);
        }


    }

    public void show() {
        // ct is nulled by onDestory, so show() is a no-op afterwards.
        if (linearLayout != null && ct != null) {
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0017", HIIDO_CHANNEL_PROPERTY);

            // Every call builds a new animator and replaces mAnimator, which is the one onDestory
            // cancels.
            mAnimator = getBezierValueAnimator(linearLayout, listener);
            mAnimator.start();
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0018", HIIDO_CHANNEL_PROPERTY);
                    linearLayout.setVisibility(View.GONE);
                    CommonPref.instance().putBoolean("GUIDE_CLICKED_PERF" + ICoreManager.getAuthCore().getUserId(), true);
                    showWebPage();
                    isRunning = false;

                }
            });
        }

    }

    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            linearLayout.setVisibility(View.VISIBLE);
            isRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The bubble stays visible at the top for 5 seconds after the path ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    linearLayout.setVisibility(View.GONE);
                    isRunning = false;
                }
            }, 5000);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * 获取bezier动画
     */
    private ValueAnimator getBezierValueAnimator(View target, Animator.AnimatorListener listener) {
        BezierEvaluator evaluator = new BezierEvaluator(new PointF(ResolutionUtils.convertDpToPixel(-20, BasicConfig.getInstance().getAppContext()), ResolutionUtils.convertDpToPixel(240, BasicConfig.getInstance().getAppContext())), new PointF(ResolutionUtils.convertDpToPixel(70, BasicConfig.getInstance().getAppContext()), ResolutionUtils.convertDpToPixel(140, BasicConfig.getInstance().getAppContext())));
        // Values are translation offsets from the bubble's laid-out position. The path runs from
        // the root's measured bottom-right corner to 38% of its width at the top. For a 1000x1600
        // root that is (1000, 1600) to (380, 0). The root must already be measured, or both end
        // points fall at (0, 0).
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(rootView.getMeasuredWidth(), rootView.getMeasuredHeight()), new PointF(rootView.getMeasuredWidth() * 0.38f, 0));
        animator.addUpdateListener(new BezierListener(target));
        animator.addListener(listener);
        animator.setTarget(target);
        animator.setDuration(4000);
        return animator;
    }

    /**
     * Cubic Bezier with fixed inner control points and the animator's start and end values as
     * outer points.
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {
        private PointF pointF1;
        private PointF pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {

            float timeLeft = 1.0f - time;
            PointF point = new PointF();


            PointF point0 = startValue;
            PointF point3 = endValue;

            // Weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to 1. At t 0.5 they are 0.125,
            // 0.375, 0.375 and 0.125. At a density of 1 with the 1000-wide root, that gives x =
            // 125 - 7.5 + 26.25 + 47.5 = 191.25.
            point.x = timeLeft * timeLeft * timeLeft * (point0.x)
                    + 3 * timeLeft * timeLeft * time * (pointF1.x)
                    + 3 * timeLeft * time * time * (pointF2.x)
                    + time * time * time * (point3.x);

            point.y = timeLeft * timeLeft * timeLeft * (point0.y)
                    + 3 * timeLeft * timeLeft * time * (pointF1.y)
                    + 3 * timeLeft * time * time * (pointF2.y)
                    + time * time * time * (point3.y);

            return point;
        }
    }

    /**
     * 动画更新监听
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // Applies each interpolated point directly as the view's translation.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setTranslationX(pointF.x);
            target.setTranslationY(pointF.y);
        }
    }

    private void showWebPage() {
        // ct must be an Activity for this cast. Nothing is shown once it is finishing or there is
        // no FragmentManager.
        if (ct != null && !((Activity)ct).isFinishing() && fragmentManager != null) {
            LampWebFragment lampWebFragment = (LampWebFragment) fragmentManager.findFragmentByTag(LAMP_TAG);
            if (lampWebFragment == null)
                lampWebFragment = new LampWebFragment();
            // Reusing the tagged fragment and checking isAdded keeps repeated clicks from stacking
            // dialogs.
            if (!lampWebFragment.isAdded()) {
                lampWebFragment.show(fragmentManager, LAMP_TAG);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(final ChannelInfo channelInfo) {
        MLog.debug(this, "[onJoinChannelSuccess]");
        // Keeps key1 current, so later events report the channel just joined.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));

    }

    public void onDestory() {
        ICoreManager.removeClient(this);
        // cancel() also triggers onAnimationEnd, which posts the delayed hide. Callbacks are
        // removed afterwards so that posted hide is dropped too.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();

        }
        mHandler.removeCallbacksAndMessages(null);
        if (listener != null) listener = null;
        ct = null;
        imageView = null;

    }
}
