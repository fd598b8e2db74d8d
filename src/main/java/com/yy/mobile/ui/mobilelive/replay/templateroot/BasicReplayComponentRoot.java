/*
 * Builds the replay screen's component set by mapping layout resource ids to new component
 * instances and handing them to a BasicReplayComponentContainer. The container registers them with
 * the template and serves as the template's content fragment. registerComponents must run before
 * getContent or getComponents, since both read mContainer, which is null until then.
 */
package com.yy.mobile.ui.mobilelive.replay.templateroot;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayChatComponent;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayLikeFragment;
import com.yy.mobile.ui.mobilelive.ReplayControlFragment;
import com.yy.mobile.ui.mobilelive.danmumvp.ReplayDanMuComponent;
import com.yy.mobile.ui.mobilelive.replay.uicore.BasicReplayComponentContainer;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.streamlight.StreamLightComponent;
import com.garvato.yylive.R;

import java.util.List;

public class BasicReplayComponentRoot implements IComponentRoot {
    BasicReplayComponentContainer mContainer;
    Template mTemplate;

    @Override
    public void registerComponents(Template template) {
        mTemplate = template;
        mContainer = new BasicReplayComponentContainer();

        // Keys are R.id resource ids; each put with a duplicate id would replace the earlier
        // component.
        SparseArray<IComponent> components = new SparseArray<>();

        //回放
        components.put(R.id.replay_control_component, ReplayControlFragment.newInstance());

        ReplayDanMuComponent danmuComponent = ReplayDanMuComponent.newInstance();
        components.put(R.id.basic_live_chat_component, danmuComponent);

        components.put(R.id.replay_like_component, MobileLiveReplayLikeFragment.newInstance());
        // The chat component is told to use the REPLAY model type by passing its ordinal.
        components.put(R.id.live_chat_messages, MobileLiveReplayChatComponent.newInstance(PublicChatBaseModel.ModelType.REPLAY.ordinal()));


        components.put(R.id.stream_light_component, StreamLightComponent.singleton(1,false));

        // Components must be set before registerComponents so that the container registers the
        // full set with the template.
        mContainer.setComponents(components);
        mContainer.registerComponents(template);
    }

    @Override
    public Fragment getContent() {
        return mContainer;
    }

    @Override
    public List<IComponent> getComponents() {
        // Returns whatever the container reports as included, not necessarily the map built above.
        return mContainer.getIncludeComponents();
    }
}
