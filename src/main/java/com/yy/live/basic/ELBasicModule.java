package com.yy.live.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;

/**
 * 普通模块：持有所在组件和Activity，init时注册为core的客户端以收到@CoreEvent，onDispose时注销。
 */
public class ELBasicModule extends ELAbsModule {

    /**
     * 所在组件的Activity
     */
    protected Activity mContext;

    /**
     * 模块所在的组件
     */
    protected Component mComponent;

    private Handler mHandler;

    @Override
    public void init(ELModudleContext modudleContext, String name) {
        super.init(modudleContext, name);
        mComponent = modudleContext.getComponent();
        mContext = mComponent.getActivity();
        ICoreManager.addClient(this);
    }

    @Override
    public void onDispose() {
        super.onDispose();
        ICoreManager.removeClient(this);
    }

    /**
     * 主线程的Handler，第一次取时创建
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 频道core
     */
    protected IChannelLinkCore getChannelCore() {
        return ICoreManager.getChannelLinkCore();
    }

    /**
     * 同一组件里按名字找另一个模块，找不到为null
     */
    protected ELAbsModule getModudleByName(String name) {
        if (modudleContext == null) {
            return null;
        }
        return modudleContext.getModudle(name);
    }
}
