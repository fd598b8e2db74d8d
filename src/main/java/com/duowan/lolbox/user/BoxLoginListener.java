package com.duowan.lolbox.user;

import MDW.LoginRsp;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

/**
 * The login screen's answer to UserModel's login result (event 10001: 0 logged in, -3 wrong
 * password, else failed), which comes on the service bus: the loading view goes, a login ends the screen, a wrong password asks
 * through dialog 1, any other failure is told.
 */
class BoxLoginListener extends LoginListener {
    private final BoxLoginGlobalActivity activity;

    private final ServiceListener resultListener = new ServiceListener(Looper.getMainLooper()) {
        @ReceiveMessage(10001)
        public void onLoginResult(int ret, LoginRsp rsp) {
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }
            if (ret == 0) {
                activity.finishLogin(true);
            } else if (ret == -3) {
                activity.showDialogAndRecord(1);
            } else {
                ToastHelper.makeText(activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    BoxLoginListener(BoxLoginGlobalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void register() {
        EventBus.register(UserModel.class, resultListener);
    }

    @Override
    public void unregister() {
        EventBus.unregister(resultListener);
    }
}
