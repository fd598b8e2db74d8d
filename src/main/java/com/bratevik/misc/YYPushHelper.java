/*
 * Holds one lazily created helper that binds or unbinds a push token to a device ID by sending a
 * TransmitPushToken request through an ILogin. Login state comes from two sources: the app calling
 * onLogin or onLogout, and a main-looper handler registered in setLoginInfo for message 110004.
 * Whichever of the token or the login arrives second triggers the send. init and setLoginInfo need
 * to run before a send happens, because sendToken needs the ILogin and builds a String from
 * deviceID.
 */
package com.bratevik.misc;

import android.os.Looper;
import android.util.Log;

import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;

public class YYPushHelper {
    
    /**
     * Created on the first getInstance call and then reused.
     */
    private static YYPushHelper inst = null;
    
    public static YYPushHelper getInstance() {
        if (null == inst) {
            inst = new YYPushHelper();
        }
        return inst;
    }
    
    private byte deviceID[];
    private byte token[];
    
    private ILogin myLogin;
    private boolean isLoggedIn = false;
    /**
     * Records that the app itself logged out, so a token set afterwards is sent as an unbind
     * rather than kept back.
     */
    private boolean appSetLogout = false;
    
    private YYPushHelper() {
    }
    
    public void init(byte deviceID[]) {
        this.deviceID = deviceID;
    }
    
    public void setLoginInfo(ILogin login, YYHandlerMgr yyHandlerMgr) {
        this.myLogin = login;
        
        yyHandlerMgr.add(new YYHandler(Looper.getMainLooper()) {
            @MessageHandler(message = 110004)
            public void onLogin(LoginEvent.LoginResNGEvent et) {
                // Only a non-null event with service result code 200 counts as logged in; any
                // other code leaves the state unchanged.
                if (null != et && 200 == et.uSrvResCode) {
                    isLoggedIn = true;
                    if (null != token) {
                        sendToken(true);
                    }
                }
            }
        });
    }
    
    public void setToken(byte token[]) {
        this.token = token;
        // A token arriving after login binds and one arriving after an app logout unbinds; before
        // either, it is only stored until onLogin or the 110004 handler sends it.
        if (null != token) {
            if (isLoggedIn) {
                sendToken(true);
            } else if (appSetLogout) {
                sendToken(false);
            }
        }
    }
    
    public void onLogin() {
        appSetLogout = false;
        isLoggedIn = true;
        
        if (null != token) {
            // try to bind token with deviceid
            sendToken(true);
        }
    }
    
    public void onLogout() {
        isLoggedIn = false;
        appSetLogout = true;
        
        if (null != token) {
            // try to unbind token from deviceid
            sendToken(false);
        }
    }
    
    private void sendToken(boolean bind) {
        // Without an ILogin from setLoginInfo, the request is dropped without logging.
        if (null == myLogin) return;
        
        LoginRequest.TransmitPushToken pushTokenReq = new LoginRequest.TransmitPushToken();
        pushTokenReq.btDeviceId = deviceID;
        pushTokenReq.btTokenId = token;
        // cmd 0 binds the token to the device ID and cmd 1 unbinds it.
        if (bind) {
            pushTokenReq.cmd = 0;
        } else {
            pushTokenReq.cmd = 1;
        }
        myLogin.sendRequest(pushTokenReq);
        Log.i(this.getClass().getName(), "token sent. deviceid = " + new String(deviceID) +
              ", cmd = " + (int) pushTokenReq.cmd);
    }
}
