/*
 * Shows a small overlay window with two lines: the current channel's ids, and the size and bit
 * rate of the video being decoded. A single lazily built instance owns the window. addToStage
 * creates the text view, adds it to the window manager and registers for core events;
 * removeFormStage undoes those steps. Video events replace the cached video line and redraw, while
 * the channel line is read fresh from the channel core on every refresh.
 */
package com.yy.mobile.ui.widget.channelmedaivideoinfo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.media.YYVideoStreamInfo;

import java.util.List;

/**
 * An always-on-top box for the developer settings showing the channel joined and the video being
 * decoded: its size and bit rate as the media layer reports them. It needs the overlay
 * permission; without it nothing shows.
 */
public class ChannelMediaVideoInfoView {

    private static final String TAG = "ChannelMediaVideoInfoView";
    /**
     * Created on the first call to instance() and never cleared in this class.
     */
    private static ChannelMediaVideoInfoView sInstance;

    private TextView mView;
    /**
     * True only between a successful addView and removeFormStage; it stops both methods from doing
     * their work twice.
     */
    private boolean mOnStage;
    /**
     * Kept across removal, so the last video line reappears when the box is added again.
     */
    private String mVideoText = "video --";

    public static synchronized ChannelMediaVideoInfoView instance() {
        if (sInstance == null) {
            sInstance = new ChannelMediaVideoInfoView();
        }
        return sInstance;
    }

    public boolean isOnStage() {
        return mOnStage;
    }

    public void addToStage() {
        if (mOnStage) {
            return;
        }
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        mView = new TextView(context);
        mView.setTextColor(0xffffff00);
        mView.setBackgroundColor(0x99000000);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        mView.setPadding(pad, pad, pad, pad);
        // The overlay window type exists from API 26; older versions use the phone window type.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touchable, so keys and touches go to the app underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Placed in the top corner on the end side (right in left-to-right layouts), 80 dp below
        // the top.
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.y = (int) (80 * context.getResources().getDisplayMetrics().density);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(mView, lp);
            // Set only after addView succeeds. If adding the window throws, the view is dropped
            // and mOnStage stays false, so a later call can try again.
            mOnStage = true;
            // Registration happens only after the window is added, so core events only ever update
            // a view that is on screen.
            ICoreManager.addClient(this);
            refresh();
        } catch (Throwable t) {
            MLog.error(TAG, "cannot show channel info (overlay permission?)", t);
            mView = null;
        }
    }

    public void removeFormStage() {
        if (!mOnStage) {
            return;
        }
        // Cleared first, so even a failing removeView leaves the object ready for the next
        // addToStage.
        mOnStage = false;
        ICoreManager.removeClient(this);
        try {
            Context context = BasicConfig.getInstance().getAppContext();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mView);
        } catch (Throwable t) {
            MLog.error(TAG, "remove", t);
        }
        mView = null;
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicDecodingVideoSizeChanged(List<YYVideoStreamInfo> webliveInfos, YYVideoStreamInfo deviceInfo) {
        // The device stream wins, otherwise the first weblive stream is used; with neither, the
        // line falls back to "video --".
        mVideoText = describe(deviceInfo != null ? deviceInfo : (webliveInfos == null || webliveInfos.isEmpty() ? null : webliveInfos.get(0)));
        refresh();
    }

    /** "video 1280x720 1500kbps" for a stream, "video --" without one. */
    static String describe(YYVideoStreamInfo info) {
        if (info == null) {
            return "video --";
        }
        return "video " + info.width + "x" + info.height + " " + info.bitRate + "kbps";
    }

    private void refresh() {
        // There is no view to update before addToStage succeeds or after removal.
        if (mView == null) {
            return;
        }
        String channel = "channel --";
        try {
            ChannelInfo ci = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            if (ci != null) {
                // Top id 1001 and sub id 1002, for example, give "channel 1001/1002"; a null
                // channel info or an exception keeps "channel --".
                channel = "channel " + ci.topSid + "/" + ci.subSid;
            }
        } catch (Throwable t) {
            MLog.error(TAG, "channel info", t);
        }
        // Channel on the first line, video on the second.
        mView.setText(channel + "\n" + mVideoText);
    }
}
