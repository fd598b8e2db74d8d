/*
 * Builds the live-room template. Six entries, each pairing a string id with a newly created
 * component, are appended to one list. The list is then attached to a TemplateConfig, which also
 * carries a template id and a business id. Nothing is cached, so every call builds a new config
 * with new component entries.
 */
package com.yy.live.livetemplate;

import com.yy.live.module.giftdanmu.LiveChannelDanMuComponent;
import com.yy.live.module.miclist.LiveMicOrderComponent;
import com.yy.live.module.miclist.LiveOnlineComponent;
import com.yy.mobile.ui.basicchanneltemplate.TemplateConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponetConfig;
import com.yy.mobile.ui.likelamp.LikeLampComponent;
import com.yy.mobile.ui.mic.MicOnlineViewPagerComponent;

import java.util.ArrayList;
import java.util.List;

public class TemplateHandler {
    /**
     * Static and keeps no state between calls, so callers can request a config at any time without
     * prior setup.
     */
    public static TemplateConfig getTemplateConfig() {

        // Entries go in a fixed order: order mic, mic list, online, like, chat, money. Reordering
        // the adds changes the order of componetConfigs.
        List<ComponetConfig> componetConfigList = new ArrayList<>();


        //麦序
        ComponetConfig liveOrderMicComponetConfig = new ComponetConfig();
        liveOrderMicComponetConfig.componentId = "basic_live_order_mic_component";
        MicOnlineViewPagerComponent liveOrderMicComponent = MicOnlineViewPagerComponent.newInstance();
        liveOrderMicComponetConfig.component = liveOrderMicComponent;
        componetConfigList.add(liveOrderMicComponetConfig);
        // A second mic entry follows under the same heading, with its own id and a different
        // component type, so both are registered separately.
        ComponetConfig basicMiclistComponetConfig = new ComponetConfig();
        basicMiclistComponetConfig.componentId = "basic_mic_component";
        LiveMicOrderComponent basicMicComponent = LiveMicOrderComponent.newInstance();
        basicMiclistComponetConfig.component = basicMicComponent;
        componetConfigList.add(basicMiclistComponetConfig);
        //在线
        ComponetConfig liveOnlineComponetConfig = new ComponetConfig();
        liveOnlineComponetConfig.componentId = "basic_online_component";
        LiveOnlineComponent liveOnlineComponent = LiveOnlineComponent.newInstance();
        liveOnlineComponetConfig.component = liveOnlineComponent;
        componetConfigList.add(liveOnlineComponetConfig);
        //点赞数
        ComponetConfig liveLikeComponetConfig = new ComponetConfig();
        // The component is created before its id is set. This order has no effect, because both
        // values are only stored on the config before it is added.
        LikeLampComponent likeLampComponent = LikeLampComponent.newInstance(true);
        liveLikeComponetConfig.componentId = "basic_live_like_component";
        liveLikeComponetConfig.component = likeLampComponent;
        componetConfigList.add(liveLikeComponetConfig);
        //弹幕
        ComponetConfig liveChatComponetConfig = new ComponetConfig();
        liveChatComponetConfig.componentId = "basic_live_chat_component";
        LiveChannelDanMuComponent liveChatComponent = LiveChannelDanMuComponent.newInstance();
        liveChatComponetConfig.component = liveChatComponent;
        componetConfigList.add(liveChatComponetConfig);
        //余额请求
        ComponetConfig liveMicSumComponetConfig = new ComponetConfig();
        liveMicSumComponetConfig.componentId = "basic_live_money_component";
        LiveComponent liveMicSumComponent = LiveComponent.newInstance();
        liveMicSumComponetConfig.component = liveMicSumComponent;
        componetConfigList.add(liveMicSumComponetConfig);

        TemplateConfig templateConfig = new TemplateConfig();
        templateConfig.componetConfigs = componetConfigList;
        // The template id and business id are fixed literals, so every returned config reports the
        // same values.
        templateConfig.templateId = 3L;
        templateConfig.businessId = "entertainment";
        return templateConfig;
    }
}
