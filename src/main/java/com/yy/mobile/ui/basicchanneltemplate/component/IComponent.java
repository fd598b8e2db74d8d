/*
 * Defines a UI component that belongs to a Template and is backed by the Fragment returned from
 * getContent. It carries an attachment object, a flag for its initial hidden state, a created flag
 * and a ComponentDimension that a parent can use for layout. It is also told when the orientation
 * changes.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;

/**
 * 组件基本接口，必须实现的界面组件都用这个。
 */
public interface IComponent {

    /** 代表这个Component属于那个模板 */
    Template getTemplate();
    void setTemplate(Template template);


    /**
     * Typed only as Object, so a reader must cast it to the type that was stored.
     */
    Object getAttachment();
    void setAttachment(Object attachment);

    /**
     * 实现{@link android.support.v4.app.Fragment}方便管理
     */
    Fragment getContent();

    /**
     * 默认隐藏或显示状态
     */
    void setInitHidden(boolean hidden);

    /**
     * {@link #setInitHidden(boolean)}
     */
    boolean isInitHidden();

    /**
     * 横竖屏切换时回调
     */
    void onOrientationChanged(boolean landscape);

    /*
     * 用于更细粒度的布局，在父组件中分发到子组件。可以获取宽高。边距等信息
     */
    ComponentDimension getDimension();

    /**
     * 是否已经在装载组件
     */
    void setComponentCreated(boolean componentCreated);

    /** @return {@link #setComponentCreated(boolean)} */
    boolean isComponentCreated();

    /**
     * Shows or hides the component at runtime, apart from the initial state set through
     * setInitHidden.
     */
    void showSelf();

    void hideSelf();
}
