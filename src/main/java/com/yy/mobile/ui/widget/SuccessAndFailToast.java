/*
 * Builds a toast's view by hand, a padded text on a rounded coloured background, and shows it
 * briefly at the caller's gravity and offsets.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast at a given place, marked green for a success or red for a failure.
 */
public class SuccessAndFailToast {

    public static void show(Context context, String text, int gravity, int xOffset, int yOffset, boolean fail) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        TextView view = new TextView(context);
        // The padding is 10 dp in pixels, e.g. 20 px at density 2, with half of it above and below
        // the text; the corner radius is also half of it.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextColor(0xffffffff);
        view.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(fail ? 0xdde04040 : 0xdd40a040);
        background.setCornerRadius(padding / 2f);
        view.setBackground(background);
        // The toast is tied to the application context rather than to the context passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
