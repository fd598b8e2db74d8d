/*
 * Keeps a registry of singleton data models and drives periodic uploads of statistics containers.
 * addReportContainer files each container under its interval and URI in taskMap. The first time an
 * interval is seen, it creates one Runnable for that interval in reportCommandMap and schedules it
 * through the shared ScheduledTask. Each run builds a fresh context from
 * SystemClock.elapsedRealtime, passes it to postData, then reschedules itself, so one loop runs
 * per distinct interval until stop removes it. postData asks each container for its JSON and
 * either submits it or reports failure with that context.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

public class StatisticService {
    private static final String TAG = StatisticService.class.getName();

    public static final long MINS_1 = 1;
    public static final long MINS_5 = 5;

    //根据　Class<? extends StatisticDataModelBase> clazz　获取单例对象
    private Map<Class<? extends StatisticDataModelBase>, StatisticDataModelBase> map = new HashMap<Class<? extends StatisticDataModelBase>, StatisticDataModelBase>();

    private static StatisticService mInstance;
    private AbstractReportProperty reportProperty;


    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized StatisticService instance() {
        if (mInstance == null) {
            mInstance = new StatisticService();
        }
        return mInstance;
    }

    private StatisticService() {
        init();
    }


    /**
     * Replaces the model map, dropping any instances registered so far, and takes the shared
     * ScheduledTask.
     */
    public void init() {
        map = new HashMap<Class<? extends StatisticDataModelBase>, StatisticDataModelBase>();
        reportTask = ScheduledTask.getInstance();
    }

    private ScheduledTask reportTask;

    //根据上报策略(interval)遍历所有container（申请URI），上报内容，开启reportTask重新计时上报
    private Map<Long, Map<String, StatisticDataContainerInterface>> taskMap; //缓存不同策略的上报地址，与容器
    private Map<Long, Runnable> reportCommandMap;    //缓存不同策略的任务，执行时间间隔为interval

    /**
     * A second container under an existing interval and URI replaces the first; a new URI under an
     * existing interval joins that interval's loop without starting another one.
     */
    public void addReportContainer(final long interval, String reportURI, StatisticDataContainerInterface container) {
        if (null == taskMap) {
            taskMap = new HashMap<Long, Map<String, StatisticDataContainerInterface>>();
        }
        Map<String, StatisticDataContainerInterface> containerMap;
        if (!taskMap.containsKey(interval)) {
            containerMap = new HashMap<String, StatisticDataContainerInterface>();
            taskMap.put(interval, containerMap);
        }
        taskMap.get(interval).put(reportURI, container);

        // 创建上报任务
        if (null == reportCommandMap) {
            reportCommandMap = new HashMap<Long, Runnable>();
        }
        if (!reportCommandMap.containsKey(interval)) {
            Runnable reportCommand = new Runnable() {
                @Override
                public void run() {
                    // The boxed Long is the batch identity, and containers compare it by
                    // reference, so this same object must reach getAsJson, submitRequest and the
                    // callbacks.
                    Long context = SystemClock.elapsedRealtime();
                    postData(context, interval);

                    // Rescheduling after postData returns measures each period from the end of one
                    // run's postData, not from its start.
                    reportTask.scheduledDelayed(this, interval);
                }
            };
            reportCommandMap.put(interval, reportCommand);
            start(interval);
        }
    }

    public void setReportProperty(AbstractReportProperty reportProperty) {
        this.reportProperty = reportProperty;
    }

    /**
     * Does nothing for an interval that has no command yet.
     */
    public void start(long interval) {
        if (reportCommandMap != null && reportCommandMap.containsKey(interval) ) {
            reportTask.scheduledDelayed(reportCommandMap.get(interval), interval);
        }
    }

    /**
     * Removes only a pending scheduling of the command; a run already executing still reschedules
     * itself at its end.
     */
    public void stop(long interval) {
        if (reportCommandMap != null && reportCommandMap.containsKey(interval)) {
            reportTask.removeCallbacks(reportCommandMap.get(interval));
        }
    }

    /**
     * 注册表
     *
     * @param data
     */
    public void register(Class<? extends StatisticDataModelBase>... data) {
        // Each class needs an accessible no-argument constructor; a class that fails is logged and
        // left out while the rest are still registered, and registering a class again replaces its
        // instance.
        if (null == data) return;
        for (Class<? extends StatisticDataModelBase> clazz : data) {
            try {
                map.put(clazz, clazz.newInstance());
            } catch (Exception e) {
                MLog.error(TAG, "register  " + e.toString());
            }
        }
    }

    /**
     * Returns null for a class that was never registered or whose instantiation failed.
     */
    public <T extends StatisticDataModelBase> T get(Class<T> clazz) {
        return (T) map.get(clazz);
    }


    private void postData(Object context, long interval) {
        // Returns quietly when the interval has no containers.
        if (context == null || taskMap == null || taskMap.isEmpty() || !taskMap.containsKey(interval)) {
            return;
        }

        Map<String, StatisticDataContainerInterface> dataPlayLoadMap = taskMap.get(interval);

        for (Map.Entry<String, StatisticDataContainerInterface> item : dataPlayLoadMap.entrySet()) {
            String url = item.getKey();
            StatisticDataContainerInterface container = item.getValue();
            String jsonStr = container.getAsJson(context, this.reportProperty);
            if (!FP.empty(url) && !FP.empty(jsonStr)) {
                container.submitRequest(context, url, jsonStr);
            } else {
                // An empty URL or empty JSON still calls onReportFail, so records stamped in
                // getAsJson are released for the next round.
                container.onReportFail(context);
            }
        }
    }

    private void onPostSuc(Object context) {
        if (null == context) return;
        StatisticDataContainer.instance().onReportSuc(context);
    }

    private void onPostFail(Object context) {
        if (null == context) return;
        StatisticDataContainer.instance().onReportFail(context);
    }

}
