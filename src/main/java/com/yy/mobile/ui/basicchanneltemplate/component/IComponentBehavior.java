package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * 组件行为的标识接口：组件实现它的子接口，其他组件通过
 * {@link com.yy.mobile.ui.basicchanneltemplate.Template#getComponentBehavior(Class)}找到它。
 */
public interface IComponentBehavior {
}
