/*
 * Builds and shows a long toast from an inflated custom layout that holds a left text, an optional
 * image and a right text, anchored near the bottom of the screen. The context from
 * ICoreManager.getContext() is used both for inflating and for the toast, and nothing is returned
 * to the caller.
 */
package com.yy.mobile.ui.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.utils.DensityUtil;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

public class CustomToast {

    public static void Toast(String leftMsg, Drawable drawable, String rightMsg) {
        // Nothing is shown unless at least one of the three pieces is present; with both texts
        // empty or null and no drawable the call does nothing.
        if (!TextUtils.isEmpty(leftMsg) || !TextUtils.isEmpty(rightMsg) || drawable != null) {
            LayoutInflater inflater = LayoutInflater.from(ICoreManager.getContext());
            View view = inflater.inflate(R.layout.common_custom_toast_layout, null);
            TextView leftTitle = (TextView) view.findViewById(R.id.left_title);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView rihgtTitle = (TextView) view.findViewById(R.id.right_title);
            // Empty or null texts are set to "" explicitly, so whatever text the layout itself
            // defines is replaced.
            if (!TextUtils.isEmpty(leftMsg)) {
                leftTitle.setText(leftMsg);
            } else {
                leftTitle.setText("");
            }
            if (!TextUtils.isEmpty(rightMsg)) {
                rihgtTitle.setText(rightMsg);
            } else {
                rihgtTitle.setText("");
            }
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                // Without a drawable the image view is made GONE, so it takes no space between the
                // two texts.
                imageView.setVisibility(View.GONE);
            }
            Toast toast = new Toast(ICoreManager.getContext());
            // The vertical offset is 100 dp above the bottom edge, scaled to pixels for the
            // current screen by DensityUtil.dip2px.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(ICoreManager.getContext(), 100.0F));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }
}
