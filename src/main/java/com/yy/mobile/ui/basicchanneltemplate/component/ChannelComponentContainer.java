/*
 * A container that hides a component once it has loaded if it was marked to start hidden; a null
 * component is ignored.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * 频道组件容器：组件装载好后按它的默认状态隐藏。
 */
public class ChannelComponentContainer extends ComponentContainer {

    /**
     * 组件装载时调用（见IComponentLoadBehavior）；默认隐藏的组件这时隐藏起来。
     */
    public void onBaseComponenLoad(IComponent component) {
        if (component != null && component.isInitHidden()) {
            component.hideSelf();
        }
    }
}
