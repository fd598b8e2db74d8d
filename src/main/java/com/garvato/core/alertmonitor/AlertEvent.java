/*
 * Base type for monitored alert events. Each event carries a fixed category and error type,
 * optional string extras, expiry settings and an id taken from uptime at construction. Subclasses
 * supply the key content and the extra key fields through getAlertEventKeyContent and onKey.
 * buildKeyJson writes the shared fields first and then calls onKey, so subclasses append after a
 * trailing comma. The key string and the extras string are comma-separated key:value text.
 */
package com.garvato.core.alertmonitor;

import android.os.SystemClock;

import com.yy.mobile.util.valid.BlankUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public abstract class AlertEvent {

    /**
     * Default expiry in milliseconds, 30 seconds, kept unless setExpire changes it.
     */
    private static final int DEFAULT_EXPIRE = 30 * 1000;

    public enum AlertEventErrorType {

        //---------------protocol event---------------
        PROTOCOL_NOT_ACK,
        PROTOCOL_RESULT_ABNORMAL,

        //----------------- video event error-----------
        UPLOAD_VIDEO_FAIL,
        UPLOAD_LOG_FAIL,
        TRANS_CODE_FAIL,
        RECORD_VIDEO_FAIL,
        PLAY_VIDEO_FAIL,
        EDIT_VIDEO_FAIL,

        //------------- audio event error--------------
        RECORD_AUDIO_FAIL,
        DOWNLOAD_MUSIC_FAIL,
        TRANSCODE_VIDEO_STATISTIC,

        //-------------- pm event error --------------
        SEND_PM_FAIL,
        SYNC_PM_FAIL,
        PM_BLOCK_SOMEONE_FAIL,
        PM_UPDATE_SWITCH_FAIL,
        PM_QUERY_BLOCK_FAIL,
        PM_QUERY_MASTER_BLOCK_FAIL,
    }

    public enum AlertEventType {
        PROTOCOL,
        FUNCTION,
    }

    protected final AlertEventType mAlertEventType;
    protected final AlertEventErrorType mAlertEventErrorType;

    public String mAlertEventDesc;
    protected Map<String, String> mExtra;

    protected boolean mShouldExpire = true;
    protected long mExpire = DEFAULT_EXPIRE;
    /**
     * Milliseconds since boot at construction, so two events built in the same millisecond get the
     * same id.
     */
    protected long mEventId = SystemClock.uptimeMillis();
    protected boolean mShouldReportImmediately;

    public AlertEvent(AlertEventType alertEventType, AlertEventErrorType alertEventErrorType) {
        mAlertEventType = alertEventType;
        mAlertEventErrorType = alertEventErrorType;
    }

    /**
     * Joins the prefix and the subclass content with dashes; a FuncAlertEvent for RECORD_VIDEO
     * with RECORD_VIDEO_FAIL gives FuncAlertEvent-FUNCTION-RECORD_VIDEO_FAIL-RECORD_VIDEO.
     */
    public String getAlertEventKey() {
        return getAlertEventKeyPrex() + "-" + getAlertEventKeyContent();
    }

    private String getAlertEventKeyPrex() {
        return getClass().getSimpleName() + "-" + mAlertEventType.name() + "-" +
                mAlertEventErrorType.name();
    }

    public abstract String getAlertEventKeyContent();

    public AlertEventType getAlertEventType() {
        return mAlertEventType;
    }

    public AlertEventErrorType getAlertEventErrorType() {
        return mAlertEventErrorType;
    }

    public long getEventId() {
        return mEventId;
    }

    public long getExpire() {
        return mExpire;
    }

    public void setExpire(long expire) {
        this.mExpire = expire;
    }

    public void setShouldExpire(boolean shouldExpire) {
        mShouldExpire = shouldExpire;
    }

    public boolean shouldExpire() {
        return mShouldExpire;
    }

    public void setShouldReportImmediately(boolean reportImmediately) {
        mShouldReportImmediately = reportImmediately;
    }

    public boolean shouldReportImmediately() {
        return mShouldReportImmediately;
    }

    public String getAlertEventDesc() {
        return mAlertEventDesc;
    }

    public void addExtra(String key, String value) {
        // Blank keys or values are dropped silently, and a repeated key overwrites the earlier
        // value.
        if (BlankUtil.isBlank(key) || BlankUtil.isBlank(value)) {
            return;
        }
        // The map is created only on the first accepted extra, so it stays null for events that
        // have none.
        if (mExtra == null) {
            mExtra = new HashMap<>();
        }
        mExtra.put(key, value);
    }

    public void setAlertEventDesc(String mAlertEventDesc) {
        this.mAlertEventDesc = mAlertEventDesc;
    }

    /**
     * The shared part always ends with a comma before onKey runs, as in
     * alert_type:PROTOCOL,alert_error_type:PROTOCOL_NOT_ACK, and the subclass appends its own
     * fields after it.
     */
    public String buildKeyJson() throws JSONException {
        StringBuilder keyJson = new StringBuilder();
        keyJson.append("alert_type").append(":").append(mAlertEventType.name()).append(",");
        keyJson.append("alert_error_type").append(":").append(mAlertEventErrorType.name())
                .append(",");
        onKey(keyJson);
        return keyJson.toString();
    }

    public String buildExtraJson() throws JSONException {
        // Returns null rather than an empty string when no extras were added.
        if (BlankUtil.isBlank(mExtra)) {
            return null;
        }
        StringBuilder extraJson = new StringBuilder();
        // Pairs follow HashMap iteration order, so their order in the result is not fixed; a comma
        // goes between pairs but not after the last one.
        Iterator<String> iterator = mExtra.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = mExtra.get(key);
            extraJson.append(key).append(":").append(value);
            if (iterator.hasNext()) {
                extraJson.append(",");
            }
        }
        return extraJson.toString();
    }

    protected abstract void onKey(StringBuilder keyJson) throws JSONException;

    @Override
    public String toString() {
        // Uses enum ordinals rather than names, so the printed numbers shift if the enum constants
        // are reordered.
        return "mAlertEventType:" + mAlertEventType.ordinal() + ", mAlertEventErrorType:" +
                mAlertEventErrorType.ordinal() + ", mAlertEventDesc:" + mAlertEventDesc;
    }
}
