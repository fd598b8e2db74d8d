/*
 * Asks a server for the newest SDK version and, when it is newer than the version the app reports
 * locally, shows an OK/Cancel dialog urging an update. checkSdkVersion sends a query with the
 * common parameters and handles the JSON reply in a listener, while request failures are only
 * logged. getSdkVersion reports the local version name.
 */
package com.garvato.core;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.utils.CommonParamUtil;

/**
 * <p>检测sdk版本号</p>
 *
 */

public class LinkSdkVersionUtils {
    private static final String SDKVERSION = "sdkVersion";
    private static final String CODE = "code";
    private static final String DATA = "data";

    public static void checkSdkVersion(final Context context){
        // With the Product URI setting and a non-null context the check is skipped entirely, so no
        // request is sent.
        if (Env.instance().getUriSetting() == EnvUriSetting.Product && context != null) {
            return;
        }
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JsonParser parser = new JsonParser();
                    // The reply is expected to be a JSON object with an integer code and, on
                    // success, a data object holding sdkVersion.
                    JsonObject obj = parser.parse(response).getAsJsonObject();
                    int code = obj.getAsJsonPrimitive(CODE).getAsInt();
                    // Only code -1 is treated as a server error; any other code goes on to read
                    // data.
                    if (code == -1) {
                        MLog.warn("[checkSdkVersion]", "[onErrorResponse].error.code=" + code);
                    } else {
                        JsonObject dataObj = obj.getAsJsonObject(DATA);
                        // A reply without a data object ends quietly with no dialog.
                        if(dataObj != null){
                            String sdkVersionStr = dataObj.getAsJsonPrimitive(SDKVERSION).getAsString();
                            VersionUtil.Ver lastVersion = VersionUtil.getVerFromStr(sdkVersionStr);
                            VersionUtil.Ver localVersion = VersionUtil.getLocalVer(context);
                            // The dialog appears only when both versions parse and the server
                            // version is strictly bigger, so an equal version shows nothing.
                            if(lastVersion != null && localVersion != null && lastVersion.bigThan(localVersion)){
                                DialogLinkManager dialogLinkManager = new DialogLinkManager(context);
                                dialogLinkManager.showOkCancelDialog("SDK最新版本已经到"+sdkVersionStr+",请及时更新!","确定","取消",true,true,null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Malformed JSON, missing fields or wrong types all land here and are logged,
                    // so the listener never throws.
                    MLog.warn("[checkSdkVersion]", "[onResponse].error=" + e);
                }
            }
        };
        ResponseErrorListener responseErrorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.warn("[checkSdkVersion]", "[onErrorResponse].error=" + error);
            }
        };
        RequestParam param = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(LinkUriProvider.LINK_SDK_VERSION_URL,param,responseListener,responseErrorListener);
    }

    public static String getSdkVersion(){
        VersionUtil.Ver localVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext());
        // Returns the local version name with its snapshot part stripped.
        return localVersion.getVersionNameWithoutSnapshot();
    }

}
