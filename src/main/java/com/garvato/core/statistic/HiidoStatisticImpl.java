/*
 * Sends the app's statistics through the hiido SDK. Plain events go to reportTimesEvent with an
 * optional Property, durations go to reportCountEvent, and records built by sendContent from
 * alternating keys and values go to reportStatisticContent. Timed events keep their start in
 * timeBegins, under a key prefixed by kind ("back:", "room:", "page:") or built as
 * statCode#statName. An end with no recorded begin sends nothing. The channel events add the
 * source and content id set earlier through their setters.
 */
package com.garvato.core.statistic;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.OnStatisListener;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.hiido.HiidoStatisticHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's statistics through the hiido SDK. Timed events are kept from their begin call
 * to their end call, which reports the time between them in seconds.
 */
public class HiidoStatisticImpl extends AbstractBaseCore implements IHiidoStatisticCore {

    private static final String TAG = "HiidoStatisticImpl";

    /** Key of a running timed event -> its start, in ms. */
    private final Map<String, Long> timeBegins = new HashMap<String, Long>();
    /**
     * Empty by default; setChannelSource sets it, and sendEventStatistic_Channel uses it as
     * "from".
     */
    private String channelSource = "";
    /**
     * Null until setChannelID runs; while it is null the channel events leave out contentid and
     * ext.
     */
    private String channelContentId;
    private String channelExt;
    /**
     * Start of the sjyychduration span in ms; 0 when no span runs.
     */
    private long sjyyDurationBegin;
    /**
     * Set by init; getHdid falls back to getContext() while it is null.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        // The listener looks the uid up through IAuthCore on each call instead of keeping one, so
        // it follows login changes.
        HiidoStatisticHelper.initHiidoSdk(context, new OnStatisListener() {
            @Override
            public long getCurrentUid() {
                return currentUid();
            }
        }, null, null, null);
    }

    private long currentUid() {
        IAuthCore auth = CoreFactory.getCore(IAuthCore.class);
        // 0 when no auth core is registered.
        return auth == null ? 0 : auth.getUserId();
    }

    private void report(long uid, String statCode, String label, Property property) {
        MLog.debug(TAG, "event " + statCode + " label " + label);
        HiidoSDK.instance().reportTimesEvent(uid, statCode, label, property);
    }

    private void reportDuration(long uid, String statCode, double seconds, String label) {
        MLog.debug(TAG, "time event " + statCode + " " + seconds + "s label " + label);
        HiidoSDK.instance().reportCountEvent(uid, statCode, seconds, label);
    }

    /** Seconds since the begin recorded under key, or -1 (and nothing kept) when none runs. */
    private synchronized double endTime(String key) {
        Long begin = timeBegins.remove(key);
        // Divides by 1000.0 to keep fractions, so 2500 ms gives 2.5. Because the key is removed, a
        // second end for the same key returns -1.
        return begin == null ? -1 : (System.currentTimeMillis() - begin) / 1000.0;
    }

    private synchronized void beginTime(String key) {
        // A second begin for the same key replaces the start, so the span counts from the latest
        // begin.
        timeBegins.put(key, System.currentTimeMillis());
    }

    private void endAndReport(long uid, String key, String statCode, String label) {
        double seconds = endTime(key);
        // -1 means no begin was recorded or it was cancelled, so nothing is sent.
        if (seconds >= 0) {
            reportDuration(uid, statCode, seconds, label);
        }
    }

    private void sendContent(String act, Object... keyValues) {
        StatisContent content = new StatisContent();
        // Pairs the arguments as key then value and drops an odd trailing argument, so ("a", 1,
        // "b") sends only a=1. Both parts pass through String.valueOf, so a null value is sent as
        // "null".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            content.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        HiidoSDK.instance().reportStatisticContent(act, content);
    }

    @Override
    public void sendHardwareDecodePrevCrashed(boolean hardwaredecode, boolean codecrash, boolean sex) {
        // Each flag is sent as 1 or 0; the sex argument goes under the "rate" key.
        sendContent("hardwaredecode", "hardwaredecode", hardwaredecode ? 1 : 0, "codecrash", codecrash ? 1 : 0,
                "rate", sex ? 1 : 0);
    }

    @Override
    public void sendBackEventTimeStatisticBegin(String eventId) {
        beginTime("back:" + eventId);
    }

    @Override
    public void sendBackEventTimeStatisticEnd(long uid, Boolean isSucess, String param) {
        // Ends every running "back:" event, not just one. Each is reported under its own event id
        // with param as the label. The keys are copied first, so endTime can remove entries while
        // the loop runs.
        for (String key : runningKeys("back:")) {
            endAndReport(uid, key, key.substring("back:".length()), param);
        }
    }

