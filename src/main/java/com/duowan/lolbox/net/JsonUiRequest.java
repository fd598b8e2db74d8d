/*
 * JsonRequest that sets the UI-thread callback flag to true when it is constructed.
 */
package com.duowan.lolbox.net;

/**
 * 回调在UI线程中执行的JSONObject请求任务。
 * 
 */
@Deprecated
public class JsonUiRequest extends JsonRequest {

    public JsonUiRequest(String url) {
        super(url);
        this.setIsCallBackInUiThread(true);
    }
}
