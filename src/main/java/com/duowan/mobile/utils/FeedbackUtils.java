/*
 * Builds a feedback or crash report form from device, network and app details, posts it to a fixed
 * URL, and then waits for the outcome on the event bus. sendFeedback sends the form and registers
 * submitListener for FormSubmitEvent. When a FormSubmitResult arrives, the listener posts a
 * FeedbackResultTask through ServiceRegistry, and that task unregisters the listener and passes
 * success or failure to feedbackCallback. The callback field is the only link back to the caller,
 * so it must be set before a result arrives, or the outcome is only logged.
 */
package com.duowan.mobile.utils;

import com.duowan.mobile.framework.ClientInfo;
import com.duowan.mobile.httpservice.FormRequest;
import com.duowan.mobile.httpservice.FormSubmitEvent;
import com.duowan.mobile.httpservice.FormSubmitResult;
import com.duowan.mobile.httpservice.HttpResultBase$Result;
import com.duowan.mobile.httpservice.YyHttpRequestWrapper$FormEntry;
import com.duowan.mobile.httpservice.YyHttpRequestWrapper$FormEntry$Type;
import com.duowan.mobile.httpservice.YyHttpRequestWrapper$YyHttpRequestPriority;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventSubscriber;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.service.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交反馈参数
 *
 */
public final class FeedbackUtils {
    /**
     * The constant's name is sent as the logtype form value, so renaming a constant changes what
     * the server receives; crash also moves the log into a zipped field.
     */
    public enum LogType {
        crash,  //上传致命崩溃
        feedback,//反馈
    }

    /**
     * Inside this anonymous class, this is the subscriber itself, so the task it posts holds the
     * exact object that has to be unregistered.
     */
    EventSubscriber submitListener = new EventSubscriber() {
        @Subscribe(priority = 3)
        public void onFormSubmitResult(FormSubmitResult formResult) {
            Logger.debug(this, "FeedbackUtils onFormSubmitResult result: %s, content: %s",
                    formResult != null ? formResult.result : "null",
                            formResult != null ? formResult.content : "null");
            // A null result is passed along too and ends up reported as failure.
            ServiceRegistry.post(new FeedbackResultTask(this, formResult));
        }
    };
    
    /**
     * When null, reportResult logs an error instead of notifying anyone.
     */
    FeedbackCallback feedbackCallback = null;

    public interface FeedbackCallback {
        void onFeedbackResult(boolean success);
    }

    /**
     * Takes the subscriber off the event bus, so each send reports once, and reports whether the
     * form was taken.
     */
    final class FeedbackResultTask implements Runnable {
        private final EventSubscriber subscriber;
        private final FormSubmitResult result;

        FeedbackResultTask(EventSubscriber subscriber, FormSubmitResult result) {
            this.subscriber = subscriber;
            this.result = result;
        }

        @Override
        public void run() {
            EventBus.unregister(subscriber);
            reportResult(result != null && result.result == HttpResultBase$Result.Success);
        }
    }

    /**
     * Success is true only for a non-null result whose result field equals Success; anything else,
     * including a null result, reports false.
     */
    void reportResult(boolean success) {
        Logger.info(this, "FeedbackUtils reportResult: %b", success);
        if (feedbackCallback != null) {
            // Reading the field once into a local means the call goes to the same callback that
            // passed the null check, even if the field is changed meanwhile.
            FeedbackCallback callback = feedbackCallback;
            callback.onFeedbackResult(success);
        } else {
            Logger.error(this, "FeedbackUtils reportResult mFeedbackCallback is null");
        }
    }
    
    public final void sendFeedback(LogType logtype, final String appid, String log, final int uid)
    {
        // The imid shown in the log is the literal 0, matching the "0" sent as yynumber.
        Logger.info(FeedbackUtils.this, "FeedbackUtils sendFeedback logType:%s, appid:%s, uid: %d, imid: %d", logtype, appid, uid, 0);
        
        String appver = ClientInfo.getInstance().getVersionName();
        String yymobileimid = "0";
        String net = "0";
        // Network codes map 2 to "1", 3 to "2" and 1 to "3"; any other code leaves net at "0".
        int networkType = NetworkUtils.getMyNetworkType(ClientInfo.getInstance().getContext());
        if (networkType == 2) {
            net = "1";
        } else if (networkType == 3) {
            net = "2";
        } else if (networkType == 1) {
            net = "3";
        }
        String imei = DeviceUtils.getImei();
        String vendor = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String osver = android.os.Build.VERSION.RELEASE;
        
        List<YyHttpRequestWrapper$FormEntry> params = new ArrayList<YyHttpRequestWrapper$FormEntry>();
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "appplatform", "2"));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "appver", appver));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "uid", "" + uid));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "yynumber", "" + yymobileimid));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "net", net));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "imei", imei));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "vendor", vendor));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "model", model));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "osver", osver));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "logtype", logtype.name()));
        params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "appid", appid));
        
        // A crash sends the log as ZipData under log1, while feedback sends it as plain text under
        // feedback, so the server sees different field names for the two types.
        if (logtype == LogType.crash)
        {
            params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.ZipData, "log1", log));
        }
        else
        {
            params.add(new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.String, "feedback", log));
        }
        
        String url = "http://feedback.example/post";
        Logger.debug(FeedbackUtils.this, "FeedbackUtils sendReq");
        new FormRequest(url, params, null, YyHttpRequestWrapper$YyHttpRequestPriority.Default, 3).send();
        // Registration comes after send, and every call registers the same submitListener; the
        // task run for a result unregisters it again.
        EventBus.register(FormSubmitEvent.class, submitListener);
    }
}
