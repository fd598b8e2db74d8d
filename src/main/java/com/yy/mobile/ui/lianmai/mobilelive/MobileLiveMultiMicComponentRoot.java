/*
 * Builds the multi-mic live screen. It fills a SparseArray with components, keyed either by a
 * layout id or by a plain index from 0 to 6, and hands it to a new MobileLiveMultiMicContainer.
 * The container then registers them with the template. The same container serves as the content
 * fragment and as the source of the component list. registerComponents must run first, because the
 * other getters read mContainer. The root also signs up with the template's back-press dispatcher.
 */
package com.yy.mobile.ui.lianmai.mobilelive;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.yy.live.basic.ELModudleConfig;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveAnchorBasicFunctionComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveFilterAndStickerComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveFilterSelectComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveNewPersonPageComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveVideoComponent;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicFounctionComponent;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicProgramInfoFragment;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicWatchVideoComponent;
import com.yy.mobile.ui.likelamp.LikeLampComponent;
import com.yy.mobile.ui.mic.MicOnlineViewPagerComponent;
import com.yy.mobile.ui.mic.MicOrderComponent;
import com.yy.mobile.ui.mic.OnlineComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.yylive.R;

import java.util.List;

public class MobileLiveMultiMicComponentRoot implements IComponentRoot, BackPressedListener {

    /**
     * Null until registerComponents runs, so getContent returns null and getComponents would throw
     * before that call.
     */
    MobileLiveMultiMicContainer mContainer;

    @Override
    public void registerComponents(Template template) {
        mContainer = new MobileLiveMultiMicContainer();
        // Keys are either R.id container ids or the small indices 0 to 6 used below, so the two
        // kinds of key must not collide.
        SparseArray<IComponent> components = new SparseArray<IComponent>();
        MobileLiveVideoComponent mobileliveVideoComponent = MobileLiveVideoComponent.newInstance(false);
        LikeLampComponent angelaComponent = LikeLampComponent.newInstance(false);
        // The chat plugin gets the ordinal of the LIVE model type, not the enum itself.
        BasicChatPluginComponent mobileChatPlugin = BasicChatPluginComponent.newInstance(PublicChatBaseModel.ModelType.LIVE.ordinal());

        components.put(R.id.live_multi_mic_watch_video, MobileLiveMultiMicWatchVideoComponent.getInstance(false));
        components.put(R.id.live_chat_messages, mobileChatPlugin);
        components.put(R.id.basic_live_program_component, new MobileLiveMultiMicProgramInfoFragment());
        components.put(R.id.fl_bottom_basic_founction, MobileLiveAnchorBasicFunctionComponent.newInstance(false));
        components.put(R.id.live_like, angelaComponent);
        components.put(R.id.live_multi_mic_preview_video, mobileliveVideoComponent);
        // The LiveComponent receives its module list from
        // MultiMicComponentConst.MULTI_MIC_MODULE_CONFIG through a Modudles holder.
        ELModudleConfig.Modudles multModudles = new ELModudleConfig.Modudles();
        multModudles.names = MultiMicComponentConst.MULTI_MIC_MODULE_CONFIG;
        components.put(R.id.multi_modul, LiveComponent.newInstance(multModudles));

        components.put(0, new MobileLiveMultiMicFounctionComponent()); //功能按钮面板
        components.put(1, new MicOnlineViewPagerComponent());
        components.put(2, PrivateChatComponent.newInstance()); //私聊

        // The sticker switch decides which component takes index 3, so only one of the two filter
        // components is ever registered.
        if (CoreManager.getCore(IMobileLiveStickerCore.class).isStickerSwitchOpen()) {
            components.put(3, MobileLiveFilterAndStickerComponent.newInstance()); //滤镜和贴纸组件
        } else {
            components.put(3, MobileLiveFilterSelectComponent.newInstance()); //滤镜组件
        }
        components.put(4, new MicOrderComponent()); //麦序界面
        components.put(5, OnlineComponent.newInstance(false));
        components.put(6, new MobileLiveNewPersonPageComponent());

        // The map must be set before the container registers, since registration works from the
        // components it holds.
        mContainer.setComponents(components);
        mContainer.registerComponents(template);
        // After this the template dispatcher calls onBackPressed on this root.
        template.getBackPressedDispatcher().careBackPressed(this);
    }

    @Override
    public Fragment getContent() {
        return mContainer;
    }

    @Override
    public List<IComponent> getComponents() {
        return mContainer.getIncludeComponents();
    }

    /**
     * Returns true whatever the state; no component is consulted.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Always reports true.
     */
    @Override
    public boolean persist() {
        return true;
    }
}
