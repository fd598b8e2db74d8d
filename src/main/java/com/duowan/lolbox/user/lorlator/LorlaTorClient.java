/*
 * Starts the login SDKs from a Context in a fixed order: the UDB SDK with the app id and key
 * first, then the main SDK, then UrgentRun and UdbClient. The two key constants are passed to the
 * UDB SDK call at the start of init.
 */
package com.duowan.lolbox.user.lorlator;

import android.app.Activity;
import android.content.Context;

import com.duowan.imbox.lorlator.UdbClient;
import com.yy.mobile.UrgentRun;
import com.yy.mobile.GarvaToSdkManager;

/**
 * YY SDK 入口类
 */
public class LorlaTorClient {
	
	 public static final String APP_ID = "YOUR_APP_ID";
	 public static final String APP_KEY="YOUR_APP_KEY";
	 
	 /**
	  * 初始化SDK
	  */
    public static void init(final Context context) {
    	
    	/**
         * step 1 : 接入应用的初始化SDK
         */
        GarvaToSdkManager.initUdbSdk(context, APP_ID, APP_KEY, "YOUR_UDB_APP_ID", true);
        /**
         * step 2 : 接入YYMobile的SDK
         */
        GarvaToSdkManager.initGarvaTo(context);
         /**
         * >>>> 其他级联的初始化也放到这里 >>>> <<<<<
         */
        UrgentRun.ensureUrgentRun();
        // UdbClient is set up only after both SDK managers and UrgentRun have run, so it runs
        // against SDKs that are already started.
        UdbClient.init();
    }
    
  
    public static  void testIndex(Activity activity) {	
    }
}
