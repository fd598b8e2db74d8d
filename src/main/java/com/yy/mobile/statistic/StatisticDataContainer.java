/*
 * A process-wide store of cloned statistic models grouped by action name, with the upload cycle
 * built around it. addData files models, and getAsJson marks every model not yet reporting with
 * the given report context and serializes them with device fields. submitRequest posts that JSON
 * and routes the response to onReportSuc, which removes models whose context is that same object,
 * or to onReportFail, which clears their reporting flag so the next getAsJson includes them again.
 * The context passed to submitRequest must therefore be the same object given to getAsJson.
 */
package com.yy.mobile.statistic;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticDataContainer implements StatisticDataContainerInterface {
    private final GsonBuilder mGsonBuilder;
    private static StatisticDataContainer mInstance = null;

    private Map<String, List<StatisticDataModelBase>> dataMap;

    /**
     * A lazily created singleton; synchronized so that concurrent first calls create only one
     * instance.
     */
    public synchronized static StatisticDataContainer instance() {
        if (mInstance == null) {
            mInstance = new StatisticDataContainer();
        }
        return mInstance;
    }

    private StatisticDataContainer() {
        mGsonBuilder = new GsonBuilder();
        mGsonBuilder.serializeNulls().excludeFieldsWithoutExposeAnnotation();

        dataMap = new ConcurrentHashMap<String, List<StatisticDataModelBase>>();
    }

    /**
     * Returns null when the context is null, no data is stored, every model is already reporting,
     * or serialization throws. Models are marked before serialization, so after a thrown exception
     * they stay marked with this context until onReportSuc or onReportFail is called for it.
     */
    @Override
    public String getAsJson(Object reportContext, AbstractReportProperty property) {
        if (reportContext == null || FP.empty(dataMap)) {
            return null;
        }

        try {
            Gson gson =  mGsonBuilder.create();
            JsonObject jsonObject = new JsonObject();

            for (Map.Entry<String, List<StatisticDataModelBase>> entry : dataMap.entrySet()) {
                List<StatisticDataModelBase> list = new ArrayList<StatisticDataModelBase>();
                for (StatisticDataModelBase modelBase : entry.getValue()) {
                    if (!modelBase.isReporting) {
                        modelBase.reportContext = reportContext;
                        modelBase.isReporting = true;
                        list.add(modelBase);
                    }
                }
                // Groups with nothing new, including lists emptied by onReportSuc, add no key.
                if (list.size() > 0 )
                    jsonObject.add(entry.getKey(), gson.toJsonTree(list));
            }
            // This check runs before the device fields are added, so an empty report is detected.
            if(gson.toJson(jsonObject).equals("{}")){
                return null;
            }
            jsonObject.addProperty("app_ver", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).toString());
            jsonObject.addProperty("platform", "android");
            jsonObject.addProperty("os_ver", "Android" + Build.VERSION.RELEASE);
            jsonObject.addProperty("hardware", Build.MANUFACTURER + "_" + Build.MODEL);
            jsonObject.addProperty("network", NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext()));
            // Without a property the report is still returned, only without "uid".
            if (property != null) {
                jsonObject.addProperty("uid", property.getUid());
            }else {
                MLog.error(this, "statistic get json data error! can not get uid!");
            }
            MLog.debug(this, gson.toJson(jsonObject));
            return gson.toJson(jsonObject);
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return null;
    }

    @Override
    public void submitRequest(final Object reportContext, final String url, final String jsonData) {
        DefaultRequestParam param = new DefaultRequestParam();
        param.put("yy_mobile_stat", jsonData);
        MLog.debug(this, "postData, yy_mobile_stat : " + jsonData);

        RequestManager.instance().submitMultipartPostRequest(url, param,
                new ResponseListener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MLog.debug(this, "postData succeed! " + response);
                        onReportSuc(reportContext);
                    }
                },

                new ResponseErrorListener() {

                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(this, "postData failed! " + error.toString());
                        onReportFail(reportContext);
                    }
                });
    }

    /**
     * Models that are null or have no action name are ignored, and a group's list is created on
     * first use.
     */
    @Override
    public void addData(StatisticDataModelBase modelBase) {
        if (modelBase == null || modelBase.getActionName() == null) {
            return;
        }
        String key = modelBase.getActionName();
        if (!dataMap.containsKey(key)) {
            dataMap.put(key, new ArrayList<StatisticDataModelBase>());
        }
        if (dataMap.get(key) == null) {
            dataMap.put(key, new ArrayList<StatisticDataModelBase>());
        }
        List<StatisticDataModelBase> list = dataMap.get(key);
        list.add(modelBase);
    }

    /**
     * Contexts are compared by identity, so only models marked with this exact object are removed.
     */
    @Override
    public void onReportSuc(Object reportContext) {
        for (Map.Entry<String, List<StatisticDataModelBase>> entry : dataMap.entrySet()) {
            Iterator<StatisticDataModelBase> iterator = entry.getValue().iterator();

            while (iterator.hasNext()) {
                StatisticDataModelBase modelBase = iterator.next();
                if (modelBase.reportContext == reportContext) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Failed models stay stored and become eligible for the next getAsJson.
     */
    @Override
    public void onReportFail(Object reportContext) {
        for (Map.Entry<String, List<StatisticDataModelBase>> entry : dataMap.entrySet()) {
            Iterator<StatisticDataModelBase> iterator = entry.getValue().iterator();

            while (iterator.hasNext()) {
                StatisticDataModelBase modelBase = iterator.next();
                if (modelBase.reportContext == reportContext) {
                    modelBase.isReporting = false;
                }
            }
        }
    }

    /**
     * Drops every stored model, including ones still being reported.
     */
    @Override
    public void clear() {
        dataMap.clear();
    }

}
