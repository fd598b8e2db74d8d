/*
 * Routes every request to enter a channel into one of two screens: a preparation activity that
 * carries cid/scid/uid/type extras, or the live template activity, which is opened after a join
 * request goes to the channel link core. Before the live screen starts, a template configuration
 * is chosen and handed to BasicComponentInitializer. If a configuration is passed in, it is used
 * as is. Otherwise one is looked up from the plugin config by template id, with the general config
 * as the fallback. For mobile-live templates with a positive anchor uid, the instance registers
 * itself as a core client and requests the live show status. onRequestLiveShowStatus then reads
 * the routing fields saved by preToChannel to join the channel the anchor is actually broadcasting
 * in. A delay flag can postpone the live-screen path by 650 ms on the main looper.
 */
package com.yy.mobile.ui.ylink;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.TemplateConfig;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.PluginConfigInfo;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.pluginsconfig.PluginConfigManager;
import com.garvato.yylive.R;

import java.util.HashMap;

public class TemplateSelector implements ITemplateSelector {
    public static final String TAG = "TemplateSelector";
    /**
     * Lazily created in getInstance; the constructor is public, so callers can still build
     * separate instances that do not share this one's saved routing fields.
     */
    private static TemplateSelector instance;

    /**
     * 页面是否需要延迟加载首页
     */
    private boolean mNeedDelayInActivity = false;

    /**
     * Bound to the main looper, so the delayed start in universalToChannel always runs on the UI
     * thread, whatever thread posted it.
     */
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    public static TemplateSelector getInstance() {
        if (instance == null) {
            synchronized (TemplateSelector.class) {
                // Checked again inside the lock so that two threads passing the first null check
                // together do not both construct an instance.
                if (instance == null) {
                    instance = new TemplateSelector();
                }
            }
        }
        return instance;
    }

    public TemplateSelector() {

    }

    /**
     * 得到具体插件模板的配置
     * @return
     */
    public TemplateConfig getTemplateConfig(String key) {
        return TemplateConfigFactory.getTemplateConfig(key);
    }

    /**
     * 得到基础模板插件的配置
     * @return
     */
    public TemplateConfig getGeneralConfig() {
        return TemplateConfigFactory.getGeneralTemplateConfig();
    }

    /**
     * 为手游直播间添加的转换接口，不带参数from
     * @param context
     * @param uid
     */
    public void universalToChannelForMobileLive(Context context, long uid, HashMap<String, String> extendInfo) {
        // Type 2 with empty cid/scid marks an entry keyed only by the anchor uid, and the from
        // value is left empty.
        gotoChannelPrepare(context, "", "", uid, 2, "", extendInfo);
    }

    /**
     * 所有频道统一跳转接口
     *
     * @param context
     * @param sid
     * @param ssid
     */
    public void universalToChannel(Context context, String sid, String ssid, String from, HashMap<String, String> extendInfo) {
        // Type 1 marks an entry keyed by sid/ssid strings, with uid fixed at 0.
        gotoChannelPrepare(context, sid, ssid, 0, 1, from, extendInfo);
    }

