/*
 * Receives Xiaomi push SDK callbacks and relays them as broadcasts kept to the host app's package,
 * on an action that CommonHelper builds from the app key. Pass-through messages, notification
 * arrivals and notification clicks all expect the message content to be JSON with a long "msgid"
 * and a string "payload"; they differ only in the extras they attach. A successful register result
 * yields a token, which is broadcast on two actions and passed to the PushMgr singleton. The three
 * message callbacks catch and log any exception, so a bad message gives a log line and no
 * broadcast.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yy.pushsvc.CommonHelper;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: PushXiaomiPushReceiver
 * @Description: 集成小米推送模块
 */
public class PushXiaomiPushReceiver extends PushMessageReceiver {

    // 透传
    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage message) { // message.getContent()为小米自己的服务器端发送的message
        try {
            // For example, content {"msgid":42,"payload":"abc"} gives msgID 42 and payload "abc".
            // Non-JSON content or a missing key throws into the catch.
            JSONObject jObject = new JSONObject(message.getContent()); // 小米服务器端发送的message.getContent()为json
            long msgID = jObject.getLong("msgid");
            String payload = jObject.getString("payload");
            PushLog.inst().log("PushXiaomiPushReceiver.onReceivePassThroughMessage from json msgid=" + msgID);
            String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的action
            Intent intent = new Intent(appKeyStringByAppID);
            // Pass-through broadcasts use the "payload" key and carry no PushBroadcastType, which
            // sets them apart from the two notification broadcasts below.
            intent.putExtra("payload", payload.getBytes()); // broadcast payload
            intent.putExtra("MsgID", msgID); // broadcast msgid
            // setPackage keeps the broadcast inside this app.
            intent.setPackage(context.getApplicationContext().getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLog.inst().log("PushXiaomiPushReceiver.onReceivePassThroughMessage unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    // 消息达
    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage message) { // message.getContent()为小米自己的服务器端发送的message
        try {
            JSONObject jObject = new JSONObject(message.getContent()); // 小米服务器端发送的message.getContent()为json
            long msgID = jObject.getLong("msgid");
            String payload = jObject.getString("payload");
            PushLog.inst().log("PushXiaomiPushReceiver.onNotificationMessageArrived from json msgid=" + msgID);
            String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的广播发送的action
            Intent intent = new Intent(appKeyStringByAppID);
            // This handler matches the click handler except for this type value:
            // "NotificationArrived" here versus "ClickedNotificationMsgID".
            intent.putExtra("PushBroadcastType", "NotificationArrived"); // broadcast type value
            intent.putExtra("NotificationPayload", payload.getBytes()); // broadcast payload
            intent.putExtra("MsgID", msgID); // broadcast msgid
            intent.setPackage(context.getApplicationContext().getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLog.inst().log("PushXiaomiPushReceiver.onNotificationMessageArrived unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    // 通知栏通知点击
    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage message) { // message.getContent()为小米自己的服务器端发送的message
        try {
            JSONObject jObject = new JSONObject(message.getContent()); // 小米服务器端发送的message.getContent()为json
            long msgID = jObject.getLong("msgid");
            String payload = jObject.getString("payload");
            PushLog.inst().log("PushXiaomiPushReceiver.onNotificationMessageClicked from json msgid=" + msgID);
            String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的action
            Intent intent = new Intent(appKeyStringByAppID);
            // This is the same type value that PushHuaweiPushReceiver sends for clicks, so one
            // listener can handle clicks from both sources.
            intent.putExtra("PushBroadcastType", "ClickedNotificationMsgID"); // broadcast type value
            intent.putExtra("NotificationPayload", payload.getBytes()); // broadcast payload
            intent.putExtra("MsgID", msgID); // broadcast msgid
            intent.setPackage(context.getApplicationContext().getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLog.inst().log("PushXiaomiPushReceiver.onNotificationMessageClicked unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    // 注册结果返回
    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument; a null or empty argument list gives a null
        // token.
        String xiaomiToken = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null; // 第一个参数为token
        // Any other command, and a register result with a non-zero code, is ignored without a log
        // line.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) { // 服务端反馈注册成功
                // This log comes before the null check, so a null token still shows up in the log.
                PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult regid is " + xiaomiToken);
                // A null token returns here, before any broadcast or PushMgr call.
                if (xiaomiToken == null) { // 无效token
                    return;
                }

                if (xiaomiToken.getBytes() == null) {
                    PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult regid.bytes is null");
                }

                // token通过两种广播发出：一种是由appkey拼接的action的广播，开发者可自行定义广播接收者监听；另一种是PushMgr token接收者的广播
                String appKeyStringByAppID = CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(context.getApplicationContext())); // 由appkey拼接的action
                Intent intent = new Intent(appKeyStringByAppID);
                intent.setPackage(context.getApplicationContext().getPackageName());
                // This broadcast uses the keys "token" and "PushType". The PushMgr receiver
                // broadcast below carries the same values as "ThirdPartyToken" and "TokenType".
                intent.putExtra("token", xiaomiToken.getBytes());
                intent.putExtra("PushType", ThirdPartyPushType.PUSH_TYPE_XIAOMI);
                context.sendBroadcast(intent);

                // 通知PushMgr实例保存token
                PushMgr.getInstace().sendThirdPartyPushToken2PushMgr(xiaomiToken);

                // PushMgr token接收者的广播
                intent = new Intent(CommonHelper.getPushMgrTokenReceiverAction());
                intent.setPackage(context.getApplicationContext().getPackageName());
                // Both broadcasts set PUSH_TYPE_XIAOMI, so receivers can tell this token from a
                // Huawei one.
                intent.putExtra("ThirdPartyToken", xiaomiToken.getBytes());
                intent.putExtra("TokenType", ThirdPartyPushType.PUSH_TYPE_XIAOMI);
                context.sendBroadcast(intent);
            }
        }
    }

}
