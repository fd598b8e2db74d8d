/*
 * Receives Huawei push agent callbacks and forwards them as broadcasts limited to the host app's
 * own package. A notification click arrives as an event, and a pass-through message arrives as raw
 * bytes. Both are parsed as JSON holding a long "msgid" and a string "payload", then sent again on
 * an action that CommonHelper builds from the app key. A token is broadcast on two actions and
 * also given to the PushMgr singleton. Each callback catches its own exceptions and only logs
 * them, so malformed input ends in a log line and no broadcast.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.yy.pushsvc.CommonHelper;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import org.json.JSONObject;

/**
 * 华为Push服务广播接收者
 *
 */
public class PushHuaweiPushReceiver extends PushEventReceiver {

    @Override
    public final void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        try {
            // Only NOTIFICATION_OPENED is handled; any other event is logged and dropped.
            if (event.equals(PushReceiver.Event.NOTIFICATION_OPENED)) {
                String content = extras.getString("pushMsg");
                // The "pushMsg" extra may come wrapped in one pair of square brackets, which is
                // stripped here; unwrapped text passes through unchanged. If the extra is missing,
                // getStrInSquareBrackets throws and the catch below logs it.
                String pushMsg = getStrInSquareBrackets(content);
                JSONObject jObject = new JSONObject(pushMsg);
                // getLong and getString throw JSONException when a key is missing, so such a
                // message produces no broadcast.
                long msgID = jObject.getLong("msgid");
                String payload = jObject.getString("payload");
                PushLog.inst().log("PushHuaweiPushReceiver.onEvent notification is clicked, msgID=" + msgID);
                String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的action
                Intent intent = new Intent(appKeyStringByAppID);
                // Click broadcasts carry a PushBroadcastType and put the payload under
                // "NotificationPayload". Pass-through broadcasts from onPushMsg use "payload" with
                // no type, and listeners tell the two apart by these extras.
                intent.putExtra("PushBroadcastType", "ClickedNotificationMsgID"); // broadcast type value
                // getBytes encodes with the platform default charset.
                intent.putExtra("NotificationPayload", payload.getBytes()); // broadcast payload
                intent.putExtra("MsgID", msgID); // broadcast msgid
                // setPackage limits delivery to components of this app.
                intent.setPackage(context.getApplicationContext().getPackageName());
                context.sendBroadcast(intent);

            } else {
                PushLog.inst().log("PushHuaweiPushReceiver.onEvent notification is clicked, invalid event=" + event);

            }
        } catch (Exception e) {
            PushLog.inst().log("PushHuaweiPushReceiver.onEvent error: " + StringUtil.exception2String(e));
        }

    }

    @Override
    public final boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        // A null msg is skipped without logging; every path returns false.
        if (msg != null) {
            try {
                // If the JSON lacks "msgid" or "payload", the catch logs the failure and nothing
                // is sent.
                String msgString = new String(msg); // bytes to String
                JSONObject jObject = new JSONObject(msgString);
                long msgID = jObject.getLong("msgid");
                String payload = jObject.getString("payload");
                PushLog.inst().log("PushHuaweiPushReceiver.onPushMsg from json msgid=" + msgID);
                String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的action
                Intent intent = new Intent(appKeyStringByAppID);
                intent.putExtra("payload", payload.getBytes());
                intent.putExtra("MsgID", msgID);
                intent.setPackage(context.getApplicationContext().getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                PushLog.inst().log("PushHuaweiPushReceiver.onPushMsg error: " + StringUtil.exception2String(e));
            }
        }
        return false;
    }

    @Override
    public final void onToken(Context context, String token, Bundle extras) {
        try {
            if (token == null) {
                PushLog.inst().log("PushHuaweiPushReceiver.onToken token is null");
                return;
            }
            if (token.getBytes() == null) {
                PushLog.inst().log("PushHuaweiPushReceiver.onToken token.bytes is null");
            } else {
                PushLog.inst().log("PushHuaweiPushReceiver.onToken token is " + token);
            }

            // token通过两种广播发出：一种是由appkey拼接的action的广播，开发者可自行定义广播接收者监听；另一种是PushMgr token接收者的广播
            String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的action
            // This broadcast uses the keys "token" and "PushType". The PushMgr receiver broadcast
            // below carries the same values as "ThirdPartyToken" and "TokenType", so listeners of
            // each must keep to their own pair.
            Intent intent = new Intent(appKeyStringByAppID);
            intent.setPackage(context.getApplicationContext().getPackageName());
            intent.putExtra("token", token.getBytes());
            intent.putExtra("PushType", ThirdPartyPushType.PUSH_TYPE_HUAWEI);
            context.sendBroadcast(intent);

            // 通知PushMgr实例保存token
            PushMgr.getInstace().sendThirdPartyPushToken2PushMgr(token);

            // PushMgr token接收者的广播
            intent = new Intent(CommonHelper.getPushMgrTokenReceiverAction());
            // Also restricted to this app, so the token stays inside its package.
            intent.setPackage(context.getApplicationContext().getPackageName());
            intent.putExtra("ThirdPartyToken", token.getBytes());
            intent.putExtra("TokenType", ThirdPartyPushType.PUSH_TYPE_HUAWEI);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            PushLog.inst().log("PushHuaweiPushReceiver.onToken error: " + StringUtil.exception2String(e));
        }
    }

    /**
     * @Title: isStrInSquareBrackets
     * @Description: 字符串是否在中括号之内，比如 [abc],返回true
     * @param s
     * @return boolean
     */
    private final boolean isStrInSquareBrackets(String s) {
        // Returns true only when s is non-null and begins with "[" and ends with "]"; for example,
        // "[]" gives true.
        if (s == null || !s.startsWith("[") || !s.endsWith("]")) {
            return false;
        } else
            return true;
    }

    /**
     * @Title: getStrInSquareBrackets
     * @Description: 字符串是否在中括号之内，比如 [abc],返回abc字符串，否则返回原字符串
     * @param s
     * @return String
     */
    private final String getStrInSquareBrackets(String s) {
        // Strips exactly one outer pair: "[[a]]" becomes "[a]" and "[]" becomes "". A null s fails
        // the check, and new String(null) then throws NullPointerException.
        if (!isStrInSquareBrackets(s)) {
            return new String(s);
        } else
            return new String(s.substring(1, s.length() - 1));
    }

}
