/*
 * Receives push-service callbacks and turns them into app-side effects. A pushed message body is
 * parsed into a NotifyInfo, reported to HiidoSDK as a PushReceiveSucceed event with a category
 * label, and then re-sent as an ordered broadcast restricted to this app's package. Bind and
 * unbind results store or reset the account under PREF_DEFAULT_UID in the default shared
 * preferences. The message handler reads that value back as the uid for its report, so reports
 * carry a real uid only after a bind has stored one. Token callbacks are forwarded as a
 * package-scoped broadcast on NotifyCenter.TOKEN_BROADCAST_ACT.
 */
package com.yy.mobile.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.pushsvc.YYPushMsgBroadcastReceiver;

public class YYPushReceiverProxy extends YYPushMsgBroadcastReceiver {
    public static String TAG = YYPushReceiverProxy.class.getSimpleName();

    /**
     * Key for the bound account in the default shared preferences; the bind callbacks write it and
     * the message handler reads it, with "0" standing for no account.
     */
    public static String  PREF_DEFAULT_UID = "PREF_DEFAULT_UID";

    public YYPushReceiverProxy() {
        super();
    }

    @Override
    public void onPushMessageReceived(long msgId, byte[] msgBody, Context ctx) {
        MLog.info(TAG,"onPushMessageReceived msgid="+msgId);

        // Stays null when the body is empty or parsing throws; a null value selects the fallback
        // report label below and suppresses the broadcast at the end.
        NotifyInfo notifyInfo = null;
        try {
            if(msgBody!=null&&msgBody.length>0){
                //将跳转类型为"IM"的消息的skiptype替换为-1
                String bodyJson = new String(msgBody, "UTF-8").replace("\"skiptype\":\"IM\"","\"skiptype\":-1");
                MLog.info(TAG, "got msg in YYPushReceiverProxy msgbody = " + bodyJson);
                // NotifyInfo's skiptype is compared as an int further down, which is why the text
                // value had to be replaced before parsing.
                notifyInfo = JsonParser.parseJsonObject(bodyJson, NotifyInfo.class);
                // Marks the message as arriving through this push service, not a third-party
                // channel.
                notifyInfo.pushFromThird = false;
            } else {
                MLog.warn(TAG,"msgBody null");
            }
        } catch (Exception e) {
            notifyInfo = null;
            MLog.error(TAG, "parseJson notifyInfo error:" + e);
        }

        try {
            String descript;
            // Label precedence: type 0 gives LiveNotice_, then a non-blank imtype gives IM_, then
            // type 1 gives Activities_ with the pushId, and anything else gives Activities_ with
            // Integer.MAX_VALUE; skiptype 9 overrides all of these. Example: type 1, blank imtype,
            // skiptype 9, pushId 42 ends as LivePreviewAudience_42.
            if (BlankUtil.isBlank(notifyInfo)) {
                descript = "Activities_" + String.valueOf(Integer.MAX_VALUE);
            } else {
                if (notifyInfo.type == 0) {
                    descript = "LiveNotice_" + String.valueOf(notifyInfo.pushId);
                } else if (!BlankUtil.isBlank(notifyInfo.imtype)) {
                    descript = "IM_" + String.valueOf(notifyInfo.pushId);
                } else {
                    if (notifyInfo.type == 1) {
                        descript = "Activities_" + String.valueOf(notifyInfo.pushId);
                    } else {
                        descript = "Activities_" + String.valueOf(Integer.MAX_VALUE);
                    }
                }
                if(notifyInfo.skiptype == 9){
                    descript = "LivePreviewAudience_" + String.valueOf(notifyInfo.pushId);
                }
            }

            // The uid defaults to 0 when there is no context or preferences, or when reading
            // fails; the inner catch keeps a uid failure from skipping the report.
            long uidLong = 0;
            try{
                if(ctx!=null){
                    SharedPreferences mSharedPrefs = PreferenceManager
                            .getDefaultSharedPreferences(ctx);
                    if(mSharedPrefs != null){
                        // "0" is the fallback when no bind has stored an account yet; the stored
                        // text is then parsed into the numeric uid.
                        String uid = mSharedPrefs.getString(PREF_DEFAULT_UID,"0");
                        uidLong = StringUtils.safeParseLong(uid);
                    }
                } else {
                    MLog.warn(TAG," get uid ctx == null");
                }
            }catch (Throwable ex){
                MLog.warn(TAG,"get uid error:"+ex);
            }

            MLog.info(TAG, "Hiido report:" + descript + " uidLong:" + uidLong);
            HiidoSDK.instance().reportTimesEvent(uidLong, "PushReceiveSucceed", descript);
        } catch (Exception ex) {
            MLog.error(TAG,"Hiido report error:"+ex);
        }

        // Only parsed messages are forwarded. The intent is limited to this app's package and sent
        // ordered, so receivers of YYPUSH_BROADCAST_ACT get it one at a time by priority and may
        // abort it.
        if(ctx!=null&&!BlankUtil.isBlank(notifyInfo)){
            Intent msgRecvIntent = new Intent();
            msgRecvIntent.setPackage(ctx.getApplicationContext().getPackageName());
            msgRecvIntent.putExtra("MsgID", msgId);
            msgRecvIntent.putExtra("payload", notifyInfo);
            msgRecvIntent.setAction(NotifyCenter.YYPUSH_BROADCAST_ACT);
            ctx.getApplicationContext().sendOrderedBroadcast(msgRecvIntent, null);
            MLog.info(TAG,"sendOrderedBroadcast:"+msgRecvIntent.toString());
        } else {
            MLog.warn(TAG,"NotifyInfo is null or context null,context="+ctx);
        }
    }

