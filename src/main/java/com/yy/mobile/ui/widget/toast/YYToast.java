/*
 * Builds a Toast whose view is made in code and wraps it. makeText sizes padding, corner radius
 * and icon from the screen density, stacks an optional icon over the text in a centred vertical
 * box, and fixes the toast at the screen centre. The wrapper then only forwards show and cancel,
 * and getToast hands out the underlying Toast for anything else.
 */
package com.yy.mobile.ui.widget.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: white text on a dark rounded box, optionally with an icon above the text,
 * centred on the screen. duration is Toast's (0 short, 1 long).
 */
public class YYToast {

    private final Toast mToast;

    private YYToast(Toast toast) {
        mToast = toast;
    }

    public static YYToast makeText(Context context, CharSequence text, int duration) {
        // An icon resource of 0 means no icon view is added, so the box holds only the text.
        return makeText(context, 0, text, duration);
    }

    public static YYToast makeText(Context context, int iconRes, CharSequence text, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Sizes are dp times density, truncated: at density 2 the padding is 28 px, the icon 72 px
        // square and its bottom margin 16 px.
        int pad = (int) (14 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(6 * density);
        box.setBackgroundDrawable(bg);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
            lp.bottomMargin = (int) (8 * density);
            box.addView(icon, lp);
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        box.addView(tv);
        // Uses the application context when there is one, falling back to the given context, so
        // the passed context is not kept by the toast.
        Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Any value other than LENGTH_LONG, including out-of-range numbers, becomes LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return new YYToast(toast);
    }

    public void show() {
        mToast.show();
    }

    public void cancel() {
        mToast.cancel();
    }

    public Toast getToast() {
        return mToast;
    }
}
