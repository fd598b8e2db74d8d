/*
 * Static configuration shared across the push service. It holds intent-extra and database key
 * names, action and filter strings built from fixed prefixes, a packed version number, and mutable
 * process-wide flags for test mode, restart after kill, push type and third-party push use. The
 * flags are plain static fields, so a value set through a setter is seen by every later getter in
 * the same process, and each flag starts again from its initializer in a new process.
 * thirdPartyPushType2Channel maps push-type strings onto the PUSH_CHANNEL constants.
 */
package com.yy.pushsvc;

public class CommonHelper
{


	
    /**
     * These are key names, not values; a value stored under one spelling is not found under
     * another.
     */
    public static final String YY_PUSH_TEST_FLAG 					= "TestFlag";
    public static final String YY_PUSH_TYPE 						= "PushType";
    public static final String YY_PUSH_INTENT_TYPE 					= "IntentType";
    public static final String YY_PUSH_UNREGISTER_THIRD_PARTY_PUSH 	= "UnregThirdPartyPush";

    public static final String YY_PUSH_TEST_NOTIFICATION_PAYLOAD	= "NotificationPayload";
    
	/**
	 * This prefix differs from pushAppKeyPrefix by its trailing PushService. segment, so a service
	 * action never equals an app key built for the same id.
	 */
	private static final String pushServiceActionPrefix 			= "com.yy.pushsrv.PushService.";

	/**
	 * Every app key, broadcast filter and alarm filter string is built from this one prefix.
	 */
	private static String pushAppKeyPrefix = "com.yy.pushsrv.";

	// for test
	private static boolean mTestFlag = false;

	private static final String JNIWatcherProcName = "JNIWatcher";

	// main, sub, sub2 version
	private static int mMainVer = 213;
	/**
	 * These parts are packed together with mMainVer in getVersion(): 213, 0 and 82 give 213000082.
	 */
	private static int mSubVer	= 0;
	private static int mSubVer2	= 82;

/////////////////////////////////////////////////////////////////////////////////////////////////
// configurable
/////////////////////////////////////////////////////////////////////////////////////////////////
    private static String mPushType = "yypush";
    /**
     * Defaults to true and is read back through getThirdPartyPush().
     */
    private static boolean mUseThirdPartyPush = true;

	// restart again after kill
	private static boolean mRestartFlag = true;


    // third party push type
    public static final int PUSH_CHANNEL_XIAOMI = 1;
    /**
     * These are the channel ids that thirdPartyPushType2Channel returns; -1, outside this set,
     * marks an unrecognised type.
     */
    public static final int PUSH_CHANNEL_HUAWEI = 2;
    public static final int PUSH_CHANNEL_YYPUSH = 0;


    ///////////////////////////////////////////////////////////////////////////////////////////////
	// app config constant
	///////////////////////////////////////////////////////////////////////////////////////////////
	public static final String YY_PUSH_KEY_ACCOUNT          			= "account";
	/**
	 * Values are looked up by these exact strings, so both the writer and the reader must use the
	 * same constant.
	 */
	public static final String YY_PUSH_KEY_UID              			= "uid";
	public static final String YY_PUSH_KEY_APPID            			= "AppID";
	public static final String YY_PUSH_KEY_APPKEY           			= "AppKey";
	public static final String YY_PUSH_KEY_TOKEN            			= "token";
	public static final String YY_PUSH_KEY_THIRD_PARTY_TOKEN 			= "ThirdPartyToken";
	public static final String YY_PUSH_KEY_TICKET           			= "AppTicket";

	public static final String YY_PUSH_KEY_TOKEN_TYPE       			= "TokenType";
	public static final String YY_PUSH_KEY_LOG_DIR          			= "PushLogDir";

