/*
 * Handles every event the PushService passes in while the link to the push server is up, choosing
 * a branch by the integer event type and casting evtParam to the type that branch expects. The
 * ping and pong branches keep the link alive, correct the service clock from the server time and,
 * every sixth pong, report unreported message states and collected info. Notification, fetch
 * result and direct message branches fetch pushed messages, hand them to the service and
 * acknowledge them. The mNotifyStatus and mNotifyTime fields carry data from the notification
 * branch to the later fetch result branch. Channel, force-out and network events move the service
 * to another State, and the force-out branch also schedules a timer through State.scheduleTimer.
 */
package com.yy.pushsvc.sm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.pushsvc.CommonHelper;
import com.yy.pushsvc.PushConfig;
import com.yy.pushsvc.PushInfoCollector;
import com.yy.pushsvc.PushPingMgr;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.APPing;
import com.yy.pushsvc.msg.APPong;
import com.yy.pushsvc.msg.FetchPushMsg;
import com.yy.pushsvc.msg.FetchPushMsgAck;
import com.yy.pushsvc.msg.FetchPushMsgRes;
import com.yy.pushsvc.msg.InternalRegCaredAppKey;
import com.yy.pushsvc.msg.PushChannelState;
import com.yy.pushsvc.msg.PushDelTagReq;
import com.yy.pushsvc.msg.PushEvtCtlInfo;
import com.yy.pushsvc.msg.PushEvtDelTagRes;
import com.yy.pushsvc.msg.PushEvtRegPushAppResV2;
import com.yy.pushsvc.msg.PushEvtSetTagRes;
import com.yy.pushsvc.msg.PushEvtUnRegPushAppResV2;
import com.yy.pushsvc.msg.PushEvtUploadTypeStatesRes;
import com.yy.pushsvc.msg.PushMessage;
import com.yy.pushsvc.msg.PushMsgDirect;
import com.yy.pushsvc.msg.PushMsgStat;
import com.yy.pushsvc.msg.PushMsgStatAck;
import com.yy.pushsvc.msg.PushNotification;
import com.yy.pushsvc.msg.PushReqReportInfo;
import com.yy.pushsvc.msg.PushReqUploadTypeStates;
import com.yy.pushsvc.msg.PushSetTagReq;
import com.yy.pushsvc.msg.RegCaredApp;
import com.yy.pushsvc.msg.RegCaredAppRes;
import com.yy.pushsvc.msg.RegPushAppV2Req;
import com.yy.pushsvc.msg.SMTimerEvent;
import com.yy.pushsvc.msg.UnRegPushAppV2Req;
import com.yy.pushsvc.timertask.PushAppBindTimerTask;
import com.yy.pushsvc.timertask.PushAppUnbindTimerTask;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import com.yy.pushsvc.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * state for service connected to the push server
 */
public class StateConnected extends State {
    
    /**
     * Returned by getName, so the service sees this state under this name.
     */
    private static String TAG = "StateConnected";
    
    /**
     * Wall-clock milliseconds of the last notification; it stays -1 until one arrives. The fetch
     * result branch subtracts it from the arrival time to fill the ack's mTimeCost: a notification
     * at 2000 and a result at 2350 give 350.
     */
    private long mNotifyTime = -1;
    /**
     * Status from the last notification, echoed back unchanged in the next fetch ack.
     */
    private int mNotifyStatus;
    private NetUtil.ENetworkState mLastNetworkStatus;

    /**
     * Only logs; a new instance starts with mNotifyTime at -1 and mNotifyStatus at 0, so no
     * notification data carries over from an earlier instance.
     */
    public StateConnected() {
        PushLog
                .inst()
                .log(
                        "StateConnected push service is connected to the server.");
    }

