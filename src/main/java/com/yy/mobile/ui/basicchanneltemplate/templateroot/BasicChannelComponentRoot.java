/*
 * Builds the channel's component registry and exposes it through a container fragment.
 * registerComponents starts load-time sampling and creates a fresh container. It then fills a
 * SparseArray with the default components from RegisterCompontsUitl and lets entries from the
 * template config replace slots by key, before handing the array and the template to the
 * container. getContent and getComponents only read that container, so registerComponents must run
 * first; before it, mContainer is null. Keys are either generated R.id values or the small integer
 * constants of RegisterCompontsUitl.
 */
package com.yy.mobile.ui.basicchanneltemplate.templateroot;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.BasicChannelComponentContainer;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponetConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.statistic.TemplateComponentLoadTimeCostSampling;
import com.garvato.yylive.R;

import java.util.List;

//注册和获取
public class BasicChannelComponentRoot implements IComponentRoot {

    BasicChannelComponentContainer mContainer;
    Template mTemplate;
    List<ComponetConfig> mComponetConfigs;

    @Override
    public void registerComponents(Template template) {
        // Sampling begins before the container and any config component are touched, so the
        // measured span covers the whole registration.
        StatisticService.instance().get(TemplateComponentLoadTimeCostSampling.class).begin();
        mTemplate = template;
        // Each call builds a new container, so a second call drops the one returned earlier by
        // getContent.
        mContainer = new BasicChannelComponentContainer();
        SparseArray<IComponent> components = new SparseArray<>();
        // Defaults go in first on purpose: SparseArray.put replaces the value under an existing
        // key, so config entries put afterwards override the matching defaults.
        RegisterCompontsUitl.registerNormalComponents(components);
        if (BasicComponentInitializer.getInstance().getTemplateConfig() != null) {
            mComponetConfigs = BasicComponentInitializer.getInstance().getTemplateConfig().componetConfigs;
            // A null or empty config list leaves the registry with the defaults only.
            if (mComponetConfigs != null && mComponetConfigs.size() > 0) {
                registerComponents(components, mComponetConfigs);
            }
        }
        // The component array is set before the container registers the template, so registration
        // sees the final set of components.
        mContainer.setComponents(components);
        mContainer.registerComponents(template);
    }

    /**
     * Maps each config's componentId string to a registry key and stores its component there, in
     * list order, so a later config with the same key wins. Ids not listed in the switch are
     * ignored. Both "basic_live_money_component" and "basic_live_mobilelive_component" map to the
     * bussiness key: if both appear, the one later in the list is the one kept. Every config's
     * component must be non-null, because its class is read for the log line.
     */
    public void registerComponents(SparseArray<IComponent> components, List<ComponetConfig> componetConfigs) {
        for (ComponetConfig config : componetConfigs) {
            MLog.info(this, "zy  BasicChannelComponentRoot componetConfigs" + config.componentId + "config class = " + config.component.getClass().toString());
            switch (config.componentId) {
                case "basic_live_program_component":
                    components.put(R.id.basic_live_program_component, config.component);
                    break;
                case "basic_live_function_component":
                    components.put(R.id.basic_live_function_component, config.component);
                    break;
                case "basic_live_online_audience_component":
                    components.put(R.id.basic_live_online_audience_component, config.component);
                    break;
                case "basic_live_chat_component":
                    components.put(R.id.basic_live_chat_component, config.component);
                    break;
                case "basic_live_seft_defind_component":
                    components.put(R.id.basic_live_seft_defind_component, config.component);
                    break;
                case "basic_live_money_component":
                    components.put(R.id.basic_live_bussiness_component, config.component);
                    break;
                case "basic_live_free_mic_component":
                    components.put(R.id.basic_live_free_mic_component, config.component);
                    break;
                case "basic_live_host_mic_component":
                    components.put(R.id.basic_live_host_mic_component, config.component);
                    break;
                case "basic_live_order_mic_component":
                    // This slot and the next use the integer constants rather than R.id values,
                    // matching the keys the defaults were stored under.
                    components.put(RegisterCompontsUitl.COMPONENTS_ID_ORDER_MIC, config.component);
                    break;
                case "basic_live_private_chat_component":
                    components.put(RegisterCompontsUitl.COMPONENTS_ID_PRIVATE_ONLINE, config.component);
                    break;
                case "basic_live_mobilelive_component":
                    components.put(R.id.basic_live_bussiness_component, config.component);
                    break;
                case "basic_live_chat_emotion_component":
                    components.put(R.id.basic_live_chat_emotion_component, config.component);
                    break;
                case "basic_live_mobilelive_chat_manager_component":
                    components.put(RegisterCompontsUitl.COMPONENS_ID_MOBILELIVE_CHAT_MANAGER, config.component);
                    break;
                case "basic_live_like_component":
                    components.put(R.id.basic_live_like_component, config.component);
                    break;
                case "basic_live_animation_component":
                    // One animation config thus replaces both the default notice component and the
                    // default push component with the same instance.
                    components.put(R.id.basic_live_notice_component, config.component);
                    // falls through: also registered in the push slot
                case "basic_live_notice_component":
                    components.put(RegisterCompontsUitl.COMPONENTS_ID_PUSH, config.component);
                    break;
                case "basic_mic_component":
                    components.put(RegisterCompontsUitl.COMPONENTS_ID_MIC, config.component);
                    break;
                case "basic_online_component":
                    components.put(RegisterCompontsUitl.COMPONENTS_ID_ONLINE, config.component);
                    break;
            }
        }
    }

    @Override
    public Fragment getContent() {
        // The container itself is the content fragment; this is null until registerComponents has
        // run.
        return mContainer;
    }

    @Override
    public List<IComponent> getComponents() {
        // The list comes from the container after registration, not from the SparseArray built
        // above.
        return mContainer.getIncludeComponents();
    }
}
