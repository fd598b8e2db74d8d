/*
 * Turns each all-server paid-gift broadcast into styled text, queues it and scrolls it across the
 * container on one reused TextView. enqueue adds under the queue lock and posts showNext to the
 * main looper. showNext starts an animation only if none is running, and the end of each
 * uncancelled animation calls showNext again for the next text. When the queue is empty the banner
 * is hidden. onDestory also unregisters, drops pending posts and removes the banner, after which
 * further events are ignored.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftClient;

import java.util.LinkedList;
import java.util.List;

/**
 * The all-server ("diamond") gift banner: every paid gift broadcast to all channels crosses the
 * given view group from right to left as "A 送给 B N个 gift", one after another (at most
 * MAX_QUEUE waiting). Pausing the room drops the banner on screen and the queue.
 */
public class DiamondBroadcastViewController {

    private static final String TAG = "DiamondBroadcastViewController";
    /**
     * When the queue is full, the oldest waiting text is dropped to make room; this limit excludes
     * the text on screen.
     */
    static final int MAX_QUEUE = 20;
    /**
     * Scroll speed in dp per second, converted to pixels with the screen density.
     */
    private static final float SPEED_DP_PER_SECOND = 90f;

    private final Context mContext;
    private final ViewGroup mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<CharSequence> mQueue = new LinkedList<>();
    private TextView mBanner;
    private ObjectAnimator mAnimator;
    private boolean mLandscape;
    /**
     * Set only by onDestory; events and posted showNext calls check it and return early.
     */
    private boolean mDestroyed;

    public DiamondBroadcastViewController(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        ICoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onSendPaidGiftAllServer(List<GiftProtocol.PPaidGiftBroadcastSingle> broadcasts) {
        if (broadcasts == null || mDestroyed) {
            return;
        }
        for (GiftProtocol.PPaidGiftBroadcastSingle gift : broadcasts) {
            CharSequence text = bannerText(gift);
            if (text != null) {
                enqueue(text);
            }
        }
    }

    /** "A 送给 B N个 gift", names highlighted; null for a broadcast without a sender. */
    static CharSequence bannerText(GiftProtocol.PPaidGiftBroadcastSingle gift) {
        // Broadcasts without a sender name are skipped. A null type or an unknown gift leaves the
        // gift name empty, and a null num counts as 1.
        if (gift == null || TextUtils.isEmpty(gift.fromName)) {
            return null;
        }
        String giftName = "";
        if (gift.type != null) {
            GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftConfigItemByType(gift.type.intValue());
            if (item != null && item.name != null) {
                giftName = item.name;
            }
        }
        int num = gift.num == null ? 1 : gift.num.intValue();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int yellow = Color.parseColor("#ffda81");
        append(sb, gift.fromName, yellow);
        sb.append(" 送给 ");
        append(sb, gift.toName == null ? "" : gift.toName, yellow);
        // For example, sender A, receiver B, num 3 and gift name X give "A 送给 B 3个X", with no
        // space before the gift name and each name in its own colour span.
        sb.append(" ").append(String.valueOf(num)).append("个");
        append(sb, giftName, Color.parseColor("#7bf0d6"));
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String text, int color) {
        // The span covers exactly the text just appended; an empty text gives an empty span.
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    void enqueue(CharSequence text) {
        synchronized (mQueue) {
            // Example: with 20 texts waiting, a 21st first removes the oldest, so the size stays
            // at 20.
            if (mQueue.size() >= MAX_QUEUE) {
                mQueue.removeFirst();
            }
            mQueue.add(text);
        }
        // Each add posts its own showNext; the extra posts return early while an animation runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        });
    }

    /**
     * Read under the same lock that enqueue and showNext use.
     */
    int queueSize() {
        synchronized (mQueue) {
            return mQueue.size();
        }
    }

    private void showNext() {
        // One banner at a time: while an animation runs the text stays queued until the end
        // handler calls showNext.
        if (mDestroyed || mContainer == null || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        CharSequence text;
        synchronized (mQueue) {
            text = mQueue.poll();
        }
        // Queue empty: hide the banner and stop; the next enqueue starts the chain again.
        if (text == null) {
            if (mBanner != null) {
                mBanner.setVisibility(View.GONE);
            }
            return;
        }
        TextView banner = banner();
        banner.setText(text);
        banner.setVisibility(View.VISIBLE);
        // Measured unconstrained to get the full single-line width before layout.
        banner.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Falls back to the screen width when the container has not been laid out yet.
        float width = mContainer.getWidth() > 0 ? mContainer.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        float distance = width + banner.getMeasuredWidth();
        float density = mContext.getResources().getDisplayMetrics().density;
        // The banner travels from the right edge until its right end passes the left edge, so
        // distance is container width plus banner width. Example: container 1080 px, banner 600
        // px, density 3 gives 1680 / 270 * 1000 = 6222 ms. The duration is raised to at least 1000
        // ms.
        long duration = (long) (distance / (SPEED_DP_PER_SECOND * density) * 1000);
        mAnimator = ObjectAnimator.ofFloat(banner, "translationX", width, -banner.getMeasuredWidth());
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(Math.max(1000, duration));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel. This flag stops a cancelled
            // run, as in onPause, from starting the next text.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    showNext();
                }
            }
        });
        mAnimator.start();
    }

    private TextView banner() {
        // Created on the first text and added to the container once; later texts reuse it.
        if (mBanner == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            mBanner = new TextView(mContext);
            mBanner.setSingleLine(true);
            mBanner.setTextColor(Color.WHITE);
            mBanner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mBanner.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * density);
            mBanner.setPadding(pad, 0, pad, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xb3a0307a);
            bg.setCornerRadius(14 * density);
            mBanner.setBackgroundDrawable(bg);
            ViewGroup.LayoutParams lp;
            // Inside a RelativeLayout the banner is centred vertically. Any other container gets
            // plain params 28 dp high.
            if (mContainer instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (28 * density));
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp = rlp;
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (28 * density));
            }
            mContainer.addView(mBanner, lp);
        }
        return mBanner;
    }

    public void onOrientationChanges(boolean isLandscape) {
        mLandscape = isLandscape;
    }

    public boolean isLandscape() {
        return mLandscape;
    }

    /** Drops the banner on screen and those waiting. */
    public void onPause() {
        synchronized (mQueue) {
            // Waiting texts are dropped, not kept for later.
            mQueue.clear();
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulled so that the next showNext sees no running animation and can start at once.
            mAnimator = null;
        }
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
        }
    }

    public void onDestory() {
        // Set first so that any showNext still posted or in progress returns early.
        mDestroyed = true;
        ICoreManager.removeClient(this);
        onPause();
        // Removes the showNext posts from enqueue that have not run yet.
        mHandler.removeCallbacksAndMessages(null);
        if (mBanner != null && mContainer != null) {
            mContainer.removeView(mBanner);
        }
        mBanner = null;
        MLog.info(TAG, "destroyed");
    }
}
