/*
 * Alert event for a failed user feature: it fixes the category to FUNCTION and adds the feature
 * name to both the event key and the key string.
 */
package com.garvato.core.alertmonitor;

import org.json.JSONException;

public class FuncAlertEvent extends AlertEvent{

    public enum UgcFunction {
        RECORD_VIDEO,
        PLAY_VIDEO,
        PRIVATE_MSG,
        UPLOAD_VIDEO,
        EDIT_VIDEO,
        RECORD_AUDIO,
        UPLOAD_LOG,
    }

    /**
     * The feature name becomes the key suffix, as in ...-UPLOAD_VIDEO_FAIL-UPLOAD_VIDEO.
     */
    private UgcFunction mFunction;

    public FuncAlertEvent(UgcFunction func, AlertEventErrorType errorType) {
        super(AlertEventType.FUNCTION, errorType);
        this.mFunction = func;
    }

    @Override
    public String getAlertEventKeyContent() {
        return mFunction.name();
    }

    @Override
    protected void onKey(StringBuilder keyJson) throws JSONException {
        // append a separator unless the builder is empty or already ends with one
        int lastIndex = keyJson.length() > 0 ? keyJson.length() - 1 : -1;
        if (lastIndex != -1 && keyJson.charAt(lastIndex) != ',') {
            keyJson.append(",");
        }

        // After buildKeyJson this yields, for example,
        // alert_type:FUNCTION,alert_error_type:PLAY_VIDEO_FAIL,function:PLAY_VIDEO.
        keyJson.append("function").append(":").append(mFunction.name());
    }
}