    public static final String YY_PUSH_KEY_SET_TAG_RES      			= "SetTagRes";
    public static final String YY_PUSH_KEY_DEL_TAG_RES      			= "DelTagRes";
    public static final String YY_PUSH_KEY_REG_PUSH_APP_RES 			= "RegPushAppRes";
    public static final String YY_PUSH_KEY_UNREG_PUSH_APP_RES			= "UnregPushAppRes";

    public static final String YY_PUSH_KEY_MSGID						= "MsgID";

	// broadcast to business apps
	public static final String YY_PUSH_APP_RECEIVER_LIST				= "AppReceiverList";

	/**
	 * The string value is spelled differently from the constant name; the value is what gets
	 * matched, so keep it exactly as written.
	 */
	public static final String YY_PUSH_STARTER_IDENTIFICATION			= "StarterIdenfication";
	
	public static final String YY_PUSH_KEY_PAYLOAD						= "payload";

    public static final String PUSH_CMD_UPLOAD_LOG						= "PushCmdUploadLog";
	public static final String PUSH_CMD_UPLOAD_COLLECTION_INFO			= "PushCmdUploadCollectionInfo";

	// for notification
	public static final String PUSH_CUSTOM_MSG							= "PushCustomMessage";
	public static final String PUSH_MSG_TYPE							= "PushMessageType";
	public static final String PUSH_BROADCAST_TYPE						= "PushBroadcastType";
	public static final String PUSH_BROADCAST_NOTIFICATION_ARRIVED		= "NotificationArrived";		// get notification
	public static final String PUSH_BROADCAST_ON_APP_MSG_RECEIVED		= "AppMsgReceived";				// get msg from push service

	public static final String PUSH_BROADCAST_CLICKED_NOTIFICATION_MSG_ID	= "ClickedNotificationMsgID";

	public static final String PUSH_NOTIFICAION_MSG_ID 					= "PushNotificationMsgID";
	public static final String PUSH_NOTIFICAION_PUSH_SVC_PKG_NAME 		= "PushNotificationPushSvcPkgName";
	public static final String PUSH_NOTIFICAION_EXTRA_INTENT 			= "PushNotificationExtraIntent";
	public static final String PUSH_NOTIFICAION_CMD_TYPE 				= "PushNotificationCmdType";
	public static final String PUSH_NOTIFICAION_CMD_START_APP 		= "PushNotificationCmdStartApp";
	public static final String PUSH_NOTIFICAION_CMD_START_ACTIVITY 	= "PushNotificationCmdStartActivity";
	public static final String PUSH_NOTIFICAION_CMD_OPEN_URL 		= "PushNotificationCmdOpenURL";
	public static final String PUSH_NOTIFICAION_CMD_ONLY 			= "PushNotificationCmdOnly";

	public static final String PUSH_NOTIFICAION_ARG_PKGNAME 			= "PushNotificationArgPkgName";
	public static final String PUSH_NOTIFICAION_ARG_ACTIVITY 			= "PushNotificationArgActivity";
	public static final String PUSH_NOTIFICAION_ARG_URL 				= "PushNotificationArgURL";
	public static final String PUSH_NOTIFICAION_ARG_TITLE 				= "PushNotificationArgTitle";
	public static final String PUSH_NOTIFICAION_ARG_TEXT 				= "PushNotificationArgText";
	public static final String PUSH_NOTIFICAION_ARG_TICKER 				= "PushNotificationArgTicker";
	public static final String PUSH_NOTIFICAION_ARG_PAYLOAD 			= "PushNotificationArgPayload";

	public static final String PUSH_NOTIFICAION_REAL_INTENT 			= "PushNotificationRealIntent";

