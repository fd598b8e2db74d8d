package com.bratevik.jni;

import com.bratevik.base.Marshallable;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthJNI;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.IUdbAuthCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of the signal SDK's native library, which is not here, for the login module only:
 * the library "loads", and a login request carrying UDB auth data goes to the sign-in stand-in, whose
 * answer comes back through the SDK's callback as the login module's auth event; a signed-in answer
 * is followed by the login module's my-info event with the signed-in uid. Other requests are taken
 * and go unanswered (a test plays their servers' answers); the other native methods do nothing.
 */
@Implements(LorlaTor.class)
public class ShadowLorlaTor {

    private static LorlaTor sdk;

    @RealObject
    private LorlaTor real;

    @Implementation
    protected boolean init(String libPath) {
        ReflectionHelpers.setField(real, "mInit", true);
        sdk = real;
        return true;
    }

    /** Plays an event of the SDK's module (a server's answer) through the SDK's callback, as the library does. */
    public static void play(int module, int type, byte[] data) {
        sdk.onEvent(module, type, data);
    }

    @Implementation
    protected static int sendRequest(int logicId, int reqType, byte[] arrData) {
        if (logicId == 0 && reqType == LoginRequest.LoginWithAuthReq.rtype) {
            Marshallable req = new Marshallable();
            req.unmarshall(arrData);
            byte[] authData = req.popBytes32();
            new AuthJNI().setIUdbAuthCallback(new IUdbAuthCallback() {
                @Override
                public void sendRequest(byte[] data) {
                }

                @Override
                public void onAuthEvent(byte[] data) {
                    Marshallable res = new Marshallable();
                    res.pushInt(4);
                    res.pushBytes32(data);
                    sdk.onEvent(0, LoginEvent.evtType.ETLOGIN_AUTH_RES, res.marshall());
                    AuthEvent.AuthBaseEvent event = AuthSDK.toAuthEvent(data);
                    if (event instanceof AuthEvent.LoginEvent && ((AuthEvent.LoginEvent) event).uiAction == 0) {
                        Marshallable info = new Marshallable();
                        info.pushInt(1);
                        info.pushInt(1);
                        info.pushInt(Long.parseLong(((AuthEvent.LoginEvent) event).uid));
                        info.pushInt(0);
                        sdk.onEvent(0, LoginEvent.evtType.ETLOGIN_MY_INFO, info.marshall());
                    }
                }
            });
            AuthJNI.sendRequest(authData);
        }
        return 0;
    }
}
