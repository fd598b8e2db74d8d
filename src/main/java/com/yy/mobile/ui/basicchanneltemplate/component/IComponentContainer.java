/*
 * Defines a component that also holds child components. registerComponents works from a Template,
 * setComponents supplies the children keyed by int, and getIncludeComponents lists them.
 * needCustomArrangeComponent tells whether the container places its children itself through
 * customArrangeComponent with a FragmentManager.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.yy.mobile.ui.basicchanneltemplate.Template;

import java.util.List;

/**
 * 组件容器，方便管理子组件
 * @see ChannelComponentContainer
 */
public interface IComponentContainer extends IComponent {
    List<IComponent> getIncludeComponents();

    void setComponents(SparseArray<IComponent> componentSparseArray);

    void registerComponents(Template template);

    boolean needCustomArrangeComponent();

    void customArrangeComponent(FragmentManager fragmentManager, SparseArray<IComponent> componentSparseArray);

}