	// DB key name
	public static final String DB_KEY_THIRD_PARTY_PUSH_TOKEN			= "DBKeyThirdPartyPushToken";
	public static final String DB_KEY_THIRD_PARTY_TYPE					= "DBKeyThirdPartyPushType";
	public static final String DB_KEY_USE_THIRD_PARTY_PUSH_FROM_SRV_CONFIG	= "DBKeyUseThirdPartyPushFromSrvConfig";
	public static final String DB_KEY_USE_THIRD_PARTY_PUSH_FROM_APP_CONFIG	= "DBKeyUseThirdPartyPushFromAPPConfig";			// use the boolean value from app



	
	/**
	 * Concatenates the prefix with the decimal id, so appID 5 gives com.yy.pushsrv.5.
	 */
	public static String getAppKeyStringByAppID(int appID)
	{
		return pushAppKeyPrefix + appID;
	}	

	public static String getBroadcastFilterStr()
	{
		// Built from the same prefix as the app keys, so both stay in step if the prefix changes.
		return pushAppKeyPrefix + "PUSH_MSG.BROADCAST_MSG";
	}
	
	public static String getAlarmFilterStr()
	{
		return pushAppKeyPrefix + "PUSH_ALARM";
	}
	
	/**
	 * Gives one action per app; for example, appID 5 gives com.yy.pushsrv.PushService.5.
	 */
	public static String getPushServiceAction(int appID)
	{
		return pushServiceActionPrefix + appID;
	}

	public static String getWakeUpBroadcastAction()
	{
		// A fixed literal that is not built from either prefix, so changing the prefixes does not
		// change it.
		return "com.yy.pushsvc.WakeUpBroadcast";
	}
	
	
	/**
	 * Returns the constant process name, which no setter changes.
	 */
	public static String getJNIWatcherName()
	{
		return JNIWatcherProcName;
	}
	
	public static void setTestFlag(boolean flag)
	{
		// Process-wide flag that defaults to false.
		mTestFlag = flag;
	}
	
	public static boolean getTestFlag()
	{
		return mTestFlag;
	}
	
	public static String getPushIdentification()
	{
		return "YYPushService";
	}
	
	public static int getVersion()
	{
		// Packs three parts in decimal as main times 1,000,000, plus sub times 1,000, plus sub2,
		// so 213, 0 and 82 give 213000082. The packing stays unambiguous only while sub and sub2
		// stay below 1000, and a main part of 2148 or more overflows int.
		return mSubVer2 + mSubVer * 1000 + mMainVer * 1000 * 1000;
	}
	
	public static String getJNILogName()
	{
		return "push_jni_log";
	}

	public static void setRestartFlag(boolean re)
	{
		// Process-wide flag that defaults to true.
		mRestartFlag = re;
	}

	public static boolean getRestartFlag()
	{
		return mRestartFlag;
	}

	public static void setPushType(String type)
	{
		// Accepts any string, including null; thirdPartyPushType2Channel returns -1 for values it
		// does not recognise.
		mPushType = type;
	}
	
	public static String getPushType()
	{
		return mPushType;
	}

	public static void setThirdPartyPush(boolean flag)
	{
		mUseThirdPartyPush = flag;
	}
	
	public static boolean getThirdPartyPush()
	{
		return mUseThirdPartyPush;
	}

    /**
     * Fixed action names without any prefix, so they are the same for every app id.
     */
    public static String getPushMgrTokenReceiverAction()
    {
        return "PushMgrTokenReceiverAction";
    }

    public static String getMsgFromSvcReceiverAction()
    {
        return "PushMgrGetMsgFromSvcReceiverAction";
    }

    public static int thirdPartyPushType2Channel(String type)
    {
        if (type != null)
        {
            // Matching is exact and case-sensitive, so the same word in different case falls
            // through to -1.
            if (type.equals("Xiaomi"))
            {
                return PUSH_CHANNEL_XIAOMI;
            }
            else if (type.equals("yypush"))
            {
                // The default mPushType, "yypush", maps to channel 0 here.
                return PUSH_CHANNEL_YYPUSH;
            }
            else if (type.equals("HUAWEI"))
            {
                return PUSH_CHANNEL_HUAWEI;
            }
        }

        // Reached for null or for any string that matched none of the three cases above.
        return -1;
    }
}
