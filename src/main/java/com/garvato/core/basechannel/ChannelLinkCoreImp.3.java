package com.garvato.core.basechannel;

import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.DESUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.IntToLongUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.accoutchanged.ChannelLinkAccountChangedManager;
import com.garvato.core.basechannel.kickoff.ChannelLinkUserKickOffManager;
import com.garvato.core.basechannel.multikick.ChannelLinkMultiKickOffCaseManager;
import com.garvato.core.basechannel.prepare.ChannelLinkPrepareManager;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelChatConfig;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.garvato.core.channel.prepare.IChannelLinkPrepare;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IMediaMicFreeCore;
import com.garvato.core.statistic.ChannelVideoSampling;
import com.garvato.core.statistic.ChannelVoiceSamping;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.JoinChannelSampling;
import com.garvato.core.statistic.VideoClickJoinchannelCostSampling;
import com.garvato.core.statistic.VideoJoinchannelBroadcastCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.statistic.VideoSwipeJoinchannelCostSampling;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SessRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChannelLinkCoreImp extends AbstractBaseCore implements IChannelLinkCore{

    private SafeDispatchHandler safeDispatchHandler=new SafeDispatchHandler(Looper.getMainLooper());
    private long preTopASid, preSubSid, preTopSid;


    private ArrayList<Integer> specificChannelAppIdInfo;

    private onLoginKickOffRunnable onLoginKickOffRunnable;
    private onLoginAccountChangedRunnable onLoginAccountChangedRunnable;

    /**
     * 频道功能（图文）网络服务
     */
    private ISvc svc;

    /**
     * 频道功能（图文）网络中转（sess）
     */
    private ISession session;

    private IMediaCore mediaCore;

    /**
     * 视频流：自由分配麦位
     */
    private IMediaMicFreeCore mediaMicFreeCore;

    private boolean changSubChanneling = false;

    private ChannelState channelState;
    private ChannelInfo currentChannelInfo;

    private List<ChannelInfo> channelInfoList;

    private int onTotalLineCount;

    private List<Long> micList;
    private LongSparseArray<Long> micMutiList;
    private LongSparseArray<Long> micUidTime;

    private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;
    private ChannelAdminListInfo currentChannelAdminListInfo;

    private String mTemplateId = "0";
    private HashMap<String, String> mExtendInfo;
    private HashMap<String, String> mChangeExtendInfo;
    private long preJoiningTopSid;
    private long preJoiningSubSid;

    private long lastChatTextTime = 0;


    private boolean isReConnect;

    private String timestamp;


    private long addChannelMsgTime=0;

    public  ChannelLinkCoreImp() {
        MLog.info("ChannelLinkCoreImp", "ChannelLinkCoreImp init");
        channelState = ChannelState.No_Channel;

        session = IProtoMgr.instance().getSess();
        svc = IProtoMgr.instance().getSvc();

        configSvc();


        currentChannelInfo = new ChannelInfo();
        channelInfoList = new ArrayList<>();
        onTotalLineCount = 0;

        currentChannelLoginUserPowerInfo = new ChannelLoginUserPowerInfo();
        currentChannelAdminListInfo = new ChannelAdminListInfo();


        micList = new ArrayList<Long>();
        micMutiList=new LongSparseArray<>();
        micUidTime=new LongSparseArray<>();
        CoreManager.addClient(this);

        ChannelAppID.getInstance().initChannelIDs(UriProvider.CHANNEK_APPID);
        ChannelChatConfig.getInstance().reqChannelChatConfig(UriProvider.SWITCH_URL);
        //请求是否显示游戏直播组件
        ChannelChatConfig.getInstance().IsShowWindowRequest(UriProvider.GAME_LIVE_WINDOW_URL);

        ChannelLinkPrepareManager.init();
        ChannelLinkMultiKickOffCaseManager.init();
        ChannelLinkAccountChangedManager.init();
        ChannelLinkUserKickOffManager.init();

        mediaCore = CoreManager.getMediaCore();
        mediaMicFreeCore = CoreManager.getCore(IMediaMicFreeCore.class);
        addChannelMsgTime=BasicConfig.getInstance().phoneType<2?200:100;
    }


    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        MLog.info("ChannelLinkCoreImp", "onSvcConnectChange SvcEvent.ETSvcChannelState = " + state);
        // 第三个状态之外的任何状态都记为需要重连
        if (state.ordinal() == 2) {
            if (isReConnect) {
                isReConnect = false;
            }
        } else {
            isReConnect = true;
        }
    }

    /**
     * 账号被踢下线，仍在频道中时延迟处理
     *
     * @param strReason 原因
     * @param uReason   原因码
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        MLog.info("ChannelLinkCoreImp", "IAuthClient onKickOff strReason = " + Arrays.toString(strReason) + " uReason = " + uReason);
        if (channelState != ChannelState.No_Channel) {
            if (onLoginKickOffRunnable != null) {
                safeDispatchHandler.removeCallbacks(onLoginKickOffRunnable);
                onLoginKickOffRunnable = null;
            }
            onLoginKickOffRunnable = new onLoginKickOffRunnable(strReason, uReason);
            safeDispatchHandler.postDelayed(onLoginKickOffRunnable, 1500);
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginAccountChanged(long oldUid, long newUid) {
        MLog.info("ChannelLinkCoreImp", "onLoginAccountChanged oldUid = " + oldUid + " newUid = " + newUid + " channelState = " +
                channelState + " mTemplateId = " + mTemplateId);
        if (channelState != ChannelState.No_Channel) {
            if (onLoginAccountChangedRunnable != null) {
                safeDispatchHandler.removeCallbacks(onLoginAccountChangedRunnable);
                onLoginAccountChangedRunnable = null;
            }
            onLoginAccountChangedRunnable = new onLoginAccountChangedRunnable(oldUid, newUid);
            safeDispatchHandler.postDelayed(onLoginAccountChangedRunnable, 1500);
        }
    }

    private int[] svcTypes;

    // 频道所需的服务类型
    private void configSvc() {
        svcTypes = new int[]{31, 17};
    }


    @Override
    public void joinChannelPrepare(String templateId, IChannelLinkPrepare channelLinkPrepare) {
        if (channelLinkPrepare != null) {
            ChannelLinkPrepareManager.register(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId
                    (templateId), channelLinkPrepare);
        }
    }



    @Override
    public void joinChannel(final long topSid, final long subSid, final String templateId, String entryFrom
            , final HashMap<String, String> extendInfo) {
        joinChannel(topSid, subSid, "", templateId, entryFrom, extendInfo);
    }

    @Override
    public void joinChannel(final long topSid, final long subSid, String pwd, final String templateId, String from
            , final HashMap<String, String> extendInfo) {
        if (FP.empty(pwd)) {
            pwd = getSavedChannelPassword(topSid, subSid);
        } else {
            saveChannelPassword(topSid, subSid, pwd);
        }

        SparseArray<byte[]> props = new SparseArray<>();
        props.put(0, pwd.getBytes());
        joinChannel(topSid, subSid,pwd, props, templateId, from, extendInfo);
    }

    @Override
    public void joinChannelByKickMulti(final long topSid, final long subSid, SessMultiKick multiKickContext,
                                       String templateId, String from, final HashMap<String, String> extendInfo) {
        SparseArray<byte[]> props = new SparseArray<>();
        props.put(1, multiKickContext.mKickContext);
        props.put(2, "1".getBytes());

        MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannelByKickMulti] topSid: " + topSid + " subSid: " +
                subSid +" from = " +from);
        joinChannel(topSid, subSid, "",props, templateId, from, extendInfo);
    }

    public synchronized void joinChannel(final long topSid, final long subSid, String pwd, final SparseArray<byte[]> props, final String templateId, String from
            , final HashMap<String, String> extendInfo) {
        try {
            StatisticService.instance().get(JoinChannelSampling.class).cancle();
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
        } catch (Throwable throwable) {
            MLog.error("ChannelLinkCoreImp", throwable);
        }
        if (topSid == 0) {
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid is 0 ");
            if (channelState != ChannelState.No_Channel) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid is 0 " +
                        "leaveChannel " +
                        " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid+"" +
                        " mTemplateId = " + mTemplateId+" mExtendInfo = "+mExtendInfo);
                leaveChannel();
            }
            notifyClients(IChannelLinkClient.class, "onRequestJoinChannelNoChannel", getCurrentChannelInfo(),
                    new CoreError(CoreError.Domain.Channel, 3000));
        } else if (currentChannelInfo.topSid == topSid && currentChannelInfo.subSid == subSid
                || channelState == ChannelState.In_Channel && (
                preJoiningTopSid == topSid && preJoiningSubSid == subSid
                        || preJoiningTopSid == topSid && preJoiningTopSid == currentChannelInfo.subSid && preJoiningSubSid != 0)) {
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid: " + topSid + " subSid: " + subSid + " is Join_Exist" +
                    " isLogin = " + CoreManager.getAuthCore().isLogined() +
                    " isAnoymousLogin = " + CoreManager.getAuthCore().isAnoymousLogined() +
                    " AnoymousUid = " + CoreManager.getAuthCore().getAnoymousUid() +
                    " LoginUserId = " + CoreManager.getAuthCore().getUserId() +
                    " mTemplateId = " + mTemplateId+
                    " mExtendInfo = " + mExtendInfo+
                    " preJoiningTopSid = "+preJoiningTopSid+
                    " preJoiningSubSid = "+preJoiningSubSid+
                    " preTopSid = "+ preTopSid);
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                    "onRequestJoinChannelExist", getCurrentChannelInfo(), new CoreError(CoreError
                    .Domain.Channel, 3001));
        } else {
            if (channelState != ChannelState.No_Channel) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] leaveChannel " +
                        " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid);
                leaveChannel();
            }

            ChannelTimeStatisticsUtil.instance().joinChannelTimeStart();
            CoreManager.getMediaCore().checkAndClearIllegal();


            channelState = ChannelState.Entering_Channel;
            mTemplateId = templateId;
            mExtendInfo = extendInfo;
            preJoiningTopSid = topSid;
            preJoiningSubSid = subSid;

            IChannelLinkPrepare channelLinkPrepare = ChannelLinkPrepareManager.getChannelLinkPrepare
                    (LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));

            if (channelLinkPrepare != null) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] " +
                        "channelLinkPrepare =  " + channelLinkPrepare + " mTemplateId = " + mTemplateId+
                        " mExtendInfo = "+mExtendInfo);
                ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
                channelPrepareInfo.topSid = topSid;
                channelPrepareInfo.subSid = subSid;
                // 进频道
                channelPrepareInfo.joinChannelType = 2000;
                channelLinkPrepare.channelLinkPrepare(channelPrepareInfo);
            }

            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid: " + topSid + " subSid: "
                    + subSid + " templateId = " + templateId +           " isLogin = " + CoreManager.getAuthCore().isLogined() +
                    " isAnoymousLogin = " + CoreManager.getAuthCore().isAnoymousLogined() +
                    " AnoymousUid = " + CoreManager.getAuthCore().getAnoymousUid() +
                    " LoginUserId = " + CoreManager.getAuthCore().getUserId() +
                    " from = " + from);

            try {
                notifyClients(IChannelLinkClient.class, "onJoinChannelProgress", topSid,
                        subSid, LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
            }catch (Throwable throwable) {
                MLog.error("ChannelLinkCoreImp", throwable);
            }
            YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
            getSession().watch(sdkHandlerManager);
            sdkHandlerManager.remove(handle);
            sdkHandlerManager.add(handle);





            specificChannelAppIdInfo = ChannelAppID.getInstance().updateCurrentChannelAppIdInfo(topSid,subSid);

            getSession().join(topSid, subSid, props, "app_join".getBytes());


            ChannelTimeStatisticsUtil.instance().arriveMediaTimeStart();

            try {
                StatisticService.instance().get(VideoLoadCostSampling.class).checkChannel(topSid, subSid);
                StatisticService.instance().get(VideoClickJoinchannelCostSampling.class).end(topSid, subSid);

                StatisticService.instance().get(VideoSwipeJoinchannelCostSampling.class).end(topSid, subSid);
                StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).begin();
                StatisticService.instance().get(JoinChannelEventSampling.class).begin();

                if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                    StatisticService.instance().get(JoinChannelSampling.class).requestSent();
                    StatisticService.instance().get(ChannelVideoSampling.class).requestSent();
                    StatisticService.instance().get(ChannelVoiceSamping.class).requestSent();
                }
            }catch (Throwable throwable) {
                MLog.error("ChannelLinkCoreImp", throwable);
            }
            ChannelTimeStatisticsUtil.instance().joinChannelTimeOver();
        }
    }

    @Override
    public List<Long> getCurrentMicQueue() {
        return micList;
    }


    private ISession getSession() {
        if (session == null) {
            session = IProtoMgr.instance().getSess();
        }
        return session;
    }


    @Override
    public synchronized void changeSubChannel(long topSid, long subSid, boolean hasPwd, String pwd, String templateId,
                                              String from, HashMap<String, String> extendInfo) {
        MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [changeSubChannel] topSid: " + topSid + " subSid: "
                + subSid + " hasPwd = " + hasPwd + " from = " + from );

        if (pwd == null) {
            pwd = "";
        }

        if (FP.empty(pwd) && hasPwd) {
            pwd = getSavedChannelPassword(topSid, subSid);
        } else if (!FP.empty(pwd) && hasPwd) {
            saveChannelPassword(topSid, subSid, pwd);
        }
        if (channelState == ChannelState.In_Channel && currentChannelInfo.topSid != 0) {
            changSubChanneling = true;
            mTemplateId = templateId;
            mChangeExtendInfo = extendInfo;
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [changeSubChannel templateId = " + mTemplateId);

            IChannelLinkPrepare channelLinkPrepare = ChannelLinkPrepareManager.getChannelLinkPrepare
                    (LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));

            if (channelLinkPrepare != null) {
                ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
                channelPrepareInfo.topSid = topSid;
                channelPrepareInfo.subSid = subSid;
                // 切换子频道
                channelPrepareInfo.joinChannelType = 1000;
                channelLinkPrepare.channelLinkPrepare(channelPrepareInfo);
            }

            SessRequest.SessChangeSubChanReq req = new SessRequest.SessChangeSubChanReq(topSid, subSid, pwd.getBytes());
            getSession().sendRequest(req);

            StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
        } else {
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [changeSubChannel] channelState == " +
                    channelState + " topSid: " + topSid + " subSid: " + subSid + " currentChannelInfo.topSid = " + currentChannelInfo.topSid);
        }
    }

    @Override
    public long getPreSubSid() {
        return preSubSid;
    }

    @Override
    public long getPreTopSid() {
        return preTopSid;
    }

    @Override
    public long getPreTopASid() {
        return preTopASid;
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo != null ? currentChannelInfo : new ChannelInfo();
    }

    @Override
    public ChannelState getChannelState() {
        return channelState;
    }


    /**
     * 获取保存的频道密码
     *
     * @return 没有保存或解密失败时为空串
     */
    private String getSavedChannelPassword(long topSid, long subSid) {
        String pwd = null;
        String encryptPwd;
        try {
            encryptPwd = CommonPref.instance().getString("sub_pwd_" + topSid + "_" + subSid);
            if (encryptPwd != null) {
                pwd = DESUtils.decrypt(encryptPwd);
            }
        } catch (Exception e) {
            MLog.error(this, "getSavedChannelPassword error! topSid = " + topSid + ", subSid = " + subSid + ", " +
                    "error = " + e.toString());
        }
        if (pwd == null) {
            pwd = "";
        }
        return pwd;
    }

    /**
     * 加密保存频道密码
     */
    private void saveChannelPassword(long topSid, long subSid, String password) {
        if (!FP.empty(password)) {
            try {
                String encryptPwd = DESUtils.encrypt(password);
                CommonPref.instance().putString("sub_pwd_" + topSid + "_" + subSid, encryptPwd);
                MLog.debug("ChannelLinkCoreImp", "mingyu, channel password saved");
            } catch (Exception e) {
                MLog.error(this, "saveChannelPassword error! topSid = " + topSid + ", subSid = " + subSid + ", " +
                        "error = " + e.toString());
            }
        }
    }

    @Override
    public long toUnsignedLong(int i) {
        return IntToLongUtil.toUnsignedLong(i);
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }


}
