/*
 * Callback interface, an ICoreClient, through which log-collection events reach listeners: server
 * notifications, results of status, upload and acknowledgement requests, a received upload URL and
 * requests for extra info.
 */
package com.garvato.core.logupload;

import com.garvato.core.ICoreClient;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ILogUploadClient extends ICoreClient {
    void onLogCollectNotify(Map<String, String> extendInfo);

    void onLogCollectStatusResult(int result, String msg, String logurlprefix, List<Map<String, String>> changed, Map<String, String> info);

    void onLogCollectUploadResult(int errCode, Map<String, String> extendInfo);

    void onLogCollectNotifyAckResult(int errCode, Map<String, String> extendInfo);

    void onReceiveUpLoadUrl(String url);

    void startLogCollectNotify(long firstId, long secondId);

    void onRequestOtherInfoNotify(JSONObject otherinfo);
}