    private synchronized String[] runningKeys(String prefix) {
        // Collected under the lock into an array, so callers loop over a fixed copy of the keys.
        java.util.List<String> keys = new java.util.ArrayList<String>();
        for (String key : timeBegins.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys.toArray(new String[keys.size()]);
    }

    @Override
    public void sendEventTimeStatisticBegin(String eventId) {
        beginTime(eventId);
    }

    @Override
    public void sendEventTimeStatisticBegin(String statCode, String statName) {
        // The key statCode#statName matches the two-argument end and cancel methods, which rebuild
        // it the same way.
        beginTime(statCode + "#" + statName);
    }

    @Override
    public void sendEventTimeStatisticEnd(long uid, String eventId) {
        endAndReport(uid, eventId, eventId, null);
    }

    @Override
    public void sendEventTimeStatisticEnd(long uid, String statCode, String statName) {
        // Reports under statCode, with statName as the label.
        endAndReport(uid, statCode + "#" + statName, statCode, statName);
    }

    @Override
    public void cancelEventTimeStatistic(String eventId) {
        // Drops the recorded begin without reporting anything.
        endTime(eventId);
    }

    @Override
    public void cancelEventTimeStatistic(String statCode, String statName) {
        endTime(statCode + "#" + statName);
    }

    @Override
    public void sendEventTimeStatistic(long uid, String eventId, double duration) {
        reportDuration(uid, eventId, duration, null);
    }

    @Override
    public void sendEventTimeStatistic(long uid, String eventId, double duration, String label) {
        reportDuration(uid, eventId, duration, label);
    }

    @Override
    public void sendRoomEventTimeStatisticBegin(Boolean isBegin, String eventId) {
        // A null or false flag cancels the room event instead of starting it; only
        // sendRoomEventTimeStatisticEnd reports one.
        if (isBegin != null && isBegin) {
            beginTime("room:" + eventId);
        } else {
            endTime("room:" + eventId);
        }
    }

    @Override
    public void sendRoomEventTimeStatisticEnd(long uid, String eventId) {
        endAndReport(uid, "room:" + eventId, eventId, null);
    }

    @Override
    public void sendFYStatistic(int type, int subtype, long ret, long channelID, long uid, long sid, int opt,
            String attribute) {
        sendContent("fy", "type", type, "subtype", subtype, "ret", ret, "channelid", channelID, "uid", uid,
                "sid", sid, "opt", opt, "attribute", attribute);
    }

    @Override
    public void sendSDKVideoDurationStatistic(long eventId, String timeMS, int stage, long accid, long subaccid) {
        sendContent("videoduration", "eventid", eventId, "time", timeMS, "stage", stage, "sid", accid,
                "subsid", subaccid);
    }

    @Override
    public void sendOtherAPPJoinYYReg(String source, String title, String businessId, String adInfo) {
        sendContent("otherappjoin", "source", source, "title", title, "businessid", businessId, "adinfo", adInfo);
    }

    @Override
    public void sendEventStatistic(long uid, String statCode) {
        report(uid, statCode, null, null);
    }

    @Override
    public void sendEventStatistic(long uid, String statCode, String label) {
        report(uid, statCode, label, null);
    }

    @Override
    public void sendEventStatistic(long uid, String statCode, String label, Serializable value) {
        Property property;
        // A Property passed as value is used as it is. Any other non-null value is stored as text
        // under "value", and null sends an empty Property.
        if (value instanceof Property) {
            property = (Property) value;
        } else {
            property = new Property();
            if (value != null) {
                property.putString("value", String.valueOf(value));
            }
        }
        report(uid, statCode, label, property);
    }

    @Override
    public void sendEventStatistic(long uid, String statCode, String lable, Map<String, ?> keyValue) {
        Property property = new Property();
        if (keyValue != null) {
            // Each value is stored as text, with null sent as "null".
            for (Map.Entry<String, ?> e : keyValue.entrySet()) {
                property.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        report(uid, statCode, lable, property);
    }

    @Override
    public void sendEventStatistic_Channel(long uid, String statCode, String label) {
        // Uses the source last given to setChannelSource, which is empty by default.
        sendEventStatistic_Channel_5_12(uid, statCode, label, channelSource);
    }

    @Override
    public void sendEventStatistic_Channel_5_12(long uid, String statCode, String label, String from) {
        Property property = new Property();
        property.putString("from", from);
        // ext is added only together with contentid, since setChannelID sets both.
        if (channelContentId != null) {
            property.putString("contentid", channelContentId);
            property.putString("ext", channelExt);
        }
        report(uid, statCode, label, property);
    }

    @Override
    public void sendEventStatistic_Channel_5_2(long uid, String statCode, String label) {
        sendEventStatistic_Channel(uid, statCode, label);
    }

    @Override
    public void sendStatisticContent(@NonNull String statCode, @NonNull Object value) {
        // A ready StatisContent goes straight to the SDK; any other object is sent as text under
        // the "value" key.
        if (value instanceof StatisContent) {
            HiidoSDK.instance().reportStatisticContent(statCode, (StatisContent) value);
        } else {
            sendContent(statCode, "value", value);
        }
    }

    @Override
    public void sendEventStatistic_Audio(long eventId, String EVENTKEY, String functionID, int streamType, long sid,
            long subsid) {
        // Same report with gmid 0.
        sendEventStatistic_Audio(eventId, EVENTKEY, functionID, 0, streamType, sid, subsid);
    }

    @Override
    public void sendEventStatistic_Audio(long eventId, String EVENTKEY, String functionID, long gmid, int streamType,
            long sid, long subsid) {
        // uid is the current login, looked up at send time, not a parameter.
        sendContent("sjyyaudio", "eventid", eventId, "eventkey", EVENTKEY, "functionid", functionID, "gmid", gmid,
                "streamtype", streamType, "sid", sid, "subsid", subsid, "uid", currentUid());
    }

    @Override
    public void sendSjyyinfoStatistic(long topSid, int streamType, String EVENTKEY, String streamname) {
        sendContent("sjyyinfo", "sid", topSid, "streamtype", streamType, "eventkey", EVENTKEY, "streamname",
                streamname, "uid", currentUid());
    }

    @Override
    public void sendSjyyvieclassStatistic(long topSid, int streamType) {
        sendContent("sjyyvieclass", "sid", topSid, "streamtype", streamType, "uid", currentUid());
    }

    @Override
    public void startSjyychdurationStatistic(int streamtype) {
        // A second start before the end restarts the span.
        sjyyDurationBegin = System.currentTimeMillis();
    }

    @Override
    public void endSjyychdurationStatistic(long gmid, int streamtype) {
        // An end with no start, or a second end, sends nothing, because the start is reset to 0
        // after reporting.
        if (sjyyDurationBegin > 0) {
            // dur is whole seconds by integer division; for example, 90500 ms gives 90.
            sendContent("sjyychduration", "gmid", gmid, "streamtype", streamtype, "dur",
                    (System.currentTimeMillis() - sjyyDurationBegin) / 1000, "uid", currentUid());
            sjyyDurationBegin = 0;
        }
    }

    @Override
    public void sendSjyychannelinStatistic(long topSid, long subSid, long uid) {
        sendContent("sjyychannelin", "sid", topSid, "subsid", subSid, "uid", uid);
    }

    @Override
    public void sendSjyychanexitStatistic(long topSid, long subSid, long uid) {
        sendContent("sjyychanexit", "sid", topSid, "subsid", subSid, "uid", uid);
    }

    @Override
    public void onPause(Activity context) {
        // The key is built from the activity's full class name, as onResume builds it, but the
        // stat code is the simple name. A class a.b.Main is timed under "page:a.b.Main" and
        // reported as "Main".
        endAndReport(currentUid(), "page:" + context.getClass().getName(), context.getClass().getSimpleName(), null);
    }

    @Override
    public void onResume(long sid, Activity context) {
        beginTime("page:" + context.getClass().getName());
    }

    @Override
    public void sendEventStatistic_publicChat(long eventId, String EVENTKEY, String streamName, long loginuid,
            long loginsubuid, long mictopsid, long micsubsid, long publictopsid) {
        sendContent("publicchat", "eventid", eventId, "eventkey", EVENTKEY, "streamname", streamName, "uid", loginuid,
                "subuid", loginsubuid, "mictopsid", mictopsid, "micsubsid", micsubsid, "publictopsid", publictopsid);
    }

    @Override
    public void setChannelID(String contentId, String Ext) {
        channelContentId = contentId;
        channelExt = Ext;
    }

    @Override
    public void sendNewStarStatistic(long EVENTKEY, String functionID) {
        // The numeric key becomes the stat code as text, with functionID as the label.
        report(currentUid(), String.valueOf(EVENTKEY), functionID, null);
    }

    @Override
    public void sendHomeSucceedStatistic(long EVENTKEY, String functionID) {
        report(currentUid(), String.valueOf(EVENTKEY), functionID, null);
    }

    @Override
    public void sendAPPDo(Object msg) {
        // Each of the *Do methods sends its message under a fixed act through
        // sendStatisticContent.
        sendStatisticContent("appdo", msg);
    }

    @Override
    public void sendVideoDo(Object msg) {
        sendStatisticContent("videodo", msg);
    }

    @Override
    public void setChannelSource(String from) {
        channelSource = from;
    }

    @Override
    public String getChannelSource() {
        return channelSource;
    }

    @Override
    public void sendChannelDo(Object msg) {
        sendStatisticContent("channeldo", msg);
    }

    @Override
    public String getHdid() {
        // Returns the ANDROID_ID secure setting, or an empty string when no context is available.
        Context c = context != null ? context : getContext();
        return c == null ? "" : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
