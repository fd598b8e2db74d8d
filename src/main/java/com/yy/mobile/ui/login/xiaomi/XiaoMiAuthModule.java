package com.yy.mobile.ui.login.xiaomi;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Login with a Xiaomi account through Xiaomi's OAuth web pages (the implicit "token" flow): the
 * authorize page, the token the redirect carries, the account's open id and profile. After a
 * first login a new user's nickname is taken from the Xiaomi profile (syncUserInfo).
 */
public class XiaoMiAuthModule {

    private static final String TAG = "XiaoMiAuthModule";
    /** The app's id at Xiaomi's open platform; set by the build that has one. */
    public static String APP_ID = "YOUR_XIAOMI_APP_ID";
    public static String REDIRECT_URI = "http://xiaomi.oauth.callback.example/";
    static final String AUTHORIZE_URL = "https://account.xiaomi.com/oauth2/authorize";
    static final String OPEN_ID_URL = "https://open.account.xiaomi.com/user/openidV2";
    static final String PROFILE_URL = "https://open.account.xiaomi.com/user/profile";

    private static volatile XiaoMiAuthModule sInstance;

    private String mAccessToken;
    private String mMacKey;
    private String mOpenId;

    public static XiaoMiAuthModule instance() {
        if (sInstance == null) {
            synchronized (XiaoMiAuthModule.class) {
                if (sInstance == null) {
                    sInstance = new XiaoMiAuthModule();
                }
            }
        }
        return sInstance;
    }

    /** Whether the phone runs MIUI (the Xiaomi login is offered there only). */
    public static boolean isMIUI() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(version)) {
                return true;
            }
        } catch (Throwable t) {
            MLog.debug(TAG, "no system properties: " + t);
        }
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The page where the user grants the app access. */
    public String getAuthorizeUrl() {
        return Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", APP_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("scope", "1 3")
                .build().toString();
    }

    /** Whether url is the redirect that ends the authorization. */
    public boolean isRedirect(String url) {
        return url != null && url.startsWith(REDIRECT_URI);
    }

    /**
     * Reads the redirect's fragment ("#access_token=..&mac_key=..&openId=.."); returns the access
     * token, or null when the user refused or the reply holds an error.
     */
    public String parseRedirect(String url) {
        if (!isRedirect(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String fragment = uri.getEncodedFragment();
        Uri params = Uri.parse("http://x/?" + (fragment != null ? fragment : uri.getEncodedQuery()));
        if (params.getQueryParameter("error") != null) {
            MLog.info(TAG, "authorize error " + params.getQueryParameter("error") + " " + params.getQueryParameter("error_description"));
            return null;
        }
        String token = params.getQueryParameter("access_token");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        mAccessToken = token;
        mMacKey = params.getQueryParameter("mac_key");
        String openId = params.getQueryParameter("openId");
        if (!TextUtils.isEmpty(openId)) {
            mOpenId = openId;
        }
        return token;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getMacKey() {
        return mMacKey;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public interface OpenIdCallback {
        void onOpenId(String openId);
    }

    /** The account's open id (asked of Xiaomi unless the redirect gave it); null on failure. */
    public void requestOpenId(final OpenIdCallback callback) {
        if (!TextUtils.isEmpty(mOpenId)) {
            callback.onOpenId(mOpenId);
            return;
        }
        get(OPEN_ID_URL, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject data = data(response);
                mOpenId = data == null ? null : data.optString("openId", null);
                callback.onOpenId(mOpenId);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "open id: " + error);
                callback.onOpenId(null);
            }
        });
    }

    /** Logs into YY with the Xiaomi account. */
    public void login(String openId) {
        CoreManager.getAuthCore().thirdPartyLogin(openId, mAccessToken, com.garvato.core.auth.IAuthCore.ThirdType.MI);
    }

    /** A new user's nickname from the Xiaomi profile, when the YY one is empty. */
    public void syncUserInfo() {
        if (TextUtils.isEmpty(mAccessToken)) {
            return;
        }
        get(PROFILE_URL, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject data = data(response);
                if (data == null) {
                    return;
                }
                String nick = data.optString("miliaoNick", null);
                UserInfo user = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                if (user != null && !TextUtils.isEmpty(nick) && TextUtils.isEmpty(user.nickName)) {
                    user.nickName = nick;
                    CoreManager.getCore(IUserCore.class).requestEditUser(user);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "profile: " + error);
            }
        });
    }

    /** The "data" of an "ok" reply, null otherwise. */
    static JSONObject data(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"ok".equalsIgnoreCase(json.optString("result"))) {
                return null;
            }
            return json.optJSONObject("data");
        } catch (Exception e) {
            MLog.error(TAG, "bad reply: " + response);
            return null;
        }
    }

    private void get(String url, ResponseListener<String> ok, ResponseErrorListener error) {
        DefaultRequestParam param = new DefaultRequestParam();
        param.put("clientId", APP_ID);
        param.put("token", mAccessToken);
        RequestManager.instance().submitStringQueryRequest(url, param, ok, error);
    }

    /** Forgets the account (on logout). */
    public void clear() {
        mAccessToken = null;
        mMacKey = null;
        mOpenId = null;
    }
}
