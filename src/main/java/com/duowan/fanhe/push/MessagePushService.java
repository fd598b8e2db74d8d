/*
 * Supplies the push service's client: it builds the WebSocket URL from the stored server, the app
 * id and the logged-in user, parses incoming text frames, and registers the device with the
 * backend on bind. When the socket opens, a persisted periodic job with id 1791 is scheduled to
 * restart this service through PushJobService. A frame mentioning "otherLogin" stops the client
 * and cancels that same job id. JSON frames whose code is "message" are split into their msgList
 * entries, and each entry goes to onPushMessage, which only forwards payloads of type 1000 to
 * HostApi.notificationMessage.
 */
package com.duowan.fanhe.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.evterex.util.DeviceUtils;
import com.duowan.fanhe.util.PackageUtils;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushService extends PushService {
    @Override
    protected PushClient newClient() {
        return new PushClient() {
            @Override
            protected void onTextMessage(Context context, String message) {
                if (!TextUtils.isEmpty(message)) {
                    // The substring test runs on the raw text before any trimming or parsing, so
                    // any frame that contains "otherLogin", JSON or not, shuts the client down.
                    if (message.contains("otherLogin")) {
                        stop(context);
                        // JobScheduler exists only from API 21, so older devices just stop without
                        // cancelling anything.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                            // This is the same id that onOpen schedules, so cancelling it keeps
                            // the periodic job from restarting the service after this stop.
                            jobScheduler.cancel(1791);
                        }
                        return;
                    }
                    message = message.trim();
                    // Only text that looks like one JSON object after trimming is parsed; arrays
                    // and plain text are dropped silently.
                    if (message.startsWith("{") && message.endsWith("}")) {
                        try {
                            JSONObject jo = new JSONObject(message);
                            if (jo.has("code") && jo.getString("code").equals("message")) {
                                if (jo.has("msgList")) {
                                    JSONArray ja = jo.getJSONArray("msgList");
                                    // Entries are handled in array order; an entry that is not an
                                    // object throws JSONException, which ends the loop and skips
                                    // the entries after it.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jos = ja.getJSONObject(i);
                                        if (Push.DEBUG)
                                            Log.w("Push", "onMessage: " + (jos != null ? jos.toString() : ""));
                                        // optString returns "" for a missing key, so an entry
                                        // without "custom" reaches onPushMessage empty and is
                                        // ignored there.
                                        onPushMessage(context, jos.optString("content"), jos.optString("custom"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected String serverURL(Context context) {
                // Null is returned when no server is stored or no user id is set.
                String server = Push.getServer(context);
                if (!TextUtils.isEmpty(server)) {
                    String appId = Push.getAppId(context);
                    String osType = "adr";
                    if (!TextUtils.isEmpty(BaseApplication.APP_UID)) {
                        // Example: server "S", appId "A", uid "42", token "T" and version code 7
                        // give "S/connet?appId=A&osType=adr&uid=42&token=T&v=7".
                        return String.format("%s/connet?appId=%s&osType=%s&uid=%s&token=%s&v=%s", server, appId,
                                osType, BaseApplication.APP_UID, BaseApplication.APP_TOKEN, PackageUtils.getVersionCode(context));
                    }
                }
                return null;
            }

            @Override
            protected void onBind(Context context, String devToken) {
                // Here a uid of "0" also counts as not logged in, while serverURL accepts it.
                if (!TextUtils.isEmpty(BaseApplication.APP_UID)&&!"0".equals(BaseApplication.APP_UID)) {
                    // Sends the DeviceUtils unique id for the current user; the response is not
                    // inspected.
                    ApiService_.getInstance_(MessagePushService.this.getApplicationContext())
                            .getApi().userBindPushToken(DeviceUtils.uniqueId(BaseApplication.app)).subscribe(new ResponseDataSubscriber<StateResponse>() {
                        @Override
                        public void onDataResponse(StateResponse res) {

                        }
                    });
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The base open handling runs first, then the keep-alive job is scheduled.
                super.onOpen(webSocket, response);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Context context = MessagePushService.this.getApplicationContext();
                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // The job runs every 30 minutes (30*60*1000 = 1,800,000 ms) on any network and
                    // survives reboots; scheduling an id that is already scheduled replaces that
                    // job, so repeated opens do not stack jobs.
                    JobInfo jobInfo = new JobInfo.Builder(1791, new ComponentName(context.getPackageName(), PushJobService.class.getName()))
                            .setPeriodic(30 * 60 * 1000)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setPersisted(true)
                            .build();
                    int sch = jobScheduler.schedule(jobInfo);
                    if (sch == JobScheduler.RESULT_SUCCESS) {
                    }
                }
            }
        };
    }

    /**
     * 推送消息
     *
     * @param context 上下文
     * @param content 推送内容
     */
    private void onPushMessage(Context context, String content, String custom) {
        if (!TextUtils.isEmpty(custom)) {
            try {
                JSONObject object = new JSONObject(custom);
                // optInt yields 0 when "type" is missing or not numeric, so such payloads fall
                // through without a notification.
                int type = object.optInt("type");
                if (type == 1000)
                    HostApi.notificationMessage(context, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
