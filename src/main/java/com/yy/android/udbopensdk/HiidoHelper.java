/*
 * Reports the outcomes of static login, dynamic login, SMS sending and verification-image refresh
 * to the Hiido statistics SDK. Each event method picks an aid label and a type label and, for
 * login events, takes the yyUid from the LoginAck. It then forwards to HiidoSuccessReport or
 * HiidoFailureReport. init must run first: until it sets statisAPI, both report methods do
 * nothing, so events are dropped silently. As an enum singleton, every caller shares one
 * statisAPI.
 */
package com.yy.android.udbopensdk;

import android.content.Context;
import android.util.Log;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.entity.LoginAck;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.c;
import com.yy.hiidostatis.defs.c_2;

public enum HiidoHelper {
    INSTANCE;
    
    public static final String ERRORCODE_EXCEPTION = "EXCEPTION";
    
    /**
     * 静态登录直接是静态密码登陆的标签
     */
    public static final String STATICLOGIN_TOKENSTATICLOGIN = "TOKENSTATICLOGIN";
    
    /**
     * 静态登录有图的标签
     */
    public static final String STATICLOGIN_PICSTATICLOGIN = "PICSTATICLOGIN";
    
    /**
     * 静态登录无图的标签
     */
    public static final String STATICLOGIN_NOPICSTATICLOGIN = "NOPICSTATICLOGIN";
    
    
    
    private static final String DYNAMICLOGIN = "DYNAMICLOGIN";
    private static final String STATICLOGIN = "STATICLOGIN";
    
    
    
    /**
     * Null until init runs; both report methods check it before logging or sending.
     */
    private c_2 statisAPI = null;
    
    /**
     * 上报静态登录成功
     * @param idbresult  可以通过它，拿到uid
     * @param time
     * @param statictokenType  静态登录时的token验证类型(对应密码类型)
     */
    protected void StaticLoginSuccess(IUdbResult idbresult,final long time,final String statictokenType){
        Long uid=0l;
        if(idbresult!=null){
            // idbresult must be a LoginAck, since any other IUdbResult makes this cast throw
            // ClassCastException. uid stays 0 when the result is null or carries no loginData.
            LoginAck ack=(LoginAck)idbresult;
            if(ack!=null&&ack.loginData!=null){
                uid=ack.loginData.yyUid;
            }
        }
        // The elapsed time is reported under the "STATICLOGIN" aid, with the token type as the
        // type label.
        HiidoSuccessReport(uid, STATICLOGIN, statictokenType, time);
    } 
    
    
    /**
     * 上报静态登录失败
     * @param idbresult
     * @param time
     * @param statictokenType
     */
    protected void StaticLoginFailure(IUdbResult idbresult,final long time,String errorcode,String failMsg,final String statictokenType){
        Long uid=0l;
        if(idbresult!=null){
            LoginAck ack=(LoginAck)idbresult;
            if(ack!=null&&ack.loginData!=null){
                uid=ack.loginData.yyUid;
            }
        }
        HiidoFailureReport(uid, STATICLOGIN, statictokenType, errorcode, failMsg);
    }
    
    
    /**
     * 上报发送验证短信
     * @param idbresult
     * @param time
     * @param sendsmstype
     */
    protected void sendSMSSuccess(IUdbResult idbresult,final long time,final String sendsmstype){
        // SMS events always report uid 0, because no login result exists at this stage.
        HiidoSuccessReport(0l,"SENDSMS",sendsmstype,time);
    }
    
    /**
     * 上报发送验证短信失败
     * @param idbresult
     * @param time
     * @param sendsmstype
     */
    protected void SendSMSFailure(IUdbResult idbresult,final long time,String errorcode,String failMsg,final String sendsmstype){
        HiidoFailureReport(0l,"SENDSMS",sendsmstype,errorcode,failMsg);
    }
    
    /**
     * 上报刷新图形识别码成功
     * @param idbresult
     * @param time
     */
    protected void refreshIdentifySuccess(IUdbResult idbresult,final long time){
        // The same label is used for both the aid and the type.
        HiidoSuccessReport(0l,"REFRESHIDENTIFY","REFRESHIDENTIFY",time);
    }
    /**
     * 上报刷新图形识别码失败
     * @param idbresult
     * @param time
     */
    protected void refreshIdentifyFailure(IUdbResult idbresult,final long time,String errorcode,String failMsg){
        HiidoFailureReport(0l,"REFRESHIDENTIFY","REFRESHIDENTIFY",errorcode,failMsg);
    }
    
    
    /**
     * Logs the event first and then sends the duration as a primitive long; callers pass an
     * autoboxed long, so callDuration is not null here.
     */
    private void HiidoSuccessReport(long uid,String aid,String typeid,Long callDuration){
        if(statisAPI!=null){
            Log.i("hiido helper", "success>>aid:"+aid+",type:"+typeid+",time:"+callDuration);
            statisAPI.a(uid, aid, typeid, callDuration.longValue(), null);
        }
    }
    private void HiidoFailureReport(long uid,String aid,String typeid,String errcode,String failreason){
        if(statisAPI!=null){
            Log.i("hiido helper", "Failure>>aid:"+aid+",type:"+typeid+",failCode:"+errcode+",failMsg :"+failreason);
            // This overload of the statistics call takes the error code and the failure reason,
            // but no duration.
            statisAPI.a(uid, aid,typeid, errcode, failreason, null);
        }
    }
    
    /**
     * 上报动态密码登录成功
     * @param idbresult
     * @param time
     */
    protected void DynamicLoginSuccess(IUdbResult idbresult,final long time,final String dynamictokenType){
        Long uid=0l;
        if(idbresult!=null){
            LoginAck ack=(LoginAck)idbresult;
            if(ack!=null&&ack.loginData!=null){
                uid=ack.loginData.yyUid;
            }
        }
        // Reported under the "DYNAMICLOGIN" aid, with the dynamic token type as the type label.
        HiidoSuccessReport(uid,DYNAMICLOGIN,dynamictokenType,time);
    }
    /**
     * 上报动态密码登录失败
     * @param idbresult
     * @param time
     */
    protected void DynamicLoginFailure(IUdbResult idbresult,final long time,String errorcode,String failMsg,final String dynamictokenType){
        Long uid=0l;
        if(idbresult!=null){
            LoginAck ack=(LoginAck)idbresult;
            if(ack!=null&&ack.loginData!=null){
                uid=ack.loginData.yyUid;
            }
        }
        HiidoFailureReport(uid,DYNAMICLOGIN,dynamictokenType,errorcode,failMsg);
    }

    /**
     * Builds the statistics configuration from UdbConfig's app key, app id, source and version
     * string, then obtains the API and initializes it with the context. The values are read once
     * here, so UdbConfig must be filled in before init runs.
     */
    protected void init(Context context){
        c statisCfg =new c();
       
        statisCfg.a(UdbConfig.INSTANCE.getAppKey());
        statisCfg.b(UdbConfig.INSTANCE.getAppId());
        statisCfg.c(UdbConfig.INSTANCE.getFrom());
        // The concatenation makes the argument a String even when verStr is null; a null verStr
        // becomes "null".
        statisCfg.d(""+UdbConfig.INSTANCE.getVerStr());
        statisAPI = HiidoSDK.a().d();
        statisAPI.a(context,statisCfg);
    }
    
}
