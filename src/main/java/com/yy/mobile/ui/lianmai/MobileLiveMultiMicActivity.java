/*
 * Runs a multi-mic mobile live screen. onCreate reads the full-screen flag from the saved state or
 * launch extras, applies template 6 and marks the live core as the lian-mai type. Methods
 * annotated with CoreEvent react to service reconnects, multi-client kicks, channel kicks and live
 * stops, and most of these paths return to the channel and finish. A stack of weakly held
 * back-press listeners, managed by careBackPressed and cancel, gets the first say over the back
 * key. Leaving the screen posts an ongoing-live notification after a delay, which onResume or
 * onDestroy cancels, and finish also tries to start another activity by class name.
 */
package com.yy.mobile.ui.lianmai;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedDispatcher;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveNewPersonPageComponent;
import com.yy.mobile.ui.notify.OnLiveNotify;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basechannel.SessKickoff;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;

public class MobileLiveMultiMicActivity extends BaseActivity implements BackPressedDispatcher{
    public static final String TAG = "MobileLiveMultiMicActivity";
    public static final String IS_FULL_SCREEN = "is_full_screen";

    /**
     * Newest listener on top. The weak references keep a listener from being held alive by this
     * stack; collected entries are only dropped when onBackPressed reaches them.
     */
    private Stack<WeakReference<BackPressedListener>> mListeners;
    /**
     * Set by initTemplate during onCreate. onDestroy calls clear on it without a null check, so it
     * relies on onCreate having run first.
     */
    private Template mCurrentTemplate;
    /**
     * Filled from IS_FULL_SCREEN by onInitIntent, defaulting to 0.
     */
    private int videoStyle = 0;
    public MobileLiveMultiMicActivity() {
        mListeners = new Stack<>();
    }

