/*
 * Base of the live-room modules: it holds the context and name given by init and offers empty
 * lifecycle callbacks that a subclass overrides as it needs.
 */
package com.yy.live.basic;

import android.os.Bundle;

/**
 * 直播间模块的基类：由LiveComponent按名字创建，随组件的生命周期收到各个回调。
 */
public abstract class ELAbsModule {

    /**
     * 模块所在的上下文，init时设置
     */
    protected ELModudleContext modudleContext;

    /**
     * 模块名，即相对com.yy.live.module的类路径，如"giftmodule.GiftModule"
     */
    protected String mName;

    /**
     * Until this runs, getName returns null and modudleContext is null for subclasses.
     */
    public void init(ELModudleContext modudleContext, String name) {
        this.modudleContext = modudleContext;
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onOrientationChanges(boolean isLandscape) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDispose() {
    }
}
