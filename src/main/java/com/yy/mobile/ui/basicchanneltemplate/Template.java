/*
 * Builds a channel screen from a component root class: applyTemplate creates the root, lets it
 * register its components here and commits the root's content into R.id.channel_template. The
 * template then serves as the lookup point between components, by behavior interface or popup
 * type, together with the back-press dispatcher and finish handler set by the hosting screen.
 * clear releases the components, the root and the fragment manager but keeps the dispatcher and
 * the handler.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道模板：由组件根（IComponentRoot）布置组件，把根的内容放进界面的R.id.channel_template，
 * 并登记其中的全部组件，供组件之间按行为接口或类型互相查找。
 */
public class Template {
    private final long mTemplateId;
    private final Class<? extends IComponentRoot> mComponentRootClass;
    private IComponentRoot mRoot;
    private FragmentManager mFragmentManager;
    private BackPressedDispatcher mBackPressedDispatcher;
    private FinishHandler mFinishHandler;
    private final List<IComponent> mComponents = new ArrayList<>();

    public Template(long templateId, Class<? extends IComponentRoot> componentRootClass) {
        mTemplateId = templateId;
        mComponentRootClass = componentRootClass;
    }

    public long getTemplateId() {
        return mTemplateId;
    }

    /**
     * 新建组件根并登记组件，再把根的内容放进界面；同一模板再次应用时替换上一次的组件。
     */
    public void applyTemplate(FragmentManager fragmentManager) {
        // Components of an earlier application are dropped before the new root registers its own.
        mComponents.clear();
        mFragmentManager = fragmentManager;
        try {
            // The root class needs an accessible no-argument constructor; on failure the method
            // logs and returns with the components already cleared and the previous root left in
            // place.
            mRoot = mComponentRootClass.newInstance();
        } catch (Exception e) {
            MLog.error(this, "create component root failed: " + mComponentRootClass, e);
            return;
        }
        // Components register before the content transaction is committed, so lookups work as soon
        // as applyTemplate returns, even before the content is attached.
        mRoot.registerComponents(this);
        fragmentManager.beginTransaction().replace(R.id.channel_template, mRoot.getContent()).commitAllowingStateLoss();
    }

    /**
     * 登记组件：组件属于这个模板。
     */
    public void registerComponent(IComponent component) {
        if (component == null) {
            return;
        }
        // setTemplate runs even for a component already registered; the list check uses equals, so
        // the same component is never added twice.
        component.setTemplate(this);
        if (!mComponents.contains(component)) {
            mComponents.add(component);
        }
    }

    public void unregisterComponent(IComponent component) {
        mComponents.remove(component);
    }

    public IComponentRoot getRoot() {
        return mRoot;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public void setBackPressedDispatcher(BackPressedDispatcher dispatcher) {
        mBackPressedDispatcher = dispatcher;
    }

    public BackPressedDispatcher getBackPressedDispatcher() {
        return mBackPressedDispatcher;
    }

    public void setFinishInterrupter(FinishHandler finishHandler) {
        mFinishHandler = finishHandler;
    }

    public FinishHandler getFinishHandler() {
        return mFinishHandler;
    }

    /**
     * 找到实现了该行为接口的组件（先看根的内容，再按登记顺序看组件，最后看承载模板的界面）；没有时返回null。
     */
    public <T> T getComponentBehavior(Class<T> behavior) {
        if (mRoot != null && behavior.isInstance(mRoot.getContent())) {
            return behavior.cast(mRoot.getContent());
        }
        // Iterates a copy, so a component may register or unregister while the lookup runs; when
        // the root content and a component both match, the root content is returned.
        for (IComponent component : new ArrayList<>(mComponents)) {
            if (behavior.isInstance(component)) {
                return behavior.cast(component);
            }
        }
        // isInstance is false for null, so an unset dispatcher or finish handler is skipped.
        if (behavior.isInstance(mBackPressedDispatcher)) {
            return behavior.cast(mBackPressedDispatcher);
        }
        if (behavior.isInstance(mFinishHandler)) {
            return behavior.cast(mFinishHandler);
        }
        return null;
    }

    /**
     * 找到该类型的弹出组件；没有时返回null。
     */
    public IPopupComponent findPopupComponent(Class<?> componentClass) {
        for (IComponent component : new ArrayList<>(mComponents)) {
            // Returns the first registered match, looking only at components that are popups.
            if (component instanceof IPopupComponent && componentClass.isInstance(component)) {
                return (IPopupComponent) component;
            }
        }
        return null;
    }

    /**
     * 界面销毁时调用：放开组件、组件根和界面的片段管理器。
     */
    public void clear() {
        mComponents.clear();
        mRoot = null;
        mFragmentManager = null;
    }
}
