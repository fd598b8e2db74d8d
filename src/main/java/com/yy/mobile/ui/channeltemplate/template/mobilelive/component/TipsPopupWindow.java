/*
 * A popup that shows one line of tip text with an arrow, sized to wrap its content. The content
 * view is measured with unspecified specs, in the constructor and again in showAtLocation, so
 * callers can read its height before it is shown. When the popup would run past the right screen
 * edge and the down arrow is visible, showAtLocation moves the arrow by the overflow before
 * showing.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class TipsPopupWindow extends PopupWindow {
    private View mRootView;

    public TipsPopupWindow(Context context) {
        super(context);

        //加载tipPopWindow的布局文件
        mRootView = LayoutInflater.from(context).inflate(R.layout.tips_layout, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero specs are UNSPECIFIED, which gives the natural wrap size; getMeasuredHeight returns
        // that size.
        mRootView.measure(0, 0);
        this.setContentView(mRootView);

        // A transparent background drawable, combined with outside-touchable and focusable, lets a
        // tap outside the popup dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    public int getMeasuredHeight() {
        return mRootView.getMeasuredHeight();
    }

    public void setNotifyText(CharSequence str) {
        TextView textView = (TextView) mRootView.findViewById(R.id.tv_mobile_live_video_quality_notify);
        textView.setText(str);
    }

    /**
     * Only a true argument has an effect: it shows the down arrow and hides the other arrow view.
     * Passing false leaves both unchanged.
     */
    public void changeArrowUp(boolean up) {
        if (up) {
            if (mRootView != null) {
                if (mRootView.findViewById(R.id.iv_arrow_down) != null &&
                        mRootView.findViewById(R.id.tv_mobile_live_video_quality_notify_arrows) != null) {

                    mRootView.findViewById(R.id.iv_arrow_down).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.tv_mobile_live_video_quality_notify_arrows).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The text may have changed since construction, so the view is measured again before the
        // widths are read.
        mRootView.measure(0, 0);
        int width = mRootView.findViewById(R.id.tv_mobile_live_video_quality_notify).getMeasuredWidth();

        MLog.info(this, "showAtLocation screenWidth:" + ResolutionUtils.getScreenWidth(mRootView.getContext()) +
                "(x + mRootView.getMeasuredWidth()):" + (x + width) +
                "offset:"
                + (ResolutionUtils.getScreenWidth(mRootView.getContext()) - (x + width)));

        if (mRootView.getMeasuredWidth() + x > ResolutionUtils.getScreenWidth(mRootView.getContext()) &&
                mRootView.findViewById(R.id.iv_arrow_down).getVisibility() == View.VISIBLE) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootView.findViewById(R.id.iv_arrow_down).getLayoutParams();
            // Example: screen width 1080, x 900 and text width 300 give a left margin of 120 on
            // the arrow.
            layoutParams.leftMargin = x + width - ResolutionUtils.getScreenWidth(mRootView.getContext());
        }

        super.showAtLocation(parent, gravity, x, y);
    }
}
