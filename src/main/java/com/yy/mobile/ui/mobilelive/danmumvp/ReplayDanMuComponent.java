/*
 * Fragment component that ties the lifecycle and screen orientation to the replay danmu core and
 * the shared ReplayDanMuUtil. onCreate registers and fetches the core, and initView hands the
 * context and danmu view to them. Landscape registers the core, turns on receiving and opens
 * danmu. Portrait and pause turn these off, and onDestroyView also unregisters the core and
 * releases the util's view, the core's context and the util's state.
 */
package com.yy.mobile.ui.mobilelive.danmumvp;

import android.os.Bundle;

import com.yy.live.helper.DialogFactory;
import com.yy.live.module.giftdanmu.ChannelAirFilter;
import com.yy.mobile.ui.basicgunview.BaseDanMuComponent;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreLinkInit;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveReplayDanmuCore;

import java.util.List;

public class ReplayDanMuComponent extends BaseDanMuComponent{

    private static final String TAG = "ReplayDanMuComponent";
    private IMobileLiveReplayDanmuCore mobileLiveReplayDanmuCore;

    public static ReplayDanMuComponent newInstance(){
        return new ReplayDanMuComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate");
        // The implementation is bound here before getCore looks it up.
        CoreLinkInit.registerCoreClass(IMobileLiveReplayDanmuCore.class,MobileLiveReplayDanmuCoreImpl.class,false);
        mobileLiveReplayDanmuCore = ICoreManager.getCore(IMobileLiveReplayDanmuCore.class);
    }

    @Override
    public void initView() {
        // The util is a singleton, so the view set here stays in use until onDestroyView sets it
        // to null.
        mobileLiveReplayDanmuCore.setContext(getContext());
        ReplayDanMuUtil.getInstance().setSurfaceView(isSurfaceView);
        ReplayDanMuUtil.getInstance().setDanmuView(tanmuView);
        // Replay danmu is shown only in landscape; in portrait the core is unregistered and
        // receiving is off from the first show.
        if(mLandscape) {
            mobileLiveReplayDanmuCore.addClient();
            mobileLiveReplayDanmuCore.onReceiveStatus(true);
            ReplayDanMuUtil.getInstance().open(true);
        }else{
            mobileLiveReplayDanmuCore.removeClient();
            mobileLiveReplayDanmuCore.onReceiveStatus(false);
            ReplayDanMuUtil.getInstance().open(false);
        }
        tanmuView.setOnClickListener(liveDanmuClickListener);
        // Syncs the view's switch with the open state chosen just above.
        tanmuView.queryDanmuOpenStatus(ReplayDanMuUtil.getInstance().getDanmuOpenStatus());
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        return false;
    }

    @Override
    protected boolean isReplayDanmuConfig() {
        //判断是否是回播的弹幕开关
        return true;
    }

    /**
     * When a clicked danmu's content parses as a channel ticket for a different channel, a
     * confirmation dialog asks whether to switch channel. On OK, it navigates using the ids from
     * the first ticket.
     */
    protected IDanmuClickListener liveDanmuClickListener = new IDanmuClickListener() {
        @Override
        public void setOnClickListener(long gunId, String content) {
            if (content != null) {
                try {
                    final List<ChannelAirFilter.ChannelTicketInfo> infos = ChannelAirFilter.parseChannelTicket(content);
                    long Sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
                    long Sub = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;

                    // Only the first ticket is checked, and an empty list shows nothing. For
                    // example, a ticket for 100/200 while the current channel is 100/201 differs
                    // in sub id and prompts.
                    if (infos.size() > 0 && (infos.get(0).sid != Sid || infos.get(0).subSid != Sub)) {
                        DialogFactory dialogFactory = new DialogFactory(getContext());
                        dialogFactory.showOkCancelDialog("是否切换频道？", "确定", "取消", true, new DialogFactory.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                // If NavigationUtilApi is unavailable, OK does nothing.
                                if(CoreApiManager.getInstance().getApi(NavigationUtilApi.class)!= null) {
                                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class)
                                            .toChannel(getContext(), infos.get(0).sid, infos.get(0).subSid, "90001");
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Failures in parsing or in reading the current channel are logged and not
                    // passed on to the danmu view.
                    MLog.error(TAG, e);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only landscape reopens on resume; in portrait, danmu stays closed after the pause.
        if(mLandscape) {
            if(mobileLiveReplayDanmuCore !=null){
                mobileLiveReplayDanmuCore.addClient();
                mobileLiveReplayDanmuCore.onReceiveStatus(true);
            }
            ReplayDanMuUtil.getInstance().open(true);
        }
    }

    @Override
    protected void initJoinChannelSuccess() {

    }

    @Override
    protected void onLandscape() {
        if(mobileLiveReplayDanmuCore !=null){
            mobileLiveReplayDanmuCore.addClient();
            mobileLiveReplayDanmuCore.onReceiveStatus(true);
        }
        ReplayDanMuUtil.getInstance().open(true);
    }

    @Override
    protected void onPortrait() {
        if(mobileLiveReplayDanmuCore !=null){
            mobileLiveReplayDanmuCore.removeClient();
            mobileLiveReplayDanmuCore.onReceiveStatus(false);
        }
        ReplayDanMuUtil.getInstance().open(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause stops receiving and playback but leaves the core registered; onResume registers it
        // again in landscape.
        if(mobileLiveReplayDanmuCore !=null){
            mobileLiveReplayDanmuCore.onReceiveStatus(false);
        }
        ReplayDanMuUtil.getInstance().open(false);
        ReplayDanMuUtil.getInstance().stopDanmu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The core stops receiving and is unregistered before the util is closed, stopped and
        // loses its view. The core's context and the util's state are cleared last.
        if(mobileLiveReplayDanmuCore !=null){
            mobileLiveReplayDanmuCore.onReceiveStatus(false);
            mobileLiveReplayDanmuCore.removeClient();
        }
        ReplayDanMuUtil.getInstance().setSurfaceView(false);
        ReplayDanMuUtil.getInstance().open(false);
        ReplayDanMuUtil.getInstance().stopDanmu();
        ReplayDanMuUtil.getInstance().setDanmuView(null);
        if(mobileLiveReplayDanmuCore != null){
            mobileLiveReplayDanmuCore.setContext(null);
        }
        ReplayDanMuUtil.getInstance().clear();
    }
}
