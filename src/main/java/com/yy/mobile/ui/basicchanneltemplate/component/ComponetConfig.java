/*
 * Pairs the name of a component position with the component placed there; toString shows both for
 * logging.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * 业务组件配置：组件位置的名字和放在那里的组件。
 */
public class ComponetConfig {
    public String componentId;
    public IComponent component;

    @Override
    public String toString() {
        return "ComponetConfig{componentId='" + componentId + "', component=" + component + "}";
    }
}
