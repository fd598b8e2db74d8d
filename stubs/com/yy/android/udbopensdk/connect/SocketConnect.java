// Stand-in for the account sign-in SDK's SocketConnect (udbopensdk): the connection to the sign-in
// server, which is not rebuilt. A login request with an account (or user id) and a non-empty
// password, token or ticket signs in as the local user (id 1000001, the profile that the back-end
// stand-in's data folder holds) with a local token and ticket; one with an empty field is refused.
// Every other request fails.
package com.yy.android.udbopensdk.connect;

import android.text.TextUtils;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.entity.LoginAck2;

import java.net.Socket;

public enum SocketConnect {
    INSTANCE;

    public interface ConnectListener {
        boolean needConnecting();

        void onConnected(Socket socket, String ipPort, String name);

        void onSubThreadEnd();
    }

    public static boolean openhttpsdns;

    public int connnettimeout;

    private String mBestIpPort;

    public void setBestIpPort(String ipPort) {
        mBestIpPort = ipPort;
    }

    public void removeBestIpPort(String ipPort) {
        if (ipPort != null && ipPort.equals(mBestIpPort)) {
            mBestIpPort = null;
        }
    }

    public void connect(ISocketParams params, ISocketCallBack callback, long startTime) {
        if (callback == null) {
            return;
        }
        if (params instanceof UdbLoginReq2) {
            LoginAck2 ack = signIn((UdbLoginReq2) params);
            callback.onResult(ack, params.getAccountData(ack));
        } else {
            callback.onFail("sign-in server not available");
        }
    }

    private static LoginAck2 signIn(UdbLoginReq2 request) {
        LoginAck2 ack = new LoginAck2();
        boolean account = !TextUtils.isEmpty(request.user) || request.yyuid > 0;
        boolean credential = !TextUtils.isEmpty(request.getUserToken()) || request.getTicket() != null && request.getTicket().length > 0;
        if (!account || !credential) {
            ack.resCode = LoginAck2.PWD_ERR;
            ack.reason = "empty account or password";
            return ack;
        }
        ack.resCode = LoginAck2.SUCCESS;
        ack.yyuid = request.yyuid > 0 ? request.yyuid : 1000001L;
        ack.loginData = new LoginAck2.LoginDataAck();
        ack.loginData.yyid = ack.yyuid;
        ack.loginData.udbuid = ack.yyuid;
        ack.loginData.passport = TextUtils.isEmpty(request.user) ? String.valueOf(ack.yyuid) : request.user;
        ack.loginData.accessToken = "local-token-" + ack.yyuid;
        ack.loginData.ticket = ("local-ticket-" + ack.yyuid).getBytes();
        return ack;
    }
}
