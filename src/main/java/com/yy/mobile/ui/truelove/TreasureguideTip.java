/*
 * Shows a guide popup, after a delay, at most once per user and channel sid. showDelayed stores
 * sid, name and parent and posts showTask. showTask checks the preference key "uid:sid", which
 * defaults to true. showTrue writes false to that key, inflates the layout, and showWindow builds
 * a 285x55dp PopupWindow at the bottom left that closes itself after 15 seconds. Tapping its
 * button reports a statistic, notifies ITrueLoveClient listeners with "openTreasure" and closes
 * the popup.
 */
package com.yy.mobile.ui.truelove;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.yylive.R;

public class TreasureguideTip {
    private ViewGroup parent;
    private View rootView;
    private Handler handler = new SafeDispatchHandler();
    private PopupWindow tipWindow;
    private String name;
    private long sid;

    /**
     * Key example: user 100 in sid 200 gives "100:200"; an unset key counts as not yet shown.
     */
    public static boolean shouldShow(long sid) {
        long uid = ICoreManager.getAuthCore().getUserId();
        String key = uid + ":" + sid;
        return CommonPref.instance().getBoolean(key, true);
    }

    public void showDelayed(long sid, ViewGroup parent, long delayed, final String name) {
        this.sid = sid;
        this.name = name;
        this.parent = parent;
        // Calling again before the task runs overwrites the fields and posts the task a second
        // time; the later run finds the key already false and does nothing.
        handler.postDelayed(showTask, delayed);
    }

    private Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (shouldShow(sid)) {
                showTrue();
            }
        }
    };

    private void showTrue() {
        long uid = ICoreManager.getAuthCore().getUserId();
        String key = uid + ":" + sid;
        // The flag is cleared before anything is displayed, so a display that fails later still
        // counts as shown.
        CommonPref.instance().putBoolean(key, false);

        LayoutInflater factory = LayoutInflater.from(BasicConfig.getInstance().getAppContext());
        // Inflated with the application context; parent only supplies layout params because
        // attachToRoot is false.
        rootView = factory.inflate(R.layout.layout_treasure_send_gift, parent, false);
        showWindow();
    }

    private void showWindow() {
        View send = rootView.findViewById(R.id.dianliang);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0002");
                gotoTreasurePage();
            }
        });
        TextView mental = (TextView) rootView.findViewById(R.id.mental);
        mental.setText(name);
        tipWindow = new PopupWindow(rootView, (int) ResolutionUtils.convertDpToPixel(285, BasicConfig.getInstance().getAppContext()), (int) ResolutionUtils.convertDpToPixel(55, BasicConfig.getInstance().getAppContext()));
        showWindow(parent);
        // Auto-dismiss after 15000 ms; destroy also clears this pending task.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        }, 15000);
    }

    private void showWindow(View parent) {
        int marginBottom = 0;
        int marginLeft = 0;
        Configuration mConfiguration = BasicConfig.getInstance().getAppContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Any orientation other than landscape or portrait leaves both offsets at 0.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            marginLeft = (int)ResolutionUtils.convertDpToPixel(183f, BasicConfig.getInstance().getAppContext());
            marginBottom = (int) ResolutionUtils.convertDpToPixel(10, BasicConfig.getInstance().getAppContext());
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            marginLeft = (int)ResolutionUtils.convertDpToPixel(37f, BasicConfig.getInstance().getAppContext());
            marginBottom = (int) ResolutionUtils.convertDpToPixel(44, BasicConfig.getInstance().getAppContext());
        }
        // A Throwable from showAtLocation, such as a bad window token, is only logged, and the
        // display statistic is skipped along with it.
        try {
            tipWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, marginLeft, marginBottom);
            tipWindow.setTouchable(true);
            tipWindow.setFocusable(true);
            tipWindow.setOutsideTouchable(true);
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0001");
        } catch (Throwable throwable) {
            MLog.debug(this, "catch:" + throwable);
        }
    }

    public void destroy() {
        if (tipWindow != null) {
            tipWindow.dismiss();
        }
        handler.removeCallbacks(showTask);
        // Passing null clears every pending callback and message on this handler, including the
        // 15-second auto-dismiss.
        handler.removeCallbacksAndMessages(null);
    }

    private void gotoTreasurePage() {
        ICoreManager.notifyClients(ITrueLoveClient.class, "openTreasure");
        destroy();
    }
}
