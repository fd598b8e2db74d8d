/*
 * Re-exposes the protected signing helpers of DwVideoSign as public statics. Its two shorter init
 * methods hide the parent's methods with the same parameter types but take vid before videoUnique,
 * so the argument order depends on which class the call names.
 */
package com.duowan.box.videosdk.api;

import java.util.Map;

public class DwVideoSignSDK extends DwVideoSign {

	public static void init(String userKey,String userUnique,String vid,String videoUnique){
		init(userKey,userUnique,videoUnique,vid,payer_name,check_code);
	}
	
	
	public static void init(String vid,String videoUnique){
		init(userKey,userUnique,videoUnique,vid,payer_name,check_code);
	}
	
	public static void init(String userKey,String userUnique,String videoUnique,String vid,String payer_name,String check_code){
		 DwVideoSign.init(userKey,userUnique,videoUnique,vid,payer_name,check_code);
	}
	
	
    public static Map commonParams() {
        return DwVideoSign.commonParams();
    }
    
    public static String signForParams(Map ver){
    	return DwVideoSign.signForParams(ver);
    }
    
    public static String md5(String text){
    	return DwVideoSign.md5(text);
    }
    
}
