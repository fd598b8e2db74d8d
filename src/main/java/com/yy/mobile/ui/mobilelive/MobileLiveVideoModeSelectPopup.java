/*
 * A popup for choosing video mode from three views, for low, normal and high, which modes 1, 2 and
 * 3 address. Callers mark the current mode with setSelected and turn modes off with setDisabled. A
 * tap on any of the three views is passed as the view itself to the listener from
 * setOnClickListener, which tells the choices apart by view.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvato.yylive.R;

public class MobileLiveVideoModeSelectPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private OnClickListener mListener;

    private View low;
    private View normal;
    private View high;

    public MobileLiveVideoModeSelectPopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_mobile_live_video_mode_select_popup, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // Measuring with unspecified specs gives the content its natural size before the popup
        // shows it at wrap-content size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        low = view.findViewById(R.id.tv_code_rate_low);
        normal = view.findViewById(R.id.tv_code_rate_normal);
        high = view.findViewById(R.id.tv_code_rate_high);
        low.setOnClickListener(this);
        normal.setOnClickListener(this);
        high.setOnClickListener(this);
        setContentView(view);
        // A transparent background drawable is set along with outside touch, so taps outside can
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Modes 1 to 3 select exactly one view; any other value leaves the current selection as it is.
     */
    public void setSelected(int videoMode) {
        switch (videoMode) {
            case 1:
                low.setSelected(true);
                normal.setSelected(false);
                high.setSelected(false);
                break;
            case 2:
                low.setSelected(false);
                normal.setSelected(true);
                high.setSelected(false);
                break;
            case 3:
                low.setSelected(false);
                normal.setSelected(false);
                high.setSelected(true);
                break;
            default:
                break;
        }
    }

    public void setDisabled(int videoMode, boolean disabled) {
        switch (videoMode) {
            case 1:
                low.setEnabled(!disabled);
                break;
            case 2:
                normal.setEnabled(!disabled);
                break;
            case 3:
                high.setEnabled(!disabled);
                break;
            default:
                break;
        }
    }

    public void setOnClickListener(OnClickListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mListener != null){
            mListener.onClick(v);
        }
    }

    public interface OnClickListener{
        void onClick(View v);
    }
}
