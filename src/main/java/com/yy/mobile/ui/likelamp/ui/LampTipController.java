/*
 * Shows a bottom-centred tip bar that tells the user how many days are left before their lamp
 * expires. The bar stays hidden until showTip is called. onCreateView and onJoinChannelSuccess
 * keep the shared statistics property set to the current top channel id. showTip fills both text
 * views, shows the bar and reports a display event. show restarts a ten-second timer that hides
 * the bar again, and a tap on the bar reports a second event and hides it at once.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

/**
 * 气氛灯即将到期提示
 */
public class LampTipController extends AbstractViewController implements View.OnClickListener {

    /**
     * This is static, so every instance shares it. It holds key1 as the current top channel id and
     * is sent with both statistics events from this controller.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    TextView tv1;
    TextView tv2;

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        //设置为初始化时隐藏
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the top channel id when the view is built, so the events from showTip and onClick
        // carry a channel even if no join event has arrived yet.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        // Inflated without a parent, so the layout params come from wherever the view is later
        // attached; onOrientationChanged adjusts them only after that.
        return inflater.inflate(R.layout.layout_lamp_tip_style, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        // Applies the placement once, right after creation, using the current configuration.
        onOrientationChanged(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        mRootView.setOnClickListener(this);
    }

    public void showTip(String remaindays) {
        String str1;
        // remaindays must parse as an integer. "0" selects the expiring-soon wording, and any
        // other value, e.g. "3", is put into the expires-in-3-days wording. A non-numeric string
        // throws NumberFormatException before any text is set.
        if (Integer.valueOf(remaindays) == 0) {
            str1 = "您的个性氛围灯即将到期，";
        } else {
            str1 = "您的个性氛围灯" + remaindays + "天后到期，";
        }
        tv1.setText(str1);
        String str2 = "请及时续费";
        tv2.setText(str2);
        // Cleared before show(); onClick sets it back to true when the user dismisses the bar.
        isInitHidden = false;
        show();
        // Reports the display event with the user id and the shared channel property.
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(com.garvato.core.auth.IAuthCore.class).getUserId(), "51010", "0015", HIIDO_CHANNEL_PROPERTY);
    }

    //自动消失
    @Override
    public void show() {
        super.show();
        // Removing the pending hide first restarts the timer. Calls to show at 0 s and 5 s hide
        // the bar at 15 s rather than at 10 s.
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, 10000);
    }

    /**
     * Shared by show, which posts it and removes it, so at most one delayed hide is pending.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Adjusts only a view that is attached and whose parent uses RelativeLayout params; in any
        // other case it returns without changes.
        if (mRootView != null) {
            if (mRootView.getParent() == null) {
                return;
            }
            if (!(mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                return;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            // Both orientations get the same placement: centred at the bottom, 66 dp above the
            // edge and 44 dp tall.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(66, getActivity());
            params.height = (int) ResolutionUtils.convertDpToPixel(44, getActivity());
            mRootView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        isInitHidden = true;
        // Reports the tap event before the bar is hidden.
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(com.garvato.core.auth.IAuthCore.class).getUserId(), "51010", "0016", HIIDO_CHANNEL_PROPERTY);
        hide();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo data) {
        MLog.debug(this, "[onJoinChannelSuccess]");
        // Keeps the shared property on the newly joined top channel, so later events are counted
        // against it.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(data.topSid));
    }
}
