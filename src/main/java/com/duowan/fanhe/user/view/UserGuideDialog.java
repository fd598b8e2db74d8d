/*
 * Dialog whose whole content is a single padded TextView with a fixed guide text. It uses the
 * videolist_dialog style. Tapping the text, or anywhere outside it, dismisses the dialog.
 */
package com.duowan.fanhe.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.util.UIUtils;

/**
 * The welcome guide a visitor without an account sees; a tap closes it.
 */
public class UserGuideDialog extends Dialog {

    public UserGuideDialog(Context context) {
        super(context, R.style.videolist_dialog);
        TextView guide = new TextView(context);
        guide.setText("欢迎来到饭盒：下拉刷新看新视频，登录后关注喜欢的播主");
        // The 24 dp padding becomes pixels at the system density.
        int padding = UIUtils.dip2px(24);
        guide.setPadding(padding, padding, padding, padding);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(guide);
        setCanceledOnTouchOutside(true);
    }
}
