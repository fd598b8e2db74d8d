/*
 * Handles three kinds of start intents and relays them to the host app. A notification click
 * broadcasts the clicked message ID and then starts the real target activity. A notification
 * command checks its extras, hands them to PushNotificationCreator and then broadcasts that the
 * notification arrived. A custom push message is re-broadcast with all of its extras copied. Every
 * broadcast uses an action derived from the app key and is limited to this package.
 * mNotificationCreator is created in onCreate, which Android always runs before any
 * onStartCommand.
 */
package com.yy.pushsvc;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

public class RemoteService extends Service 
{
    /**
     * Null until onCreate runs; the command branches call it without a null check, so they depend
     * on that lifecycle order.
     */
    private PushNotificationCreator mNotificationCreator;
    
    public RemoteService()
    {
        mNotificationCreator = null;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
    
    @Override
    public final void onCreate() 
    {
        super.onCreate();
        // Built here rather than in the constructor because a Service's context is not usable
        // until onCreate.
        mNotificationCreator = new PushNotificationCreator(getApplicationContext());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) 
    {
        PushLog.inst().log("Notification test remote service onStartCommand");
        //如果是点击通知栏进来的
        if(intent != null && intent.hasExtra("PushNotificationRealIntent"))
        {           
            PushLog.inst().log("Notification test remote service onStartCommand has real intent");
            // The message ID is read from the nested extra intent, not the outer one. A value of
            // -1 means it is absent, and then neither the click broadcast nor the activity start
            // happens.
            Intent extraIntent = (Intent)intent.getParcelableExtra("PushNotificationExtraIntent");
            if (extraIntent != null)
            {
                long msgID = extraIntent.getLongExtra("PushNotificationMsgID", -1);
                if(msgID != -1)
                {
                    Intent intentClick = new Intent();                
                    // Limiting the broadcast to this package keeps it from reaching receivers in
                    // other apps.
                    intentClick.setPackage(getApplicationContext().getPackageName());
                    intentClick.putExtra("PushBroadcastType", "ClickedNotificationMsgID");
                    intentClick.putExtra("MsgID", msgID);
                    
                    // The receiver has to register for this same app-key-derived action; the
                    // arrived and custom-message broadcasts build their action the same way.
                    String action = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(getApplicationContext()));
                    intentClick.setAction(action);
                    
                    // The payload comes from the outer intent, not the extra intent, and is
                    // attached only when present.
                    byte[] endpayload = intent.getByteArrayExtra("NotificationPayload");
                    if(endpayload != null)
                    {
                        intentClick.putExtra("NotificationPayload", endpayload);
                    }
                    // The click is reported before the target activity is started, so the app is
                    // told even if the start is skipped below.
                    sendBroadcast(intentClick);
                    
                    //start user activity
                    int appKey = extraIntent.getIntExtra("AppKey", -1);
                    String pushSvcPkgname = extraIntent.getStringExtra("PushNotificationPushSvcPkgName");
                    Intent realIntent = (Intent)intent.getParcelableExtra("PushNotificationRealIntent");
                    if(realIntent != null)
                    {
                        // The intent is started only when it resolves to an exported activity;
                        // otherwise the click is only logged.
                        ResolveInfo resolveInfo = getPackageManager().resolveActivity(realIntent, 0);
                        if(resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.exported)
                        {
                            // Clearing both URI grant bits means the started activity gets no read
                            // or write grant from this intent. For example, flags 0x10000001 (new
                            // task plus grant read) become 0x10000000.
                            realIntent.setFlags(realIntent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                            this.startActivity(realIntent);
                        }
                        else
                        {
                            PushLog.inst().log("RemoteService.onStartCommand real intent target not startable");
                        }
                    }
                }                
            }
        }
        else if(intent != null && intent.hasExtra("PushNotificationCmdType"))
        {  
            // Each command requires a non-empty title and text and a non-null extra intent. The
            // ticker and payload may be null. An unrecognised command type posts nothing but still
            // reaches stopSelf.
            String ntfType = intent.getStringExtra("PushNotificationCmdType");
            Intent extraIntent = (Intent)intent.getParcelableExtra("PushNotificationExtraIntent");
            
            PushLog.inst().log("Notification test remote service onStartCommand has intent ntfType=" + ntfType+", intent="+intent.toString());
            
            if(ntfType.equals("PushNotificationCmdOnly"))
            {
                String ticker = intent.getStringExtra("PushNotificationArgTicker");
                String title = intent.getStringExtra("PushNotificationArgTitle");
                String text = intent.getStringExtra("PushNotificationArgText");
                long   msgID = intent.getLongExtra("PushNotificationMsgID", -1);
                byte[] payload = intent.getByteArrayExtra("PushNotificationArgPayload");
                if(StringUtil.isNullOrEmpty(title)==false && StringUtil.isNullOrEmpty(text)==false &&
                   extraIntent != null)
                {
                    mNotificationCreator.sendNotificationOnly(ticker, title, text, payload, extraIntent);                    
                    // The arrived broadcast is sent only after the creator call returns. If the
                    // extra was absent, msgID is -1.
                    sendBroadcastWhenNotificationIsSended(msgID, payload);
                }
                else 
                {
                    PushLog.inst().log("RemoteService.onStartCommand arg invalid PUSH_NOTIFICAION_CMD_ONLY");
                }
            }
            else if(ntfType.equals("PushNotificationCmdStartActivity"))
            {
                String ticker = intent.getStringExtra("PushNotificationArgTicker");
                String title = intent.getStringExtra("PushNotificationArgTitle");
                String text = intent.getStringExtra("PushNotificationArgText");
                String activity = intent.getStringExtra("PushNotificationArgActivity");
                String pkgName = intent.getStringExtra("PushNotificationArgPkgName");
                byte[] payload = intent.getByteArrayExtra("PushNotificationArgPayload");
                long   msgID = intent.getLongExtra("PushNotificationMsgID", -1);
                // Starting an activity also needs a non-empty activity name and package name.
                if(StringUtil.isNullOrEmpty(title)==false && StringUtil.isNullOrEmpty(text)==false &&
                   StringUtil.isNullOrEmpty(activity)==false && StringUtil.isNullOrEmpty(pkgName)==false &&
                   extraIntent != null)
                {
                    mNotificationCreator.sendNotificationToStartActivity(ticker, title, text, pkgName, activity, payload, extraIntent);
                    sendBroadcastWhenNotificationIsSended(msgID, payload);
                }
                else 
                {
                    PushLog.inst().log("RemoteService.onStartCommand arg invalid PUSH_NOTIFICAION_CMD_START_ACTIVITY");
                }
            }
            else if(ntfType.equals("PushNotificationCmdStartApp"))
            {
                PushLog.inst().log("Notification test remote service onStartCommand to start app");
                
                String ticker = intent.getStringExtra("PushNotificationArgTicker");
                String title = intent.getStringExtra("PushNotificationArgTitle");
                String text = intent.getStringExtra("PushNotificationArgText");
                String pkgName = intent.getStringExtra("PushNotificationArgPkgName");
                byte[] payload = intent.getByteArrayExtra("PushNotificationArgPayload");  
                long   msgID = intent.getLongExtra("PushNotificationMsgID", -1);
                // Starting an app needs only the package name on top of the common fields.
                if(StringUtil.isNullOrEmpty(title)==false && StringUtil.isNullOrEmpty(text)==false &&
                   StringUtil.isNullOrEmpty(pkgName)==false&&
                   extraIntent != null)
                {
                    mNotificationCreator.sendNotificationToStartApp(ticker, title, text, pkgName, payload, extraIntent);
                    sendBroadcastWhenNotificationIsSended(msgID, payload);
                }
                else 
                {
                    PushLog.inst().log("RemoteService.onStartCommand arg invalid PUSH_NOTIFICAION_CMD_START_APP");
                }
            }
            else if(ntfType.equals("PushNotificationCmdOpenURL"))
            {                
                String ticker = intent.getStringExtra("PushNotificationArgTicker");
                String title = intent.getStringExtra("PushNotificationArgTitle");
                String text = intent.getStringExtra("PushNotificationArgText");
                String url = intent.getStringExtra("PushNotificationArgURL");
                long   msgID = intent.getLongExtra("PushNotificationMsgID", -1);
                byte[] payload = intent.getByteArrayExtra("PushNotificationArgPayload");
                // Opening a URL needs a non-empty URL on top of the common fields.
                if(StringUtil.isNullOrEmpty(title)==false && StringUtil.isNullOrEmpty(text)==false &&
                   StringUtil.isNullOrEmpty(url)==false && extraIntent != null)
                {
                    mNotificationCreator.sendNotificationToOpenURL(url, ticker, title, text, payload, extraIntent);
                    sendBroadcastWhenNotificationIsSended(msgID, payload);                    
                }
                else 
                {
                    PushLog.inst().log("RemoteService.onStartCommand arg invalid PUSH_NOTIFICAION_CMD_OPEN_URL");
                }
            }
            
            // Command and custom-message intents stop the service once handled; the click branch
            // does not call stopSelf.
            this.stopSelf();
        }
        //如果是自定义消息
        else if (intent != null && intent.hasExtra("PushMessageType"))
        {
            String msgType = intent.getStringExtra("PushMessageType");
            
            PushLog.inst().log("RemoteService.onStartCommand has intent msgType="+msgType+", intent="+intent.toString());
            
            // Only the custom-message type is forwarded. Any other value, or null, is dropped, yet
            // the service still stops.
            if(msgType!=null && msgType.equals("PushCustomMessage"))
            {
                sendBroadcastToMyReceiver(intent);
            }            
            this.stopSelf();
        }
       
        // NOT_STICKY stops the system from restarting a killed service with a null intent; the
        // intent null checks above still cover that case.
        return Service.START_NOT_STICKY;
    }
    
    /**
     * Tells the app's receiver that a notification was shown. Like the click broadcast, it is
     * limited to this package.
     */
    private final void sendBroadcastWhenNotificationIsSended(long msgID, byte[] payload)
    {
        Intent intent = new Intent(CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(getApplicationContext())));
        intent.setPackage(getApplicationContext().getPackageName());
        // Receivers tell this broadcast apart from the click one by its PushBroadcastType value.
        intent.putExtra("PushBroadcastType", "NotificationArrived");
        intent.putExtra("MsgID", msgID);
        if(payload != null)
        {
            intent.putExtra("NotificationPayload", payload);
        }
        getApplicationContext().sendBroadcast(intent);
    }
    
    /**
     * Re-broadcasts a custom push message to the app's own receiver under the app-key action.
     */
    private final void sendBroadcastToMyReceiver(Intent intent) 
    {
    	PushLog.inst().log("RemoteService.sendBroadcastToMyReceiver pkg name="+getPackageName()+", action="+CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(getApplicationContext())));
    	       	
        Intent i = new Intent(CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(getApplicationContext())));//意图对象：动作 + 数据
        i.setPackage(getApplicationContext().getPackageName());
        // putExtras copies every extra of the incoming intent, PushMessageType included, so the
        // receiver sees the same keys the service got.
        i.putExtras(intent);
        
        getApplicationContext().sendBroadcast(i);
    }
}