    /**
     * Latch for showLeaveMobileLiveToast. It turns true only after the toast is shown, so that
     * toast appears at most once per activity instance.
     */
    private boolean mFirstTimeLeaveMobileLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state bundle takes precedence over the launch extras. Either one may be null,
        // and onInitIntent handles null.
        if (savedInstanceState != null) {
            onInitIntent(savedInstanceState);
        } else {
            onInitIntent(this.getIntent().getExtras());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_channel_template);
        // Stores the applied template in mCurrentTemplate, which the popup and behavior lookups
        // further down depend on.
        initTemplate(6);
        CoreManager.getCore(IMobileLiveCore.class).setMobileLiveType(MobileLiveType.MOBILE_LIVE_TYPE_LIAN_MAI);
        // Sticker content is requested only while the sticker switch reports open.
        if (CoreManager.getCore(IMobileLiveStickerCore.class).isStickerSwitchOpen()) {
            CoreManager.getCore(IMobileLiveStickerCore.class).requestStickerContent();
        }
    }

    private void initTemplate(int templateId) {
        Template template = TemplateManager.getInstance().getTemplate(templateId);
        // Hands this activity to the template as its back-press dispatcher before the template is
        // applied.
        template.setBackPressedDispatcher(this);
        template.applyTemplate(this.getSupportFragmentManager());
        mCurrentTemplate = template;
    }

    /**
     * Only the top listener is consulted. If its referent was collected, the entry is popped and
     * the method recurses, so a stack [A, collected B] pops B and then asks A. A listener
     * returning true is popped unless persist() is true. A listener returning false swallows the
     * key with no further action. The default back behavior runs only when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (!mListeners.isEmpty()) {
            WeakReference<BackPressedListener> ref = mListeners.peek();
            BackPressedListener listener = null;
            if (ref != null) {
                listener = ref.get();
            }
            if (listener == null) {
                mListeners.pop();
                onBackPressed();
            } else if (listener.onBackPressed()) {
                if (!listener.persist()) {
                    mListeners.pop();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the listener's hashCode as the id to pass to cancel. A null listener is not stored
     * and gets -1, which cancel ignores. Two listeners with equal hash codes share the same id.
     */
    @Override
    public int careBackPressed(BackPressedListener listener) {
        if (listener == null) {
            return -1;
        }
        mListeners.push(new WeakReference<BackPressedListener>(listener));
        return listener.hashCode();
    }

    /**
     * Removes an entry only if it is on top of the stack, its referent is alive and its hash
     * equals id. A matching listener lower in the stack, or a collected top entry, stays in place.
     */
    @Override
    public void cancel(int id) {
        if (id == -1 || mListeners.isEmpty()) {
            return;
        }
        WeakReference<BackPressedListener> ref = mListeners.peek();
        BackPressedListener listener = null;
        if (ref != null) {
            listener = ref.get();
        }
        if (listener == null) {
            return;
        }

        if (listener.hashCode() == id) {
            mListeners.pop();
        }
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        super.onConnectivityChange(oldState, newState);
        // Toasts only on the transition into NetworkUnavailable, not on repeated reports of that
        // state.
        if(oldState != IConnectivityCore.ConnectivityState.NetworkUnavailable && newState == IConnectivityCore.ConnectivityState.NetworkUnavailable){
            if(checkActivityValid()){
                checkNetToast();
            }
        }
        // Unlike the check above, this toasts on every report of a mobile connection, even when
        // the previous state was the same.
        if(newState == IConnectivityCore.ConnectivityState.ConnectedViaMobile){
            if (checkActivityValid()) {
                toast(R.string.str_channel_video_3G_tips);//打开了3g网络
            }
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        MLog.debug(this, "onSvcConnectChange--state=" + state);
        // When the service becomes ready and the user is an audience lian-mai participant, the
        // answer to the invitation is sent again. The current user id is both responder and
        // target, alongside the stored inviter and the current channel's top and sub ids.
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            if (CoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                //重新上线之后再应答连麦
                final long uid = CoreManager.getAuthCore().getUserId();
                final long inviter = CoreManager.getCore(ILianMaiCore.class).getLianMaiInviter();
                // getCurrentChannelInfo is dereferenced directly, so this path assumes the link
                // core has current channel info.
                final long tcid = CoreManager.getChannelLinkCore()
                    .getCurrentChannelInfo().topSid;
                final long scid = CoreManager.getChannelLinkCore()
                    .getCurrentChannelInfo().subSid;
                CoreManager.getCore(ILianMaiCore.class).respondLianMai(uid,
                    inviter, uid, tcid, scid, 0,
                    "",
                    new DefaultEntRetryPolicy(
                            10000, 3, 1.0f,
                            false));
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKick(final SessMultiKick et) {
        // Cancel stops the live immediately with code 12. OK rejoins the event's top channel
        // through joinChannelByKickMulti and passes the event along.
        getDialogManager().showOkCancelDialog(getString(R.string.str_kick_other_client), false,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        MLog.info("MobileLiveMultiMicActivity", "onCurrentMultiKick onCancel");
                        MobileLiveModelManager.instance().stopMobileLiveImmediate(12, "账号在其他端在频道已取消本端开播");
                    }

                    @Override
                    public void onOk() {
                        MLog.info("MobileLiveMultiMicActivity", "onCurrentMultiKick onOk et.sid = " + et.getTopSid());
                        CoreManager.getCore(IMobileLiveCore.class).joinChannelByKickMulti(et.getTopSid(), 0L, et);
                    }
                });
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void mobileLiveStopped(int reasonCode, String message, long ballotCount, long timeLength, long guestCount, Map<String, String> extendInfo) {
        // Ignored once the activity is no longer valid. Code 25 toasts and returns to the channel,
        // and code 28 leaves the channel without navigating. Any other code returns to the channel
        // and notifies ILianMaiClient listeners with checkLunMaiStartLive. Each valid case then
        // finishes and clears the temporary sticker file.
        if (checkActivityValid()) {
            switch (reasonCode) {
                case 25:
                    Toast.makeText(GarvaToApp.getContext(), getString(R.string.multi_mic_abc_publish_toast), Toast.LENGTH_LONG).show();
                    toChannel();
                    break;
                case 28:
                    CoreManager.getCore(IChannelLinkCore.class).leaveChannel();
                    break;
                default:
                    toChannel();
                    CoreManager.notifyClients(ILianMaiClient.class, "checkLunMaiStartLive");
                    break;
            }
            // finish is overridden below, so this also tries to launch the other activity.
            finish();
            CoreManager.getCore(IMobileLiveStickerCore.class).clearTempStickerFile();
        }
    }

    /**
     * 进入频道
     */
    private void toChannel() {
        MLog.info(this, "toChannel ");
        IChannelLinkCore channelLinkCore = CoreManager.getCore(IChannelLinkCore.class);
        // Navigates only while the link core reports In_Channel; otherwise nothing happens. The
        // channel's top and sub ids, template id and extend info are passed on with the source tag
        // multimic.
        if (channelLinkCore != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            TemplateSelector.getInstance().universalToChannel(getContext(),
                    channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, "multimic",
                    channelLinkCore.getTemplateId(), channelLinkCore.getExtendInfo());
        }
    }

    /**
     * Reads only IS_FULL_SCREEN; a missing key yields 0.
     */
    private void onInitIntent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            videoStyle = savedInstanceState.getInt(IS_FULL_SCREEN, 0);
        }
    }

    @CoreEvent(coreClientClass=IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo channelInfo){
        MLog.info(this,"onChannelTuoRenChanged channelInfo = " + channelInfo);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelKickoff(SessKickoff et) {
        // Handles only kicks whose toCh is -1 or 0; other values are ignored here. The reason
        // bytes are turned into a String with the platform default charset.
        if(et.toCh == -1 || et.toCh == 0){
            String temp = new String(et.reason);
            // Each kick type starts from the admin kickoff text. Types 1 to 3 add a ban label, id
            // for type 1 and ip for types 2 and 3. For example, type 1 with reason "x" gives
            // admin_reason + ban_id + "x", and an empty reason swaps admin_reason for the plain
            // admin string.
            switch (et.kickType){
                case 0:
                    if(!TextUtils.isEmpty(temp)){
                        temp = getString(R.string.str_channel_kickoff_admin_reason) + temp;
                    }else {
                        temp = getString(R.string.str_channel_kickoff_admin);
                    }
                    break;
                case 1:
                    if(!TextUtils.isEmpty(temp)){
                        temp = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_id) + temp;
                    }else {
                        temp = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_id);
                    }
                    break;
                case 2:
                    if(!TextUtils.isEmpty(temp)){
                        temp = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_ip) + temp;
                    }else {
                        temp = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_ip);
                    }
                    break;
                case 3:
                    if(!TextUtils.isEmpty(temp)){
                        temp = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_ip) + temp;
                    }else {
                        temp = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_ip);
                    }
                    break;
                default:
                    if(!TextUtils.isEmpty(temp)){
                        temp = getString(R.string.str_channel_kickoff_admin_reason) + temp;
                    }else {
                        temp = getString(R.string.str_channel_kickoff_admin);
                    }
                    break;
            }
            final String finalReasonString = temp;
            showChannelKickoffDialogByStr(finalReasonString);
        }
    }

    private void showChannelKickoffDialogByStr(String finalReasonString) {
        // OK leaves the channel first and finishes only if the activity is still valid.
        getDialogManager().showOkDialog(finalReasonString, false, false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                MLog.debug(this, "onRequestJoinChannelTimeout onOK");
                CoreManager.getCore(IChannelLinkCore.class).leaveChannel();//退出当前频道
                if (checkActivityValid()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels a notification still pending from a short gap between onStop and onResume, and
        // clears any notification already shown.
        getHandler().removeCallbacks(sendNotifyRunnable);
        OnLiveNotify.clearNotificationById(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The 500 ms delay lets a quick return through onResume cancel the post before the
        // notification is sent.
        getHandler().postDelayed(sendNotifyRunnable, 500);

        showLeaveMobileLiveToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentTemplate.clear();
        CoreManager.getCore(IMobileLiveCore.class).resetCoreMessage();
        // The same cleanup as onResume, so a pending post does not fire after destruction.
        getHandler().removeCallbacks(sendNotifyRunnable);
        OnLiveNotify.clearNotificationById(getApplicationContext());
    }


    /**
     * Any throwable is logged instead of propagating out of the handler callback.
     */
    private Runnable sendNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (checkActivityValid()) {
                    OnLiveNotify.sendOnLivingNotify(getApplicationContext(), MobileLiveMultiMicActivity.class);
                }
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }
    };

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onShowPersonPagerInMobileLive(long uid, int userType) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_anchor_uid", uid);
        bundle.putBoolean("extra_is_subscribed", false);
        if (mCurrentTemplate != null) {
            IPopupComponent component = mCurrentTemplate.findPopupComponent(MobileLiveNewPersonPageComponent.class);
            if (component != null) {
                component.show(bundle);
            }
        }
        MLog.info(this, "onShowPersonPagerInMobileLive/uid=" + uid);
    }


    /**
     * Called from onStop. It shows the toast only when the person-page behavior reports that the
     * info page is showing, and only the first time; until then, each stop checks again.
     */
    public void showLeaveMobileLiveToast()
    {
        if (mFirstTimeLeaveMobileLive) return;

        boolean showPersonInfoPage = false;
        if (mCurrentTemplate != null) {
            MobileLiveNewPersonPageComponentBehavior behavior= mCurrentTemplate.getComponentBehavior(MobileLiveNewPersonPageComponentBehavior.class);
            if (behavior != null) {
                showPersonInfoPage = behavior.getOnShowPersonInfoPage();
            }
        }
        if (!showPersonInfoPage) return;

        mFirstTimeLeaveMobileLive = true;


        Toast.makeText(getContext(), "1分钟内未返回开播界面会结束直播", Toast.LENGTH_LONG).show();
    }

    /**
     * After finishing, tries to start an activity named by a fixed class string. If that fails,
     * the exception message is logged and the finish still stands.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(MobileLiveMultiMicActivity.this, "com.duowan.evterex.LolBoxMainActivity");
            intent.setComponent(comp);
            startActivity(intent);
        }catch (Exception e){
            MLog.error(this, e.getMessage());
        }
    }

}
