/*
 * Extends the duration timer with a per-run log of named events, each stamped with elapsed
 * realtime. begin clears the subclass's event map and starts timing, and addEvent appends only
 * while the timer runs. end stops the timer and sends a clone to the container only if it was
 * still running, while cancel stops it without sending.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;
import android.util.Log;
import android.util.LogPrinter;

import com.yy.mobile.util.LoggingStopWatch;
import com.yy.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseEventStatisticDataModel extends DurationStatisticDataModel {

    public static final long DEFAULT_TIME_OUT_MILLIS = TimeUtils.MINUTES.toMillis(1); // 默认计时器超时时间为1分钟
    /**
     * This is static and shared by every instance, and each no-argument begin replaces it; the
     * two-argument begin leaves it alone.
     */
    public static LoggingStopWatch stopWatch ;
    /**
     * 开始一段耗时统计操作，超时时间为1分钟
     */
    public void begin() {
        stopWatch= new LoggingStopWatch("VideoTime");
        stopWatch.setPrinter(new LogPrinter(Log.DEBUG, "TimeCount"));
        stopWatch.start();
        // A one-minute timeout with backgroundOut true means onTimeout stops the timer, and a
        // later end() then sends nothing.
        begin(DEFAULT_TIME_OUT_MILLIS, true);
    }

    /**
     * 开始一段耗时统计操作，需要自己设置超时时间
     */
    public void begin(long tiemOutMillis, boolean backgroundOut) {
        if (getEventMap() != null) {
            getEventMap().clear();
        }
        onEventBegin(tiemOutMillis, backgroundOut);
    }

    /**
     * 业务流程结束，向StatisticContainer发送
     * 仅在计时器运行中时才发送数据
     */
    public void end() {
        // onEventEnd resets the timer fields before sendToContainer clones this object, while the
        // event map survives because only begin clears it.
        if (isRunning()) {
            onEventEnd();
            sendToContainer();
        }
    }

    /**
     * 业务流程撤销，结束当前计时器，但不向StatisticContainer发送
     */
    public void cancel() {
        onEventEnd();
    }

    /**
     * 抽象方法，获得一组埋点事件的map
     */
    public abstract Map<String, List<String>> getEventMap();

    /**
     * 增加事件事件
     *
     * @param event 事件的名字
     */
    public void addEvent(String event) {
        addEvent(event, null);
    }

    /**
     * 增加带参数的一个事件。
     *
     * @param event    事件名字
     * @param eventVal 附加的参数
     */
    public void addEvent(String event, String eventVal) {
        // Events added before begin, after end or cancel, or after a stopping timeout are dropped.
        if (getEventMap() == null || !isRunning()) {
            return;
        }

        String val = getValue(eventVal);
        List<String> valList = getEventMap().get(event);
        if (valList == null) {
            valList = new ArrayList<String>();
            valList.add(val);
            getEventMap().put(event, valList);
        } else {
            valList.add(val);
        }
    }

    /**
     * Example: an elapsedRealtime of 12345 with "ok" gives "12345_ok", and null or "" gives
     * "12345".
     */
    public String getValue(String eventVal) {
        String val =  String.valueOf(SystemClock.elapsedRealtime());
        if (eventVal != null && eventVal.length() > 0) {
            val +=  "_" + eventVal;
        }

        return val;
    }
}
