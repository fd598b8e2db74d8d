/*
 * Shows a level-up banner popup, 344x26dp at the top left, with the name, the level text and a big
 * medal icon chosen by bglevel. 300 ms after showing, lightAnimTask slides a light image across
 * the banner for 800 ms and hides it at the end. A 5-second task then destroys the banner. destroy
 * closes the popup, cancels the animator and clears every pending handler task, so closing early
 * also stops a light sweep that has not started yet.
 */
package com.yy.mobile.ui.truelove;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.garvato.yylive.R;

public class TreasureupBroadcast {
    private ViewGroup root;
    private Handler handler = new SafeDispatchHandler();
    private PopupWindow popupWindow;
    private ImageView iv;
    private ValueAnimator animator;
    /**
     * Computed once per instance from the application context, e.g. 255px at density 3.
     */
    private final float DP_TO_PX_85 = ResolutionUtils.convertDpToPixel(85, BasicConfig.getInstance().getAppContext());
    /**
     * Decoded when the object is built, even if show is never called.
     */
    private Bitmap light = BitmapFactory.decodeResource(BasicConfig.getInstance().getAppContext().getResources(), R.drawable.light_gold);

    public void show(ViewGroup parent, Context context, String name, int level, int bglevel) {
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.treasure_up_breadcasd, parent, false);
        iv = (ImageView) root.findViewById(R.id.iv_flash_light);
        TextView nameV = (TextView) root.findViewById(R.id.name);
        TextView levelV = (TextView) root.findViewById(R.id.level);
        ImageView im = (ImageView) root.findViewById(R.id.treasure_level);
        nameV.setText(name);
        // Concatenation example: level 5 gives "升级至Lv5, 主播获得".
        levelV.setText("升级至Lv" + level + ", 主播获得");
        im.setImageResource(TreasureMedal.instance().getAnchordBigIconRes(bglevel));
        popupWindow = new PopupWindow(root, (int) ResolutionUtils.convertDpToPixel(344, context), (int) ResolutionUtils.convertDpToPixel(26, context));
        int marginTop = 0;
        int marginLeft = 0;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            marginLeft = (int) ResolutionUtils.convertDpToPixel(8f, context);
            marginTop = (int) ResolutionUtils.convertDpToPixel(67, context);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            marginLeft = (int) ResolutionUtils.convertDpToPixel(8f, context);
            marginTop = (int) ResolutionUtils.convertDpToPixel(69, context);
        }
        // Offsets are measured from the top-left corner: 8dp in from the left and 67dp down in
        // landscape or 69dp down in portrait.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, marginLeft, marginTop);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        }, 5000);
        // Each call posts a new light sweep; destroy removes it if it has not run yet.
        handler.postDelayed(lightAnimTask, 300);
    }

    Runnable lightAnimTask = new Runnable() {
        @Override
        public void run() {
            anim(800, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateIv((Float) animation.getAnimatedValue());
                }
            }, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The image is shown only for the length of the sweep; Animator.cancel also
                    // calls onAnimationEnd, so destroy hides it as well.
                    if (iv != null) {
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageBitmap(light);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (iv != null) {
                        iv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }, 0, root.getMeasuredWidth() - DP_TO_PX_85);

        }
    };

    private void anim(long duration, ValueAnimator.AnimatorUpdateListener updateListener,
                      Animator.AnimatorListener listener, float... values) {
        // Each call replaces the field, so destroy cancels only the latest animator.
        animator = ValueAnimator.ofFloat(values).setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.addListener(listener);
        animator.start();
    }

    private void updateIv(float x) {
        if (iv != null) {
            iv.setTranslationX(x);
        }
    }

    public void destroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (animator != null) {
            animator.cancel();
        }
        // Passing null clears both the 5-second destroy and the pending light task.
        handler.removeCallbacksAndMessages(null);
    }
}
