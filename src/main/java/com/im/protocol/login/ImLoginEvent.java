/*
 * Defines the login module's events and decodes their bodies. Each event class sets its numeric
 * type from evtType in its constructor. The shared base reports that number through eventType()
 * and module 0 through modType(), so a receiver can choose the class to decode with. Decoding
 * calls the base unmarshall on the body, then pops each field in a fixed order that must match how
 * the sender wrote them.
 */
package com.im.protocol.login;

import com.im.protobase.ProtoEvent;

public class ImLoginEvent {
    /**
     * Event type numbers kept as ints; 10 is not assigned here, and the two upload-log events use
     * 9 and 11.
     */
    public static class evtType {
        static public final int ETIMLOGIN_LOGIN_RES = 1;//登陆返回
        static public final int ETIMLOGIN_LOGOUT = 2;//退出返回
        static public final int ETIMLOGIN_UAUTH_UPDATE = 3;//uauth票据更新
        static public final int ETIMLOGIN_SESS_RELOGIN = 4;//会话需要重新登陆
        static public final int ETIMLOGIN_HTTPDATA_SEND = 5;//上报http协议数据
        static public final int ETIMLOGIN_WRITE_LOG = 6;//写日志
        static public final int ETIMLOGIN_DC_CHANGED = 7;//DC变化通知
        static public final int ETIMLOGIN_ONLINE_STAT = 8;//在线状态回带
        static public final int ETIMLOGIN_UPLOAD_LOG_REQ = 9;//手Q上报日志
        static public final int ETIMLOGIN_UPLOAD_LOG_REQ2 = 11;//手Q上报日志
        static public final int ETIMLOGIN_SYNC_SEVER_TIME = 100;//同步服务器时间

        static public final int ETIMLOGIN_REPORT_TOKEN_FOR_GMSG = 101;//上报device token
    }

    /**
     * Holds the type number that each subclass constructor assigns; a bare instance leaves
     * mEvtType at 0, which matches none of the evtType constants.
     */
    public static class ETImLoginEventBase extends ProtoEvent {
        @Override
        public int eventType() {
            return mEvtType;
        }

        @Override
        public int modType() {
            // Login events all belong to module 0, the same value ImLoginRequest uses as mtype.
            return 0;
        }

        int mEvtType;
    }

    //sync server time
    public static class ImEvtSyncServerTime extends ETImLoginEventBase {
        public int mSrvTime;

        public ImEvtSyncServerTime() {
            mEvtType = evtType.ETIMLOGIN_SYNC_SEVER_TIME;
        }

        @Override
        public void unmarshall(byte[] evtBody) {
            // The body carries one int after the base part, stored as-is in mSrvTime.
            super.unmarshall(evtBody);
            mSrvTime = popInt();
        }
    }

    // 上报device token
    public static class ImEvtReportGMsgToken extends ETImLoginEventBase {
        /**
         * Has no unmarshall override, so it carries no fields beyond what the base decodes; only
         * its type number 101 tells it apart.
         */
        public ImEvtReportGMsgToken() {
            mEvtType = evtType.ETIMLOGIN_REPORT_TOKEN_FOR_GMSG;
        }

    }


    //手Q上报日志
    public static class ImEvtUploadLogReq2 extends ETImLoginEventBase {
        public ImEvtUploadLogReq2() {
            mEvtType = evtType.ETIMLOGIN_UPLOAD_LOG_REQ2;
        }

        public String mReqFrom;
        public String mTimeBegin;
        public String mTimeEnd;
        public int mFromEntry;
        public int mMaxEntries;
        public String mFilename;
        public String mTag;
        public int mModule;

        @Override
        public void unmarshall(byte[] evtBody) {
            // Reads three utf-8 strings, two ints, two more strings and a final int, in exactly
            // the order of the field list; a reordered read would shift every later field.
            super.unmarshall(evtBody);
            mReqFrom = popString16("utf-8");
            mTimeBegin = popString16("utf-8");
            mTimeEnd = popString16("utf-8");
            mFromEntry = popInt();
            mMaxEntries = popInt();
            mFilename = popString16("utf-8");
            mTag = popString16("utf-8");
            mModule = popInt();
        }
    }

