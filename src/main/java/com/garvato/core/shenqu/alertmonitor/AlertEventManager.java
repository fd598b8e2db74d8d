/*
 * Collects alert events per event key, counts them, and turns them into batched HTTP reports. The
 * public add, remove and clean calls only post runnables to ScheduledTask with zero delay, and the
 * cache maps are changed inside those runnables. Events flagged for immediate reporting skip the
 * counting and are queued at once. Other events wait in mCacheAlertEvent until some key's count
 * reaches ALERT_LIMIT; then every key at the limit is packed into ReportDataWrap groups, queued in
 * mWaitingReportAlertEvents and dropped from the caches. One reusable runnable sends the queue as
 * a JSON POST, delayed so sends are spaced by the strategy's interval. Events that can expire get
 * their own removal runnable, kept by key and event id so it can be cancelled once the event is
 * reported or cleared.
 */
package com.garvato.core.shenqu.alertmonitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.duowan.mobile.YYApp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringPostRequest;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.alertmonitor.IAlertEventManager;
import com.garvato.core.alertmonitor.ProtocolAlertEvent;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertEventManager implements IAlertEventManager {

    private static final String TAG = AlertEventManager.class.getSimpleName();

    /**
     * Keys are reported only once their count reaches this value, so a single non-immediate event
     * stays cached until a second event with the same key arrives or it expires.
     */
    private static final int ALERT_LIMIT = 2;
	/**
	 * Sent as the "version" field of every report body built by buildReportJson.
	 */
	private static int VERSION = 2;

	private Map<String, List<AlertEvent>> mCacheAlertEvent = new HashMap<String, List<AlertEvent>>(); //用来保存事件,key为alertevent的key,value对应的是AlertEvent列表
	private Map<String,Integer> mAlertEventCount = new HashMap<String, Integer>(); //用来保存某种类型事件的次数
	/**
	 * The inner map is keyed by event id, so one event's expiry runnable can be found and
	 * cancelled without touching the others under the same key.
	 */
	private Map<String, Map<Long, Runnable>> mExpireRunableCache = new HashMap<String, Map<Long, Runnable>>(); //这里缓存这些过期的事件的任务

    /**
     * Entries are kept unique by alert key, since ReportDataWrap equality compares only
     * mAlertEventKey; the list is cleared after each send or when reporting is disabled.
     */
    private List<ReportDataWrap> mWaitingReportAlertEvents = new ArrayList<ReportDataWrap>();  //需要向服务端上报的事件列表

    private AlertEventReportStrategy mAlertEventReportStrategy = new AlertEventReportStrategy();

    /**
     * Created lazily and then reused, so removeCallbacks in scheduleReport finds the pending
     * instance and reposts it instead of stacking a second send.
     */
    private Runnable mReportAlertEventRunnable;

	/**
	 * SystemClock.uptimeMillis of the last report run, 0 until the first run; getReportDelay
	 * measures the spacing between sends from it.
	 */
	private long mLastReportTime;

    /**
     * Cleared only after the connection reaches STATE_READY, so calls made before that only log
     * and the query is retried on the next call.
     */
    private boolean mShouldQueryReportEnable = true;

    @Override
    public void queryReportEnable() {
        MLog.verbose(TAG, "[Shenqu].[AlertEventManager].[queryReportEnable] mShouldQueryReportEnable:" + mShouldQueryReportEnable);
        if (mShouldQueryReportEnable) {
            IEntClient.SvcConnectState svcConnectState = CoreManager.getCore(IEntCore.class).getSvcConnectState();
            // The request is sent at most once; the flag is cleared here even when no IShenquCore
            // is available.
            if (svcConnectState != null && svcConnectState == IEntClient.SvcConnectState.STATE_READY) {
                IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
                if (null != shenquCore) {
                    shenquCore.reqReportErrorlogReq();
                }
                mShouldQueryReportEnable = false;
            }
            MLog.verbose(TAG, "[Shenqu].[AlertEventManager].[queryReportEnable] SvcConnectState state:" + svcConnectState);
        }
    }

    @Override
    public void enableReport(boolean enable) {
        mAlertEventReportStrategy.enableReport(enable);
    }

    @Override
    public boolean shouldReportAlert() {
        return mAlertEventReportStrategy.shouldReport(BasicConfig.getInstance().getAppContext());
    }

    @Override
    public void addAlertEvent(AlertEvent alertEvent) {
        MLog.info(TAG, "[Shenqu].[AlertEventManager].[addAlertEvent]  alertEvent = " + alertEvent);
        // Blank events are dropped; accepted ones are handled in AddAlertEventRunnable so all
        // cache changes run as ScheduledTask work.
        if (!BlankUtil.isBlank(alertEvent)) {
            Runnable addAlertEventRunnable = new AddAlertEventRunnable(alertEvent);
            ScheduledTask.getInstance().scheduledDelayed(addAlertEventRunnable, 0);
		}
	}

    @Override
    public void removeAlertEvent(AlertEvent alertEvent) {
        MLog.info(TAG, "[Shenqu].[AlertEventManager].[removeAlertEvent] alertEvent = " + alertEvent);
        if (!BlankUtil.isBlank(alertEvent)) {
            Runnable removeAlertEventRunnable = new RemoveAlertEventRunnable(alertEvent);
            ScheduledTask.getInstance().scheduledDelayed(removeAlertEventRunnable, 0);
        }
	}

    @Override
    public void cleanAllAlertEvent() {
        MLog.info(TAG, "[Shenqu].[AlertEventManager].[removeAlertEvent]");
        Runnable cleanAllAlertEventRunnable = new CleanAllAlertEventRunnable();
        ScheduledTask.getInstance().scheduledDelayed(cleanAllAlertEventRunnable, 0);
    }

    private class AddAlertEventRunnable implements Runnable {
        AlertEvent alertEvent;

        public AddAlertEventRunnable(AlertEvent alertEvent) {
            this.alertEvent = alertEvent;
        }

        @Override
        public void run() {
            addAlertEventInternal(alertEvent);
        }
    }

    private void addAlertEventInternal(AlertEvent alertEvent) {
        // Immediate events are never put into the count or expiry maps.
        if (alertEvent.shouldReportImmediately()) {
            triggerAlertImmediately(alertEvent);
        } else {
            String eventKey = alertEvent.getAlertEventKey();

            // A new list is created for an unseen key and put back every time, so the map always
            // holds the current list.
            List<AlertEvent> cacheAlertEventList = mCacheAlertEvent.get(eventKey);
            if (null == cacheAlertEventList) {
                cacheAlertEventList = new ArrayList<AlertEvent>();
            }
            cacheAlertEventList.add(alertEvent);
            mCacheAlertEvent.put(eventKey, cacheAlertEventList);

            int eventCount = 0;
            if (mAlertEventCount.containsKey(eventKey)) {
                eventCount = mAlertEventCount.get(eventKey);
            }
            // Example: the first event for key K stores count 1 and triggers nothing; a second
            // event for K stores count 2, which reaches ALERT_LIMIT, so shouldTriggerAlert returns
            // true and both events are reported.
            mAlertEventCount.put(eventKey, ++eventCount);

            MLog.verbose(TAG, "addAlertEventInternal : eventKey = " + eventKey + ", eventCount = " + eventCount);
            // Expiry is scheduled before the trigger check, so an event reported now gets its
            // expiry runnable cancelled through removeFromCache.
            if (alertEvent.shouldExpire()) {
                scheduleExpire(eventKey, alertEvent);
            }
            printCacheSize("addAlertEventInternal");

            // Checks every key, not only eventKey, so any key already at the limit is flushed
            // along with it.
            if (shouldTriggerAlert()) {
                triggerAlert();
            }
        }
    }

    private void triggerAlertImmediately(AlertEvent alertEvent) {
        MLog.verbose(TAG, "triggerAlertImmediately : eventKey = " + alertEvent.getAlertEventKey());
        // Keys already at the limit are queued first; the immediate event then merges into an
        // existing group with the same key JSON or starts its own.
        addToWaitingReportList(genReportDataWrap());
        addToWaitingReportList(alertEvent);
        scheduleReport();
    }

    private void triggerAlert() {
        MLog.verbose(TAG, "triggerAlert");
        addToWaitingReportList(genReportDataWrap());
        scheduleReport();
    }

    private void scheduleReport() {
        if (mReportAlertEventRunnable == null) {
            mReportAlertEventRunnable = new ReportAlertEventRunnable();
        }

        // Removing first makes repeated triggers collapse into one pending send, with the delay
        // recomputed from the current time.
        ScheduledTask.getInstance().removeCallbacks(mReportAlertEventRunnable);
        ScheduledTask.getInstance().scheduledDelayed(mReportAlertEventRunnable, getReportDelay());
    }

    private List<ReportDataWrap> genReportDataWrap() {
        List<ReportDataWrap> toReportDatas = null;
        // Only keys whose count is at least ALERT_LIMIT are packed; keys below it stay cached.
        List<String> waitingReportAlertEventKeys = filterWaitingReportAlertEventKeys();
        if (BlankUtil.isBlank(waitingReportAlertEventKeys)) {
            MLog.verbose(TAG, "doAlert but waiting report alert event lists size 0");
        } else {
            try {
                toReportDatas = createReportData(waitingReportAlertEventKeys);
            } catch (Exception e) {
                MLog.error(this, "triggerAlert : error " , e);
            }
            MLog.verbose(this, "triggerAlert : toReportDatas.size = " + (toReportDatas == null ? 0 : toReportDatas.size()));
            // Runs even when createReportData throws, so keys at the limit leave the caches either
            // way and the method then returns null.
            removeFromCache(waitingReportAlertEventKeys);
            printCacheSize("reportAlertEventInternal");
        }
        return toReportDatas;
    }

    private List<ReportDataWrap> createReportData(List<String> alertEventKeys) throws JSONException {
        List<ReportDataWrap> toReportDatas;
        if(BlankUtil.isBlank(alertEventKeys)) {
            toReportDatas = null;
        } else {
            toReportDatas = new ArrayList<ReportDataWrap>();
            //<key,list<AlterEvent>>
            for (String eventKey : alertEventKeys) {
                List<AlertEvent> alertEvents = mCacheAlertEvent.get(eventKey);
                if(!BlankUtil.isBlank(alertEvents)) {
                    ReportDataWrap reportDataWrap = new ReportDataWrap();
                    // The group key JSON is taken from the first cached event, and each event in
                    // the list becomes one content item.
                    reportDataWrap.mAlertEventKey = alertEvents.get(0).buildKeyJson();
                    for (AlertEvent alertEvent : alertEvents) {
                        ReportContentItem reportContentItem = new ReportContentItem();
                        reportContentItem.mDescription = alertEvent.mAlertEventDesc;
                        reportContentItem.mExtras = alertEvent.buildExtraJson();
                        reportDataWrap.addReportContentItem(reportContentItem);
                    }
                    toReportDatas.add(reportDataWrap);
                }
            }
        }

        return toReportDatas;
    }

    private long getReportDelay() {
        long currentTime = SystemClock.uptimeMillis();
        long reportInterval =  mAlertEventReportStrategy.getReportInterval(BasicConfig.getInstance().getAppContext());
        // Example: with an interval of 60000 ms and a last send 10000 ms ago the delay is 50000
        // ms; if 70000 ms have passed, max returns 0 and the send is posted without waiting.
        return Math.max(0, reportInterval - (currentTime - mLastReportTime));
    }

    private void addToWaitingReportList(List<ReportDataWrap> waitingReportDatas) {
        if(!BlankUtil.isBlank(waitingReportDatas)) {
            for (ReportDataWrap reportDataWrap : waitingReportDatas) {
                // contains uses key-only equality, so a group whose key is already queued is
                // skipped and its items are not merged into the queued one.
                if(!mWaitingReportAlertEvents.contains(reportDataWrap)) {
                    mWaitingReportAlertEvents.add(reportDataWrap);
                }
            }
        }
    }

    private void addToWaitingReportList(AlertEvent alertEvent) {
        if(!BlankUtil.isBlank(alertEvent)) {
            try {
                String keyJson = alertEvent.buildKeyJson();
                if(!TextUtils.isEmpty(keyJson)) {
                    ReportContentItem reportContentItem = new ReportContentItem();
                    reportContentItem.mExtras = alertEvent.buildExtraJson();
                    reportContentItem.mDescription = alertEvent.mAlertEventDesc;
                    // A queued group with the same key JSON absorbs the new item; otherwise a new
                    // group is appended after the loop.
                    for (ReportDataWrap reportDataWrap : mWaitingReportAlertEvents) {
                        if(TextUtils.equals(reportDataWrap.mAlertEventKey, keyJson)) {
                            reportDataWrap.addReportContentItem(reportContentItem);
                            return;
                        }
                    }

                    ReportDataWrap reportDataWrap = new ReportDataWrap();
                    reportDataWrap.mAlertEventKey =  keyJson;
                    reportDataWrap.addReportContentItem(reportContentItem);
                    mWaitingReportAlertEvents.add(reportDataWrap);
                }
            } catch (JSONException e) {
                MLog.error(this, "addToWaitingReportList error", e);
            }
        }
    }

    private void removeFromCache(List<String> toRemoveReportAlertEventKeys) {
        if(!BlankUtil.isBlank(toRemoveReportAlertEventKeys)) {
            for (String alertEventKey : toRemoveReportAlertEventKeys) {
                // Clears the list, the count and every pending expiry runnable for the key, so no
                // later expiry touches an event already reported.
                List<AlertEvent> toRemoveAlertEvents = mCacheAlertEvent.remove(alertEventKey);
                mAlertEventCount.remove(alertEventKey);
                cancelExpire(toRemoveAlertEvents);
            }
        }
    }

	private class ReportAlertEventRunnable implements Runnable {

        @Override
        public void run() {
            reportByHttp();
            // The timestamp is set after every run, including runs that found reporting disabled
            // or had nothing to send.
            mLastReportTime = SystemClock.uptimeMillis();
		}
	}

    private void reportByHttp() {
        MLog.verbose(TAG, "reportByHttp");
        // When reporting is not allowed, the queued groups are discarded rather than kept for a
        // later send.
        if (!shouldReportAlert()) {
            cleanWaitingReportList();
            MLog.verbose(TAG, "reportByHttp but should not report");
            return;
        }

        String reportJson = buildReportJson();
        // A blank body leaves the queue in place, so its groups are sent by the next successful
        // run.
        if (BlankUtil.isBlank(reportJson)) {
            MLog.verbose(TAG, "reportByHttp but report content null");
        } else {
			RequestParam requestParam = new DefaultRequestParam();
            // Both callbacks only log; the outcome of the request does not change any state here.
            StringPostRequest request = new StringPostRequest<String>(UriProvider.SHENQU_ABNORMAL_REPORT, requestParam, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.verbose(TAG, "reportByHttp : onResponse : " + response);
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    MLog.verbose(TAG, "reportByHttp : onErrorResponse", error);
                }
            });
            request.setContentType("application/json");
            request.setString(reportJson);
            MLog.verbose(TAG, "reportByHttp : reportJson.len = " + reportJson.length() + ", reportJson = " + reportJson);
            RequestManager.instance().submitRequest(request);
            // The queue is cleared as soon as the request is submitted, without waiting for the
            // response.
            cleanWaitingReportList();
		}
    }

    private void cleanWaitingReportList(){
        mWaitingReportAlertEvents.clear();
    }

    private String buildReportJson() {
        String reportResult = null;
		// Any exception while reading device, network or user values leaves the result null, which
		// reportByHttp treats as nothing to send.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("os", "android");
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("yyVersion", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
			jsonObject.put("ispType", String.valueOf(CommonParamUtil.getIspType()));
			jsonObject.put("netType", String.valueOf(CommonParamUtil.getNetworkType()));
			jsonObject.put("model", CommonParamUtil.getPhoneModel());
			jsonObject.put("channel", AppMetaDataUtil.getChannelID(YYApp.gContext));
			jsonObject.put("uid", String.valueOf(CoreManager.getAuthCore().getUserId()));
			jsonObject.put("imei", TelephonyUtils.getImei(YYApp.gContext));
			jsonObject.put("version", VERSION);
            jsonObject.put("alertevents", buildReportAlertEventsJson());
			reportResult = jsonObject.toString();
		} catch (Exception e) {
			MLog.error(TAG, "buildReportJson", e);
		}
        return reportResult;
    }

    private JSONArray buildReportAlertEventsJson() throws JSONException {
        // Only groups that produce a non-blank JSON string raise count; the limit check runs
        // before each item is added.
        int maxReportSizeEverttime = mAlertEventReportStrategy.getMaxReportSize();
        int count = 0;
        JSONArray alertEventJsonArray = new JSONArray();
        for (ReportDataWrap mWaitingReportAlertEvent : mWaitingReportAlertEvents) {
            if(count > maxReportSizeEverttime) {
                break;
            }
            String reportItem = mWaitingReportAlertEvent.buildReportJson();
            if (!BlankUtil.isBlank(reportItem)) {
                alertEventJsonArray.put(new JSONObject(reportItem));
                ++count;
            }
        }
        return alertEventJsonArray;
    }

    private void printCacheSize(String prex) {
        int cacheAlertEventSize = mCacheAlertEvent.size();
        int alertEventCountSize = mAlertEventCount.size();
        int expireRunnableSize = mExpireRunableCache.size();
        int waitingReportAlertSize = mWaitingReportAlertEvents.size();
        MLog.verbose(TAG, "printCacheSize : " + prex + " : cacheAlertEventSize = " + cacheAlertEventSize + ", alertEventCountSize = " + alertEventCountSize + ", expireRunnableSize = " + expireRunnableSize + ", waitingReportAlertSize = " + waitingReportAlertSize);
	}

    private List<String> filterWaitingReportAlertEventKeys() {
        List<String> waitingReportAlertEventKeys = new ArrayList<String>();
        // The counts are copied before iterating, and keys are chosen by comparing each count with
        // ALERT_LIMIT.
        Map<String,Integer> tempAlertEventCount = new HashMap<String, Integer>(mAlertEventCount);
        Iterator<String> iterator = tempAlertEventCount.keySet().iterator();
        while (iterator.hasNext()) {
            String eventKey = iterator.next();
            int eventCount = tempAlertEventCount.get(eventKey).intValue();
            if (eventCount >= ALERT_LIMIT) {
                waitingReportAlertEventKeys.add(eventKey);
            }
        }
        return waitingReportAlertEventKeys;
	}

    private boolean shouldTriggerAlert() {
        boolean shouldTriggerAlert = false;
        for (Iterator<String> iterator = mAlertEventCount.keySet().iterator(); iterator.hasNext();) {
			String eventKey = iterator.next();
            // Stops at the first key at or above the limit; the whole key set is scanned only when
            // none qualifies.
            if (mAlertEventCount.get(eventKey) >= ALERT_LIMIT) {
                shouldTriggerAlert = true;
                break;
            }
        }

        return shouldTriggerAlert;
    }

    private void scheduleExpire(String eventKey, AlertEvent event) {

        MLog.verbose(TAG, "scheduleExpire() : eventKey = " + eventKey + ", event.id = " + event.getEventId());

        // The caller has already checked shouldExpire; the repeated check keeps this method from
        // scheduling an event that never expires.
        if (event.shouldExpire()) {
            Runnable runnable = new RemoveExpireAlertEventRunnable(event);
            Map<Long, Runnable> runnableMaps = mExpireRunableCache.get(eventKey);
            if (runnableMaps == null) {
                runnableMaps = new HashMap<Long, Runnable>();
            }

            // A second event with the same id under the same key replaces the stored runnable, so
            // only the newest one can be cancelled later.
            runnableMaps.put(event.getEventId(), runnable);
            mExpireRunableCache.put(eventKey, runnableMaps);
            
            // event.getExpire() is used directly as the ScheduledTask delay.
            ScheduledTask.getInstance().scheduledDelayed(runnable, event.getExpire());
            printCacheSize("scheduleExpire");
        }

    }

    private class RemoveExpireAlertEventRunnable implements Runnable {

        AlertEvent alertEvent;

        public RemoveExpireAlertEventRunnable(AlertEvent alertEvent) {
            super();
            this.alertEvent = alertEvent;
        }

        @Override
        public void run() {
            MLog.verbose(TAG, "RemoveExpireAlertEventRunnable run");
            // Removal of the cached data is posted as a new task, so it runs after this runnable,
            // while the expiry bookkeeping below is cleared at once.
            removeAlertEvent(alertEvent);
            cancelExpire(alertEvent);
            printCacheSize("RemoveExpireAlertEventRunnable");
        }

    }

    private void cancelExpire(AlertEvent alertEvent) {
        MLog.verbose(TAG, "cancelExpire : eventKey = " + alertEvent.getAlertEventKey() + ", event.id = " + alertEvent.getEventId());
        String eventKey = alertEvent.getAlertEventKey();
        if(mExpireRunableCache.containsKey(eventKey)){
            Map<Long, Runnable> runnableMap = mExpireRunableCache.get(eventKey);
            if(runnableMap != null) {
                // Cancelling the pending callback stops a reported or cleared event from expiring
                // later; when the runnable has already fired, this only drops its map entry.
                Runnable runnable = runnableMap.remove(alertEvent.getEventId());
                if(runnable != null) {
                    ScheduledTask.getInstance().removeCallbacks(runnable);
                }

                // An empty inner map is removed so mExpireRunableCache holds only keys with
                // pending expiries.
                if(runnableMap.size() == 0) {
                    mExpireRunableCache.remove(eventKey);
                }
            } else {
                mExpireRunableCache.remove(eventKey);
            }

        }
        printCacheSize("cancelExpire");
	}

    private void cancelExpire(List<AlertEvent> alertEvents) {
        if (!BlankUtil.isBlank(alertEvents)) {
            for (AlertEvent alertEvent : alertEvents) {
                cancelExpire(alertEvent);
            }
        }
	}

    private class CleanAllAlertEventRunnable implements Runnable {

		@Override
		public void run() {
            MLog.verbose(TAG, "cleanAllAlertEvent");
			mCacheAlertEvent.clear();
			mAlertEventCount.clear();
            // Every pending expiry runnable is cancelled before the map is cleared; the report
            // queue and any scheduled send are left as they are.
            for (String eventKey : mExpireRunableCache.keySet()) {
                Map<Long, Runnable> runnableMap = mExpireRunableCache.get(eventKey);
                if(runnableMap != null) {
                    Iterator<Runnable> iterator = runnableMap.values().iterator();
                    while (iterator.hasNext()) {
                        Runnable runnable = iterator.next();
                        if(runnable != null) {
                            ScheduledTask.getInstance().removeCallbacks(runnable);
                        }
                    }
                }
            }
			mExpireRunableCache.clear();
            printCacheSize("CleanAllAlertEventRunnable");
		}
	}

    private class RemoveAlertEventRunnable implements Runnable {
        AlertEvent alertEvent;

        public RemoveAlertEventRunnable(AlertEvent alertEvent) {
            this.alertEvent = alertEvent;
        }

        @Override
        public void run() {
            printCacheSize("RemoveAlertEventRunnable before");
            String alertEventKey = alertEvent.getAlertEventKey();
            // The whole cached list for the key is dropped, while the count below falls by only
            // one.
            mCacheAlertEvent.remove(alertEventKey);
			if (mAlertEventCount.containsKey(alertEventKey)) {
				int eventCount = mAlertEventCount.get(alertEventKey).intValue();
                // Example: a count of 3 becomes 2; a count of 1 removes the key, so no zero counts
                // are stored.
                if (eventCount > 1) {
                    mAlertEventCount.put(alertEventKey, --eventCount);
                } else {
                    mAlertEventCount.remove(alertEventKey);
                }
			}
            printCacheSize("RemoveAlertEventRunnable after");
        }
    }

    public void testReport() {//for test only
        // Random values in ranges 0 to 4 and 0 to 9 give varied keys, and the event goes through
        // the normal addAlertEvent path.
        int type = (int) ((Math.random() * 5));
        int innerType = (int) ((Math.random() * 10));
        AlertEvent alertEvent = new ProtocolAlertEvent(type,innerType,AlertEvent.AlertEventErrorType.PROTOCOL_NOT_ACK);
        alertEvent.setAlertEventDesc(String.valueOf((int) ((Math.random() * 5))));
        alertEvent.addExtra("code", "1");
        addAlertEvent(alertEvent);
	}

    /**
     * Groups all content items under one alert key JSON string; equality and hash depend on that
     * key only.
     */
    private static class ReportDataWrap {
		String mAlertEventKey;
		List<ReportContentItem> mReportContentItems;

        public void addReportContentItem(ReportContentItem item) {
			if (mReportContentItems == null) {
                mReportContentItems = new ArrayList<ReportContentItem>();
			}
            mReportContentItems.add(item);
		}

        /**
         * alert_key ： 错误上报时产生的组合键
         * content ：错误上报时产生的错误描述，数组(这里需要先去重)
         * extras ：错误上报时产生的错误参数(这里需要先去重)，需要在content数组的每个元素中
         */
        public String buildReportJson() throws JSONException {
            String reportJson = null;
            // A group with only a key, or only items, still produces JSON; the method returns null
            // when both are blank.
            boolean validAlertKey = !BlankUtil.isBlank(mAlertEventKey);
            boolean validAlertEventDesc = !BlankUtil.isBlank(mReportContentItems);
            if (validAlertKey || validAlertEventDesc) {
                JSONObject jsonObject = new JSONObject();
                if (validAlertKey) {
                    jsonObject.put("alert_key", mAlertEventKey);
                }
                if (validAlertEventDesc) {
                    // Identical items, compared on description and extras, are written once into
                    // the content text.
                    HashSet<ReportContentItem> distinctReportContenItemSet = new HashSet<ReportContentItem>();
                    StringBuilder contentBuilder = new StringBuilder().append("[");
                    for (Iterator<ReportContentItem> itemIterator = mReportContentItems.iterator(); itemIterator.hasNext();) {
                        ReportContentItem item = itemIterator.next();
                        if (!distinctReportContenItemSet.contains(item)) {
                            String itemContent = item.buildReportContentJson();
                            contentBuilder.append(itemContent);
                            // The comma is added whenever the iterator has more items, whether or
                            // not those items are later skipped as duplicates.
                            if (itemIterator.hasNext()) {
                                contentBuilder.append(",");
                            }
                            distinctReportContenItemSet.add(item);
                        }
                    }
                    contentBuilder.append("]");
                    // The content array is stored as one string value, and "count" counts every
                    // item including duplicates.
                    jsonObject.put("content", contentBuilder.toString());
                    distinctReportContenItemSet.clear();
                    jsonObject.put("count", mReportContentItems.size());
                }
                reportJson = jsonObject.toString();
            }
            return reportJson;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o == this) {
                return true;
            }

            if (getClass() != o.getClass()) {
                return false;
            }

            ReportDataWrap other = (ReportDataWrap) o;
            // Two groups with the same key are equal even when their item lists differ, which
            // addToWaitingReportList relies on to skip repeats.
            return TextUtils.equals(mAlertEventKey, other.mAlertEventKey);
        }

        @Override
        public int hashCode() {
            int hashCode = 0;
            // Uses the key hash plus 31, with 0 for a null key, so it stays consistent with the
            // key-only equals.
            hashCode += mAlertEventKey == null ? 0 : mAlertEventKey.hashCode();
            return hashCode + 31;
        }
    }

    private static class ReportContentItem {
		String mDescription;
		String mExtras;

        /**
         * Joins the description and the extras text inside braces by plain string appending,
         * without escaping either value; the result is null when both are blank.
         */
        public String buildReportContentJson() throws JSONException {
            String content = null;
            boolean validDescription = !BlankUtil.isBlank(mDescription);
            boolean validExtras = !BlankUtil.isBlank(mExtras);
            if (validDescription || validExtras) {
                StringBuilder contentJson = new StringBuilder().append("{");
                if (validDescription) {
                    // The description follows a bare description label and a colon exactly as
                    // stored, and the extras text is then appended verbatim.
                    contentJson.append("description").append(":").append(mDescription);
                }
                if (validExtras) {
                    if (validDescription) {
                        contentJson.append(",");
                    }
                    contentJson.append(mExtras);
                }
                contentJson.append("}");
                content = contentJson.toString();
            }
            return content;
        }

        @Override
        public boolean equals(Object o) {
            if(o == null) {
                return false;
            }

            if(o == this) {
                return true;
            }

            if(getClass() != o.getClass()) {
                return false;
            }

            ReportContentItem other = (ReportContentItem) o;
            // TextUtils.equals treats two nulls as equal, so items with both fields null compare
            // equal.
            return TextUtils.equals(mDescription, other.mDescription) && TextUtils.equals(mExtras, other.mExtras);
        }

        @Override
        public int hashCode() {
            // Hashes the joined description and extras, so items equal by both fields always get
            // the same hash for the HashSet in buildReportJson.
            String hashKey= "";
            hashKey += mDescription == null ? "" : mDescription;
            hashKey += mExtras == null ? "" : mExtras;
            return hashKey.hashCode() + 31;
        }
    }
}
