/*
 * Holds the service after a forced logout until the force-out timer fires, then restarts
 * connectivity and moves to StateConnecting. If the network is lost first, it cancels that timer
 * and moves to StateConnectionBroken.
 */
package com.yy.pushsvc.sm;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.SMTimerEvent;
import com.yy.pushsvc.util.PushLog;

/**
 * 被踢下线状态，定时器到期后重新连接，网络不可用时切换到连接中断状态。
 * 
 */
public class StateForcedOut extends State {
	@Override
	public String getName() {
		return "StateForcedOut";
	}

	@Override
	public void handleEvent(PushService ctx, int eventID, Object msgObj) {
	    if(eventID == 202){
	        SMTimerEvent timerMsg = (SMTimerEvent)msgObj;
	        if(timerMsg.key == SM_TIMER_KEY_FORCEOUT_TIMER){
	        	ctx.resumeConnectivity(true);
	        	ctx.setState(new StateConnecting());
	        }
	    } else if(eventID == 203) {
			Boolean isNetworkAvailable = (Boolean)msgObj;
			// A true value is ignored here, so the timer keeps running.
			if(!isNetworkAvailable) {
				State.stopTimer(SM_TIMER_KEY_FORCEOUT_TIMER);
				ctx.setState(new StateConnectionBroken());
			}
	    }else{
	        PushLog.inst().log("StateForcedOut.handleEvent event type="+eventID+" is not handled");
	    }
	}
}
