/*
 * Records a timeline of channel-join milestones under the action join_channel_event. For known
 * events, addEvent marks a named split on the inherited stopWatch and then passes the pair to the
 * parent's addEvent; the keys this class checks are read from eventMap, which is serialized as
 * event_time. begin registers for connectivity callbacks and starts a fresh map, and any
 * connectivity change cancels the run. checkEnd finishes the run once all four start and state
 * events have been seen, and a timeout adds TimeOut, ends the timer and sends.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.BaseEventStatisticDataModel;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JoinChannelEventSampling extends BaseEventStatisticDataModel implements IConnectivityClient {
    //home页面加入频道
    public static final String HOME_ADAPTER_JOIN_CHANNEL = "homeAdapterJoinChannel";
    //点击
    public static final String HOME_ADAPTER_DO_ONCLICK = "homeAdapterDoOnClick";
    //绑定模板
    public static final String TEMPLATE_SELECTOR = "TemplateSelector";
    //直播间加入频道
    public static final String JOIN_CHANNEL = "JoinChannel";
    //加入频道
    public static final String EVENT_BEFORE_JOIN = "before_join";
    public static final String EVENT_JOIN = "join";

    //视频链接
    public static final String EVENT_VIDEO_LINK = "VideoLinkInfoNotify";
    //音频开始
    public static final String EVENT_VOICE_START = "AudioSpeakerInfoStart";
    //音频状态
    public static final String EVENT_VOICE_STATE = "AudioStateNotify";
    //视频开始
    public static final String EVENT_VIDEO_START = "VideoStreamInfoNotifyStart";
    //视频到达
    public static final String EVENT_VIDEO_ARRIVE = "VideoStreamInfoNotifyArrive";
    //视频流
    public static final String EVENT_VIDEO_LIVE = "VideoLiveBroadcastNotify";
    //videoPlay 开始播放
    public static final String EVENT_VIDEO_PLAY = "video_play";
    public static final String EVENT_JOIN_RES = "JoinRes";
    //startVideo
    public static final String EVENT_START_VIDEO = "startVideo";
    //TimeOut
    public static final String EVENT_TIME_OUT = "TimeOut";


    @Expose
    @SerializedName(value = "event_time")
    private Map<String, List<String>> eventMap = new ConcurrentHashMap<>();

    @Override
    public Map<String, List<String>> getEventMap() {
        return eventMap;
    }

    @Override
    protected String getActionName() {
        return "join_channel_event";
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            // The sample is sent with whatever events arrived before the limit, plus TimeOut.
            addEvent(EVENT_TIME_OUT);
            onEventEnd();

            sendToContainer();
        }

        return 0;
    }

    @Override
    public void addEvent(String event, String value) {
        // The split label depends on the event. before_join records under TemplateSelector,
        // VideoLinkInfoNotify records only when its value trims to 1, and several video events
        // record under fixed labels of their own. Any other event records no split. An exception
        // here, such as a null value for VideoLinkInfoNotify, is swallowed, so the event is still
        // stored below.
        try {
            if (event.equals(EVENT_BEFORE_JOIN)) {
                stopWatch.split(TEMPLATE_SELECTOR);
            } else if (event.equals(EVENT_JOIN)) {
                stopWatch.split(EVENT_JOIN);
            } else if (event.equals(EVENT_VIDEO_LIVE)) {
                stopWatch.split(EVENT_VIDEO_LIVE);
            } else if (event.equals(EVENT_VIDEO_LINK)) {
                if (value.trim().equals("1")) {
                    stopWatch.split("VideoLinkInfo Connected");
                }
            } else if (event.equals(EVENT_VIDEO_ARRIVE)) {
                stopWatch.split("VideoStreamInfo Arrive");
            } else if (event.equals(EVENT_START_VIDEO)) {
                stopWatch.split("bindVideo");
            } else if (event.equals(EVENT_VIDEO_START)) {
                stopWatch.split("VideoStreamInfo Start");
            } else if (event.equals(HOME_ADAPTER_DO_ONCLICK)) {
                stopWatch.split(HOME_ADAPTER_DO_ONCLICK);
            } else if (event.equals(HOME_ADAPTER_JOIN_CHANNEL)) {
                stopWatch.split(HOME_ADAPTER_JOIN_CHANNEL);
            } else if (event.equals(TEMPLATE_SELECTOR)) {
                stopWatch.split(TEMPLATE_SELECTOR);
            } else if (event.equals(JOIN_CHANNEL)) {
                stopWatch.split(JOIN_CHANNEL);
            }
        } catch (Exception e) {
        }

        // Only the first VideoLinkInfoNotify is kept; later ones are dropped once the key exists.
        if (event.equals(EVENT_VIDEO_LINK)) {
            if (!eventMap.containsKey(EVENT_VIDEO_LINK)) {
                super.addEvent(event, value);
            }
        } else if (event.equals(EVENT_VIDEO_LIVE)) {
            // Once a video-live entry exists, a value of 0 is ignored, and a value of 1 empties
            // the stored list before adding. For example, the values 1, 0, 1 leave a single entry
            // from the last 1. A 0 that arrives first is still stored.
            if (eventMap.containsKey(EVENT_VIDEO_LIVE) && value.equals("0")) {

            } else {
                if (value.equals("1")) {
                    if (eventMap.get(EVENT_VIDEO_LIVE) != null) {
                        eventMap.get(EVENT_VIDEO_LIVE).clear();
                    }
                }

                super.addEvent(event, value);
            }
        } else {
            super.addEvent(event, value);
        }
    }

    @Override
    public String getValue(String value) {
        // If getTimeSinceBegin returns 1500, the value "1" gives "1500_1", and a null or empty
        // value gives "1500".
        String val = String.valueOf(getTimeSinceBegin());

        if (value != null && value.length() > 0) {
            val += "_" + value;
        }

        return val;
    }

    @Override
    public void begin(long timeoutMillis, boolean autoReset) {
        super.begin(timeoutMillis, autoReset);
        CoreManager.addClient(this);
        // The map is replaced after super.begin, so every run starts its timeline empty.
        eventMap = new ConcurrentHashMap<>();


    }

    @Override
    public void end() {
        super.end();

        CoreManager.removeClient(this);
    }

    public void checkEnd() {
        // All four keys must be present. A timeline missing any of them ends only through a
        // timeout, a cancel or a direct call to end.
        if (eventMap.containsKey(EVENT_VIDEO_START)
                && eventMap.containsKey(EVENT_VOICE_START) && eventMap.containsKey(EVENT_VIDEO_LIVE)
                && eventMap.containsKey(EVENT_VOICE_STATE)) {
            end();
        }
    }

    @Override
    public void cancel() {
        super.cancel();

        CoreManager.removeClient(this);
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previous, IConnectivityCore.ConnectivityState current) {
        // A network change cancels the run and unregisters this client.
        if (isRunning()) {
            cancel();
        }
    }
}