    /**
     * 频道选择跳转中间页
     * @param context
     * @param cid
     * @param scid
     * @param uid
     * @param type
     * @param from
     * @param extendInfo
     */
    private void gotoChannelPrepare(Context context, String cid, String scid, long uid, int type, String from, HashMap<String, String> extendInfo) {
        // A null context makes the whole call a no-op.
        if (context != null) {
            Intent intent = new Intent(context, ChannelPrepareActivity.class);
            intent.putExtra("argument_cid", cid);
            intent.putExtra("argument_scid", scid);
            intent.putExtra("argument_from", from);
            intent.putExtra("argument_uid", uid);
            intent.putExtra("argument_type", type);
            // The extend-info extra is only attached when present, so the preparation activity has
            // to handle it being absent.
            if(extendInfo != null){
                intent.putExtra("argument_extendInfo", extendInfo);
            }

            try{
                // While the logged-in user is broadcasting mobile live, the jump is either refused
                // with a toast or held behind a confirmation dialog; in every other case control
                // reaches the direct start below.
                if(ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()){

                    ChannelInfo channelInfo = ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
                    long auid = CoreFactory.getCore(IAuthCore.class).getUserId();
                    if(channelInfo != null) { // 当前已经在开播则不需要再次打开
                        long sid = StringUtils.safeParseLong(cid);
                        long ssid = StringUtils.safeParseLong(scid);
                        MLog.info(TAG, " sid = " + sid + " ssid =" + ssid + " topSid=" + channelInfo.topSid + " subSid=" + channelInfo.subSid + " uid=" + uid + " loginUid=" + auid );

                        // && binds tighter than ||, so the jump is refused when both top and sub
                        // channel match the current one, or when the target uid is the logged-in
                        // uid. For example, uid 100 with login uid 100 is refused even if the sids
                        // differ.
                        if(sid == channelInfo.topSid && ssid == channelInfo.subSid || uid == auid){
                            Toast.makeText(context, "您当前正在开播", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // The dialog is shown even when there is no current channel info.
                    DialogLinkManager dialogLinkManager = new DialogLinkManager(context);


                    dialogLinkManager.showOkCancelDialog(context.getString(R.string.mobile_live_jump_leave_message), context.getString(R.string.mobile_live_jump_leave_cancel),
                            context.getString(R.string.mobile_live_jump_leave_ok), true,
                            true, new DialogLinkManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            // onCancel stops the broadcast and then opens the preparation screen;
                            // a failure while stopping is only logged and does not block the jump.
                            // onOk does nothing, so the user stays in the broadcast.
                            try {
                                ICoreManager.getCore(IMobileLiveCore.class).stopMobileLiveToViewProfile();
                            } catch (Throwable tr) {
                                MLog.error(this, tr);
                            }

                            context.startActivity(intent);
                        }

                        @Override
                        public void onOk() {
                        }
                    });

                    // Returns so the intent is not started here as well; it only starts from the
                    // dialog callback.
                    return;
                }
            }catch (Throwable e){
                MLog.error(this, e);
            }

            context.startActivity(intent);
        }
    }

    /**
     * 所有频道统一跳转接口
     * @param context
     * @param sid
     * @param ssid
     * @param from
     * @param templateId
     */
    public void universalToChannel(Context context, long sid, long ssid, String from, String templateId, HashMap<String, String> extendInfo) {
        MLog.info(TAG, "[kaede][universalToChannel] sid = " + sid + " ssid =" + ssid + " from = " + from + " tempalteId = " + templateId);
        // Fills uid 0, no template config, no screenshot URL and mobile-live path -1.
        universalToChannel(context, sid, ssid, 0, from, templateId, null, null, -1, extendInfo);
    }

    /**
     * 所有频道统一跳转接口
     * @param context
     * @param sid
     * @param ssid
     * @param from
     * @param templateId
     */
    public void universalToChannel(Context context, long sid, long ssid, long uid, String from, String templateId, HashMap<String, String> extendInfo) {
        MLog.info(TAG, "[kaede][universalToChannel] sid = " + sid + " ssid =" + ssid +" uid=" + uid + " from = " + from + " tempalteId = " + templateId, extendInfo);
        // Same defaults as above, except that the caller's uid is kept, so preToChannel may
        // request live show status for it.
        universalToChannel(context,sid,ssid, uid, from, templateId, null, null, -1, extendInfo);
    }

    /**
     * 所有频道统一跳转接口
     * @param context
     * @param sid
     * @param ssid
     * @param from
     * @param templateId
     * @param screenShootUrl
     * @param toMobileLivePath
     */
    public void universalToChannel(Context context, long sid, long ssid, long uid, String from, String templateId, String screenShootUrl, int toMobileLivePath, HashMap<String, String> extendInfo) {
        MLog.info(TAG, "[kaede][universalToChannel] sid = " + sid + " ssid =" + ssid + " uid=" + uid + " from = " + from + " tempalteId = " + templateId + " screenShootUrl=" + screenShootUrl + " toMobileLivePath=" + toMobileLivePath);
        universalToChannel(context,sid,ssid, uid, from, templateId, null, screenShootUrl, toMobileLivePath, extendInfo);
    }

    /**
     * 所有频道统一跳转接口
     * @param context
     * @param sid
     * @param ssid
     * @param from
     * @param templateId
     * @param templateConfig
     * @param screenShootUrl
     * @param toMobileLivePath
     */
    private void universalToChannel(final Context context, final long sid, final long ssid, final long uid,  String from, String templateId, TemplateConfig templateConfig, String screenShootUrl, int toMobileLivePath, HashMap<String, String> extendInfo) {
        MLog.info(TAG, "[kaede][universalToChannel] sid = " + sid + " ssid =" + ssid + " from = " + from + " templateId = " + templateId + " extendInfo = " + extendInfo);
        // A null or empty template id becomes "0" before it reaches joinChannel, the intent and
        // the plugin lookup.
        final String newTemplateId = TextUtils.isEmpty(templateId) ? "0" : templateId;
        // The flag is read at call time, so changing it later does not affect a start that is
        // already posted.
        if (isNeedDelayInActivity()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayStartActivity(context, sid, ssid, uid, from, newTemplateId, templateConfig, screenShootUrl, toMobileLivePath, extendInfo);
                }
            }, 650L);
        } else {
            delayStartActivity(context, sid, ssid, uid, from, newTemplateId, templateConfig, screenShootUrl, toMobileLivePath, extendInfo);
        }
    }

    /**
     * 不同模板的频道页面，开播的方式不一样，因此在这里做一次统一的开播选择
     * @param context
     * @param sid
     * @param ssid
     * @param uid
     * @param from
     * @param channelTemplateId
     * @param templateConfig
     * @param screenShootUrl
     * @param toMobileLivePath
     * @param extendInfo
     */
    private void delayStartActivity(final Context context, final long sid, final long ssid, final long uid, String from, String channelTemplateId, TemplateConfig templateConfig, String screenShootUrl, int toMobileLivePath, HashMap<String, String> extendInfo) {
        // The join request is sent before the template configuration is applied and before the
        // activity starts.
        CoreManager.getChannelLinkCore().joinChannel(sid, ssid, channelTemplateId, from, extendInfo);

        Intent intent = new Intent(context, LiveTemplateActivity.class);
        intent.putExtra("channel_sid", sid);
        intent.putExtra("channel_ssid", ssid);
        intent.putExtra("channel_from", from);
        intent.putExtra("channel_screenshot_url", screenShootUrl);
        intent.putExtra("channel_mobile_live_path", toMobileLivePath);
        intent.putExtra("channel_anchor_uid", uid);
        intent.putExtra("channel_templateId", channelTemplateId);
        if (extendInfo != null) {
            intent.putExtra("channel_extendInfo", extendInfo);
        }
        // 没有传入模板配置时，按模板id查找插件配置
        if (templateConfig == null) {
            // preToChannel also saves the routing fields and may start a live show status request,
            // so it must run for every call that has no config.
            preToChannel(channelTemplateId, sid, ssid, uid, from, extendInfo);
        } else {
            // 得到该插件的设置信息后，将模板的配置传递给底层的核心直接使用
            MLog.info(TAG, "[kaede][universalToChannel] templateConfig is not null templateConfig.businessId = " + templateConfig.businessId);
            setTemplateConfigForBasicChannel(templateConfig);
        }
        
        //所有模板如果有标识ChannelPrepareActivity都不需要进动画
        if(extendInfo != null && extendInfo.containsKey("ChannelPrepareActivity") && "ChannelPrepareActivity".equals(extendInfo.get("ChannelPrepareActivity"))){
        	extendInfo.remove("ChannelPrepareActivity");
        	//直接进直播
        	context.startActivity(intent);
        } else {
            // Without the marker, the activity is opened through NavigationUtils' slide
            // transition.
            NavigationUtils.slideStartLiveTemplateActivity(context, intent);
        }
    }



    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onRequestLiveShowStatus(int result, MobileLiveInfo info) {
        // Unregisters first, so each addClient in preToChannel leads to at most one handled
        // response.
        CoreManager.removeClient(this);
        
        MLog.info(TAG, "[kaede][onRequestLiveShowStatus] result:" + result + ", info:" + info + " @" + hashCode());
        
        // A timeout, an unknown state or a non-live state only produces a log line.
        if (result == MobileLiveProtocol.LiveShowStatusRsp.REQUEST_TIME_OUT.intValue()) {
            if (CoreManager.getCore(IMobileLiveCore.class).getmChannelState() == ChannelState.No_Channel) {
                MLog.info(TAG, "[kaede][onRequestLiveShowStatus] getmChannelState() == ChannelState.No_Channel");
            }
        } else if (info != null && info.state == MobileLiveInfo.State.Unknown) {
            MLog.info(TAG, "[kaede][onRequestLiveShowStatus] info.state == MobileLiveInfo.State.Unknown");
        } else if (info != null && info.state == MobileLiveInfo.State.Live) {
            if (info.programId != null && !info.programId.equals("")) {
                CoreManager.getCore(IMobileLiveCore.class).setMobileLiveProgramId(info.programId);
            }
            // Acts only if the response belongs to the anchor saved by preToChannel and the live
            // cid differs from the saved sid. For example, with mSid 100 and info.cid 200, it
            // joins 200 using the saved template id, from value and extend info.
            if (mUid == info.anchorUid) {
                // 只有当前的cid不一致才需要进行请求加入频道
                if (info.cid != mSid) {
                    MLog.info(TAG, "[kaede][onRequestLiveShowStatus] joinChannel  cid = " + info.cid + " mSid = " + mSid);
                    CoreManager.getChannelLinkCore().joinChannel(info.cid, info.cid, mChannelTemplateId, mFrom, mExtendInfo);
                }
            }
        } else {
            MLog.info(TAG, "[kaede][onRequestLiveShowStatus] info == null || info.state != MobileLiveInfo.State.Live");
        }
    }


    /**
     * Routing state written by preToChannel and read later by onRequestLiveShowStatus; a second
     * preToChannel call overwrites it before an earlier response arrives.
     */
    private long mSid;
    private long mSsid;
    private long mUid;
    private String mChannelTemplateId;
    private String mFrom;
    private HashMap<String, String> mExtendInfo;
    /**
     * 再进入channel-sdk之前需要做一些向底层核心基础库的注册工作和配置工作
     * @param templateId
     * @param sid
     * @param ssid
     * @param uid
     * @param from
     * @param extendInfo
     */
    public void preToChannel(String templateId, long sid, long ssid, long uid, String from, HashMap<String, String> extendInfo) {
        this.mSid = sid;
        this.mSsid = ssid;
        this.mUid = uid;
        this.mChannelTemplateId = templateId;
        this.mFrom = from;
        this.mExtendInfo = extendInfo;
        // 取得该模板对应的插件配置
        PluginConfigInfo.BasePluginConfigInfo pluginConfig = PluginConfigManager.getInstance().getPlugin(templateId, sid, ssid);
        if (pluginConfig == null) {
            MLog.info(TAG, "[kaede][preToChannel] doing pre jobs before joining channel info =  " + null + "  templateId = " + templateId);
            setTemplateConfigForBasicChannel(null);
        } else {
            TemplateConfig templateConfig = getTemplateConfig(pluginConfig.plugin);
            setTemplateConfigForBasicChannel(templateConfig);
            
            // addClient runs before requestLiveShowStatus, so the instance is already registered
            // when the response event is delivered.
            if (uid > 0 && isRequestLiveShowStatus(templateConfig, templateId)) { // 打开空房间是uid为0，不需要查询浮条
                MLog.info(TAG, "[kaede][preToChannel] doing pre jobs before joining channel of MobileLive Template, uid = " + uid);
                CoreManager.getCore(IMobileLiveCore.class).setMobileLiveAnchorUid(uid);
                CoreManager.addClient(this);
                CoreManager.getCore(IMobileLiveCore.class).requestLiveShowStatus(uid);
            }
        }
    }

    /**
     * 对于基础领域的模板配置，需要在初始化的时候就需要配置好
     * @param templateConfig 具体要设置的频道模板配置，为空时使用基础模板配置
     */
    private void setTemplateConfigForBasicChannel(TemplateConfig templateConfig) {
        // A null config, whether no plugin was found or none was passed in, falls back to the
        // general template config.
        if (templateConfig == null) {
            templateConfig = getGeneralConfig();
        }

        MLog.info(TAG, "[kaede][setTemplateConfigForBasicChannel] templateConfig = " + templateConfig);
        // 将基础领域的组件的参数
        BasicComponentInitializer.getInstance().initializeComponent(templateConfig);
    }

    /*浮条显示与否通过模板的businessId或templateId来区分*/
    private boolean isRequestLiveShowStatus(TemplateConfig config, String templateId) {
        // A non-null businessId is required in all cases. After that, either the "mobilelive"
        // business or template id "1" qualifies. For example, businessId "x" with template "1"
        // gives true, while a null businessId with template "1" gives false.
        return (config != null && config.businessId != null) && (config.businessId.equals("mobilelive") || (!TextUtils.isEmpty(templateId) && "1".equals(templateId)));
    }

    public boolean isNeedDelayInActivity() {
        return mNeedDelayInActivity;
    }

    public void setNeedDelayInActivity(boolean delay) {
        this.mNeedDelayInActivity = delay;
    }
}
