/*
 * Accepts a single method, "query", whose JSON params pick a handler through the moduleId and max
 * fields. Only moduleId 1 with max 1 or 2 reaches a handler, and both handlers return a serialized
 * ResultData with code -1. Every other module or max value, and any parse error, also ends in that
 * -1 result. A method name other than "query" returns an empty string instead. The module is a
 * lazily created singleton reached through sharedInstance(), and it keeps no state between calls.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;

import org.json.JSONObject;

public class MobileAct implements IApiModule {
    private static final String PARAM_MODULE_ID = "moduleId";
    private static final String PARAM_MAX = "max";
    private static final String PARAM_MIN = "min";

    /**
     * moduleId values live in one space; the MODULE_CHANNEL_MAX_* values are only meaningful when
     * moduleId is MODULE_CHANNEL.
     */
    private static final int MODULE_CHANNEL = 1;

    private static final int MODULE_CHANNEL_MAX_MIC_QUEUE = 1;
    private static final int MODULE_CHANNEL_MAX_ACT_TEMPLATE = 2;

    private static final int MIN_MIC_QUEUE_GET_MQ_LIST = 1;

    private static final int MIN_ACT_TEMPLATE_GET_ACT_CONFIG = 1;
    private static final int MIN_ACT_TEMPLATE_GET_RANK_INFO = 2;
    private static final int MIN_ACT_TEMPLATE_GET_RESET_TICKET_NUM = 3;
    private static final int MIN_ACT_TEMPLATE_GET_VOTE_RESULT = 4;
    private static final int MIN_ACT_TEMPLATE_GET_STAY_IN_CHANNEL_TIMESTAMP = 5;

    private static MobileAct _Instance = null;

    private IApiMethod query = new IApiMethod() {

        @Override
        public String invoke(String params, IJSCallback responseCallback) {

            try {
                // Malformed params text throws JSONException here, which the catch below turns
                // into the -1 result.
                JSONObject paramsObj = new JSONObject(params);

                // optInt returns 0 for a missing or non-numeric field, so omitting moduleId lands
                // in the unhandled-module branch. For example, {"moduleId":1,"max":2} routes to
                // actTemplateQuery.
                int moduleId = paramsObj.optInt(PARAM_MODULE_ID, 0);
                int max = paramsObj.optInt(PARAM_MAX, 0);

                if (moduleId == MODULE_CHANNEL) {
                    if (max == MODULE_CHANNEL_MAX_MIC_QUEUE) {
                        return micQueueQuery(paramsObj);
                    } else if (max == MODULE_CHANNEL_MAX_ACT_TEMPLATE) {
                        return actTemplateQuery(paramsObj);
                    } else {
                        MLog.warn(this, "un handle max " + max + " in channel module, drop it.");
                    }
                } else {
                    MLog.warn(this, "un handle module " + moduleId + ", drop it.");
                }

            } catch (Exception e) {
                // After logging, control falls through to the shared -1 result, so the page always
                // gets a string back.
                MLog.error(this, e);
            }
            return JsonParser.toJson(new ResultData(-1));
        }
    };

    private MobileAct() {
    }

    public static synchronized MobileAct sharedInstance() {
        if (_Instance == null) {
            _Instance = new MobileAct();
        }
        return _Instance;
    }

    @Override
    public String moduleName() {
        return "mobileAct";
    }

    @Override
    public void release() {

    }

    @Override
    public String invoke(String methodName, String params, IJSCallback responseCallback) {
        // An unrecognized method name returns this empty string, not a ResultData.
        String returnValue = "";
        if (methodName.equals("query")) {
            returnValue = query.invoke(params, responseCallback);
        }
        return returnValue;
    }

    /**
     * Ignores its params and returns the -1 failure result, the same value micQueueQuery returns.
     */
    private String actTemplateQuery(JSONObject params) {
        return JsonParser.toJson(new ResultData(-1));
    }

    private String micQueueQuery(JSONObject params) {
        return JsonParser.toJson(new ResultData(-1));
    }

}
