/*
 * Fans protocol events out to registered handlers as numbered messages. Protocol callbacks arrive
 * in onEvent, which branches first on the event's module type (login 0, session 1, report 3,
 * service 4) and then on its event type. Each branch casts the event to its concrete class and
 * picks an outgoing message id and payload. notify2UIThread then offers that id to every handler
 * in the shared copy-on-write set and sends a message to each one that accepts it. Handlers
 * receive only events that arrive while they are registered through add, so they must be added
 * before the events they care about are raised.
 */
package com.yy.mobile;

import android.os.Message;

import com.duowan.mobile.utils.YLog;
import com.bratevik.base.ISessWatcher;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;
import com.bratevik.outlet.SvcEvent;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Serves as both the general and the session watcher, so one onEvent body handles callbacks from
 * either interface.
 */
public class YYHandlerMgr implements
    IWatcher,
    ISessWatcher {

    /**
     * Lazily created singleton shared by every caller of instance(); it holds the one handler set.
     */
    private static YYHandlerMgr m_instance = null;

    /**
     * Builds the manager on the first call and returns that same object on every later call, so
     * handlers added through any caller land in one set.
     */
    public static YYHandlerMgr instance() {
        if (m_instance == null) {
            m_instance = new YYHandlerMgr();
        }

        return m_instance;
    }

    /**
     * A copy-on-write set ignores a handler that is already present, so adding it twice still
     * gives one delivery per notification. Each loop reads a snapshot, so add or remove during a
     * dispatch changes only later dispatches and never throws ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<YYHandler> mHandlers = new CopyOnWriteArraySet<YYHandler>();
    public void add(YYHandler handler) {
        mHandlers.add(handler);
    }

    /**
     * Removal matches by equals; removing a handler that was never added leaves the set unchanged.
     */
    public void remove(YYHandler handler) {
        mHandlers.remove(handler);
    }

    /**
     * Passes a null array rather than an empty varargs array, so receivers get a message whose obj
     * is null, not an Object[] of length 0.
     */
    public boolean notify2UIThread(int message) {
        return notify2UIThread(message, (Object[]) null);
    }

    /**
     * The arguments stay as one Object[] in msg.obj. For example, notify2UIThread(10008, et) sends
     * obj = {et}, and receivers read index 0 for the event.
     */
    public boolean notify2UIThread(int message, Object... parameters) {
        // Each handler decides for itself through canHandleMessage, so one id may reach several
        // handlers or none.
        for (YYHandler it : mHandlers) {
            if (it.canHandleMessage(message)) {
                // Each accepting handler gets its own message from its own obtainMessage, because
                // a single message object cannot be queued on two handlers. All of them share the
                // same parameters array as obj.
                Message msg = it.obtainMessage();
                msg.what = message;
                msg.obj = parameters;
                it.sendMessage(msg);
            }
        }

        // Returns true whatever happens, even when no handler accepts the id, so the result never
        // shows whether the message was delivered.
        return true;
    }

    /**
     * Any module type other than 0, 1, 3 or 4, and any event type with no case, is dropped with no
     * message and no log. Each cast assumes the sender pairs the module and event type with the
     * matching event class; a mismatch throws ClassCastException out of this method.
     */
    @Override
    public void onEvent(ProtoEvent evt) {
        // login module
        if (evt.modType() == 0) {
            // Login events mostly map to 10000 plus the event type, as 11 becomes 10011, but
            // several do not: 20 goes out as 10021, 10002 as 10020, 1000 as 11000, and 40 as
            // 110004. Handlers match on the outgoing id, so it is that id that must stay stable.
            switch (evt.eventType()) {
                case 8: {
                    LoginEvent.LoginSvcData et = (LoginEvent.LoginSvcData) evt;
                    notify2UIThread(10008, et);
                }
                break;
                case 7: {
                    LoginEvent.LoginDCChanged et = (LoginEvent.LoginDCChanged) evt;
                    // Only the changed type value is sent, not the event, so receivers find that
                    // field itself at obj[0].
                    notify2UIThread(10007, et.type);
                }
                break;

                case 11: {
                    LoginEvent.ETMyInfo et = (LoginEvent.ETMyInfo) evt;
                    notify2UIThread(10011, et);
                }
                break;
                case 12: {
                    LoginEvent.ETListKeyVal et = (LoginEvent.ETListKeyVal) evt;
                    notify2UIThread(10012, et);
                }
                break;

                case 13: {
                    LoginEvent.ETUInfoLogo et = (LoginEvent.ETUInfoLogo) evt;
                    notify2UIThread(10013, et);
                }
                break;

                case 15: {
                    LoginEvent.ETIMUInfoKeyVal et = (LoginEvent.ETIMUInfoKeyVal) evt;
                    notify2UIThread(10015, et);
                }
                break;

                case 16: {
                    LoginEvent.ETUInfoModRes et = (LoginEvent.ETUInfoModRes) evt;
                    notify2UIThread(10016, et);
                }

                break;
                case 17: {
                    LoginEvent.ETAddSListRes et = (LoginEvent.ETAddSListRes)evt;
                    notify2UIThread(
                        10017,
                        et);
                    // The notification goes out before the log line. The nick field is turned into
                    // a String only for the log text.
                    YLog.info("LORLATOR", "ETLOGIN_ADD_SLIST_RES sid=" +
                        et.sid + " nick=" + new String(et.nick));
                }
                break;

                case 18: {
                    LoginEvent.ETRemoveSListRes et = (LoginEvent.ETRemoveSListRes) evt;
                    notify2UIThread(
                        10018,
                        et);
                    YLog.info("LORLATOR", "ETLOGIN_REMOVE_SLIST_RES sid=" + et.sid);
                }

                break;

                case 19: {
                    LoginEvent.ETLoginKickoff et = (LoginEvent.ETLoginKickoff)evt;
                    notify2UIThread(
                        10019,
                        et);
                    // The byte form of the reason is rebuilt as a String for the log, and the
                    // numeric reason is logged next to it.
                    YLog.info("LORLATOR",
                        "ETLoginKickoff reason=" + new String(et.strReason) + " uReason=" + et.uReason);
                }
                break;

                case 20: {
                    LoginEvent.ETLoginLinkConnErr et = (LoginEvent.ETLoginLinkConnErr) evt;
                    // Event type 20 is sent under 10021, one above the usual pattern, and 10020 is
                    // taken by the transmit-data case below.
                    notify2UIThread(
                        10021,
                        et);
                }
                break;

                case 10002: {
                    LoginEvent.ETLoginTransmitData et = (LoginEvent.ETLoginTransmitData) evt;
                    // Event type 10002 is sent as 10020, which is not the 10000-plus rule; 10002
                    // itself would be read as an offset of 2.
                    notify2UIThread(
                        10020,
                        et);
                    YLog.info("LORLATOR", "ETLOGIN_TRANSMIT_DATA uri=" + et.uri);
                }
                break;

                case 31: {
                    LoginEvent.ETMyChanList et = (LoginEvent.ETMyChanList) evt;
                    notify2UIThread(
                        10031,
                        et);
                }
                break;

                case 22: {
                    LoginEvent.ETMultiReqChannelInfoRes et = (LoginEvent.ETMultiReqChannelInfoRes) evt;
                    notify2UIThread(
                        10022,
                        et);
                }
                break;

                case 23: {
                    LoginEvent.ETLeaveGuildRes et = (LoginEvent.ETLeaveGuildRes) evt;
                    notify2UIThread(
                        10023,
                        et);
                }
                break;

                case 1000: {
                    LoginEvent.ETDebugStatus et = (LoginEvent.ETDebugStatus) evt;
                    // Sends only the status field, so obj[0] holds that value rather than the
                    // debug event.
                    notify2UIThread(
                        11000,
                        et.status);
                }
                break;
                case 40: {
                    LoginEvent.LoginResNGEvent et = (LoginEvent.LoginResNGEvent)evt;
                    // This and the 1000x cases below send six-digit ids beginning 110, as 10006
                    // goes out as 110006. These ids do not collide with the five-digit login or
                    // session ids.
                    notify2UIThread(
                        110004,
                        et);
                }
                break;

                case 29: {
                    LoginEvent.ETMyInfoAnonym et = (LoginEvent.ETMyInfoAnonym)evt;
                    notify2UIThread(
                        10029,
                        et);
                }

                break;

                case 10006: {
                    LoginEvent.ETLoginReportApRtt et = (LoginEvent.ETLoginReportApRtt)evt;
                    notify2UIThread(
                        110006,
                        et);
                }
                break;

                case 10005: {
                    LoginEvent.ETLoginPingSdkWithDataBinRes et = (LoginEvent.ETLoginPingSdkWithDataBinRes) evt;
                    notify2UIThread(
                        110005,
                        et);
                }
                break;

                case 10012: {
                    LoginEvent.ETLoginSessRequestOperRes et = (LoginEvent.ETLoginSessRequestOperRes) evt;
                    notify2UIThread(
                        110012,
                        et);
                }
                break;
                case 10011: {
                    LoginEvent.ETGetChannelVpInfo et = (LoginEvent.ETGetChannelVpInfo) evt;
                    notify2UIThread(
                        110011,
                        et);
                }

                break;

                default:
                    break;
            }
        // session module
        } else if (evt.modType() == 1) {
            // Session events mostly map to 20000 minus 10000 plus the event type, as 10012 becomes
            // 20012. Event type 3 becomes 20003 and 39 becomes 20039.
            switch (evt.eventType()) {
                case 10001: {
                    SessEvent.ETSessJoinRes et = (SessEvent.ETSessJoinRes) evt;
                    notify2UIThread(
                        20001,
                        et);
                }
                break;

                case 10003: {
                    SessEvent.ETSessMediaProxyInfo et = (SessEvent.ETSessMediaProxyInfo) evt;
                }
                break;

                case 10004: {
                    SessEvent.ETSessVideoProxyInfo et = (SessEvent.ETSessVideoProxyInfo) evt;
                }
                break;

                case 10002: {
                    // Every mic event is logged with its subtype before filtering, including those
                    // that are not forwarded.
                    SessMicEvent.ETSessMic et = (SessMicEvent.ETSessMic) evt;

                    YLog.info("LORLATOR", "EVENT_SESS_MIC MicEvtType=" + et.micEvtType());
                    // Only subtypes 3 through 21 and 23 are forwarded, all under the one id 20002.
                    // Receivers therefore tell them apart by calling micEvtType on obj[0]. For
                    // example, subtype 22 or 2 falls to default and produces only the log line.
                    switch (et.micEvtType()) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23: {
                            notify2UIThread(
                                20002,
                                et);
                        }
                        break;

                        default:
                            break;
                    }
                }
                break;

                case 3: {
                    SessEvent.ETSessOnText et = (SessEvent.ETSessOnText) evt;
                    notify2UIThread(
                        20003,
                        et);
                }

                break;

                case 10006: {
                    SessEvent.ETSessOnlineCount et = (SessEvent.ETSessOnlineCount) evt;
                    notify2UIThread(
                        20006,
                        et);
                }
                break;

                case 10012: {
                    SessEvent.ETSessUInfo et = (SessEvent.ETSessUInfo) evt;
                    notify2UIThread(
                        20012,
                        et);
                }
                break;

                case 10013: {
                    SessEvent.ETSessUInfoPage et = (SessEvent.ETSessUInfoPage) evt;
                    notify2UIThread(20013,
                        et);
                }

                break;

                case 10014: {
                    SessEvent.ETSessTuoRen et = (SessEvent.ETSessTuoRen) evt;
                    notify2UIThread(
                        20014,
                        et);
                }
                break;

                case 10011: {
                    SessEvent.ETGetChInfoKeyVal et = (SessEvent.ETGetChInfoKeyVal) evt;
                    notify2UIThread(20011, et);
                }
                break;
                case 10015: {
                    SessEvent.ETGetSubChInfoKeyVal et = (SessEvent.ETGetSubChInfoKeyVal) evt;
                    notify2UIThread(20015, et);
                }
                break;
                case 10016: {
                    SessEvent.ETSessKickoff et = (SessEvent.ETSessKickoff) evt;
                    notify2UIThread(20016, et);
                }
                break;

                case 10017: {
                    SessEvent.ETSessMultiKick et = (SessEvent.ETSessMultiKick) evt;
                    // The kick is logged before the notification; both read the same event fields.
                    YLog.info("LORLATOR", "ETSessMultiKick sid=" + et.mSid + " context=" + et.mKickContext);
                    notify2UIThread(20017, et);
                }
                break;

                case 10018: {
                    SessEvent.ETSessMultiKickNtf et = (SessEvent.ETSessMultiKickNtf) evt;
                    // The reason field is rebuilt as a String only for the log text; the event
                    // itself goes out unchanged.
                    YLog.info("LORLATOR", "ETSessMultiKickNtf uid=" + et.mUid
                        + " sid=" + et.mSid + " toCh=" + et.mToCh + " reason=" + new String(et.mReason));
                    notify2UIThread(20018, et);
                }

                break;

                case 10030: {
                    SessEvent.ETTextChatSvcResultRes et = (SessEvent.ETTextChatSvcResultRes) evt;
                    notify2UIThread(20030, et);
                }
                break;

                case 10032: {
                    SessEvent.ETSessPInfoChanged et = (SessEvent.ETSessPInfoChanged) evt;
                    notify2UIThread(20032, et);
                }
                break;

                case 10040: {
                    SessEvent.ETSessUserChatCtrl et = (SessEvent.ETSessUserChatCtrl) evt;
                    notify2UIThread(20040, et);
                }
                break;

                case 10041: {
                    SessEvent.ETSessDisableVoiceText et = (SessEvent.ETSessDisableVoiceText) evt;
                    notify2UIThread(20041,
                        et);
                }
                break;

                case 10042: {
                    SessEvent.ETSessSetChannelText et = (SessEvent.ETSessSetChannelText) evt;
                    notify2UIThread(20042,
                        et);
                }
                break;

                case 10043: {
                    SessEvent.ETSessSetUserSpeakable et = (SessEvent.ETSessSetUserSpeakable) evt;
                    notify2UIThread(20043,
                        et);
                }
                break;

                case 10049: {
                    SessEvent.EUpdateChInfo et = (SessEvent.EUpdateChInfo) evt;
                    notify2UIThread(20049, et);
                }
                break;
                case 10044: {
                    SessEvent.ETSessUpdateChanelMember et = (SessEvent.ETSessUpdateChanelMember) evt;
                    notify2UIThread(20044, et);
                }
                break;
                case 10050: {
                    SessEvent.EKickToSubChannel et = (SessEvent.EKickToSubChannel) evt;
                    notify2UIThread(20050,
                        et);
                }
                break;

                case 10051: {
                    SessEvent.EKickOffChannel et = (SessEvent.EKickOffChannel) evt;
                    notify2UIThread(20051, et);
                }
                break;

                case 10045: {
                    SessEvent.ETSessChannelRolers et = (SessEvent.ETSessChannelRolers) evt;
                    notify2UIThread(20045, et);
                }
                break;

                case 10046: {
                    SessEvent.ETOneChatText et = (SessEvent.ETOneChatText) evt;
                    notify2UIThread(20046,
                        et);
                }
                break;

                case 10047: {
                    SessEvent.ETOneChatAuth et = (SessEvent.ETOneChatAuth) evt;
                    notify2UIThread(20047,
                        et);
                }
                break;

                case 10048: {
                    SessEvent.ETAdminList et = (SessEvent.ETAdminList) evt;
                    notify2UIThread(20048, et);
                }
                break;

                case 10052: {
                    SessEvent.ERequestOperRes et = (SessEvent.ERequestOperRes) evt;
                    notify2UIThread(20052, et);
                }
                break;

                case 10053: {
                    SessEvent.ERecvImg et = (SessEvent.ERecvImg) evt;
                    notify2UIThread(20053, et);
                }
                break;

                case 10054: {
                    SessEvent.ETPushOnlineUser et = (SessEvent.ETPushOnlineUser) evt;
                    notify2UIThread(20054, et);
                }
                break;

                case 10055: {
                    SessEvent.ETAddSubChannel et = (SessEvent.ETAddSubChannel) evt;
                    notify2UIThread(20055, et);
                }
                break;

                case 10056: {
                    SessEvent.ETRemoveSubChannel et = (SessEvent.ETRemoveSubChannel) evt;
                    notify2UIThread(20056, et);
                }
                break;

                case 10057: {
                    SessEvent.ETPushChannelAdmin et = (SessEvent.ETPushChannelAdmin) evt;
                    notify2UIThread(20057, et);
                }
                break;

                case 10058: {
                    SessEvent.ETSubChAdminList et = (SessEvent.ETSubChAdminList) evt;
                    notify2UIThread(20058, et);
                }
                break;
                case 10059: {
                    SessEvent.ETGetSubChannelDisableInfoRes et = (SessEvent.ETGetSubChannelDisableInfoRes) evt;
                    notify2UIThread(
                        20059, et);
                }
                break;
                case 10060: {
                    SessEvent.ETSessGetUserPermRes et = (SessEvent.ETSessGetUserPermRes) evt;
                    notify2UIThread(20060,
                        et);
                }
                break;
                case 10061: {
                    SessEvent.ETSessUpdateUserPerm et = (SessEvent.ETSessUpdateUserPerm) evt;
                    notify2UIThread(20061,
                        et);
                }
                break;
                case 10062: {
                    SessEvent.ETSessCommonAuthUnicast et = (SessEvent.ETSessCommonAuthUnicast) evt;
                    notify2UIThread(20062,
                        et);
                }
                break;
                // Last case of the session switch, so control leaves the switch after the
                // notification.
                case 39: {
                    SessEvent.ETChangeFolderRes et = (SessEvent.ETChangeFolderRes) evt;
                    notify2UIThread(20039, et);
                }
            }
        // service module
        } else if (evt.modType() == 4) {
            // Service events keep their own event number as the id, except type 4, which goes out
            // as 3. Types 2 and 3 have no case and are dropped.
            switch (evt.eventType()) {
                case 1: {
                    SvcEvent.ETSvcData et = (SvcEvent.ETSvcData) evt;
                    notify2UIThread(1, et);
                }
                break;
                case 4: {
                    SvcEvent.ETSvcChannelState et = (SvcEvent.ETSvcChannelState) evt;
                    notify2UIThread(3, et);
                }
                break;
                case 5: {
                    SvcEvent.ETSvcOperateRes et = (SvcEvent.ETSvcOperateRes) evt;
                    notify2UIThread(5, et);
                }
                break;
                case 6: {
                    SvcEvent.ETSvcBulliteServiceRes et = (SvcEvent.ETSvcBulliteServiceRes) evt;
                    notify2UIThread(6, et);
                }
                break;
                case 7: {

                    SvcEvent.ETSvcBulliteUpdateBrocast et = (SvcEvent.ETSvcBulliteUpdateBrocast) evt;
                    notify2UIThread(7, et);
                }
                break;
            }
        // report module
        } else if (evt.modType() == 3) {
            // Report events go out as 30000 plus the event type. Types 1 and 3 send a single
            // field, type 6 sends nothing, and types 4 and 7 send the whole event.
            switch (evt.eventType()) {
                case 1: {
                    ReportEvent.ETCrashSig et = (ReportEvent.ETCrashSig) evt;
                    // Sends only the signal value, so receivers get the number at obj[0] and not
                    // the crash event.
                    notify2UIThread(30001, et.signal);
                    YLog.info("LORLATOR", "ETREPORT_CRASH_SIG signal=" + et.signal);
                }
                break;
                case 3: {
                    ReportEvent.ETStatus et = (ReportEvent.ETStatus) evt;
                    // As with the crash signal, only the status field is forwarded, and it is
                    // logged after the handlers have been notified.
                    notify2UIThread(30003, et.status);
                    YLog.info("LORLATOR", "ETREPORT_STATUS status=" + et.status);
                }
                break;
                case 4: {
                    ReportEvent.ETReportTimeout et = (ReportEvent.ETReportTimeout) evt;
                    notify2UIThread(30004, et);
                    YLog.info("LORLATOR", "ETREPORT_PROTO_TO context=" + et.context);
                }
                break;

                case 6: {
                    ReportEvent.ETReportLinkNotReady et = (ReportEvent.ETReportLinkNotReady) evt;
                    // Uses the one-argument overload, so the message reaches handlers with a null
                    // obj. The cast only checks the event class and supplies no payload.
                    notify2UIThread(30006);
                    YLog.info("LORLATOR", "ETREPORT_LINK_NOT_READY");
                }

                break;
                case 7: {
                    ReportEvent.ETReportUserActiveStats et = (ReportEvent.ETReportUserActiveStats) evt;
                    notify2UIThread(30007, et);
                    // The log line carries no event fields; the stats object itself reaches
                    // handlers as obj[0].
                    YLog.info("LORLATOR", "onUserActiveStats");
                }
                break;

                // Report types 2 and 5, and any other type with no case, are ignored.
                default:
                    break;
            }
        }
    }
}
