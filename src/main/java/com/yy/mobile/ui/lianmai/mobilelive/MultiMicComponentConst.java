/*
 * Constants shared by the multi-mic live screen: a component tag, three level numbers, the simple
 * class names of several components, and the module names handed to LiveComponent.
 * MobileLiveMultiMicComponentRoot passes MULTI_MIC_MODULE_CONFIG through
 * ELModudleConfig.Modudles.names to build its LiveComponent.
 */
package com.yy.mobile.ui.lianmai.mobilelive;

import com.yy.mobile.ui.audience.OnlineAudienceComponent;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveAnchorBasicFunctionComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveVideoComponent;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicProgramInfoFragment;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicWatchVideoComponent;

public class MultiMicComponentConst {

    public static final String LIVE_COMPONENT = "LiveComponent";

    /**
     * Plain level numbers 1, 2 and 3.
     */
    public static final int COMPONENT_LEVEL_ONE = 1;
    public static final int COMPONENT_LEVEL_TWO = 2;
    public static final int COMPONENT_LEVEL_THREE = 3;

    /**
     * Taken from getSimpleName, so each value is the bare class name with no package, and it
     * changes if the class is renamed.
     */
    public static final String PROGRAM_INFO_FRAGMENT = MobileLiveMultiMicProgramInfoFragment.class.getSimpleName();
    public static final String ONLINE_AUDIENCE_COMPONENT = OnlineAudienceComponent.class.getSimpleName();
    public static final String MULTI_MIC_WATCH_VIDEO_COMPONENT = MobileLiveMultiMicWatchVideoComponent.class.getSimpleName();
    public static final String MOBILE_LIVE_VIDEO_COMPONENT = MobileLiveVideoComponent.class.getSimpleName();
    public static final String BASIC_CHAT_PLUGIN_COMPONENT = BasicChatPluginComponent.class.getSimpleName();
    public static final String ANCHOR_BASIC_FUNCTION_COMPONENT = MobileLiveAnchorBasicFunctionComponent.class.getSimpleName();
    /**
     * Dot-separated module paths, relative to a package that is not fixed here. Their order is
     * kept as written when the array is handed to LiveComponent.
     */
    public static final String[] MULTI_MIC_MODULE_CONFIG = new String[] {

            "anchorInfoCard.AnchorInfoCardModule",
            "richtop.RichTopModule",
            "treasure.TreasureModule",
            "BigGiftEffectModule.BigGiftEffectModule",
            "webactivity.WebActivityModule",
            "magichat.MagicHatModule",
            "commontip.CommonTipModule",
            "streamlight.GiftStreamLightModule",
            "giftdanmu.GiftDanMu",
            "giftmodule.GiftModule",
            "DiamondBroadcastModule.ui.FullSeviceBoradCastModule",
            "tempbroadcast.AllBroadcastModule",
            "chatmodule.ChatModule",
            "atmosphere.AtmosphereModule",
            "actMedal.ActMedalModule",
            "vote.VoteModule",
            "privilege.PrivilegeModule",
            "whisperModule.WhisperModule",
    };
}
