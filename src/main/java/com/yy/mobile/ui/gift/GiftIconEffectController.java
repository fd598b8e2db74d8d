/*
 * Builds a small vertical stack, a 72dp image over a rounded, translucent black text label, and
 * pins it to the bottom right of a RelativeLayout parent, hidden until shown. Each call to pop
 * shows the image and the label only when their arguments are non-empty, re-reads the gift icon's
 * position for the margins, and plays a grow followed by a delayed fade. The AnimatorSet is the
 * state the methods share: a new pop cancels the one still running, its end listener hides the
 * root again, and onDestroy cancels it and drops it. pop does nothing until the view has been
 * created.
 */
package com.yy.mobile.ui.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.SimpleAnimatorListener;
import com.garvato.core.ICoreManager;

/**
 * A short effect popping up above the gift icon of the room: a picture and/or a line of text that
 * grows in, stays a moment and fades away. Subclasses say what to show.
 */
public abstract class GiftIconEffectController extends AbstractViewController {

    /**
     * The phases run one after another: grow 0..300 ms, hold until 2100 ms (the fade's start delay
     * counts from the end of the grow), fade until 2500 ms.
     */
    static final long POP_MS = 300;
    static final long STAY_MS = 1800;
    static final long FADE_MS = 400;

    private RecycleImageView mImage;
    private TextView mText;
    private AnimatorSet mAnimator;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Sizes are in dp and are turned into pixels here; at density 3 the image is 216 px
        // square.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mImage = new RecycleImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImage.setVisibility(View.GONE);
        root.addView(mImage, new LinearLayout.LayoutParams((int) (72 * density), (int) (72 * density)));
        mText = new TextView(context);
        mText.setTextColor(0xffffffff);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) (8 * density);
        // Vertical padding is half the horizontal padding: at density 2 that is 16 px on the sides
        // and 8 px at the top and bottom.
        mText.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(10 * density);
        mText.setBackgroundDrawable(bg);
        mText.setVisibility(View.GONE);
        root.addView(mText);
        // The root starts GONE; only pop makes it visible.
        root.setVisibility(View.GONE);
        // These are RelativeLayout params, so the parent the view is added to must be a
        // RelativeLayout.
        root.setLayoutParams(layoutParams(context));
        return root;
    }

    /** Bottom right, above the gift icon (the icon's margins as the gift module keeps them). */
    private RelativeLayout.LayoutParams layoutParams(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The icon Rect's right and bottom are used as margins, not as coordinates. With no rect
        // at density 2 the margins are right 20 px and bottom 96 px; with bottom 30 they are right
        // icon.right and bottom 30 + 96 px.
        Rect icon = ICoreManager.getCore(IGiftUICore.class).getGiftIconPosition();
        lp.rightMargin = icon != null ? icon.right : (int) (10 * density);
        lp.bottomMargin = (icon != null ? icon.bottom : 0) + (int) (48 * density);
        return lp;
    }

    /** Shows imageUrl (when given) and text (when given) with the pop effect. */
    protected void pop(String imageUrl, CharSequence text) {
        // mRootView is null before onCreateView has run, so an early pop is dropped rather than
        // queued.
        if (mRootView == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            mImage.setVisibility(View.VISIBLE);
            ImageManager.instance().loadImage(imageUrl, mImage, ImageConfig.defaultImageConfig(), 0);
        } else {
            mImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            mText.setText(text);
            mText.setVisibility(View.VISIBLE);
        } else {
            mText.setVisibility(View.GONE);
        }
        // Cancelling the old set runs its end listener, which hides the root, so this has to come
        // before the root is made visible below.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final View root = mRootView;
        // The margins are re-read on every pop, so the effect follows the icon if it has moved
        // since the last one.
        root.setLayoutParams(layoutParams(root.getContext()));
        root.setVisibility(View.VISIBLE);
        // A fade cut off part way can leave the root translucent, so alpha is reset before the new
        // grow starts.
        root.setAlpha(1f);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(root, "scaleX", 0.3f, 1.1f, 1f),
                ObjectAnimator.ofFloat(root, "scaleY", 0.3f, 1.1f, 1f));
        grow.setDuration(POP_MS);
        ObjectAnimator fade = ObjectAnimator.ofFloat(root, "alpha", 1f, 0f);
        fade.setStartDelay(STAY_MS);
        fade.setDuration(FADE_MS);
        mAnimator = new AnimatorSet();
        mAnimator.playSequentially(grow, fade);
        mAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                root.setVisibility(View.GONE);
                // Alpha goes back to 1 so that the next pop starts opaque even if this run ended
                // mid-fade.
                root.setAlpha(1f);
            }
        });
        mAnimator.start();
    }

    public boolean isPlaying() {
        // True from start() until the fade ends or is cancelled, including the 1800 ms hold.
        return mAnimator != null && mAnimator.isRunning();
    }

    /** Whether the controller has no view or activity any more (destroyed, or not made yet). */
    public boolean isDetached() {
        return getActivity() == null || getView() == null;
    }

    @Override
    protected void onDestroy() {
        // Stops a running effect so its listener does not touch the view after destruction.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
