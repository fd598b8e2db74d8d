/*
 * Turns HttpRequestExt callbacks into replies for the page: the session number is used as the
 * request id, and any JSON body is sent as a string with SUCCES or ERROR status.
 */
package com.duowan.webview.plugins;

import com.duowan.utils.net.AbsResponseListener;
import com.duowan.webview.KLPluginResult;
import com.duowan.webview.ResultStatus;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseListener extends AbsResponseListener{
    final KLCommon common;
    ResponseListener(KLCommon common){
        this.common = common;
    }

    private void sendResult(ResultStatus status, int id, JSONObject result){
        String content = null;
        // A null result is sent as null content.
        if(result != null)
            content = result.toString();
        KLPluginResult plugin = new KLPluginResult(common.mWebview, status,content);
        plugin.setRequestId(id);
        plugin.sendToJavaScript();
    }

    @Override
    public void onSuccess(int session, JSONObject bean, String content) {
        sendResult(ResultStatus.SUCCES, session, bean);
    }

    @Override
    public void onError(int session, int mRresultCode, String mErrorMessage, JSONObject json) {
        JSONObject j = json;
        // When the error comes with no JSON, one is built, for example
        // {"result":0,"msg":"timeout"}. A null message becomes "null".
        if(j == null){
            try {
                j = new JSONObject();
                j.put("result", 0);
                j.put("msg", String.valueOf(mErrorMessage));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sendResult(ResultStatus.ERROR, session, j);
    }

    @Override
    public void onCancel(int session) {
        try {
            // Cancellation replies as an error with result 0; org.json accepts the unquoted key.
            sendResult(ResultStatus.ERROR, session, new JSONObject("{result:0}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
