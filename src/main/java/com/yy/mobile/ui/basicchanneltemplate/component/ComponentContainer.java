/*
 * A component that holds child components keyed by int and places them with its child fragment
 * manager. onViewCreated arranges them a single time. Later, addComponents arranges only the new
 * batch if that first pass has already run. removeComponents takes one child out and unregisters
 * it from the template. A subclass can take over placement by returning true from
 * needCustomArrangeComponent.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件容器：子组件按key放进容器视图里id为key的位置；弹出组件不占位置，交给容器的子片段管理器，
 * 需要时自己弹出；找不到位置的组件只加入不显示视图。
 */
public class ComponentContainer extends Component implements IComponentContainer {
    private SparseArray<IComponent> mComponents = new SparseArray<>();
    private boolean mArranged;

    @Override
    public List<IComponent> getIncludeComponents() {
        // A new list in ascending key order, since SparseArray keeps its keys sorted; changing the
        // list does not change the container's children.
        List<IComponent> list = new ArrayList<>();
        for (int i = 0; i < mComponents.size(); i++) {
            list.add(mComponents.valueAt(i));
        }
        return list;
    }

    @Override
    public void setComponents(SparseArray<IComponent> componentSparseArray) {
        // Null becomes an empty array, so the loops over mComponents never meet null.
        mComponents = componentSparseArray == null ? new SparseArray<IComponent>() : componentSparseArray;
    }

    @Override
    public void registerComponents(Template template) {
        // The container registers itself before its children; template must not be null.
        template.registerComponent(this);
        for (int i = 0; i < mComponents.size(); i++) {
            template.registerComponent(mComponents.valueAt(i));
        }
    }

    @Override
    public boolean needCustomArrangeComponent() {
        return false;
    }

    @Override
    public void customArrangeComponent(FragmentManager fragmentManager, SparseArray<IComponent> componentSparseArray) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mArranged keeps a recreated view from adding the same children a second time.
        if (!mArranged) {
            mArranged = true;
            arrange(mComponents);
        }
    }

    private void arrange(SparseArray<IComponent> components) {
        if (needCustomArrangeComponent()) {
            customArrangeComponent(getChildFragmentManager(), components);
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < components.size(); i++) {
            int key = components.keyAt(i);
            IComponent component = components.valueAt(i);
            // Popups take no place in the layout: they only get the child fragment manager and are
            // shown later through show(Bundle).
            if (component instanceof IPopupComponent) {
                ((IPopupComponent) component).setParentFragmentManager(getChildFragmentManager());
            } else if (getView() != null && getView().findViewById(key) != null) {
                ft.replace(key, component.getContent(), String.valueOf(key));
            } else {
                ft.add(component.getContent(), String.valueOf(key));
            }
        }
        // All children are placed in one transaction.
        ft.commitAllowingStateLoss();
    }

    /**
     * 加入更多组件：登记到模板，容器视图已建好时立即布置。
     */
    public void addComponents(SparseArray<IComponent> components) {
        for (int i = 0; i < components.size(); i++) {
            // put replaces any component already stored under the same key in the map.
            mComponents.put(components.keyAt(i), components.valueAt(i));
            if (getTemplate() != null) {
                getTemplate().registerComponent(components.valueAt(i));
            }
        }
        // Before the first arrangement, onViewCreated places these together with the rest; after
        // it, only this batch is arranged.
        if (mArranged && getView() != null) {
            arrange(components);
        }
    }

    /**
     * 移除放在该位置（id）的组件。
     */
    public void removeComponents(int id) {
        IComponent component = mComponents.get(id);
        if (component == null) {
            return;
        }
        mComponents.remove(id);
        if (getTemplate() != null) {
            getTemplate().unregisterComponent(component);
        }
        // Popups are dismissed rather than removed, because the container's transaction never
        // added them.
        if (component instanceof IPopupComponent) {
            ((IPopupComponent) component).hide();
        } else if (component.getContent().isAdded()) {
            getChildFragmentManager().beginTransaction().remove(component.getContent()).commitAllowingStateLoss();
        }
    }
}
