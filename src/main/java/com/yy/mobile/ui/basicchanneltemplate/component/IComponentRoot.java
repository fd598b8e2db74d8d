/*
 * Defines the top of a template's component tree, the class type stored in a Template; it exposes
 * its Fragment, all its child components and a registerComponents step that takes the Template.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;

import java.util.List;

/**
 * 用于管理子组件。
 * @see ChannelComponentContainer
 */
public interface IComponentRoot {
    /**
     * 所有组件子组件
     */
    List<IComponent> getComponents();
    void registerComponents(Template template);
    Fragment getContent();
}
