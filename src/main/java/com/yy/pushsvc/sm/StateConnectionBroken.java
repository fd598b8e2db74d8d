/*
 * Waits for the push connection to come back and moves on when it does. When the channel comes up
 * (event 99, state 1) it registers the apps and goes straight to StateConnected. A connectivity
 * change (event 203) or the reconnect timer (event 202) restarts connectivity and moves it to
 * StateConnecting.
 */
package com.yy.pushsvc.sm;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.PushChannelState;
import com.yy.pushsvc.msg.RegCaredApp;
import com.yy.pushsvc.msg.SMTimerEvent;
import com.yy.pushsvc.util.PushLog;

import java.util.Map;

/**
 * 和服务器连接中断状态，接受新建立连接事件，切换到connecting状态。
 */
public class StateConnectionBroken extends State {
	
	private static String TAG = "StateConnectionBroken";
	
	public StateConnectionBroken() {
		PushLog.inst().log("StateConnectionBroken push service connection is broken");
	}

	@Override
	public String getName() {
		return "StateConnectionBroken";
	}

	@Override
	public void handleEvent(PushService ctx, int eventID, Object msgObj) {
		if(eventID == 99){
			PushChannelState msg = (PushChannelState)msgObj;
			PushLog.inst().log("StateConnectionBroken.handleEvent msg.state == "+msg.state);
			if (msg.state == 1){
				// send app register RegCaredApp
				RegCaredApp rcaMsg = new RegCaredApp();
				// Key 0 is dropped, apps with a ticket go to appkeyTicket and the rest go to
				// appKeys, as in StateConnecting.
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
				if (rcaMsg.appKeys.size() > 0 || rcaMsg.appkeyTicket.size() > 0){
					ctx.getNetworkTransceiver().sendRequest(11, rcaMsg.marshall());
				}
				ctx.setState(new StateConnected());
			}
		} else if(eventID == 203) {
			// resume connectivity!
			boolean networkAvailable = (Boolean)msgObj;
			ctx.resumeConnectivity(networkAvailable);
			// With no network, connectivity is still resumed with false, but the state stays
			// broken until a later true event.
			if(networkAvailable) {
				ctx.setState(new StateConnecting());
			}
		} else if (eventID == 202) {
			SMTimerEvent msg = (SMTimerEvent)msgObj;
			if(msg.key.equals(SM_TIMER_KEY_500_RECONNECT)){
				PushLog.inst().log("StateConnectionBroken.handleEvent timer fired in connecting state, try to login to push server again.");
				ctx.resumeConnectivity(false);
				ctx.resumeConnectivity(true);
				// Unlike in StateConnecting, the timer also changes the state, so the next login
				// response is handled by StateConnecting.
				ctx.setState(new StateConnecting());
			}
		}else{
			PushLog.inst().log("StateConnectionBroken.handleEvent event type="+eventID+" is not handled");
		}
		
	}
}
