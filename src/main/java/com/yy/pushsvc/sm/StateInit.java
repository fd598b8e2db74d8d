/*
 * Handles the first login of the push service. A 200 response saves the token and device info,
 * passes the token to the apps and moves to StateConnecting. Any other code counts a failure in
 * ctx, resets the device info on every third failure and retries after a 60-second timer.
 * Connectivity changes (event 203) and control info (event 24) are passed on to ctx.
 */
package com.yy.pushsvc.sm;

import com.yy.pushsvc.HttpTaskMgr;
import com.yy.pushsvc.PushDBHelper;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.WakeUpHelper;
import com.yy.pushsvc.msg.PushEvtCtlInfo;
import com.yy.pushsvc.msg.PushLoginRes;
import com.yy.pushsvc.msg.SMTimerEvent;
import com.yy.pushsvc.util.PushLog;

/**
 * 推送Service初始化状态，登陆到推送服务器
 */
public class StateInit extends State {
	public StateInit() {
		PushLog.inst().log("StateInit PushService is initializing.");
	}

	@Override
	public String getName() {
		return "StateInit";
	}

	@Override
	public void handleEvent(PushService ctx, int eventID, Object msgObj) {
		if(eventID == 1){
			PushLoginRes msg = (PushLoginRes)msgObj;
			// tokenID is turned into a String only when it is non-null; a null token is logged as
			// the text null.
			PushLog.inst().log("StateInit.handleEvent push service received login response, in init state. rescode = " + msg.resCode+
			           ", and token= " + (msg.tokenID==null ? null : new String(msg.tokenID)));
			
			if(msg.resCode == 200){
				if(msg.tokenID != null){
				    PushLog.inst().log("StateInit.handleEvent set tag to http task");
					HttpTaskMgr.instance().setTag("TOKEN-" + new String(msg.tokenID));
				}
				ctx.getDB().savePushDeviceInfo(new PushDBHelper.PushDeviceInfo(msg.tokenID==null ? "" : new String(msg.tokenID), ctx.getCurrentDeviceID(), ctx.getCurrentMac()));
				ctx.sendToken2App();
				// 切换到连接状态
				ctx.setState(new StateConnecting());

	             // The auto-start flag is checked after the state change and then cleared, so it
	             // is read only once per wake-up.
	             if(WakeUpHelper.instance().getServiceAutoStart()) {
	                PushLog.inst().log("StateInit.handleEvent service is waked up");
	                WakeUpHelper.instance().resetServiceAutoStart();
	             }else{
	                 PushLog.inst().log("StateInit.handleEvent service is not waked up");
	             }
			}else{
				ctx.increaseLoginResNot200Times();

				PushLog.inst().log("StateInit.handleEvent push service login failed, start a timer to login again. times="+ctx.getLoginResNot200Times());

				// On the third failure the counter is zeroed before the device info is reset, so
				// later failures count from one again.
				if(ctx.getLoginResNot200Times() == 3) {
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
				PushLog.inst().log("StateInit.handleEvent timer fired, try to login again.");
				// The retry stays in StateInit, so the next login response comes back to the event
				// 1 branch here.
				ctx.resumeConnectivity(false);
				ctx.resumeConnectivity(true);
			}			
		} else if(eventID == 24) {
			PushEvtCtlInfo msg = (PushEvtCtlInfo)msgObj;
			PushLog.inst().log("StateInit.handleEvent PushEvtCtlInfo ver="+msg.mCliVersion);
			ctx.onReceivedCtlMsg(msg.mCliVersion,msg.mCtlInfos, msg.mForce);
		} else {
			PushLog.inst().log("StateInit.handleEvent event type="+eventID+" is not handled");
		}
	}
}
