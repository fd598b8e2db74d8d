/*
 * Implements a template root that hands all layout work to one ChannelCommonComponentContainer.
 * registerComponents creates the container and passes the template on to it. After that,
 * getContent returns the container as the fragment to show, and getComponents returns the
 * container's included components. registerComponents must run first, because both getters read
 * the field it sets.
 */
package com.yy.mobile.ui.channeltemplate.template.base;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.channeltemplate.template.base.component.ChannelCommonComponentContainer;

import java.util.List;

/**
 * 每个模板是一个Component，它有一系列Component组成，有几种内置通用Root实现，提供出来以便新写的模板能最大程度复用
 *
 */
public class GeneralComponentRoot implements IComponentRoot {

    /**
     * 总的ComponentContainer，里面有具体的各个元素，ComponentContainer中也有一个root，它和当前类中的结构中的root的不同
     * 主要是用于区分前景元素和后台元素，典型的是视频、弹幕
     */
    ChannelCommonComponentContainer mContainer;
    /**
     * Kept from the last registerComponents call; nothing in this class reads it back.
     */
    Template mTemplate;

    @Override
    public void registerComponents(Template template) {
        mTemplate = template;
        mContainer = new ChannelCommonComponentContainer();
        mContainer.registerComponents(template);
    }

    @Override
    public Fragment getContent() {
        return mContainer;
    }

    @Override
    public List<IComponent> getComponents() {
        return mContainer.getIncludeComponents();
    }
}
