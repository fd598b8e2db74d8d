/*
 * Sets up crash reporting and keeps the reported user id current. initCrashSDK passes a fixed map
 * of bundled library names and versions to CrashSdkHelper. It also installs a crash callback that
 * logs each crash and counts it in CrashFrequencyChecker. The auth event handlers then set the uid
 * on login and reset it to 0 on logout or kick-off, all through the shared CrashSdkHelper
 * instance.
 */
package com.garvato.core.crash;

import android.content.Context;

import com.yy.mobile.util.log.MLog;
import com.yy.sdk.crashreport.CrashReport;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;

import java.util.HashMap;
import java.util.Map;

public class CrashSdk {
    public static final String TAG = "CrashSdk";
    private static CrashSdk sInst;

    public static synchronized CrashSdk instance() {
        if (sInst == null) {
            sInst = new CrashSdk();
        }

        return sInst;
    }

    public CrashSdk() {
        // Each construction registers the new instance with ICoreManager; because the constructor
        // is public, objects created outside instance() are registered as well.
        ICoreManager.addClient(this);
    }

    /**
     * 初始化接入CrashReport的sdk
     *
     * @param context
     */
    public void initCrashSDK(Context context) {
        // These entries reach CrashReport.setExtInfo through CrashSdkHelper, which attaches the
        // library versions as extra report info.
        Map<String, String> sExtInfo = new HashMap<String, String>();
        //add sdk info to report
        sExtInfo.put("yyprotosdk", "6.0.3-SNAPSHOT.4");
        sExtInfo.put("mediatrans", "1.1.69");
        sExtInfo.put("ffmpegneon", "271.100.004");
        sExtInfo.put("audioengine", "2.5.3");
        sExtInfo.put("udk_lib", "1.4.10");
        sExtInfo.put("udk_share_lib", "1.4.10");
        sExtInfo.put("itna", "1.3.19");
        sExtInfo.put("playersdk", "1.7.0");
        sExtInfo.put("mediarecordsdk", "2.1.10.12");
        sExtInfo.put("crashreportsdk", "1.46");
        sExtInfo.put("hiido_statis", "3.4.20");
        sExtInfo.put("gcdyload", "1.5");
        sExtInfo.put("bs2sdklib", "1.0.2");
        sExtInfo.put("pushsdk", "213.0.82");
        CrashSdkHelper.instance().initCrashSDK(context, sExtInfo);
        CrashReport.setCrashCallback(new CrashReport.CrashCallback() {
            @Override
            public void crashCallback(String crashId, boolean isNativeCrash, String dumpFile) {
                MLog.error("crashCallback", "crashId:" + crashId + " isNativeCrash:" + isNativeCrash + " dumpFile:" + dumpFile);
                // Counts the crash after logging it, whether the crash is native or not.
                CrashFrequencyChecker.instance().addCrashCountRecord();
            }
        });
    }

    public void setCurrentLogFilePath() {
        CrashSdkHelper.instance().setCurrentLogFilePath();
    }

    /**
     * 登录成功事件
     *
     * @param uid
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        CrashSdkHelper.instance().setUid(uid);
    }

    /**
     * 注销事件
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // A uid of 0 stands for no logged-in user; onKickOff sets the same value.
        CrashSdkHelper.instance().setUid(0);
    }

    /**
     * 被踢事件
     *
     * @param strReason
     * @param uReason
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        CrashSdkHelper.instance().setUid(0);
    }
}
