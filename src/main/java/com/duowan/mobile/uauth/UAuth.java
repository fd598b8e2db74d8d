package com.duowan.mobile.uauth;

import android.util.Log;

public class UAuth {

    static {
        // Only Exception is caught, so an UnsatisfiedLinkError from a missing library is not
        // handled here and propagates out of class initialization.
        try {
            System.loadLibrary("yyauth");
        } catch( Exception e ){
            Log.e("UAuth", "load libyyauth fail, " + e);
            e.printStackTrace();
        }
    }
    
    /**
     * 设置YY验证ticket
     *
     * @param deid
     * @param appid 应用id
     * @param ticket 验证ticket
     */
    public static native void setTicket(String deid, String appid, byte[] ticket);

    /**
     * 获取web token
     *
     * @return 获取到的token
     */
    public static native String getWebToken();

}
