/*
 * Builds and drives the floating gift button: getView inflates the layout once and caches the root
 * and icon, and show, hide, animteGiftIcon and setOnClickListener do nothing until that has
 * happened. show and hide change the root's visibility and always push the flag into IGiftUICore.
 * They broadcast onGiftIconVisibleChanged to IGiftUIListener clients only when visibility actually
 * flips. The icon is a state list drawable built from two bitmap resources, and show rebuilds it
 * each time.
 */
package com.yy.live.module.giftmodule;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.gift.IGiftUIListener;
import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.utils.IView;
import com.yy.mobile.ui.utils.SimpleAnimatorListener;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

/**
 * 礼物图标相关
 */
public class GiftIconView implements IView {
    Activity mActivity;
    View mRootView;
    RecycleImageView mIcon;

    public GiftIconView(Activity context) {
        mActivity = context;
    }

    /**
     * Must be called after getView; before that mRootView is null and the listener is not
     * attached.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        if (mRootView != null && listener != null) {
            mRootView.setOnClickListener(listener);
        }
    }

    @Override
    public View getView() {
        // Inflated lazily on the first call and reused afterwards; the null parent means the
        // caller's addView supplies the layout params.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layout_gift_module, null);
            mIcon = (RecycleImageView) mRootView.findViewById(R.id.icon_gift);
            mIcon.setImageDrawable(getDrawable());
        }
        MLog.info(this, "gift icon view is created ok!");
        return mRootView;
    }

    /**
     * 使用本地图片资源生成按下/获得焦点/普通三种状态的图标
     */
    private StateListDrawable getDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        BitmapDrawable pressImg = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.gift_icon_press, ImageConfig.fullImageConfig());
        BitmapDrawable normalImg = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.gift_icon_normal, ImageConfig.fullImageConfig());
        // StateListDrawable uses the first state set that matches, so the empty set must stay last
        // as the fallback; pressed and focused share the press image.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressImg);
        drawable.addState(new int[]{}, normalImg);
        return drawable;
    }

    @Override
    public void show() {
        if (mRootView != null) {
            MLog.info(this, "gift icon view show");
            // Visibility is read before it is changed, so the listeners fire only on a transition:
            // GONE to VISIBLE notifies true, while VISIBLE to VISIBLE only refreshes the core flag
            // and icon.
            boolean prevVisibility = mRootView.getVisibility() == View.VISIBLE;
            mRootView.setVisibility(View.VISIBLE);
            mIcon.setImageDrawable(getDrawable());
            ICoreManager.getCore(IGiftUICore.class).setGiftIconVisible(true);
            if (!prevVisibility) {
                ICoreManager.notifyClients(IGiftUIListener.class, "onGiftIconVisibleChanged", true);
            }
        }
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            MLog.info(this, "gift icon view hide");
            // Same transition check as show: only VISIBLE to GONE notifies false, and an already
            // hidden icon just rewrites the core flag.
            boolean prevVisibility = mRootView.getVisibility() == View.VISIBLE;
            mRootView.setVisibility(View.GONE);

            ICoreManager.getCore(IGiftUICore.class).setGiftIconVisible(false);
            if (prevVisibility) {
                ICoreManager.notifyClients(IGiftUIListener.class, "onGiftIconVisibleChanged", false);
            }
        }
    }

    public void animteGiftIcon(SimpleAnimatorListener simpleAnimatorListener) {
        if (mRootView != null) {
            AnimatorSet animatorSetsuofang = new AnimatorSet();//组合动画
            // Both axes run together, from 1.0 to 1.2 and back to 1.0, within the single 300 ms
            // duration, giving one pulse.
            animatorSetsuofang.playTogether(
                    ObjectAnimator.ofFloat(mRootView, "scaleX", 1.0f, 1.2f, 1.0f),
                    ObjectAnimator.ofFloat(mRootView, "scaleY", 1.0f, 1.2f, 1.0f)
            );
            if (simpleAnimatorListener != null) {
                animatorSetsuofang.addListener(simpleAnimatorListener);
            }
            animatorSetsuofang.setDuration(300).start();
        }
    }
}
