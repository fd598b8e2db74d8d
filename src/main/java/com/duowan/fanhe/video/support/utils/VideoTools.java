/*
 * Walks a view tree depth-first from a RecyclerView, starting or stopping the Animatable of every
 * SimpleDraweeView it reaches. Only views attached as children at that moment are visited. Rows
 * bound later are not affected.
 */
package com.duowan.fanhe.video.support.utils;

import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stops and restarts the animated (GIF) covers a video list shows, while the list is out of sight.
 */
public class VideoTools {

    public static void gifOnPause(RecyclerView recyclerView) {
        animate(recyclerView, false);
    }

    public static void gifOnResume(RecyclerView recyclerView) {
        animate(recyclerView, true);
    }

    private static void animate(View view, boolean run) {
        if (view instanceof SimpleDraweeView) {
            DraweeController controller = ((SimpleDraweeView) view).getController();
            // A drawee that has no controller, or whose image is not animated, gives null and is
            // skipped.
            Animatable animatable = controller == null ? null : controller.getAnimatable();
            if (animatable != null) {
                if (run) {
                    animatable.start();
                } else {
                    animatable.stop();
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                animate(group.getChildAt(i), run);
            }
        }
    }
}
