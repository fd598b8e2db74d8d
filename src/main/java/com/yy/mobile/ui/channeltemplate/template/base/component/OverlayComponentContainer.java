/*
 * Container that stacks all its components on top of each other in one full-size FrameLayout.
 * Returning true from needCustomArrangeComponent lets customArrangeComponent place each
 * component's fragment itself. It adds them all in a single transaction into the frame created in
 * onCreateView.
 */
package com.yy.mobile.ui.channeltemplate.template.base.component;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponentContainer;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;

/**
 * 将各component叠层排列的容器
 *
 */
public class OverlayComponentContainer extends ComponentContainer {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 因为这里不做具体的view的操作，所以root就直接返回，container为ViewGroup
        FrameLayout root = new FrameLayout(container.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        // The generated id gives the frame a target that the fragment transaction can add into.
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public boolean needCustomArrangeComponent() {
        return true;
    }

    @Override
    public void customArrangeComponent(FragmentManager fm, SparseArray<IComponent> includes) {
        int size = includes.size();
        FragmentTransaction ft = fm.beginTransaction();
        // 遍历所有component，然后将它们叠层排列
        for (int i = 0; i < size; i++) {
            IComponent component = includes.valueAt(i);
            // 添加而不替换
            ft.add(getView().getId(), component.getContent(), String.valueOf(i));
        }
        ft.commitAllowingStateLoss();
    }
}
