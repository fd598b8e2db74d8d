/*
 * Builds the login module's requests. Each request class reports module 0 through the shared base
 * and a request number through reqType(). Its marshall pushes its fields in a fixed order and then
 * returns the base class's marshall result, so the receiver must read them back in the same order.
 * Constructors capture the values, and ImReqSetSystemInfo also relies on callers filling public
 * fields before marshall.
 */
package com.im.protocol.login;

import com.im.protobase.ProtoReq;

public class ImLoginRequest {
    public final static int mtype = 0;

    /**
     * Request numbers for this module; 10 is skipped, and the app status request uses 11.
     */
    public static class reqType {
        static final int LOGIN_REQ_LOGIN = 1;
        static final int LOGIN_REQ_LOGOUT = 2;
        static final int LOGIN_REQ_NETWORKSTATUS = 3;
        static final int LOGIN_REQ_REPORTDEVTOKEN = 4;
        static final int LOGIN_REQ_ACQUIREOFFMSG = 5;
        static final int LOGIN_REQ_CHANGE_ONLINE_STATUS = 6;
        static final int LOGIN_REQ_SET_TEST_FLAG = 7;
        static final int LOGIN_REQ_SET_SYSTEM_INFO = 8;
        static final int LOGIN_REQ_UAUTH_TEST = 9;
        static final int LOGIN_REQ_APP_STATUS = 11;//前、后台状态设置接口
    }

    /**
     * Base for all login requests; it fixes the module to 0 and leaves reqType() and the body to
     * subclasses.
     */
    public static class ImLoginBaseReq extends ProtoReq {
        @Override
        public int modType() {
            return 0;
        }
    }

    public static class ImReqLogin extends ImLoginBaseReq {
        /**
         * Takes the credentials and login options as given; the byte arrays are stored by
         * reference, so later changes by the caller show up in the marshalled body.
         */
        public ImReqLogin(int uid, String account, byte[] pwd, byte onlineState, byte[] cookie, byte[] ticket,
                int ispType, boolean isFirstInstall, int loginType, boolean isDebug) {
            mUid = uid;
            mAccount = account;
            mPassword = pwd;
            mOnlineState = onlineState;
            mCookie = cookie;
            mTicket = ticket;
            mIspType = ispType;
            mFirstInstall = isFirstInstall;
            mLoginType = loginType;
            mIsDebug = isDebug;
        }

        int mUid;
        String mAccount;
        byte[] mPassword;
        byte mOnlineState;
        byte[] mCookie;
        byte[] mTicket;
        int mIspType;
        boolean mFirstInstall;
        int mLoginType;
        boolean mIsDebug;

        public final static int rtype = reqType.LOGIN_REQ_LOGIN;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            // Field order here is the wire layout: uid, account, password, online state, cookie,
            // ticket, ISP type, first-install flag, login type, debug flag.
            pushInt(mUid);
            pushString16(mAccount);
            pushBytes(mPassword);
            pushByte(mOnlineState);
            pushBytes(mCookie);
            pushBytes(mTicket);
            // The ISP type is sent as one byte, so only its low 8 bits survive: 300 (0x12C)
            // becomes 44 (0x2C).
            pushByte((byte) mIspType);
            pushBool(mFirstInstall);
            pushInt(mLoginType);
            pushBool(mIsDebug);
            return super.marshall();
        }

    }

    public static class ImReqLogout extends ImLoginBaseReq {
        /**
         * Logout has no marshall override, so its body is whatever the base class produces with
         * nothing pushed.
         */
        public final static int rtype = reqType.LOGIN_REQ_LOGOUT;

        @Override
        public int reqType() {
            return rtype;
        }
    }

    public static class ImReqNetworkStatus extends ImLoginBaseReq {
        public ImReqNetworkStatus(int status) {
            mStatus = status;
        }

        private int mStatus = 0;

        public final static int rtype = reqType.LOGIN_REQ_NETWORKSTATUS;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {

            pushInt(mStatus);
            return super.marshall();
        }
    }

    public static class ImReqOfflineMsg extends ImLoginBaseReq {
        public final static int rtype = reqType.LOGIN_REQ_ACQUIREOFFMSG;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            // Pushes nothing, so the request carries only its type and what the base adds.
            return super.marshall();
        }
    }

    public static class ImReqChangeOnlineStatus extends ImLoginBaseReq {
        public ImReqChangeOnlineStatus(byte iStatus) {
            mOnlineStatus = iStatus;
        }

        private byte mOnlineStatus = 0;

        public final static int rtype = reqType.LOGIN_REQ_CHANGE_ONLINE_STATUS;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            pushByte(mOnlineStatus);
            return super.marshall();
        }
    }

    public static class ImReqSetTestFlag extends ImLoginBaseReq {
        /**
         * Has no body fields; sending it is the whole request.
         */
        public final static int rtype = reqType.LOGIN_REQ_SET_TEST_FLAG;

        @Override
        public int reqType() {
            return rtype;
        }
    }

    public static class ImReqSetSystemInfo extends ImLoginBaseReq {
        /**
         * Only platform and network type are set here. Every other field is public and must be
         * assigned before marshall, or marshall pushes its default: 0 for ints and null for the
         * strings and arrays.
         */
        public ImReqSetSystemInfo(byte platform, byte netType) {
            mplatform = platform;
            mnetType = netType;
        }

        public String mphoneModel;
        public String mSystemVer;
        public byte[] appname;
        public byte[] appVer;
        public int mVerInt;
        public int mInitNetStatus;

        public int mnc;

        public int mcc;
        public String imei;

        public byte mplatform;//必填
        public byte mnetType;//必填
        public String mLogFilePath;
        public int mClientType;
        public String mSdkVerStr;

        public final static int rtype = reqType.LOGIN_REQ_SET_SYSTEM_INFO;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            // The push order differs from the field order: platform, network type, mnc, mcc, IMEI,
            // model, system version, app name, app version, version int, log path, client type,
            // initial network status, SDK version.
            pushByte(mplatform);
            pushByte(mnetType);
            pushInt(mnc);
            pushInt(mcc);
            pushString16(imei);
            pushString16(mphoneModel);
            pushString16(mSystemVer);
            pushBytes(appname);
            pushBytes(appVer);
            pushInt(mVerInt);
            pushString16(mLogFilePath);
            pushInt(mClientType);
            pushInt(mInitNetStatus);
            pushString16(mSdkVerStr);

            return super.marshall();
        }
    }

    public static class ImReqLoginUauth extends ImLoginBaseReq {
        public ImReqLoginUauth(boolean mGlobalUauth) {
            mUauth = mGlobalUauth;
        }

        boolean mUauth;

        public final static int rtype = reqType.LOGIN_REQ_UAUTH_TEST;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            pushBool(mUauth);
            return super.marshall();
        }
    }


    //(ui->login)
    public static class AppStatusReq extends ImLoginBaseReq {
        public AppStatusReq(Boolean isFg) {
            isForeGround = isFg;
            // The timestamp is taken when the request is built, not when it is marshalled, in
            // milliseconds since the epoch.
            mTimestamp = System.currentTimeMillis();
        }

        public Boolean isForeGround;

        public long mTimestamp;

        public final static int rtype = reqType.LOGIN_REQ_APP_STATUS;

        @Override
        public int reqType() {
            return rtype;
        }

        @Override
        public byte[] marshall() {
            pushBool(isForeGround);
            // The millisecond timestamp needs all 64 bits, so it is pushed as an int64 after the
            // foreground flag.
            pushInt64(mTimestamp);
            return super.marshall();
        }
         
    }


}
