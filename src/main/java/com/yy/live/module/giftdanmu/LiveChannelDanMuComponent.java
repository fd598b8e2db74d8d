/*
 * Binds the danmu view to the LiveDanMuUtil singleton and keeps its open state in step with
 * orientation and lifecycle. Danmu is opened in landscape and closed in portrait and on pause, and
 * onDestroyView detaches the view and clears the singleton. Clicking a danmu that holds a channel
 * ticket for another channel asks whether to switch, then navigates there.
 */
package com.yy.live.module.giftdanmu;

import android.os.Bundle;

import com.yy.live.helper.DialogFactory;
import com.yy.mobile.ui.basicgunview.BaseDanMuComponent;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.ICoreManager;

import java.util.List;

public class LiveChannelDanMuComponent extends BaseDanMuComponent {


    private static final String TAG = "LiveChannelDanMuComponent";

    public static LiveChannelDanMuComponent newInstance() {
        return new LiveChannelDanMuComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate");
    }

    @Override
    public void initView() {
        // The surface flag and view are handed to the singleton before open, and open is called
        // with true only in landscape.
        LiveDanMuUtil.getInstance().setSurfaceView(isSurfaceView);
        LiveDanMuUtil.getInstance().setDanmuView(tanmuView);
        if (mLandscape) {
            LiveDanMuUtil.getInstance().open(true);
        } else {
            LiveDanMuUtil.getInstance().open(false);
        }

        // Levels 0 to 3 are each mapped to 2.
        for (int i = 0; i < 4; i++) {
            tanmuView.setLevelMap(i, 2);
        }

        tanmuView.setOnClickListener(liveDanmuClickListener);
        tanmuView.queryDanmuOpenStatus(LiveDanMuUtil.getInstance().getDanmuOpenStatus());

    }

    @Override
    protected void onLandscape() {
        LiveDanMuUtil.getInstance().open(true);
    }

    @Override
    protected void onPortrait() {
        LiveDanMuUtil.getInstance().open(false);
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        // Returning true defers join setup to initJoinChannelSuccess below.
        return true;
    }

    @Override
    protected void initJoinChannelSuccess() {
        // Repeats the initView wiring once the channel is joined, guarded because the view may not
        // exist yet.
        if (tanmuView != null) {
            tanmuView.setOnClickListener(liveDanmuClickListener);
            tanmuView.queryDanmuOpenStatus(LiveDanMuUtil.getInstance().getDanmuOpenStatus());
            for (int i = 0; i < 4; i++) {
                tanmuView.setLevelMap(i, 2);
            }
        }
        // Only opens in landscape; portrait keeps whatever open state was set before.
        if (mLandscape) {
            LiveDanMuUtil.getInstance().open(true);
        }
        LiveDanMuUtil.getInstance().setSurfaceView(isSurfaceView);
        LiveDanMuUtil.getInstance().setDanmuView(tanmuView);
    }

    @Override
    protected boolean isReplayDanmuConfig() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLandscape) {
            LiveDanMuUtil.getInstance().open(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Danmu is closed and stopped while the screen is paused, and only onResume in landscape
        // reopens it.
        LiveDanMuUtil.getInstance().open(false);
        LiveDanMuUtil.getInstance().stopDanmu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown resets the surface flag, closes and stops the danmu, then drops the view
        // reference and clears the singleton, so the shared instance keeps no destroyed view.
        LiveDanMuUtil.getInstance().setSurfaceView(false);
        LiveDanMuUtil.getInstance().open(false);
        LiveDanMuUtil.getInstance().stopDanmu();
        LiveDanMuUtil.getInstance().setDanmuView(null);
        LiveDanMuUtil.getInstance().clear();
    }

    protected IDanmuClickListener liveDanmuClickListener = new IDanmuClickListener() {
        @Override
        public void setOnClickListener(long gunId, String content) {
            if (content != null) {
                try {
                    final List<ChannelAirFilter.ChannelTicketInfo> infos = ChannelAirFilter.parseChannelTicket(content);
                    final long Sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
                    final long Sub = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                    // Only the first ticket is used, and the dialog appears only when its sid or
                    // subSid differs from the current channel's. Clicks on tickets for the current
                    // channel do nothing.
                    if (infos.size() > 0 && (infos.get(0).sid != Sid || infos.get(0).subSid != Sub)) {
                        final DialogFactory dialogFactory = new DialogFactory(getContext());
                        dialogFactory.showOkCancelDialog("是否切换频道？", "确定", "取消", true, new DialogFactory.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onOk() {
                                // Navigation happens only when the NavigationUtilApi is
                                // registered; otherwise confirming does nothing.
                                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toChannel(getContext(), infos.get(0).sid, infos.get(0).subSid, "90001");
                                }
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    // Any failure, such as the current channel info being unavailable, is logged
                    // and the click is ignored.
                    MLog.error(TAG, throwable);
                }
            }
        }
    };
}
