/*
 * Gives a module its component's Activity and Component, a dialog factory and core-event
 * registration: init adds the module as a core client and onDispose removes it, so the two must
 * pair. Back-key handling is opt-in: subscribeBackPressListener registers one listener with the
 * template's dispatcher and keeps the returned token, which unSubscribeBackPressListener uses to
 * cancel it; both do nothing without a component or template. Helpers reach the main-thread
 * Handler, the channel core and other modules of the same context.
 */
package com.yy.live.basic;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.yy.live.helper.DialogFactory;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedDispatcher;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.garvato.core.ICoreClient;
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

    /**
     * 模块的对话框，init时创建
     */
    protected DialogFactory mDialogFactory;

    /**
     * Null until the first getHandler call.
     */
    private Handler mHandler;

    /**
     * 返回键登记的id，未登记时为-1
     */
    private int mBackPressToken = -1;

    /**
     * Passes the dispatcher's calls on to onBackPress and persist, so a subclass changes back-key
     * behaviour by overriding those two methods.
     */
    private final BackPressedListener mBackPressedListener = new BackPressedListener() {
        @Override
        public boolean onBackPressed() {
            return onBackPress();
        }

        @Override
        public boolean persist() {
            return ELBasicModule.this.persist();
        }
    };

    @Override
    public void init(ELModudleContext modudleContext, String name) {
        super.init(modudleContext, name);
        mComponent = modudleContext.getComponent();
        mContext = mComponent.getActivity();
        mDialogFactory = new DialogFactory(mContext);
        // A subclass that overrides onDispose has to call super, or the module stays registered as
        // a core client.
        ICoreManager.addClient(this);
    }

    @Override
    public void onDispose() {
        super.onDispose();
        ICoreManager.removeClient(this);
    }

    protected void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        ICoreManager.notifyClients(clientClass, methodName, args);
    }

    /**
     * 所在Activity当前是否横屏
     */
    protected boolean isLandScape() {
        // False before init, while mContext is still null.
        return mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 向模板登记返回键：之后按返回键先交给onBackPress，直到unSubscribeBackPressListener
     */
    protected void subscribeBackPressListener() {
        BackPressedDispatcher dispatcher = getBackPressedDispatcher();
        // The token check makes repeated subscribes register only once; with no dispatcher nothing
        // is registered, and a later call can try again.
        if (mBackPressToken == -1 && dispatcher != null) {
            mBackPressToken = dispatcher.careBackPressed(mBackPressedListener);
        }
    }

    protected void unSubscribeBackPressListener() {
        BackPressedDispatcher dispatcher = getBackPressedDispatcher();
        if (mBackPressToken != -1 && dispatcher != null) {
            dispatcher.cancel(mBackPressToken);
        }
        // Reset even when no dispatcher was found, so a later subscribe registers anew.
        mBackPressToken = -1;
    }

    private BackPressedDispatcher getBackPressedDispatcher() {
        if (mComponent == null || mComponent.getTemplate() == null) {
            return null;
        }
        return mComponent.getTemplate().getBackPressedDispatcher();
    }

    /**
     * 登记了返回键时按下返回键调用，返回true表示已处理
     */
    public boolean onBackPress() {
        return false;
    }

    /**
     * onBackPress处理了返回键后是否仍保留登记
     */
    public boolean persist() {
        return false;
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
        // Null before init, while modudleContext is still null.
        return modudleContext.getModudle(name);
    }
}
