/*
 * Connects a chat model and the core's event stream to a chat view. Only the first init call does
 * the setup: it registers with the core manager, initializes the model, gives it the leave-dialog
 * and data-flush listeners, and creates the dialog manager. onDispose reverses this and clears the
 * view listener and context. Model data and media, chat-input and playback events go to the view
 * listener, and each one is skipped while that listener is null. When the model asks for the leave
 * dialog, a confirmation appears, and its OK ends the login user's own broadcast and opens the
 * model's target channel.
 */
package com.yy.mobile.ui.publicchat;

import android.content.Context;

import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.publicchat.model.IPublicChatFlushDataListener;
import com.yy.mobile.ui.publicchat.model.IPublicChatViewListener;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.YYVideoStreamInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveType;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PublicChatController{
    /**
     * Blocks a second setup until onDispose resets it.
     */
    private boolean isInit = false;
    private PublicChatBaseModel publicChatModel;
    private Context mContext;
    private IPublicChatViewListener publicChatViewListener;
    /**
     * The model must not be null, because init, onDispose and the listeners all use it.
     */
    public PublicChatController(PublicChatBaseModel model) {
        this.publicChatModel = model;
    }

    /**
     * The context is replaced on every call, but registration and listener wiring happen only
     * once.
     */
    public void init(Context context) {
        this.mContext = context;
        if(!isInit) {
            isInit = true;
            // Registers with the core manager, matched by removeClient in onDispose.
            ICoreManager.addClient(this);
            publicChatModel.initModel(mContext);
            publicChatModel.setShowDialogListener(showDialogListener);
            publicChatModel.setFlushDataListener(publicChatFlushDataListener);
            dialogFactory = new DialogLinkManager(context);
        }
    }

    public void setPublicChatViewListener(IPublicChatViewListener publicChatViewListener) {
        this.publicChatViewListener = publicChatViewListener;
    }

    /**
     * Passes model updates to the view. The null checks cover a view listener that is set after
     * init or cleared by onDispose.
     */
    private IPublicChatFlushDataListener publicChatFlushDataListener = new IPublicChatFlushDataListener() {
        @Override
        public void setChatData(ConcurrentLinkedQueue<ChannelMessage> chatData) {
            if(publicChatViewListener != null)
                publicChatViewListener.onSetChatData(chatData);
        }

        @Override
        public void updateGiftDrawable(GiftChannelMessage giftMsg) {
            if(publicChatViewListener != null)
                publicChatViewListener.onUpdateGiftDrawable(giftMsg);
        }

        @Override
        public void updateMergeMessage(MergeChannelMessage mergeChannelMessage) {
            if(publicChatViewListener != null) {
                publicChatViewListener.onUpdateMergeMessage(mergeChannelMessage);
            }
        }
    };

    /**
     * The result depends on the core's current stream count, not on the arguments. Example: one
     * stream, no template config and a live type other than NOT_LIVING lead to
     * onMeasureUILocation. The same state with a template config leads to
     * onSetChatListLayoutParams(false).
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoStart(YYVideoStreamInfo streamInfo, List<YYVideoStreamInfo> streamList) {
        if(publicChatViewListener != null) {
            if((ICoreManager.getMediaCore().getStreamListSize() >= 2) || (BasicComponentInitializer.getInstance().getTemplateConfig() == null
                        && ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != null
                        && ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != MobileLiveType.NOT_LIVING
                        && ICoreManager.getMediaCore().getStreamListSize() >= 1))
                publicChatViewListener.onMeasureUILocation(false);
            else
                publicChatViewListener.onSetChatListLayoutParams(false);
        }
    }

    /**
     * Uses the same condition as onMediaVideoStart, so the two must be kept in step.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        if(publicChatViewListener != null) {
            if((ICoreManager.getMediaCore().getStreamListSize() >= 2) || (BasicComponentInitializer.getInstance().getTemplateConfig() == null
                    && ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != null
                    && ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != MobileLiveType.NOT_LIVING
                    && ICoreManager.getMediaCore().getStreamListSize() >= 1))
                publicChatViewListener.onMeasureUILocation(false);
            else
                publicChatViewListener.onSetChatListLayoutParams(false);
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatInputSwitch(boolean onOff){
        // If either the model or the view listener is missing, canClick keeps its current value.
        if(publicChatModel != null && publicChatViewListener != null) {
            if (onOff) {
                publicChatViewListener.onSetChatListLayoutParams(true);
                // 聊天输入框打开后，聊天区不响应点击
                publicChatModel.canClick = false;
            } else {
                publicChatViewListener.onSetChatListLayoutParams(false);
                publicChatModel.canClick = true;
            }
        }
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStopFlagSwitch(boolean off){
        MLog.debug(this, "[onMediaVideoBasicStopFlagSwitch] stopFlag = " + off);
        if(publicChatViewListener != null) {
            // When the stop flag is set, the list is shrunk to the width the view gives for the
            // current input state, and the public-chat flag is raised. Clearing the stop flag only
            // lowers the flag.
            if (off) {
                boolean inputState = ICoreManager.getCore(IChatEmotionCore.class).getChatInputState();
                publicChatViewListener.onSetSmallChatListLayoutParams(inputState, publicChatViewListener.onGetLayoutWidth(inputState));
                ICoreManager.getChannelLinkCore().setPublicCommonShowByAudioAndVideo(true);
            } else {
                ICoreManager.getChannelLinkCore().setPublicCommonShowByAudioAndVideo(false);
            }
        }
    }

    /**
     * Must follow init, because dialogFactory is only created there.
     */
    public void onDispose(){
        ICoreManager.removeClient(this);
        dialogFactory.dismissDialog();
        publicChatModel.deInitModel();
        isInit = false;
        publicChatViewListener = null;
        mContext = null;
    }

    /**
     * Created in init and used by the dialog listener below.
     */
    private DialogLinkManager dialogFactory;
    /*监听*/
    private IshowDialogListener showDialogListener = new IshowDialogListener() {
        @Override
        public void showDialog() {
            // Asks to end the broadcast when the login user is the one broadcasting, and to leave
            // the room otherwise.
            if(ICoreManager.getCore(IMobileLiveCore.class) != null && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive())
                dialogFactory.showOkCancelDialog("您确定要结束本次直播吗？", "确定", "取消", true, true, okCancelDialogListener, true  );
            else
                dialogFactory.showOkCancelDialog("您确定要离开此直播间吗？", "确定", "取消", true, true, okCancelDialogListener, true  );
        }
    };

    DialogLinkManager.OkCancelDialogListener okCancelDialogListener = new DialogLinkManager.OkCancelDialogListener() {
        @Override
        public void onOk() {
            // Does nothing after onDispose has cleared the context.
            if(mContext != null && publicChatModel != null) {
                if(ICoreManager.getCore(IMobileLiveCore.class) != null && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive())
                    ICoreManager.getCore(IMobileLiveCore.class).stopMobileLiveToViewProfile();

                // Navigates only when at least one target id is positive and the navigation API is
                // available.
                if((publicChatModel.gotoTopSid > 0 || publicChatModel.gotoSubSid > 0) && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null)
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toChannel(mContext , publicChatModel.gotoTopSid, publicChatModel.gotoSubSid, "90001");

            }
        }

        @Override
        public void onCancel() {
        }
    };
    /*离开直播间确认框的显示监听*/
    public static interface IshowDialogListener {
        void showDialog();
    }
}
