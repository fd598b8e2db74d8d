/*
 * Abstract base for view-based modules. init(ELModudleContext, String) registers the instance as a
 * core client, stores the top container (view 0), the bottom container (view 1) and the context,
 * prepares an inflater, and then calls the subclass hook init(). Subclasses must set mRoot in that
 * hook, because show, hide and both orientation handlers act on mRoot directly. On an orientation
 * change the root's layout params are swapped for the subclass's landscape or portrait params. It
 * also wraps the core manager's notify and lookup calls and a network check that shows a toast
 * when offline.
 */
package com.yy.live.module.DiamondBroadcastModule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.IBaseCore;
import com.garvato.core.ICoreClient;
import com.garvato.core.ICoreManager;

/**
 * 自然模块类<br>
 */
public abstract  class BaseViewController extends ELBasicModule {

    /**顶层容器*/
    protected ViewGroup topView;
    /**底层容器*/
    protected ViewGroup bottomView;
    /**上下文*/
    protected Context mContext;
    public  View mRoot;
    private LayoutInflater inflater;
    private RelativeLayout relativeLayout;

    public BaseViewController() {}

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        mComponent = modudleContext.getComponent();
        ICoreManager.addClient(this);
        topView = modudleContext.getView(0);
        bottomView = modudleContext.getView(1);
        mContext = modudleContext.getComponent().getContext();
        // This layout is never added to the hierarchy; it only serves as the parent handed to the
        // inflater in inflaterView.
        relativeLayout = new RelativeLayout(getContext());
        inflater = LayoutInflater.from(mContext);
        // The subclass hook runs last, so the containers, context and inflater are already set
        // when it builds its views.
        init();
    }

    protected abstract void init();

    protected abstract ViewGroup.LayoutParams getLandscapeLayout();
    protected abstract ViewGroup.LayoutParams getPortraitLayout();
    /**
     * Slots for cached landscape (ll) and portrait (pp) params, which a subclass can build once on
     * first request and then reuse.
     */
    protected RelativeLayout.LayoutParams ll;
    protected RelativeLayout.LayoutParams pp;

    protected Context getContext() {
        return mContext;
    }

    protected View inflaterView(int layoutId) {
        // With a parent given and attachToRoot false, the inflater builds RelativeLayout params
        // from the layout root's attributes without adding the view anywhere.
        return inflater.inflate(layoutId, relativeLayout,false);
    }

    @Override
    public void onDispose() {
        super.onDispose();
    }

    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the root's space in the layout, unlike GONE.
        mRoot.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onOrientationChanges(boolean isLandscape) {
        if (isLandscape) {
            onLandscapeLayout();
        } else {
            onPortraitLayout();
        }
    }

    public void onLandscapeLayout() {
        mRoot.setLayoutParams(getLandscapeLayout());
    }

    public void onPortraitLayout() {
        mRoot.setLayoutParams(getPortraitLayout());
    }

    public void pushNotify(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        ICoreManager.notifyClients(clientClass, methodName, args);
    }

    public <T extends IBaseCore> T getCore(Class<T> core) {
        return ICoreManager.getCore(core);
    }

    /**
     * 融合网络层的检查
     * @return 是否有网
     */
    public boolean checkNetToast() {
        // Returns the same result as isNetworkAvailable; the toast is only a side effect for the
        // offline case.
        boolean falg = isNetworkAvailable();
        if (!falg) {
            Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
        return falg;
    }

    /**
     * 是否有网络
     * @return 是否有网
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkStrictlyAvailable(getContext());
    }
}