    @Override
    public void onAppBindRes(int resCode, String account, Context ctx) {
        try {
            MLog.info(TAG,"onAppBindRes account="+account+" resCode="+resCode);
            // Reports the bind with the account parsed as the uid; the outer catch covers both
            // this report and the preference write.
            HiidoSDK.instance().reportTimesEvent(StringUtils.safeParseLong(account), "51201", "0003");

            if(ctx!=null){
                SharedPreferences mSharedPrefs = PreferenceManager
                        .getDefaultSharedPreferences(ctx);
                if(mSharedPrefs!=null&&account!=null){
                    // Stores the account text as given; a null account leaves the earlier value in
                    // place.
                    mSharedPrefs.edit().putString(PREF_DEFAULT_UID,account).apply();
                } else {
                    MLog.warn(TAG, "onAppBindRes  Not set uid");
                }
            } else {
                MLog.warn(TAG,"onAppBindRes  ctx == null");
            }

        } catch (Throwable ex) {
            MLog.error(TAG, ex);
        }
    }

    @Override
    public void onAppUnbindRes(int resCode, String account, Context ctx) {
        try {
            MLog.info(TAG,"onAppUnbindRes account="+account+" resCode="+resCode);
            HiidoSDK.instance().reportTimesEvent(StringUtils.safeParseLong(account), "51201", "0004");

            if(ctx!=null){
                SharedPreferences mSharedPrefs = PreferenceManager
                        .getDefaultSharedPreferences(ctx);
                if(mSharedPrefs!=null&&account!=null){
                    // Unbind resets the stored value to "0" instead of removing the key, so later
                    // message reports use uid 0; a null account skips the reset.
                    mSharedPrefs.edit().putString(PREF_DEFAULT_UID,"0").apply();
                }else {
                    MLog.warn(TAG, "onAppUnbindRes  Not set uid");
                }
            }else {
                MLog.warn(TAG,"onAppUnbindRes  ctx == null");
            }

        } catch (Throwable ex) {
            MLog.error(TAG, ex);
        }
    }

    @Override
    public void onTokenReceived(String type, byte[] token, boolean tokenFromThird,Context ctx) {
        // Both the push type and the token bytes are required; if either is missing, the call ends
        // without a broadcast.
        if (type == null || token == null) {
            MLog.info(TAG, "onTokenReceived type or token null..");
            return;
        }

        // Sent as a normal unordered broadcast within this app's package, carrying the token under
        // "token" and the type under "PushType", the same extras YYTokenReceiver reads.
        if(ctx!=null){
            Intent msgRecvIntent = new Intent();
            msgRecvIntent.setPackage(ctx.getApplicationContext().getPackageName());
            msgRecvIntent.putExtra("token", token);
            msgRecvIntent.putExtra("PushType", type);
            msgRecvIntent.setAction(NotifyCenter.TOKEN_BROADCAST_ACT);
            ctx.getApplicationContext().sendBroadcast(msgRecvIntent, null);
            MLog.info(TAG,"sendBroadcast:"+msgRecvIntent.toString());
        } else {
            MLog.warn(TAG," context null,context="+ctx);
        }
    }

}
