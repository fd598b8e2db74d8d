package com.yy.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

/**
 * Base of the live UI's fragments: registered with the cores while it exists (its CoreEvent
 * methods are called), it shows the data status pages in its R.id.status_layout, and offers the
 * handler, toasts, dialogs and login checks of its activity.
 */
public class BaseLinkFragment extends Fragment implements IAuthClient, IConnectivityClient, FragmentDataStatus, INotifyClient {

    private final Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private DialogLinkManager mDialogLinkManager;
    private Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ICoreManagerBase.addClient(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ICoreManagerBase.removeClient(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    public boolean checkActivityValid() {
        Activity activity = getActivity();
        if (activity == null) {
            MLog.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public DialogLinkManager getLinkDialogManager() {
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
            SingleToastUtil.showToast(getContext(), R.string.str_network_not_capable);
        }
        return available;
    }

    public boolean isLogined() {
        return ICoreManagerBase.getAuthCore().isLogined();
    }

    public IAuthCore.LoginState getLoginState() {
        return ICoreManagerBase.getAuthCore().getLoginState();
    }

    public void showLoginDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoginDialog();
        }
    }

    public void toast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(int resId, int duration) {
        if (getContext() != null) {
            toast(getContext().getString(resId), duration);
        }
    }

    public void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    /** One toast per fragment: a new text replaces the one on screen. */
    public void toast(String text, int duration) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public void hideIME() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            hideIME(getActivity().getCurrentFocus());
        }
    }

    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showIME(View focusView) {
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
        }
    }

    /* auth and connectivity events, for subclasses to handle */

    public void onLoginSucceed(long uid) {
    }

    public void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType) {
    }

    public void onLogout() {
    }

    public void onKickOff(byte[] strReason, int uReason) {
    }

    public void onLoginStateChange(IAuthCore.LoginState loginState) {
    }

    /** The accounts saved on the phone (the auth core's reply to requestAllAccounts). */
    public void onRequestAllAccounts(java.util.List<com.garvato.core.auth.AccountInfo> accounts, CoreError error) {
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
    }

    @Override
    public void onNotify(NotifyInfo info) throws Exception {
    }
}