    /**
     * A single if-else chain on evtType, in which each branch casts evtParam without a type check,
     * so a wrong parameter object throws ClassCastException; types that match no branch reach the
     * final branch, which only logs.
     */
    @Override
    public void handleEvent(PushService ctx, int evtType, Object evtParam) {
        if (evtType == 2) {
            // ping the server
            if (ctx.getSendPingTimes() >= ctx.getRecvPongTimes()
                    + 2) {
                // may lost connection with push server, should reconnect
                // if probing the ping interval or it is already at max, reconnect to the current ap
                if (!(PushPingMgr.getInstance().maxReconnectTimes())
                        && PushPingMgr.getInstance().startProbingPingInterval()
                        && (PushPingMgr.getInstance().isProbingPingInterval()
                                || PushPingMgr.getInstance()
                                        .isCurrentPingIntervalMax())) {
                    // Reached only when the reconnect limit is not hit, startProbingPingInterval
                    // returns true and probing is active or the interval is at its maximum;
                    // because of short-circuiting, startProbingPingInterval runs only if
                    // maxReconnectTimes returned false.
                    PushLog.inst().log(
                            "StateConnected.handleEvent ping timeout, try reconnect to current ap");
                    ctx.currentLinkReconnect();
                } else {
                    PushLog.inst().log(
                            "StateConnected.handleEvent ping timeout, try reconnect");
                    // Neither ping nor pong counter is reset on this path, so the imbalance
                    // persists until something else resets the counters.
                    ctx.linkReconnect();
                }
            } else {
                PushLog.inst().log(
                        "StateConnected.handleEvent, send ping");
                // The send counter is raised only after the request goes out, which is what the
                // imbalance check above compares: with 4 sent and 3 received, 4 >= 5 fails, so a
                // ping is sent and the count becomes 5; at the next tick 5 >= 5 triggers a
                // reconnect.
                APPing ping = new APPing();
                ctx.getNetworkTransceiver().sendRequest(
						2, ping.marshall()
                );
                ctx.increaseSendPingTimes();
            }
        } else if (evtType == 3) {
            // Each pong raises both the ping success count and the received count before anything
            // else, so the modulo test and the six-pong check below both include this pong.
            APPong evtPong = (APPong) evtParam;
            // count a successful ping
            PushPingMgr.getInstance().increasePingSuccTimes();
            ctx.increaseRecvPongTimes();

            // may need revise local time
            if (ctx.getRecvPongTimes() % 3 == 1) {
                // Because the counters are reset at 6, the count only ever reaches 1 to 6, so the
                // wall time against service time comparison is logged on the 1st and 4th pong of
                // each cycle.
                PushLog.inst()
                        .log(
                                "StateConnected.handleEvent get pong, local wall time="
                                        + PushTimeCalculator
                                                .millisToDate(System
                                                        .currentTimeMillis())
                                        + ", local srv time="
                                        + PushTimeCalculator
                                                .millisToDate(PushTimeCalculator
                                                        .getCurrentTimeMillis()));
            } else
                PushLog
                        .inst()
                        .log(
                                "StateConnected.handleEvent get pong");

            // update around pong
            if (evtPong.mSrvTime > 0) {
                // diff is positive when the local service clock is behind the server. With a
                // server time of 10_000_500 and a local time of 10_000_000, diff is 500: the clock
                // is still set from mSrvTime, but 500 / 1000 is 0, so no stored rows are revised.
                long cur_local_time = PushTimeCalculator
                        .getCurrentTimeMillis();
                long diff = evtPong.mSrvTime - cur_local_time;

                // revise cur time
                PushTimeCalculator.getInstance().setCurrentSrvTime(
                        evtPong.mSrvTime);
                // The flag is set before the database updates, so the revision of stored
                // timestamps happens at most once, on the first pong with a server time. Integer
                // division truncates toward zero, so a diff of -1500 ms shifts the five tables by
                // -1 second.
                if (false == ctx.getRevisedLocalTime()) {
                    ctx.setRevisedLocalTime();
                    PushLog
                            .inst()
                            .log(
                                    "StateConnected.handleEvent revise time of collected states");
                    if (diff / 1000 != 0) {
                        // in second level
                        long sec_diff = diff / 1000;
                        ctx.getDB().reviseAppNetAccess(
                                ctx.getPushSvcStartTimeSecond(), sec_diff);
                        ctx.getDB().reviseAppRunningStatus(
                                ctx.getPushSvcStartTimeSecond(), sec_diff);
                        ctx.getDB().reviseNetStatusTimeTable(
                                ctx.getPushSvcStartTimeSecond(), sec_diff);
                        ctx.getDB().revisePushSvcRunningTime(
                                ctx.getPushSvcStartTimeSecond(), sec_diff);
                        ctx.getDB().reviseTcpStatusTimeTable(
                                ctx.getPushSvcStartTimeSecond(), sec_diff);
                    }
                }
                // After setCurrentSrvTime, getCurrentTimeMillis reflects the server time, so this
                // log shows the corrected clock.
                if (0 != diff) {
                    PushLog
                            .inst()
                            .log(
                                    "StateConnected.handleEvent get pong, after calculated, local svc time="
                                            + PushTimeCalculator
                                                    .millisToDate(PushTimeCalculator
                                                            .getCurrentTimeMillis()));
                }
            }

            // update network rtt
            if (evtPong.mRTT > 0) {
                // Only positive round-trip times reach the service's RTT record; zero or negative
                // values are ignored.
                ctx.addRTT(evtPong.mRTT);
            }

            long sendPingTime = ctx.getSendPingTimes();
            PushLog.inst().log(
                    "StateConnected.handleEvent" + ", recv pong times="
                            + ctx.getRecvPongTimes() + ", send ping times="
                            + sendPingTime);

            // On the sixth pong both counters go back to zero before any report is built, so the
            // ping imbalance check restarts, and this reset happens even if no token exists and
            // nothing is reported.
            if (ctx.getRecvPongTimes() == 6) {
                ctx.resetSendPingTimes();
                ctx.resetRecvPongTimes();
                // send uploading msg stat to server
                Map<Long, Long> msgStates = ctx.getDB().getUnreportedMsgs();
                // Without a token neither the message state report nor the info report is sent
                // this cycle; both are tried again after the next six pongs.
                String tokenStr = ctx.getTokenID();
                if (msgStates != null && msgStates.size() > 0
                        && tokenStr != null) {
                    PushLog
                            .inst()
                            .log(
                                    "StateConnected.handleEvent sending msg stat with size = "
                                            + msgStates.size());

                    // Unreported message states are sent as request 17 and stay in the database;
                    // they are only cleared when the ack handled by the event 18 branch returns
                    // the same key and value pairs.
                    PushMsgStat msg = new PushMsgStat();
                    msg.msgStat.putAll(msgStates);
                    msg.token = tokenStr.getBytes();

					ctx.getNetworkTransceiver().sendRequest(
							17, msg.marshall()
					);
                }

                // check whether to push unpushed push info
                Map<String, PushInfoCollector.PushInfoOnceOnly> unreportedInfos = PushInfoCollector
                        .instance().getAllUnreportedInfos();
                if (unreportedInfos != null && unreportedInfos.size() > 0
                        && tokenStr != null) {
                    // Only entries not yet flagged mIsReported are copied, keyed by name with
                    // mHappenTime turned into a string.
                    PushReqReportInfo req = new PushReqReportInfo();
                    req.mAppID = AppPackageUtil.getAppKey(ctx);
                    req.mVersion = CommonHelper.getVersion();
                    req.mToken = tokenStr.getBytes();
                    if (unreportedInfos != null) {
                        for (Map.Entry<String, PushInfoCollector.PushInfoOnceOnly> entry : unreportedInfos
                                .entrySet()) {
                            if (entry != null && entry.getKey() != null
                                    && entry.getValue() != null
                                    && !entry.getValue().mIsReported)
                                req.mReportInfos.put(entry.getKey(), ""
                                        + entry.getValue().mHappenTime);
                        }
                        // Every collected info is flagged as reported as soon as the copy is made,
                        // before sendRequest runs.
                        PushInfoCollector.instance().setAllInfosReported();
                    }
                    // This entry is always added, so the request sent as type 25 is never empty
                    // even when every collected info had already been reported.
                    req.mReportInfos.put(
                            "SysElapsedTimeBeforeAppStart",
                            String.valueOf(ctx
                                    .getSystemElapsedTimeBeforeAppStart()));

					ctx.getNetworkTransceiver().sendRequest(
							25, req.marshall()
					);
                }
            }

        } else if (evtType == 18) {
            PushLog.inst().log(
                    "StateConnected.handleEvent received msg stat ack");

            // Each returned key and value pair is passed to clearMsgState, matching what the
            // six-pong branch sent; a null map skips clearing, but the received messages are still
            // printed.
            PushMsgStatAck msg = (PushMsgStatAck) evtParam;
            if (msg.msgStat != null) {
                Set<Map.Entry<Long, Long>> entries = msg.msgStat.entrySet();
                PushLog.inst().log(
                        "StateConnected.handleEvent msg stat size = "
                                + entries.size());

                Iterator<Map.Entry<Long, Long>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, Long> pair = iterator.next();
                    PushLog.inst().log(
                            "StateConnected.handleEvent key = "
                                    + String.valueOf(pair.getKey())
                                    + ", value = "
                                    + String.valueOf(pair.getValue()));
                    ctx.getDB().clearMsgState(pair.getKey(), pair.getValue());
                }
            }

            ctx.getDB().printReceivedMsgs();
        }
        // APP registers cared key
        else if (evtType == 200) {
            // An app key of 0 is refused with only a log line; otherwise a ticket, when present,
            // goes in appkeyTicket keyed by the app key, and a missing ticket puts the bare key in
            // appKeys, and either form is sent as request 11.
            InternalRegCaredAppKey req = (InternalRegCaredAppKey) evtParam;
            if (req.mAppKey != 0) {
                PushLog.inst().log(
                        "StateConnected.handleEvent RegCaredApp req.mTicket="
                                + req.mTicket);

                RegCaredApp msg = new RegCaredApp();
                if (req.mTicket != null) {
                    PushLog.inst().log(
                            "StateConnected.handleEvent "
                                    + "InternalRegCaredAppKey has ticket");

                    msg.appkeyTicket.put(req.mAppKey, req.mTicket);
                } else {
                    PushLog.inst().log(
                            "StateConnected.handleEvent "
                                    + "InternalRegCaredAppKey has no ticket");

                    msg.appKeys.add(req.mAppKey);
                }
				ctx.getNetworkTransceiver().sendRequest(
						11, msg.marshall()
				);
            } else {
                PushLog.inst().log(
                        "StateConnected.handleEvent RegCaredApp appkey=0");
            }

        }
        // push service receives a broadcast notification
        else if (evtType == 7) {
            // Status and arrival time are kept for the ack built when the fetch result arrives, so
            // that branch relies on this one having run first.
            PushNotification body = (PushNotification) evtParam;
            mNotifyStatus = body.mStatus;
            mNotifyTime = System.currentTimeMillis();

            // we have messages to fetch now
            FetchPushMsg msg = new FetchPushMsg();
            // The fetch limit is the advertised count plus FETCH_PUSH_MSG_LIMIT_BUFFER, and the
            // request carries the locally stored max broadcast id along with the group id and
            // server context copied from the notification.
            msg.maxMsgLimit = body.msgCount
                    + FetchPushMsg.FETCH_PUSH_MSG_LIMIT_BUFFER;
            msg.maxBroadId = PushConfig.getPushConfig().getMaxBroadId();
            msg.mGroupID = body.mGroupID;
            msg.mServContext = body.mServContext;

			ctx.getNetworkTransceiver().sendRequest(
					8, msg.marshall()
			);
            PushLog.inst().log(
                    "StateConnected.handleEvent received notification "
                            + "from push server, we have messages, " + "max-local-broad:" + msg.maxBroadId
            );
        }
        // we got messages from the push server
        else if (evtType == 9) {
            // Messages are handed to handlePushMessage in list order, and each msgID is added to
            // the ack after its message is handled. The stored max broadcast id is then replaced
            // by the server's value, and the ack goes out as request 10.
            FetchPushMsgAck pushAck = new FetchPushMsgAck();

            FetchPushMsgRes body = (FetchPushMsgRes) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent fetched "
                            + body.getMsgs().size()
                            + " messages from server. max-broad-id="
                            + body.maxBroadId);

