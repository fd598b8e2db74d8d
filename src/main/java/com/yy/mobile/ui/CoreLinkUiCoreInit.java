/*
 * Binds the implementation class for each UI core interface in CoreFactory, then lets callers look
 * up those cores through ICoreManager. registerCoreClass skips any interface that
 * hasRegisteredCoreClass reports as already bound, so it can be called repeatedly without
 * rebinding. It finishes by initializing ALog when ICoreManager already has a context. getCore
 * requests fourteen of the seventeen interfaces registered here and discards the results.
 */
package com.yy.mobile.ui;

import com.yy.mobile.ui.actmedal.core.ActMedalCoreImpl;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.audience.uicore.IMicAudienceCore;
import com.yy.mobile.ui.audience.uicore.IMicAudienceImpl;
import com.yy.mobile.ui.basicfunction.uicore.BasicFunctionCoreImpl;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.channelofficialInfo.uicore.ChannelInfoOfficialUICoreImp;
import com.yy.mobile.ui.channelofficialInfo.uicore.IChannelInfoOfficialUICore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCoreImpl;
import com.yy.mobile.ui.entmoduleconfig.EntModuleConfigImpl;
import com.yy.mobile.ui.entmoduleconfig.IEntModuleConfigCore;
import com.yy.mobile.ui.gift.core.GiftUIImpl;
import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MediaVideoBasicCoreImp;
import com.yy.mobile.ui.mic.uicore.IVirtualAudienceCore;
import com.yy.mobile.ui.mic.uicore.VirtualAudienceCoreImp;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCoreImp;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicImpl;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCoreImpl;
import com.yy.mobile.ui.programinfo.uicore.ISecondVideoInfoCore;
import com.yy.mobile.ui.programinfo.uicore.SecondVideoInfoCoreImpl;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastCore;
import com.yy.mobile.ui.publicchat.core.PublicChatBroadcastCoreImpl;
import com.yy.mobile.ui.streamlight.core.IRecordStreamLightCore;
import com.yy.mobile.ui.streamlight.core.RecordStreamLightImpl;
import com.yy.mobile.ui.utils.ALog;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.advertisement.AdvertisementImpl;
import com.garvato.core.advertisement.IAdvertisementCore;
import com.garvato.core.bench.BenchImpl;
import com.garvato.core.bench.IBenchCore;

public class CoreLinkUiCoreInit {

    /**
     * Adding a new core means adding its check-and-register block here and, if it should be
     * requested with the others, a matching line in getCore.
     */
    public static void registerCoreClass(){

        // Every block follows this pattern: the check keeps an existing binding for the interface
        // instead of replacing it with the class named here.
        if(!CoreFactory.hasRegisteredCoreClass(IPrivateChatCore.class)){
            CoreFactory.registerCoreClass(IPrivateChatCore.class, PrivateChatCoreImp.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IMediaVideoBasicCore.class)){
            CoreFactory.registerCoreClass(IMediaVideoBasicCore.class, MediaVideoBasicCoreImp.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IProfileBasicCore.class)){
            CoreFactory.registerCoreClass(IProfileBasicCore.class, IProfileBasicImpl.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IBasicFunctionCore.class)){
            CoreFactory.registerCoreClass(IBasicFunctionCore.class, BasicFunctionCoreImpl.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IProgramInfoCore.class)){
            CoreFactory.registerCoreClass(IProgramInfoCore.class, IProgramInfoCoreImpl.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IMicAudienceCore.class)){
            CoreFactory.registerCoreClass(IMicAudienceCore.class, IMicAudienceImpl.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IVirtualAudienceCore.class)){
            CoreFactory.registerCoreClass(IVirtualAudienceCore.class, VirtualAudienceCoreImp.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(IChatEmotionCore.class)){
            CoreFactory.registerCoreClass(IChatEmotionCore.class, IChatEmotionCoreImpl.class);
        }

        if(!CoreFactory.hasRegisteredCoreClass(ISecondVideoInfoCore.class)){
            CoreFactory.registerCoreClass(ISecondVideoInfoCore.class, SecondVideoInfoCoreImpl.class);
        }
        // IEntModuleConfigCore is registered here but is not requested in getCore.
        if(!CoreFactory.hasRegisteredCoreClass(IEntModuleConfigCore.class)){
            CoreFactory.registerCoreClass(IEntModuleConfigCore.class, EntModuleConfigImpl.class);
        }

        // IGiftUICore likewise has no matching lookup in getCore.
        if(!CoreFactory.hasRegisteredCoreClass(IGiftUICore.class)){
            CoreFactory.registerCoreClass(IGiftUICore.class, GiftUIImpl.class);
        }

        // IAdvertisementCore and IBenchCore come from the com.garvato.core packages rather than
        // the com.yy.mobile.ui ones.
        if(!CoreFactory.hasRegisteredCoreClass(IAdvertisementCore.class)){
            CoreFactory.registerCoreClass(IAdvertisementCore.class, AdvertisementImpl.class);
        }
        // IChannelInfoOfficialUICore is also left out of getCore.
        if(!CoreFactory.hasRegisteredCoreClass(IChannelInfoOfficialUICore.class)){
            CoreFactory.registerCoreClass(IChannelInfoOfficialUICore.class,ChannelInfoOfficialUICoreImp.class);
        }

        if (!CoreFactory.hasRegisteredCoreClass(IRecordStreamLightCore.class)) {
            CoreFactory.registerCoreClass(IRecordStreamLightCore.class, RecordStreamLightImpl.class);
        }
        if (!CoreFactory.hasRegisteredCoreClass(IBenchCore.class)) {
            CoreFactory.registerCoreClass(IBenchCore.class, BenchImpl.class);
        }
        if(!CoreFactory.hasRegisteredCoreClass(IPublicChatBroadcastCore.class)){
            CoreFactory.registerCoreClass(IPublicChatBroadcastCore.class,PublicChatBroadcastCoreImpl.class);
        }
        if (!CoreFactory.hasRegisteredCoreClass(IActMedalCore.class)) {
            CoreFactory.registerCoreClass(IActMedalCore.class, ActMedalCoreImpl.class);
        }

        // ALog is initialized only when a context is available at this point; with a null context
        // the call is skipped, and nothing here retries it.
        if(ICoreManager.getContext()!=null){
            ALog.init(ICoreManager.getContext());
        }
    }

    /**
     * Looks up the interfaces in the same order as the registrations above, skipping the three
     * noted there, and throws each result away.
     */
    public static void getCore(){

        ICoreManager.getCore(IPrivateChatCore.class);
        ICoreManager.getCore(IMediaVideoBasicCore.class);
        ICoreManager.getCore(IProfileBasicCore.class);
        ICoreManager.getCore(IBasicFunctionCore.class);
        ICoreManager.getCore(IProgramInfoCore.class);
        ICoreManager.getCore(IMicAudienceCore.class);
        ICoreManager.getCore(IVirtualAudienceCore.class);
        ICoreManager.getCore(IChatEmotionCore.class);
        ICoreManager.getCore(ISecondVideoInfoCore.class);
        ICoreManager.getCore(IAdvertisementCore.class);
        ICoreManager.getCore(IRecordStreamLightCore.class);
        ICoreManager.getCore(IBenchCore.class);
        ICoreManager.getCore(IPublicChatBroadcastCore.class);
        ICoreManager.getCore(IActMedalCore.class);
    }
}
