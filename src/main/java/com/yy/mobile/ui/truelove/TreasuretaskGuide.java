/*
 * Shows a guide popup at most once per day for each pair of the current user and the given uid.
 * showDelayed stores uid, context and parent and posts showTask. The key joins the user id, the
 * uid and today's "yyyy-MM-dd" date, so a new day gives a fresh key that defaults to true. The
 * popup is 285x55dp at the bottom left and closes after 5 seconds; tapping it reports statistics
 * and sends a gift to the current top mic user.
 */
package com.yy.mobile.ui.truelove;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TreasuretaskGuide {
    private View rootView;
    private Handler handler = new SafeDispatchHandler();
    private PopupWindow tipWindow;
    private Context context;
    private String uid;
    private ViewGroup parent;

    public static boolean shouldShow(String uid) {
        Date d = new Date();
        SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        long myUid = ICoreManager.getAuthCore().getUserId();
        // Key example: user 100 and uid "200" give "100:200 : " followed by the formatted date, so
        // the spaces around the second colon are part of the key.
        String key = myUid + ":" + uid + " : " + dateNowStr;
        return CommonPref.instance().getBoolean(key, true);
    }

    public void showDelayed(String uid, Context context, ViewGroup parent, long delayed) {
        this.uid = uid;
        this.context = context;
        this.parent = parent;
        handler.postDelayed(showTask, delayed);
    }

    private Runnable showTask = new Runnable() {
        @Override
        public void run() {
            // The date is taken when the task runs, not when it was posted, so a delay that
            // crosses midnight checks the new day's key.
            if (shouldShow(uid)) {
                showTrue();
            }
        }
    };

    private void showTrue() {
        Date d = new Date();
        SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);

        long myUid = ICoreManager.getAuthCore().getUserId();
        String key = myUid + ":" + uid + " : " + dateNowStr;
        // Cleared before inflating, so a failed display still uses up that day's chance.
        CommonPref.instance().putBoolean(key, false);

        // Inflates with the context given to showDelayed, which must still be valid when the delay
        // ends.
        LayoutInflater factory = LayoutInflater.from(context);
        rootView = factory.inflate(R.layout.layout_treasure_open_tip, parent, false);

        showWindow();
    }

    private void showWindow() {
        View send = rootView.findViewById(R.id.giftD);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0004");
                sendGift();
            }
        });
        tipWindow = new PopupWindow(rootView, (int) ResolutionUtils.convertDpToPixel(285, context), (int) ResolutionUtils.convertDpToPixel(55, context));
        showWindow(parent);
        // Auto-close after 5000 ms; sendGift and destroy remove it earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        }, 5000);
    }

    private void showWindow(View parent) {
        int marginBottom = 0;
        int marginLeft = 0;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Landscape and portrait each use their own offsets; any other orientation shows the popup
        // at the bottom-left corner with no offset.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            marginLeft = (int) ResolutionUtils.convertDpToPixel(183f, context);
            marginBottom = (int) ResolutionUtils.convertDpToPixel(10, context);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            marginLeft = (int) ResolutionUtils.convertDpToPixel(37f, context);
            marginBottom = (int) ResolutionUtils.convertDpToPixel(44, context);
        }
        tipWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, marginLeft, marginBottom);
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0003");
    }

    public void destroy() {
        if (tipWindow != null) {
            tipWindow.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void sendGift() {
        // destroy runs first, so the popup closes and the auto-close is cancelled before the gift
        // call.
        destroy();
        // Sends to whatever top mic id the channel core reports at click time, with the numeric
        // arguments passed as given.
        ICoreManager.getCore(IGiftCore.class)
                .sendGift(1003, ICoreManager.getChannelLinkCore().getCurrentTopMicId(), 1, 1);
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0005");
    }
}