    //手Q上报日志
    public static class ImEvtUploadLogReq extends ETImLoginEventBase {
        public ImEvtUploadLogReq() {
            mEvtType = evtType.ETIMLOGIN_UPLOAD_LOG_REQ;
        }

        public String mTag;
        public int mModule;

        @Override
        public void unmarshall(byte[] evtBody) {
            // A shorter form of the upload-log request: only the tag string and module int, which
            // are also the last two fields of ImEvtUploadLogReq2.
            super.unmarshall(evtBody);
            mTag = popString16("utf-8");
            mModule = popInt();
        }
    }

    //eid_changed_open_plat_status->evt_changed_open_plat_status->基础在线状态变更
    public static class ImEvtOnlineStatChange extends ETImLoginEventBase {
        public ImEvtOnlineStatChange() {
            mEvtType = evtType.ETIMLOGIN_ONLINE_STAT;
        }

        public byte mOnlinestat;

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            // The status is a single byte, so the body holds one byte after the base part rather
            // than an int.
            mOnlinestat = popByte();
        }
    }

    //DC变化通知
    public static class ImEvtDCChanged extends ETImLoginEventBase {
        public ImEvtDCChanged() {
            // This assigns the DC-changed type number, so a dispatcher keyed on eventType()
            // tells it apart from ImEvtWriteLog.
            mEvtType = evtType.ETIMLOGIN_DC_CHANGED;
        }

        /**
         * Compare against the constants below, 0 through 3, to learn which server list changed.
         */
        public int type; //0表示uinfo dc发生了变更 ，1表示slist dc发生了变更

        final static public int UINFO_CHANGED = 0                              ;//eid_uinfoserv_change_server
        final static public int SLIST_CHANGED = 1                              ;//eid_login_slist_changed
        final static public int QLIST_CHANGED = 2                              ;//qlist_changed
        final static public int GUILD_CHANGED = 3                              ;//guild_changed

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            type = popInt();
        }
    }

    //eid_im_write_log->evt_write_log->写日志
    public static class ImEvtWriteLog extends ETImLoginEventBase {
        public ImEvtWriteLog() {
            mEvtType = evtType.ETIMLOGIN_WRITE_LOG;
        }

        public String mMsg;

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            mMsg = popString16("utf-8");
        }
    }


    public static class ImEvtSendHttpData extends ETImLoginEventBase {
        public ImEvtSendHttpData() {
            mEvtType = evtType.ETIMLOGIN_HTTPDATA_SEND;
        }

        public String url;
        public String data;

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            // Reads the URL first and then the payload, both as utf-8 strings; swapping them would
            // mix up target and data.
            url = popString16("utf-8");
            data = popString16("utf-8");
        }

    }

    //会话相关的事件-》重新登陆
    public static class ImEvtRelogind extends ETImLoginEventBase {
        public ImEvtRelogind() {
            mEvtType = evtType.ETIMLOGIN_SESS_RELOGIN;
        }

        public int rescode;

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            // Only one int follows the base part, stored as the result code.
            rescode = popInt();
        }
    }

    public static class ImEvtUauthUpdate extends ETImLoginEventBase {
        public ImEvtUauthUpdate() {
            mEvtType = evtType.ETIMLOGIN_UAUTH_UPDATE;
        }

        public byte[] mPassport;
        public byte[] mPasswd;
        public byte[] mTicket;

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            // Three byte arrays are read in this order: passport, password, ticket; each is kept
            // raw, with no charset decoding.
            mPassport = popBytes();
            mPasswd = popBytes();
            mTicket = popBytes();
        }
    }

    public static class ImEvtLogout extends ETImLoginEventBase {

        /**
         * No decoded fields: the type number alone signals the logout.
         */
        public ImEvtLogout() {
            mEvtType = evtType.ETIMLOGIN_LOGOUT;
        }
    }

    public static class ImEvtLoginRes extends ETImLoginEventBase {
        public ImEvtLoginRes() {
            mEvtType = evtType.ETIMLOGIN_LOGIN_RES;
        }

        public int rescode;

        @Override
        public void unmarshall(byte[] evtBody) {
            super.unmarshall(evtBody);
            rescode = popInt();
        }
    }
}
