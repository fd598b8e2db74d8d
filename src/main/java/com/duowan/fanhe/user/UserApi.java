/*
 * Keeps the signed-in account in one place: each auth reply is written to the UserPrefs_
 * preferences and to WebView cookies, then copied into the BaseApplication uid and token statics.
 * guestLogin and accessToken both post createMap's device fields and pass the reply to refresh.
 * refresh saves and reloads, posts a RefreshEvent, fetches server time and starts the push
 * service. login does the same save and reload but posts a LoginEvent instead. saveUserPrefs must
 * run before refreshPrefs, because refreshPrefs reads the statics back out of the preferences.
 */
package com.duowan.fanhe.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.model.ServerTime;
import com.duowan.fanhe.push.MessagePushService;
import com.duowan.fanhe.user.event.LoginEvent;
import com.duowan.fanhe.user.event.RefreshEvent;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.fanhe.user.response.AuthGuestResponse;
import com.duowan.fanhe.util.Des;
import com.duowan.evterex.util.DeviceUtils;
import com.duowan.fanhe.util.NetworkUtils;
import com.duowan.fanhe.util.PackageUtils;
import com.duowan.fanhe.util.SharedPrefUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserApi {

    /**
     * Saving then reloading first means RefreshEvent subscribers already see the new APP_UID and
     * APP_TOKEN. A null response skips the save, but the reload, the event, the time request and
     * the service start still happen.
     */
    public static void refresh(AuthGuestResponse response) {
        saveUserPrefs(response);
        refreshPrefs();

        EventBus.getDefault().post(new RefreshEvent());

        Context context = BaseApplication.app;

        // 获取服务器时间
        ApiService apiService = ApiService_.getInstance_(context);
        // Asynchronous: refresh returns before serverTime and isNewUrlMethod are written, so code
        // running right after it may still read the previous values.
        apiService.getApi().otherServerTime()
                .subscribe(new ResponseDataSubscriber<ServerTime>() {
                    @Override
                    public void onDataResponse(ServerTime data) {
                        SharedPrefUtils.put("serverTime", data.serverTime);
                        SharedPrefUtils.put("isNewUrlMethod", data.isNewUrlMethod);
                    }
                });

        // 启动消息推送服务
        Intent intent = new Intent(context, MessagePushService.class);
        // Runs on every refresh; Android delivers a fresh start command to a service that is
        // already running rather than creating a second instance.
        context.startService(intent);
    }

    /**
     * Only the preferences and the two statics are reset; the cookies written by saveUserPrefs are
     * left in the CookieManager.
     */
    public static void clear() {
        UserPrefs_ userPrefs = new UserPrefs_(BaseApplication.app);
        userPrefs.clear();

        BaseApplication.APP_TOKEN = "";
        BaseApplication.APP_UID = "";
    }

    public static void guestLogin(Context context) {
        ApiService apiService = ApiService_.getInstance_(context);
        apiService.getApi().authGuest(createMap())
                .subscribe(new ResponseDataSubscriber<AuthGuestResponse>() {
                    @Override
                    public void onDataResponse(AuthGuestResponse data) {
                        refresh(data);
                    }
                });
    }

    /**
     * If Des.encode throws, uidCode stays null and the request is still sent, with a null
     * "uidCode" entry in the map.
     */
    public static void accessToken(Context context) {
        String uidCode = null;
        try {
            uidCode = Des.encode(BaseApplication.APP_UID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiService apiService = ApiService_.getInstance_(context);
        Map<String, String> map = createMap();
        map.put("uidCode", uidCode);
        apiService.getApi().authAccessToken(map)
                .subscribe(new ResponseDataSubscriber<AuthGuestResponse>() {
                    @Override
                    public void onDataResponse(AuthGuestResponse data) {
                        refresh(data);
                    }
                });
    }


    /**
     * A null response is ignored entirely: nothing is saved and no LoginEvent is posted.
     */
    public static void login(AuthGuestResponse response) {
        if (response != null) {

            saveUserPrefs(response);
            refreshPrefs();

            EventBus.getDefault().post(new LoginEvent(true, response));
        }
    }

    public static void refreshPrefs() {
        Context context = BaseApplication.app;
        UserPrefs_ userPrefs = new UserPrefs_(context);
        // id is stored as a long, so it becomes text here; for example, 1024 becomes "1024".
        BaseApplication.APP_UID = String.valueOf(userPrefs.id().get());
        BaseApplication.APP_TOKEN = userPrefs.token().get();
    }

    public static void saveUserPrefs(AuthGuestResponse response) {
        if (response != null) {
            String token = response.token;
            long uid;

            Context context = BaseApplication.app;
            UserPrefs_ userPrefs = new UserPrefs_(context);
            String oldToken = userPrefs.token().get();
            // The old token is read before the wipe so it can serve as a fallback. Wiping first
            // means fields missing from the new reply, such as the profile fields of a guest, do
            // not survive from the previous account.
            userPrefs.clear();

            // A null token in the response falls back to the previous one, both here and for the
            // "otoken" cookie below.
            UserPrefs_.UserPrefsEditor_ userPrefsEditor = userPrefs.edit().token().put(token != null ? token : oldToken);

            if (response.user != null) {
                AuthGuestResponse.User user = response.user;
                uid = user.id;
                userPrefsEditor
                        .guest().put(user.guest)
                        .id().put(user.id)
                        .nick().put(user.nick)
                        .head().put(user.head)
                        .gender().put(user.gender)
                        .mySign().put(user.introduction)
                        .inRegion().put(user.inRegion)
                        .inCity().put(user.inCity)
                        .mobile().put(user.mobile)
                        .weiboId().put(user.weiboId)
                        .weiboNick().put(user.weiboNick)
                        .weixinId().put(user.weixinId)
                        .weixinNick().put(user.weixinNick)
                        .qqId().put(user.qqId)
                        .qqNick().put(user.qqNick);
            } else {
                // Without a user object, only the guest flag (1) and response.uid are stored, and
                // the other profile fields remain cleared.
                uid = response.uid;
                userPrefsEditor
                        .guest().put(1)// 游客
                        .id().put(uid);
            }

            // apply updates the in-memory preferences at once and writes to disk later, so the
            // refreshPrefs call that follows already reads the new values.
            userPrefsEditor.apply();
            
            // cookie操作
            CookieSyncManager.createInstance(context);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            setCookie(cookieManager, "ouid", String.valueOf(uid));
            setCookie(cookieManager, "otoken", token != null ? token : oldToken);
            setCookie(cookieManager, "appid", BaseApplication.APP_ID);
            setCookie(cookieManager, "os", "android");
            setCookie(cookieManager, "device_token", DeviceUtils.deviceToken(context));
            setCookie(cookieManager, "appver", PackageUtils.getVersion(context));
            setCookie(cookieManager, "appvercode", String.valueOf(PackageUtils.getVersionCode(context)));

            // Flushes the cookies set above so WebViews can read them.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Each key is written to two cookie hosts, and the leading-dot domain attribute extends it to
     * their subdomains; for example, key "os" with value "android" yields "os=android; domain=…"
     * for both hosts.
     */
    private static void setCookie(CookieManager cookieManager, String key, String value) {
        cookieManager.setCookie(".portal-one.example", String.format("%s=%s; domain=.portal-one.example", key, value));
        cookieManager.setCookie(".portal-two.example", String.format("%s=%s; domain=.portal-two.example", key, value));
    }

    /**
     * Builds a new map on every call, so callers such as accessToken can add keys without
     * affecting other requests. mobileSign comes from DeviceUtils.uniqueId.
     */
    public static Map<String, String> createMap() {
        Context context = BaseApplication.app;

        String macAddress = DeviceUtils.uniqueId(context);

        HashMap<String, String> map = new HashMap<>();
        map.put("mobileSign", macAddress);
        // Brand and model are left out of the map rather than sent empty when Build reports
        // nothing.
        if (!TextUtils.isEmpty(Build.BRAND)) {
            map.put("mobileBrand", Build.BRAND);
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            map.put("mobileType", Build.MODEL);
        }
        map.put("deviceToken", DeviceUtils.deviceToken(context));
        // Joins release and API level; for example, release "7.0" and SDK 24 give "7.0: 24".
        map.put("osVer", String.format("%s: %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
        map.put("network", NetworkUtils.getType());

        return map;
    }
}
