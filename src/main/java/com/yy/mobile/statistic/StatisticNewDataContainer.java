/*
 * Serializes pending performance records into one JSON post body and tracks each record until the
 * server answers. getAsJson takes every record not already in flight, stamps it with the caller's
 * context object and sets isReporting, so a record is not put into two batches at once.
 * submitRequest posts the body and calls onReportSuc or onReportFail with that same context when
 * the response or error arrives. Success removes the stamped records from dataList, and failure
 * clears their flag so the next getAsJson picks them up again. Contexts are compared by identity,
 * so the caller must pass the same object to getAsJson and submitRequest.
 */
package com.yy.mobile.statistic;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringPostRequest;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 与服务端约定的postData内容
 */
public class StatisticNewDataContainer extends BaseStatisticDataContainer {

    public StatisticNewDataContainer() {
        super();
    }

    @Override
    public String getAsJson(Object context, AbstractReportProperty reportProperty) {
        // Stays null when context is null, dataList is empty, nothing is pending, or serialization
        // throws; StatisticService then calls onReportFail instead of submitting.
        String result = null;
        if (null != context && !FP.empty(dataList)) {
            try {
                Gson gson = mGsonBuilder.create();
                JsonObject jsonObject = new JsonObject();
                List<StatisticDataModelBase> dataPlayLoad = new ArrayList<StatisticDataModelBase>();
                //记录供reportSucc，reportFail使用
                for (StatisticDataModelBase item : dataList) {
                    if (item.isReporting == false) {
                        item.reportContext = context;
                        item.isReporting = true;
                        dataPlayLoad.add(item);
                    }
                }
                if (dataPlayLoad.size() > 0) {
                    jsonObject.add("playload", gson.toJsonTree(dataPlayLoad));
                }
                // jsonObject toString... {}
                if (!gson.toJson(jsonObject).equals("{}")) {
                    jsonObject.addProperty("ns", "mobperf");
                    jsonObject.addProperty("platform", "android");
                    jsonObject.addProperty("yyplatform", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).toString());
                    jsonObject.addProperty("sid", GuidFactory.getInstance().getGuid());
                    jsonObject.addProperty("sysversion", "Android" + Build.VERSION.RELEASE);
                    // Wall-clock milliseconds at serialization time, not the time the records were
                    // collected.
                    jsonObject.addProperty("time", System.currentTimeMillis());
                    jsonObject.addProperty("device", Build.MANUFACTURER + "_" + Build.MODEL);
                    result = gson.toJson(jsonObject);
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
        }
        return result;
    }

    @Override
    public void submitRequest(final Object context, String url, String postContent) {
        RequestParam param = new DefaultRequestParam();
        StringPostRequest req = new StringPostRequest<String>(url, param,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.debug(this, "wallen postData succeed! " + response);
                        onReportSuc(context);
                    }
                }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError err) {
                MLog.verbose(this, "wallen reportByHttp : onErrorResponse", err.toString());
                onReportFail(context);
            }
        });
        req.setContentType("application/json");
        req.setString(postContent);
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
        RequestManager.instance().submitRequest(req);
    }


    @Override
    public void addData(StatisticDataModelBase value) {
        // Null values are dropped, so the later loops can read item fields without a check.
        if (null != value)
            dataList.add(value);
    }

    @Override
    public void onReportSuc(Object context) {
        // Matches by reference (==), so a batch stamped with one Long context is not matched by
        // another Long holding the same value.
        Iterator<StatisticDataModelBase> it = dataList.iterator();
        while (it.hasNext()) {
            StatisticDataModelBase item = it.next();
            if (item.reportContext == context) {
                dataList.remove(item);
            }
        }
    }

    @Override
    public void onReportFail(Object context) {
        for (final StatisticDataModelBase item : dataList) {
            if (item.reportContext == context) {
                // Only the flag is reset; reportContext keeps the old value until the next
                // getAsJson overwrites it.
                item.isReporting = false;
            }
        }
    }

    @Override
    public void clear() {
        dataList.clear();
    }
}
