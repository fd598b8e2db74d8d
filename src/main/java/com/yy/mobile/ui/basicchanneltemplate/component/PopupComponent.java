/*
 * A dialog fragment that serves as a template component without a place in the layout. The
 * container hands it a fragment manager, and show(Bundle) merges the arguments and shows the
 * dialog there, falling back to the template's manager; hide dismisses it. Between onCreate and
 * onDestroy it is registered with the core as an auth and connectivity client, whose event
 * handlers here do nothing. It also offers toast, network, login and dialog helpers for
 * subclasses.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

/**
 * 弹出组件：登记在模板里，不占界面位置，{@link #show(Bundle)}时作为对话框弹出在容器给的片段管理器上。
 * 存在期间登记为核心的客户端。
 */
public class PopupComponent extends DialogFragment implements IPopupComponent, IAuthClient, IConnectivityClient {
    private Template mTemplate;
    private Object mAttachment;
    private boolean mInitHidden;
    private boolean mComponentCreated;
    private final ComponentDimension mDimension = new ComponentDimension();
    private FragmentManager mParentFragmentManager;
    /**
     * Posts to the main looper; everything still pending is dropped in onDestroy.
     */
    private final Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private DialogLinkManager mDialogLinkManager;
    /** The context the popup is attached to; null while detached. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeClient in onDestroy, so the core stops calling this popup once it is
        // destroyed.
        ICoreManagerBase.addClient(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setComponentCreated(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setComponentCreated(false);
        ICoreManagerBase.removeClient(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /* IPopupComponent */

    @Override
    public void setParentFragmentManager(FragmentManager fm) {
        mParentFragmentManager = fm;
    }

    /**
     * 以args为参数弹出；已经弹出或还没有片段管理器时不做什么。
     */
    @Override
    public void show(Bundle args) {
        FragmentManager fm = mParentFragmentManager;
        // Uses the template's fragment manager when no container has supplied one.
        if (fm == null && mTemplate != null) {
            fm = mTemplate.getFragmentManager();
        }
        // An already added instance cannot be shown again, so a second call while it is showing
        // does nothing.
        if (fm == null || isAdded()) {
            return;
        }
        if (args != null) {
            // Arguments are merged, with new keys overwriting old ones; on first use a copy of
            // args is stored, so the caller's bundle is not shared.
            if (getArguments() == null) {
                setArguments(new Bundle(args));
            } else {
                getArguments().putAll(args);
            }
        }
        // The class name becomes the fragment tag.
        show(fm, getClass().getName());
    }

    @Override
    public void hide() {
        if (isAdded()) {
            // dismissAllowingStateLoss lets hiding work even after the activity has saved its
            // state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isShowing() {
        // Being added is not enough: the dialog must exist and be visible.
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    /* IComponent */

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
        // As in Component, the last known size is kept while there is no view.
        if (getView() != null) {
            mDimension.width = getView().getWidth();
            mDimension.height = getView().getHeight();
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
        // Shows with no extra arguments, so any arguments set earlier stay as they were.
        show((Bundle) null);
    }

    @Override
    public void hideSelf() {
        hide();
    }

    /* helpers of the hosting activity */

    public Handler getHandler() {
        return mHandler;
    }

    public boolean checkActivityValid() {
        Activity activity = getActivity();
        // Valid means attached to an activity that is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public DialogLinkManager getLinkDialogManager() {
        // Created on first call and reused afterwards, bound to the activity attached at that
        // moment.
        if (mDialogLinkManager == null) {
            mDialogLinkManager = new DialogLinkManager(getActivity());
        }
        return mDialogLinkManager;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkStrictlyAvailable(getContext());
    }

    public boolean checkNetToast() {
        boolean available = isNetworkAvailable();
        if (!available) {
            // Shows a toast when the network is unavailable and returns the same result, so a
            // caller can just return when this gives false.
            SingleToastUtil.showToast(getContext(), R.string.str_network_not_capable);
        }
        return available;
    }

    public boolean isLogined() {
        return ICoreManagerBase.getAuthCore().isLogined();
    }

    public void toast(int resId) {
        Context context = getContext();
        // Nothing is shown while detached, because there is no context.
        if (context != null) {
            toast(context.getString(resId));
        }
    }

    public void toast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /* auth and connectivity events, for subclasses to handle */

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
    }

    /**
     * Empty by default; subclasses override these to react to login, logout and kick-off.
     */
    public void onLoginSucceed(long uid) {
    }

    public void onLogout() {
    }

    public void onKickOff(byte[] strReason, int uReason) {
    }
}