            pushAck.mStatus = mNotifyStatus;
            pushAck.mGroupID = body.mGroupID;
            long curTime = System.currentTimeMillis();
            // The difference is cast to int, so a gap above Integer.MAX_VALUE milliseconds wraps
            // around.
            pushAck.mTimeCost = (int) (curTime - mNotifyTime);

            List<PushMessage> pushMsgs = body.getMsgs();
            Iterator<PushMessage> it = pushMsgs.iterator();
            while (it.hasNext()) {
                PushMessage msg = it.next();

                // push to application
                ctx.handlePushMessage(msg);

                // send ack
                pushAck.addKey(msg.msgID);
            }

            // remember the max broad id
            PushConfig.getPushConfig().setMaxBroadId(body.maxBroadId);

            // send ack to push server
			ctx.getNetworkTransceiver().sendRequest(10, pushAck.marshall());
        }

        // we got messages directed to the local device (broadcast)
        else if (evtType == 14) {
            // Direct messages are delivered without any ack being sent; only the stored max
            // broadcast id is updated afterwards.
            PushMsgDirect body = (PushMsgDirect) evtParam;
            int numOfMsgs = body.msgList.size();
            PushLog.inst().log(
                    "StateConnected.handleEvent received " + numOfMsgs
                            + " broadcast messages from server. max-broad-id="
                            + body.maxBroadId);

            for (PushMessage pushMsg : body.msgList)
                ctx.handlePushMessage(pushMsg);

            // remember the max broad id reported by the server
            PushConfig.getPushConfig().setMaxBroadId(body.maxBroadId);
        }

        else if (evtType == 99) {
            // Channel states 3 and 0 lead to StateConnecting and state 2 to StateConnectionBroken;
            // any other state leaves this state in place and only logs.
            PushChannelState msg = (PushChannelState) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent channel " + "changed state to "
                            + msg.state);

            if (msg.state == 3 || msg.state == 0) {
                // Push service is broken, we try reconnect.
                ctx.setState(new StateConnecting());
            } else if (msg.state == 2) {
                ctx.setState(new StateConnectionBroken());
            }
        }

        else if (evtType == 5) {
            PushLog.inst().log(
                    "StateConnected.handleEvent service is forced "
                            + "out by server.");

            // The 30 000 ms timer is keyed SM_TIMER_KEY_FORCEOUT_TIMER, so scheduleTimer replaces
            // and cancels any earlier task under that key. When it fires, SMTimer removes the key
            // and sends event 202 to the service on the main thread, where whichever state is
            // current by then, normally StateForcedOut, handles it.
            ctx.resumeConnectivity(false);

            SMTimerEvent evt = new SMTimerEvent();
            evt.key = State.SM_TIMER_KEY_FORCEOUT_TIMER;
            this.scheduleTimer(ctx, evt, 30 * 1000);

            ctx.setState(new StateForcedOut());
        }
        else if (evtType == 203) {
            // The Boolean is passed to resumeConnectivity first; only false then moves the service
            // to StateConnectionBroken, while true keeps this state.
            ctx.resumeConnectivity((Boolean) evtParam);

            Boolean isNetworkAvailable = (Boolean) evtParam;
            if (isNetworkAvailable == false) {
                PushLog
                        .inst()
                        .log(
                                "StateConnected.handleEvent We received a system event indicating the network is disabled.");

                ctx.setState(new StateConnectionBroken());
            }
        }
        else if (evtType == 19) {
            // Registration and unregistration requests are forwarded as objects to the
            // transceiver, which marshals them itself, unlike the byte-array requests above.
            RegPushAppV2Req msg = (RegPushAppV2Req) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent RegPushAppV2Req appid="
                            + msg.mAppID + ", account=" + msg.mAccount);
			ctx.getNetworkTransceiver().sendRequest(msg);
        }
        else if (evtType == 21) {
            UnRegPushAppV2Req msg = (UnRegPushAppV2Req) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent UnRegPushAppV2Req appid="
                            + msg.mAppID + ", account=" + msg.mAccount);
			ctx.getNetworkTransceiver().sendRequest(msg);
        }
        else if (evtType == 20) {
            PushEvtRegPushAppResV2 msg = (PushEvtRegPushAppResV2) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent PushEvtRegPushAppResV2 appid="
                            + msg.mAppID + ", account=" + msg.mAccount
                            + ", rescode=" + msg.mResCode);
            // After the service is told the result, every queued PushAppBindTimerTask is removed
            // from the timer worker by class name, whatever the result code was.
            ctx.regPushAppRes(msg.mAppID, msg.mAccount, msg.mResCode);
            ctx.getTimerWorker().removeThisKindOfTask(PushAppBindTimerTask.class.getName());
        }
        else if (evtType == 22) {
            PushEvtUnRegPushAppResV2 msg = (PushEvtUnRegPushAppResV2) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent PushEvtUnRegPushAppResV2 appid="
                            + msg.mAppID + ", account=" + msg.mAccount
                            + ", rescode=" + msg.mResCode);
            // The same happens for unbinding: the result goes to the service, then every queued
            // PushAppUnbindTimerTask is removed.
            ctx.unregPushAppRes(msg.mAppID, msg.mAccount, msg.mResCode);
            ctx.getTimerWorker().removeThisKindOfTask(PushAppUnbindTimerTask.class.getName());
        }
        else if (evtType == 12) {
            // The registration result is only logged, per app key and per auth result; no state or
            // stored data changes.
            RegCaredAppRes msg = (RegCaredAppRes) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent got reg cared app " + "res, " + "rescode = " + msg.resCode);

            if (msg.mAppkeyResauthRes != null) {
                Iterator<Map.Entry<Integer, Integer>> it = msg.mAppkeyResauthRes
                        .entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Integer> entry = it.next();
                    PushLog.inst().log(
                            "StateConnected.handleEvent "
                                    + "RegCaredAppRes auth appKey="
                                    + String.valueOf(entry.getKey()) + ", res="
                                    + String.valueOf(entry.getValue()));
                }
            }

            if (msg.appKeys != null) {
                for (Integer appKey : msg.appKeys) {
                    PushLog.inst().log(
                            "StateConnected.handleEvent "
                                    + "RegCaredAppRes appKey=" + appKey);
                }
            }
        }
        else if (evtType == 24) {
            PushEvtCtlInfo msg = (PushEvtCtlInfo) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent PushEvtCtlInfo ver="
                            + msg.mCliVersion);
            // Control info is handed unchanged to the service along with the client version and
            // force flag.
            ctx.onReceivedCtlMsg(msg.mCliVersion, msg.mCtlInfos, msg.mForce);
        }
        else if (evtType == 27) {
            // The log prints the ticket length, or 0 when there is no ticket, so the ticket bytes
            // are never written to the log.
            PushSetTagReq msg = (PushSetTagReq) evtParam;
            PushLog.inst().log(
                    new StringBuilder()
                            .append(
                                    "StateConnected.handleEvent PushSetTagReq appid=")
                            .append(msg.mAppID).append(", ticket=")
                            .append(
                                    msg.mTicket == null ? "0" : msg.mTicket.length)
                            .append(", tags.size=")
                            .append(
                                    msg.mTags == null ? "0" : msg.mTags.size())
                            .append(", append=").append(msg.mAppend).toString());
			ctx.getNetworkTransceiver().sendRequest(msg);
        }
        else if (evtType == 29) {
            // Handled like the set tag branch, with the same ticket-length logging, but without an
            // append flag.
            PushDelTagReq msg = (PushDelTagReq) evtParam;
            PushLog
                    .inst()
                    .log(
                            new StringBuilder()
                                    .append(
                                            "StateConnected.handleEvent PushDelTagReq appid=")
                                    .append(msg.mAppID)
                                    .append(", ticket=")
                                    .append(
                                            msg.mTicket == null ? "0" : msg.mTicket.length)
                                    .append(", tags.size=")
                                    .append(
                                            msg.mTags == null ? "0" : msg.mTags.size())
                                    .toString());
			ctx.getNetworkTransceiver().sendRequest(msg);
        }
        else if (evtType == 26) {
            PushEvtSetTagRes msg = (PushEvtSetTagRes) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent PushEvtSetTagRes appid="
                            + msg.mAppID + ", resCode=" + msg.mResCode);
            // The set tag result code goes straight to the service for the given app id.
            ctx.setTagRes(msg.mAppID, msg.mResCode);
        }
        else if (evtType == 28) {
            PushEvtDelTagRes msg = (PushEvtDelTagRes) evtParam;
            PushLog.inst().log(
                    "StateConnected.handleEvent UnRegPushAppV2Req appid="
                            + msg.mAppID + ", resCode=" + msg.mResCode);
            // The delete tag result code goes straight to the service for the given app id.
            ctx.delTagRes(msg.mAppID, msg.mResCode);
        }
        else if (evtType == 36) {
            PushLog.inst().log(
                    "StateConnected.handleEvent receive upload state res");
            // The five collected-state tables are cleared of rows before msg.mKey; any table left
            // empty is then reseeded with a single row whose start and end are both the current
            // corrected second, so each table keeps a starting point for the next upload.
            PushEvtUploadTypeStatesRes msg = (PushEvtUploadTypeStatesRes) evtParam;
            ctx.getDB().clearAppNetAccessBeforeStart(msg.mKey);
            ctx.getDB().clearAppRunningStatusBeforeStart(msg.mKey);
            ctx.getDB().clearNetStatusTimeTableBeforeStart(msg.mKey);
            ctx.getDB().clearPushSvcRunningTimeBeforeStart(msg.mKey);
            ctx.getDB().clearTcpStatusTimeTableBeforeStart(msg.mKey);

            // insert new states
            long currentTime = PushTimeCalculator.getCurrentTimeSecond();
            // The emptiness checks return 1 for empty, which is why they are compared with 1
            // instead of being used as booleans.
            if (ctx.getDB().isAppRunningStatusTableEmpty() == 1) {
                PushLog.inst().log(
                        "StateConnected.handleEvent AppRunningStatus empty in db");
                // no app running status in db
                ctx.getDB().addAppRunningStatusToTimeTable(AppPackageUtil.getAppRunningStatus(ctx), currentTime,
                        currentTime);
            }

            if (ctx.getDB().isNetworkStatusTableEmpty() == 1) {
                PushLog.inst().log(
                        "StateConnected.handleEvent NetworkStatus empty in db");
                // no network status in db
                NetUtil.ENetworkState state = NetUtil.getNetworkState(ctx);
                // The network state is stored by its enum ordinal, so reordering ENetworkState
                // changes the meaning of rows already stored.
                ctx.getDB().addNetworkStatusToTimeTable(state.ordinal(),
                        currentTime, currentTime);
            }

            if (ctx.getDB().isPushSvcRunningTimeTableEmpty() == 1) {
                PushLog.inst().log(
                        "StateConnected.handleEvent SvcRunningTime empty in db");
                // no push svc running time in db
                ctx.getDB().addPushSvcRunningTime(currentTime, currentTime);
            }

            if (ctx.getDB().isTcpStatusTableEmpty() == 1)
            {
                PushLog.inst().log("StateConnected.handleEvent TcpStatus empty in db");
                // The TCP status table is always reseeded with true here, since this branch only
                // runs while connected.
                ctx.getDB().addTcpStatusToTimetable(true, currentTime, currentTime);
            }

            // The next pending batch, if any, is sent right after the previous one was
            // acknowledged, so uploads go out one batch per result.
            PushReqUploadTypeStates reqsToUpload = ctx.popTypeStatesToUpload();
            if (reqsToUpload != null) {
                PushLog.inst().log(
                        "StateConnected.handleEvent, upload pkg size="
                                + reqsToUpload.containStateSize()
                );
				ctx.getNetworkTransceiver().sendRequest(reqsToUpload);
            }
        }
        else {
            // Unknown event types are only logged; the state does not change.
            PushLog.inst().log(
                    "StateConnected.handleEvent event type=" + evtType
                            + " is not handled");
        }
    }

    @Override
    public String getName()
    {
        // Returns the same TAG used in this class's log lines.
        return TAG;
    }

    /**
     * Builds a list of non-system package names, each followed by a semicolon: two user apps give
     * "a.b;c.d;". It returns null for a null context, for a null or empty package list, or when an
     * exception occurs, and an empty string when every installed package is a system app.
     */
    @SuppressWarnings("unused")
    String getAppList(Context context) {
        if (context == null) {
            return null;
        }

        String appList = null;
        try {
            PushLog.inst().log("StateConnected.getAppList enter");

            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);
            if (pkgInfos != null && pkgInfos.size() > 0) {
                appList = "";
                Iterator<PackageInfo> i = pkgInfos.iterator();
                while (i.hasNext()) {
                    PackageInfo pkgInfo = i.next();

                    // don't add system applications
                    if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        // Joined with repeated String concatenation, so the cost grows with the
                        // square of the number of packages.
                        appList += pkgInfo.packageName + ";";
                    }
                }

                PushLog.inst().log(
                        "StateConnected.getAppList app list = " + appList);
            }
        } catch (Exception e) {
            PushLog.inst().log(
                    "StateConnected.getAppList failed: "
                            + StringUtil.exception2String(e));
            appList = null;
        }

        return appList;
    }
}
