/*
 * Holds what the modules of one component share: the owning component, the restored state bundle,
 * the container views in the order passed, and a registry of sibling modules by name. A module
 * finds another through getModudle, using the name it was added under.
 */
package com.yy.live.basic;

import android.os.Bundle;
import android.view.ViewGroup;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模块的上下文：所在组件、组件提供的容器（0为顶层，1为底层）、组件保存的状态，以及同一组件里的模块。
 */
public class ELModudleContext {
    private final Component mComponent;
    private final ViewGroup[] mViews;
    private final Bundle mSaveInstance;
    /**
     * A LinkedHashMap keeps insertion order, so getModudles iterates modules in the order they
     * were added. Adding a name again replaces the entry but keeps its original position.
     */
    private final Map<String, ELAbsModule> mModudles = new LinkedHashMap<String, ELAbsModule>();

    public ELModudleContext(Component component, Bundle saveInstance, ViewGroup... views) {
        mComponent = component;
        mSaveInstance = saveInstance;
        mViews = views;
    }

    public Component getComponent() {
        return mComponent;
    }

    /**
     * 第index个容器，没有时为null
     */
    public ViewGroup getView(int index) {
        if (mViews == null || index < 0 || index >= mViews.length) {
            return null;
        }
        return mViews[index];
    }

    public Bundle getSaveInstance() {
        return mSaveInstance;
    }

    public void addModudle(String name, ELAbsModule modudle) {
        mModudles.put(name, modudle);
    }

    public ELAbsModule getModudle(String name) {
        return mModudles.get(name);
    }

    public Map<String, ELAbsModule> getModudles() {
        return mModudles;
    }
}
