// Stand-in for the account sign-in SDK's SocketConnect (udbopensdk): the connection to the sign-in
// server. The server is not reached: every request fails.
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.callback.ISocketCallBack;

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
        if (callback != null) {
            callback.onFail("sign-in server not available");
        }
    }
}
