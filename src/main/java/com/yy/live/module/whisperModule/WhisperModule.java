/*
 * Connects the private chat entry in the basic function core to a private chat dialog. init
 * creates a callback that calls whisperPage. It registers the callback right away if already in a
 * channel, or else when a join-success event arrives. whisperPage opens the dialog only for a
 * logged-in user with no chat open; a logged-out user gets a login dialog. onDispose clears the
 * callback field.
 */
package com.yy.live.module.whisperModule;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.privatechat.AbstractPrivateChatComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

public class WhisperModule extends ELBasicModule{

    IBasicFunctionCore.PrivateChatCallBack privateChatCallBack = null;

    @Override
    public void init(ELModudleContext modudleContext, String extendInfo) {
        super.init(modudleContext, extendInfo);

        // The callback is created before any registration; setWhisperOnClickListener does nothing
        // while this field is null.
        privateChatCallBack = new IBasicFunctionCore.PrivateChatCallBack() {
            @Override
            public void onClick() {
                whisperPage();
            }
        };

        // Covers starting inside a channel. Otherwise registration waits for onJoinChannelSuccess.
        if(ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            setWhisperOnClickListener();
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo){
        setWhisperOnClickListener();
    }

    /**
     * 注册私聊点击事件
     */
    private void setWhisperOnClickListener(){
        if(privateChatCallBack != null)
            ICoreManager.getCore(IBasicFunctionCore.class).setPrivateChatCallBack(privateChatCallBack);
    }

    /**
     * 私聊
     */
    private void whisperPage(){
        if(ICoreManager.getAuthCore().isLogined()) {
            // Opens a dialog only when the component and its fragment manager exist, no fragment
            // holds the chat tag, and the static shown flag is still false.
            if(mComponent != null && mComponent.getFragmentManager() != null
                    && mComponent.getFragmentManager().findFragmentByTag(AbstractPrivateChatComponent.TAG) == null
                    && !AbstractPrivateChatComponent.AbstractPrivateIsShowTag){
                // The flag is set before the dialog is built, so a second tap while this runs
                // finds it true and opens nothing.
                AbstractPrivateChatComponent.AbstractPrivateIsShowTag = true;
                PrivateChatComponent privateChatFragment = PrivateChatComponent.newInstance();
                privateChatFragment.initData(ICoreManager.getCore(IPrivateChatCore.class).getLastChannelOneChat0neMessage(), 0L);
                // show is called only while the activity is valid and the fragment is not already
                // added.
                if(mComponent.checkActivityValid() && !privateChatFragment.isAdded()) {
                    privateChatFragment.show(mComponent.getFragmentManager(), AbstractPrivateChatComponent.TAG);
                }
            }
        } else{
            // Both the manager and the fragment API are null-checked before the login dialog is
            // requested.
            if(CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(mContext, "登录后才能使用该功能");
            }
        }
    }

    @Override
    public void onOrientationChanges(boolean land) {
    }

    @Override
    public void onDispose() {
        super.onDispose();

        if(privateChatCallBack != null){
            // Only this field is cleared; a callback already handed to IBasicFunctionCore is not
            // removed here.
            privateChatCallBack = null;
        }
    }
}
