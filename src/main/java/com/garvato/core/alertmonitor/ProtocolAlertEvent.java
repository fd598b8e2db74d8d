/*
 * Alert event for a protocol message identified by its max and min type numbers, which appear in
 * both the event key and the key string under the PROTOCOL category.
 */
package com.garvato.core.alertmonitor;

import org.json.JSONException;

public class ProtocolAlertEvent extends AlertEvent {

    private final int mMaxType;
    private final int mMinType;

    public ProtocolAlertEvent(int maxType, int minType, AlertEventErrorType alertEventErrorType) {
        super(AlertEventType.PROTOCOL, alertEventErrorType);
        this.mMaxType = maxType;
        this.mMinType = minType;
    }

    @Override
    protected void onKey(StringBuilder keyJson) throws JSONException {
        // append a separator unless the builder is empty or already ends with one
        int lastIndex = keyJson.length() > 0 ? keyJson.length() - 1 : -1;
        if (lastIndex != -1 && keyJson.charAt(lastIndex) != ',') {
            keyJson.append(",");
        }

        // With maxType 3 and minType 5 the key string ends in ,maxType:3,minType:5.
        keyJson.append("maxType").append(":").append(mMaxType).append(",");
        keyJson.append("minType").append(":").append(mMinType);
    }

    @Override
    public String getAlertEventKeyContent() {
        // Key content is max:min, so 3 and 5 give
        // ProtocolAlertEvent-PROTOCOL-PROTOCOL_NOT_ACK-3:5.
        return String.valueOf(mMaxType) + ":" + String.valueOf(mMinType);
    }
}
