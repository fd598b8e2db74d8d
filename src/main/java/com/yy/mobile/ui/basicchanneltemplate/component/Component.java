/*
 * A Fragment that acts as a template component, keeping its template, an attachment object, an
 * initial-hidden flag and a created flag. onActivityCreated marks it created and then passes it to
 * the template's load behavior, if the template has one; onDestroyView clears the flag again.
 * showSelf and hideSelf change its visibility through its own fragment manager, but only while it
 * is added. Configuration changes are reported as a landscape or portrait callback.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.behavior.IComponentLoadBehavior;

/**
 * 界面组件：放在模板的一个位置上的Fragment。视图建好后告诉模板里的
 * {@link IComponentLoadBehavior}，横竖屏切换时回调{@link #onOrientationChanged(boolean)}。
 */
public class Component extends BaseLinkFragment implements IComponent {
    private Template mTemplate;
    private Object mAttachment;
    private boolean mInitHidden;
    private boolean mComponentCreated;
    private final ComponentDimension mDimension = new ComponentDimension();

    @Override
    public Template getTemplate() {
        return mTemplate;
    }

    @Override
    public void setTemplate(Template template) {
        mTemplate = template;
    }

    @Override
    public Object getAttachment() {
        return mAttachment;
    }

    @Override
    public void setAttachment(Object attachment) {
        mAttachment = attachment;
    }

    @Override
    public Fragment getContent() {
        return this;
    }

    @Override
    public void setInitHidden(boolean hidden) {
        mInitHidden = hidden;
    }

    @Override
    public boolean isInitHidden() {
        return mInitHidden;
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
    }

    @Override
    public ComponentDimension getDimension() {
        // The same dimension object is reused. Width and height are refreshed only while a view
        // exists, so before creation or after destruction the last known size (zero at first) is
        // returned; margins are never filled here.
        View view = getView();
        if (view != null) {
            mDimension.width = view.getWidth();
            mDimension.height = view.getHeight();
        }
        return mDimension;
    }

    @Override
    public void setComponentCreated(boolean componentCreated) {
        mComponentCreated = componentCreated;
    }

    @Override
    public boolean isComponentCreated() {
        return mComponentCreated;
    }

    @Override
    public void showSelf() {
        // The isHidden check skips a transaction that would change nothing.
        // commitAllowingStateLoss lets this run after state has been saved, but then the change is
        // not kept if that state is restored.
        if (isAdded() && isHidden()) {
            getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideSelf() {
        if (isAdded() && !isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before the load behavior is told, so a behavior that checks
        // isComponentCreated sees true.
        setComponentCreated(true);
        if (mTemplate != null && mTemplate.getComponentBehavior(IComponentLoadBehavior.class) != null) {
            mTemplate.getComponentBehavior(IComponentLoadBehavior.class).onComponentLoad(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared when only the view goes away, even though the fragment itself may remain.
        setComponentCreated(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including an undefined one, is reported as false.
        onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
