package com.yy.mobile.ui.basicchanneltemplate.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 完成了组件装载的接口；ComponentContainer需要实现
 */
public interface IComponentLoadBehavior extends IComponentBehavior {

    /**
     * 组件装载时回调
     */
    void onComponentLoad(IComponent component);

}
