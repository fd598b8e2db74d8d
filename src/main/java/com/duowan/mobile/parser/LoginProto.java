/*
 * Builds login-related request bytes and parses login replies through static native methods.
 * Public wrappers read client settings from the ClientInfo singleton, encode the password, prefix
 * the client version and fill a default app type before calling the private native builders; state
 * wrappers pass a BaseNativeParser$UserStateDetail as its integer value.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.framework.ClientInfo;
import com.duowan.mobile.utils.DeviceUtils;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringCodec;
import com.duowan.mobile.utils.TextUtils2;

public class LoginProto {

    /**
     * Shorter overload for logins without a picture: it passes picture type 0, null data and size
     * 0 to the full wrapper.
     */
    public static byte[] toLoginReq(String account, String passwd, String channel, String version, boolean enabledDevice,
            boolean rememberPasswd, final int clientParam, final String clientData) {
        return toLoginReq(account, passwd, channel, version, enabledDevice, 0, null, 0, rememberPasswd, clientParam,
                clientData);
    }

    public static byte[] toLoginReq(String account, String passwd, String channel, String version,
            boolean enabledDevice, int pictureType, byte[] pictureData, int pictureDataSize, boolean rememberPasswd,
            final int clientParam, final String clientData) {
        Logger.info("ProxyProtoNative", "send proto: LoginReq");
        String clientVer = ClientInfo.getInstance().getClientVersion();
        String appVersion = ClientInfo.getInstance().getAppVersion();
        // The native builder receives the StringCodec-encoded password, not the plain text passed
        // in.
        passwd = StringCodec.encode(passwd);
        // The client version goes first: clientVer A and version B become AB.
        version = clientVer + version;
        String appType = ClientInfo.getInstance().getAppType();
        // An empty app type from ClientInfo falls back to the DeviceUtils default.
        if (TextUtils2.isEmpty(appType)) {
            appType = DeviceUtils.getDefaultAppType();
        }
        String clientIdentifier = ClientInfo.getInstance().getClientIdentifier();
        int lastLoginAppIdentifier = ClientInfo.getInstance().getLastLoginAppIdentifier();
        // The true argument fills the native request flag; lastLoginAppIdentifier and the client
        // flags are read from ClientInfo at call time.
        return toLoginReq(account, passwd, channel, version, appVersion, enabledDevice, appType, clientIdentifier,
                pictureType, pictureData, pictureDataSize, rememberPasswd, clientParam, clientData, true,
                lastLoginAppIdentifier, ClientInfo.getInstance().getClientFlags());
    }

    /**
     * Guest login follows the same steps as account login, minus password encoding and picture
     * data, with a device identifier in place of an account.
     */
    public static byte[] toGuestLoginReq(String deviceIdentifier, String version, boolean enabledDevice) {
        Logger.info("ProxyProtoNative", "send proto: GuestLoginReq");
        String clientVer = ClientInfo.getInstance().getClientVersion();
        String appVersion = ClientInfo.getInstance().getAppVersion();
        version = clientVer + version;
        String appType = ClientInfo.getInstance().getAppType();
        if (TextUtils2.isEmpty(appType)) {
            appType = DeviceUtils.getDefaultAppType();
        }
        String clientIdentifier = ClientInfo.getInstance().getClientIdentifier();
        int lastLoginAppIdentifier = ClientInfo.getInstance().getLastLoginAppIdentifier();
        return toGuestLoginReq(deviceIdentifier, version, appVersion, appType, clientIdentifier, enabledDevice,
                lastLoginAppIdentifier, ClientInfo.getInstance().getClientFlags());
    }

    /**
     * Converts the state enum to its integer value for the native builder; a null state throws
     * NullPointerException.
     */
    public static byte[] toSetMyStateReq(BaseNativeParser$UserStateDetail state) {
        return toSetMyStateReq(state.value());
    }

    /**
     * Same conversion as toSetMyStateReq, feeding the online-status request builder.
     */
    public static byte[] toNotifyOnlineStatusReq(BaseNativeParser$UserStateDetail type) {
        return toNotifyOnlineStatusReq(type.value());
    }

    /**
     * Native builder reached only through the eleven-argument toLoginReq wrapper.
     */
    private static native byte[] toLoginReq(String str1, String str2, String str3, String str4, String str5,
            boolean flag1, String str6, String str7, int pictureType, byte[] pictureData, int pictureDataSize,
            boolean rememberPasswd, final int clientParam, final String clientData, boolean request, int lastAppId,
            final int flags);

    public static native LoginProtoParser$YYLoginProto nativeParse(byte content[]);

    public static native byte[] toCheckDkeyAck(int checkResult, int dkConnectSer);

    public static native byte[] toLoginEventAck();

    public static native byte[] toLogoutReq();

    /**
     * Private native builder reached only through the three-argument toGuestLoginReq; its last
     * argument receives the client flags.
     */
    private static native byte[] toGuestLoginReq(String deviceIdentifier, String version, String str1, String str2,
            String str3, boolean enabledDevice, int lastAppId, int clientLens);

    public static native byte[] toImageCodeAck(String str1, String str2, String str3);

    private static native byte[] toNotifyOnlineStatusReq(int state);

    private static native byte[] toSetMyStateReq(int state);
}
