/*
 * Turns push-service broadcasts into calls on overridable hooks for message payloads, tokens, bind
 * and unbind results, tag results, and notification arrival or click. onReceive is final, so
 * subclasses change behaviour only by overriding the empty on... methods. Each kind of extra is
 * checked on its own, so one intent can fire several hooks, always in the fixed order of the
 * checks. Before dispatching, it sets up the file helper and, if not yet created, the push log.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

//第三方通过继承本类，可以处理不同的push msg on因为push msg type不一样
public class YYPushMsgBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "YYPushMsgBroadcastReceiver";
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String pushType;
        // Must run before initLog, which asks PushFileHelper for the log config path.
        PushFileHelper.instance().init(context.getApplicationContext());
        
        initLog(context.getApplicationContext());
        
        boolean contentOK = false;
        if(intent.hasExtra("payload")) {
            contentOK = true;
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent contens payload.");
            // The receipt is acknowledged before the app hook runs; a missing MsgID is sent as 0.
            sendMsgReceivedToPushService(context, intent.getLongExtra("MsgID", 0));
            onPushMessageReceived(intent.getLongExtra("MsgID", 0), intent.getByteArrayExtra("payload"), context);
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent app finish handling");
        }

        if(intent.hasExtra("token")) {
            byte[] token = intent.getByteArrayExtra("token");            
            // The token is passed to PushConfig before the null checks below, so a null token is
            // passed as well.
            PushConfig.getPushConfig().setToken(token);
            
            pushType = intent.getStringExtra("PushType");
            if(token == null || pushType == null) {
                PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive invalid token or push type");
                // Returning here skips every later check, so bind, tag and notification extras in
                // the same intent are not dispatched.
                return;
            }
            
            contentOK = true;
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent contains token.");
            // isThirdPartyToken is true for every push type except the one literal compared here.
            onTokenReceived(pushType, token, (!pushType.equals("yypush")) ? true : false, context);        	
        }

        if(intent.hasExtra("RegPushAppRes")) {
            contentOK = true;
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent contains reg push app res.");
            // A missing result code is reported as -1; the unbind and tag results below follow the
            // same rule.
            int errCode = intent.getIntExtra("RegPushAppRes", -1);
            String account = intent.getStringExtra("account");
            onAppBindRes(errCode, account, context);        	
        }
        
        if(intent.hasExtra("UnregPushAppRes")) {
            contentOK = true;
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent contains unreg push app res.");
            int errCode = intent.getIntExtra("UnregPushAppRes", -1);
            String account = intent.getStringExtra("account");
            onAppUnbindRes(errCode, account, context);        	
        }
        
        if(intent.hasExtra("SetTagRes")) {
            contentOK = true;
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent contains set tag res.");
            int errCode = intent.getIntExtra("SetTagRes", -1);
            onSetTagRes(errCode, context);        	
        }
        
        if(intent.hasExtra("DelTagRes")) {
            contentOK = true;
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive intent contains del tag res.");
            int errCode = intent.getIntExtra("DelTagRes", -1);
            onDelTagRes(errCode, context);        	
        }
        
        // Notification events arrive as a broadcast type string; any other type is ignored and
        // leaves contentOK unchanged.
        String broadcastMsgID = intent.getStringExtra("PushBroadcastType");
        long notifyID = 0;
        
        if(broadcastMsgID != null) {
            byte[] notifyPayload = null;
            
            if(broadcastMsgID.equals("ClickedNotificationMsgID")) {
                // Notification IDs default to -1, unlike the 0 used for payload messages.
                notifyID = intent.getLongExtra("MsgID", -1);
                notifyPayload = intent.getByteArrayExtra("NotificationPayload");
                PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive notification is clicked=" + notifyID);
                onNotificationClicked(notifyID, notifyPayload, context);
                contentOK = true;
            } else if(broadcastMsgID.equals("NotificationArrived")) {
                notifyID = intent.getLongExtra("MsgID", -1);
                notifyPayload = intent.getByteArrayExtra("NotificationPayload");
                PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive notification is arrived=" + notifyID);
                onNotificationArrived(notifyID, notifyPayload, context);
                contentOK = true;
            }
        }

        // contentOK decides only whether this log line is written.
        if(!contentOK) {
            PushLog.inst().log("YYPushMsgBroadcastReceiver.onReceive received invalid msg, intent action=" + (intent == null ? "null" : intent.getAction()));
        }
    }
    
    /**
     * Tells the push service that the message arrived. The broadcast is limited to this app's own
     * package and sent to the action CommonHelper derives from the app key, and PushMgr is told
     * directly as well.
     */
    private final void sendMsgReceivedToPushService(Context context, long msgID) {
        Intent intent = new Intent();
        intent.setPackage(context.getApplicationContext().getPackageName());
        intent.putExtra("PushBroadcastType", "AppMsgReceived");
        intent.putExtra("MsgID", msgID);
        
        intent.setAction(CommonHelper.getPushServiceAction(AppPackageUtil.getAppKey(context.getApplicationContext())));
        context.getApplicationContext().sendBroadcast(intent);

        // also notify PushMgr directly
        PushMgr.getInstace().onMsgReceived(msgID);
    }

    /**
     * Sets up PushLog from a config file whose first line names the log directory, and only while
     * no log has been created. A missing file leaves logging uninitialised, while an empty file
     * still calls init without a directory. Every exception is swallowed, so a broken config does
     * not stop message dispatch.
     */
    private final void initLog(Context context) {
        boolean logCreated = PushLog.inst().isLogCreated();
        try {
            if(!logCreated) {
                String pushLogConfigFilePath = PushFileHelper.instance().getPushLogConfigFilePath();
                Log.i(TAG, TAG + ".initLog log path=" + pushLogConfigFilePath);
                File LogTmpFile = new File(pushLogConfigFilePath);
                if(!LogTmpFile.exists()) {
                    Log.i(TAG, TAG + ".initLog log file not exist");
                    return;
                }
                
                BufferedReader fr = new BufferedReader(new FileReader(LogTmpFile));
                String logDir;
                try {
                    logDir = fr.readLine();
                } finally {
                    // Closed in finally so a read error does not leave the reader open.
                    fr.close();
                }
                if(logDir != null) {
                    PushLog.inst().setupLogDir(logDir);
                }
                PushLog.inst().init(context);
            }
        } catch (Exception e) {}    	
    }
    
    /**
     * These hooks do nothing by default; subclasses override the ones they need, and each is
     * called synchronously from onReceive.
     */
    public void onTokenReceived(String pushType, byte[] token, boolean isThirdPartyToken, Context context) {    	
    }
    
    public void onPushMessageReceived(long msgId, byte[] msgBody, Context context) {	
    }
    
    public void onAppBindRes(int errCode, String account, Context context) {    	
    }
    
    public void onAppUnbindRes(int errCode, String account, Context context) {    	
    }
    
    public void onNotificationArrived(long msgID, byte[] payload, Context context) {
        
    }
    
    public void onNotificationClicked(long msgID, byte[] payload, Context context) {
        
    }
    
    public void onSetTagRes(int errCode, Context context) {
        
    }
    
    public void onDelTagRes(int errCode, Context context) {
        
    }
}
