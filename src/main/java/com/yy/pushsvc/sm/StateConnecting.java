/*
 * Drives the push service while it is connecting, choosing a branch by event ID and casting msgObj
 * to that branch's payload type. When the channel comes up (event 99, state 1) it registers the
 * apps and moves to StateConnected; state 2 moves it to StateConnectionBroken. A successful login
 * response (event 1, code 200) saves the device info, passes the token to the apps and registers
 * them. Any other code counts the failure in ctx and schedules a 60-second reconnect timer, which
 * restarts connectivity without leaving this state.
 */
package com.yy.pushsvc.sm;

import com.yy.pushsvc.HttpTaskMgr;
import com.yy.pushsvc.PushDBHelper;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.WakeUpHelper;
import com.yy.pushsvc.msg.PushChannelState;
import com.yy.pushsvc.msg.PushEvtCtlInfo;
import com.yy.pushsvc.msg.PushLoginRes;
import com.yy.pushsvc.msg.RegCaredApp;
import com.yy.pushsvc.msg.SMTimerEvent;
import com.yy.pushsvc.util.PushLog;

import java.util.Map;

/**
 * 推送Service正在连接服务器，处理通道状态变化、登录结果等事件
 *
 */
public class StateConnecting extends State {
	private static String TAG = "StateConnecting";

	public StateConnecting() {
		PushLog.inst().log("StateConnecting push service is connecting...");
	}
	
	@Override
	public String getName() {
		return "StateConnecting";
	}

	@Override
	public void handleEvent(PushService ctx, int eventID, Object msgObj) {
		if(eventID == 99){
			PushChannelState msg = (PushChannelState)msgObj;
			PushLog.inst().log("StateConnecting.handleEvent channel changed. msg.state == "+msg.state);
			if (msg.state == 1){
				PushLog.inst().log("StateConnecting.handleEvent channel changed.. register apps and send the first ping.");
				// send app register RegCaredApp
				RegCaredApp rcaMsg = new RegCaredApp();
				// Splits the registered apps by ticket: key 0 is skipped, keys with a ticket go to
				// appkeyTicket and keys with a null ticket go to appKeys; for example {0:t0,
				// 5:null, 7:t7} gives appKeys [5] and appkeyTicket {7:t7}.
				Map<Integer, byte[]> apps = ctx.getAllRegisterAppKeysToTickets();
				for(Map.Entry<Integer, byte[]> entry : apps.entrySet()) {
					if(entry.getKey() != 0) {
						if(entry.getValue() != null) {
							rcaMsg.appkeyTicket.put(entry.getKey(), entry.getValue());
						} else {
						rcaMsg.appKeys.add(entry.getKey());
						}
					}
				}
				// The request is sent only when at least one app remains after the split, but the
				// move to StateConnected happens either way.
				if (rcaMsg.appKeys.size() > 0 || rcaMsg.appkeyTicket.size() > 0){
					ctx.getNetworkTransceiver().sendRequest(11, rcaMsg.marshall());
				}
				ctx.setState(new StateConnected());
			}else if (msg.state == 2){
				PushLog.inst().log("StateConnecting.handleEvent Received connection error from underlying network, in connecting state.");
				ctx.setState(new StateConnectionBroken());
			}
		} else if (eventID == 1){
			PushLoginRes loginRes = (PushLoginRes)msgObj;
			if (loginRes.resCode == 200){
				PushLog.inst().log("StateConnecting.handleEvent successfully login to push server.");
				// A null token is stored as an empty string, while the HTTP tag below is set only
				// for a non-null token.
				ctx.getDB().savePushDeviceInfo(new PushDBHelper.PushDeviceInfo(loginRes.tokenID == null ? "" : new String(loginRes.tokenID), ctx.getCurrentDeviceID(), ctx.getCurrentMac()));

				ctx.sendToken2App();
				if(loginRes.tokenID != null){
				    PushLog.inst().log("StateConnecting.handleEvent set tag to http task");
					HttpTaskMgr.instance().setTag("TOKEN-"+new String(loginRes.tokenID));
				}
				PushLog.inst().log("StateConnecting.handleEvent RegCaredApp loginRes.resCode == 200");
				RegCaredApp rcaMsg = new RegCaredApp();
				if(WakeUpHelper.instance().getServiceAutoStart()) {
				    PushLog.inst().log("StateConnecting.handleEvent service is waked up");
				    WakeUpHelper.instance().resetServiceAutoStart();
				 }else{
				     PushLog.inst().log("StateConnecting.handleEvent service is not waked up");
				 }
				// This is the same split as on channel-up, but a successful login here does not
				// change the state.
				Map<Integer, byte[]> apps = ctx.getAllRegisterAppKeysToTickets();
				for(Map.Entry<Integer, byte[]> entry : apps.entrySet()) {
					if(entry.getKey() != 0) {
						if(entry.getValue() != null) {
							rcaMsg.appkeyTicket.put(entry.getKey(), entry.getValue());
						} else {
							rcaMsg.appKeys.add(entry.getKey());
						}
					}
				}
				if(rcaMsg.appKeys.size() > 0 || rcaMsg.appkeyTicket.size() > 0) {
				    PushLog.inst().log("StateConnecting.handleEvent RegCaredApp loginRes.resCode == 200 send req");
					ctx.getNetworkTransceiver().sendRequest(11, rcaMsg.marshall());
				}
			}else{
				// The counter lives in ctx, so failures counted in StateInit and here add to the
				// same count.
				ctx.increaseLoginResNot200Times();

				PushLog.inst().log("StateConnecting.handleEvent login to the push server failed, start a timer and try again later. times=" + ctx.getLoginResNot200Times());
				
				// 连续3次登录失败后，丢弃当前的设备信息并重新设置到JNI层
				if(ctx.getLoginResNot200Times() == 3) {
					// On the third failure the count goes back to zero, so the next reset comes
					// only after three more failures.
					ctx.resetLoginResNot200Times();
					ctx.resetPushDeviceInfo();
					ctx.setPushInfo2JNI();
				}
				SMTimerEvent timerMsg = new SMTimerEvent();
				timerMsg.key = SM_TIMER_KEY_500_RECONNECT;
				scheduleTimer(ctx, timerMsg, 60000L);
			}
		} else if(eventID == 203) {
			// resume connectivity!
			ctx.resumeConnectivity((Boolean)msgObj);
		} else if (eventID == 202) {
			SMTimerEvent msg = (SMTimerEvent)msgObj;
			if(msg.key.equals(SM_TIMER_KEY_500_RECONNECT)){
				PushLog.inst().log("StateConnecting.handleEvent timer fired in connecting state, try to login to push server again.");
				// Calls resumeConnectivity with false and then true to restart the attempt; the
				// state stays StateConnecting, so the next login response is handled by the event
				// 1 branch above.
				ctx.resumeConnectivity(false);
				ctx.resumeConnectivity(true);
			}			
		} else if(eventID == 24) {
			PushEvtCtlInfo msg = (PushEvtCtlInfo)msgObj;
			PushLog.inst().log("StateConnecting.handleEvent PushEvtCtlInfo ver="+msg.mCliVersion);
			ctx.onReceivedCtlMsg(msg.mCliVersion,msg.mCtlInfos, msg.mForce);
		} else{
			PushLog.inst().log("StateConnecting.handleEvent event type="+eventID+" is not handled");
		}	
	}	
}
