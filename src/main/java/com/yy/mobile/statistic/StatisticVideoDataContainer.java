/*
 * Builds the same report body as StatisticNewDataContainer but under the namespace "videoperf.mob"
 * instead of "mobperf", for video statistics. Records are selected, stamped with the context and
 * flagged exactly as in the parent. Submission and the success and failure handling are inherited
 * unchanged, so the batch-tracking contract holds for video records too.
 */
package com.yy.mobile.statistic;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频上报统计数据容器
 */
public class StatisticVideoDataContainer extends StatisticNewDataContainer {

    public StatisticVideoDataContainer() {
        super();
    }


    @Override
    public String getAsJson(Object context, AbstractReportProperty reportProperty) {
        String result = null;
        if (null != context && !FP.empty(dataList)) {
            try {
                Gson gson = mGsonBuilder.create();
                JsonObject jsonObject = new JsonObject();
                List<StatisticDataModelBase> dataPlayLoad = new ArrayList<StatisticDataModelBase>();
                //记录供reportSucc，reportFail使用
                for (StatisticDataModelBase item : dataList) {
                    // Records already flagged belong to an earlier batch still awaiting its
                    // response and are skipped.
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
                    jsonObject.addProperty("ns", "videoperf.mob");
                    jsonObject.addProperty("platform", "android");
                    jsonObject.addProperty("yyplatform", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).toString());
                    jsonObject.addProperty("sid", GuidFactory.getInstance().getGuid());
                    jsonObject.addProperty("sysversion", "Android" + Build.VERSION.RELEASE);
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
}
