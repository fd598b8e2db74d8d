/*
 * Signs a user in through the Weixin, QQ or Weibo SDK and turns each provider's reply into a
 * Bundle with one shared set of KEY_* keys, which goes to a single SocialListener. authorize()
 * records currentSocialType and starts the provider login. The provider's reply reaches auth(): QQ
 * and Weibo callbacks call it directly, while for Weixin the caller must pass in a Bundle holding
 * the auth "code". auth() either asks the QQ SDK for user info or runs an AuthTask subclass, which
 * fetches the profile over HTTP on a worker thread and maps it to the common keys on the main
 * thread. The host Activity must forward onActivityResult so the QQ and Weibo SSO results reach
 * their SDKs. The progressDialog field is shared by reset() and every AuthTask, and onDestory()
 * drops the SDK handles.
 */
package com.duowan.evterex.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.social.Social;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialController {

    /**
     * Keys of the Bundle passed to SocialListener.onComplete. A success bundle carries KEY_SUCC; a
     * failure carries its message under KEY_ERROR, which becomes the message of the Exception
     * given to onError.
     */
    public static final String KEY_TYPE = "social_type";
    public static final String KEY_THIRD_UID="thirdUid";
    public static final String KEY_ID = "id";
    public static final String KEY_ERROR = "ex";
    public static final String KEY_SUCC = "succ";
    public static final String KEY_ACCESS_TOKEN="access_token";
    public static final String KEY_NAME = "name";
    public static final String KEY_PORTRAIT = "portrait";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_DESC = "description";
    public static final String KEY_UNION_ID = "unionId";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";

    /**
     * Provider codes accepted by isSupport, authorize and auth. KEY_TYPE stores them as decimal
     * strings, so Weibo becomes "3". WEIXIN_CIRCLE and QZONE appear only in isSupport; authorize
     * and auth have no case for them and do nothing.
     */
    public static final int SOCIAL_TYPE_WEIXIN = 1;
    public static final int SOCIAL_TYPE_QQ = 2;
    public static final int SOCIAL_TYPE_WEIBO = 3;
    public static final int SOCIAL_TYPE_WEIXIN_CIRCLE = 4;
    public static final int SOCIAL_TYPE_QZONE = 5;

    public static final String TAG = "SocialController";

    /**
     * Scope requested in the Weibo AuthInfo built by authorize.
     */
    public static final String WEIBO_SCOPE = "email";
    public static final String WEIBO_NAME = Social.WB.NAME;
    public static final String WEIBO_APP_KEY = Social.WB.APP_KEY;
    public static final String WEIBO_REDIRECT_URL = Social.WB.REDIRECT_URL;

    /**
     * QQ_APP_ID is the value Tencent.createInstance receives, both in the constructor and in
     * authorize.
     */
    public static final String QQ_APP_ID = Social.QQ.APP_KEY;
    public static final String QQ_APP_KEY = Social.QQ.APP_SECRET;

    /**
     * WEIXIN_APP_KEY creates and registers the Weixin API handle and is sent as "appid" in
     * WeixinAuthTask's token request, together with WEIXIN_APP_SECRET.
     */
    public static final String WEIXIN_APP_KEY = Social.WX.APP_KEY;
    public static final String WEIXIN_APP_SECRET = Social.WX.APP_SECRET;

    /**
     * SDK handles are created in the constructor and set to null by onDestory. mSsoHandler is only
     * set when a Weibo login starts, and onActivityResult needs it to forward the SSO result.
     */
    protected IWeiboShareAPI mWeiboShareAPI;
    SsoHandler mSsoHandler;

    protected Tencent mTencent;

    IWXAPI mIwxapi;

    /**
     * Shared by all AuthTasks and reset(). onPreExecute replaces it with a new dialog, and
     * onPostExecute and reset() dismiss it and set it to null.
     */
    ProgressDialog progressDialog = null;

    /**
     * Written by authorize() and read by onActivityResult to choose which SDK receives the
     * activity result.
     */
    protected int currentSocialType;
    final SocialListener socialListener;

    /**
     * The SDK handles are built from the application context, not the Activity. The QQ handle is
     * later recreated with the Activity itself in authorize.
     */
    public SocialController(Activity activity, SocialListener listener) {
        Context context = activity.getApplicationContext();
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, WEIBO_APP_KEY);
        mTencent = Tencent.createInstance(QQ_APP_ID, context);
        mIwxapi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_KEY);
        socialListener = listener;
    }

    /**
     * Nulls the SDK handles, detaching Weixin first. isSupport, authorize and auth dereference
     * these fields without null checks, so none of them may be called after this.
     */
    public void onDestory() {
        mWeiboShareAPI = null;
        mSsoHandler = null;
        mTencent = null;
        if (mIwxapi != null) {
            mIwxapi.detach();
        }
        mIwxapi = null;
    }

    /**
     * Dismisses the dialog if it is showing and forgets it; this is a no-op when no dialog exists.
     * The QQ login error, cancel and null-result paths call it.
     */
    public void reset() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Weixin counts as supported only when the app is installed, supports the API, and registerApp
     * then succeeds. If the app is installed but registration returns false, the result is false.
     * QQ defers to the Tencent SSO check and Weibo to install and API support. Any other type
     * returns false.
     */
    public boolean isSupport(Activity activity, int type) {
        boolean isSupportSSO = false;
        switch (type) {
            case SOCIAL_TYPE_WEIXIN:
            case SOCIAL_TYPE_WEIXIN_CIRCLE:
                isSupportSSO = mIwxapi.isWXAppInstalled() && mIwxapi.isWXAppSupportAPI();
                Log.d(TAG, "Weixin is support: " + isSupportSSO);
                if (isSupportSSO) {
                    // Registration happens as a side effect of this check. The Weixin branch of
                    // authorize sends its request without registering.
                    isSupportSSO = mIwxapi.registerApp(WEIXIN_APP_KEY);
                    Log.d(TAG, "Weixin register app: " + isSupportSSO);
                }
                break;
            case SOCIAL_TYPE_QQ:
            case SOCIAL_TYPE_QZONE:
                isSupportSSO = mTencent.isSupportSSOLogin(activity);
                break;
            case SOCIAL_TYPE_WEIBO:
                isSupportSSO = mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI();
                break;
        }
        return isSupportSSO;
    }

    public void authorize(final Activity activity, final int type) {
        // Stored before any provider work so that onActivityResult routes the SSO result to the
        // matching SDK.
        currentSocialType = type;
        switch (type) {
            case SOCIAL_TYPE_WEIXIN:
                //微信登录
                final SendAuth.Req req = new SendAuth.Req();
                // Requests the user-info scope, with the package name as state. The reply is not
                // received in this class: the caller must later call auth with SOCIAL_TYPE_WEIXIN
                // and a Bundle holding "code", which WeixinAuthTask reads.
                req.scope = "snsapi_userinfo";
                req.state = activity.getPackageName();
                mIwxapi.sendReq(req);
                break;
            case SOCIAL_TYPE_QQ:
                //腾讯登录
                mTencent = Tencent.createInstance(QQ_APP_ID, activity);
                mTencent.login(activity, "get_simple_userinfo", new IUiListener() {

                    @Override
                    public void onError(UiError e) {
                        reset();
                        if (socialListener != null) {
                            socialListener.onError(new Exception(e.errorCode + ": " + e.errorMessage + ", " + e.errorDetail));
                        }
                    }

                    @Override
                    public void onComplete(Object o) {
                        // A null result only dismisses the dialog; the listener gets no callback.
                        if (o == null) {
                            reset();
                        } else {
                            if (socialListener != null) {
                                JSONObject jsonObject = null;
                                try {
                                    // If parsing fails, jsonObject stays null, so the block below
                                    // is skipped and the listener is never called.
                                    jsonObject = new JSONObject(o.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject != null) {
                                    // Copies every top-level JSON value into the bundle as a
                                    // string; a numeric expires_in, for example, becomes its
                                    // decimal text.
                                    Bundle bundle = new Bundle();
                                    Iterator<String> iterator = jsonObject.keys();
                                    String key;
                                    while (iterator.hasNext()) {
                                        key = iterator.next();
                                        try {
                                            bundle.putString(key, jsonObject.getString(key));
                                            Log.d(TAG, "Tencent response key: " + key);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Token, expiry and openid must be set on mTencent before auth
                                    // runs, because auth builds UserInfo from getQQToken() and
                                    // reads getAccessToken() and getOpenId().
                                    mTencent.setAccessToken(bundle.getString("access_token"),
                                            bundle.getString("expires_in"));
                                    mTencent.setOpenId(bundle.getString("openid"));
                                    auth(activity, type, bundle, socialListener);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        reset();
                        if (socialListener != null) {
                            socialListener.onCancel();
                        }
                    }
                });
                break;

            case SOCIAL_TYPE_WEIBO:
                //新浪登录
                AuthInfo authInfo = new AuthInfo(activity, WEIBO_APP_KEY,
                        WEIBO_REDIRECT_URL, WEIBO_SCOPE);
                mSsoHandler = new SsoHandler(activity, authInfo);
                mSsoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {
                        if (socialListener != null) {
                            socialListener.onError(e);
                        }
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        // The SSO bundle goes straight to auth, and WeiboAuthTask reads its "uid"
                        // and "access_token" entries.
                        auth(activity, type, bundle, socialListener);
                    }

                    @Override
                    public void onCancel() {
                        if (socialListener != null) {
                            socialListener.onCancel();
                        }
                    }
                });
                break;
        }
    }

    /**
     * The listener parameter shadows the field, and every callback below uses the parameter.
     * Weixin and Weibo run an AuthTask, which shows the progress dialog. QQ uses the SDK's
     * asynchronous UserInfo call and shows no dialog. Any other type does nothing.
     */
    public void auth(final Activity activity, final int type, Bundle bundle, SocialListener socialListener) {
        switch (type) {
            case SOCIAL_TYPE_WEIXIN:
                new WeixinAuthTask(activity, type, socialListener).execute(bundle);
                break;
            case SOCIAL_TYPE_QQ:
                //腾讯登录
                final UserInfo qzone = new UserInfo(activity, mTencent.getQQToken());
                qzone.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        final Bundle bundle = new Bundle();
                        // KEY_TYPE is added up front so it is present whatever the outcome. Only a
                        // bundle with KEY_SUCC reaches onComplete.
                        bundle.putString(SocialController.KEY_TYPE, String.valueOf(type));
                        JSONObject jsonObject = (JSONObject)o;
                        try {
                            Log.d(TAG, "Tencent userInfo response : " + (jsonObject != null ? jsonObject.toString() : ""));
                            // A missing "ret" defaults to 0 and counts as success. If o is null,
                            // jsonObject is null and this call throws NullPointerException; the
                            // catch below stores its message as KEY_ERROR and the listener's
                            // onError is called.
                            int status = jsonObject.optInt("ret", 0);
                            if (status == 0) {
                                //获取用户信息成功
                                bundle.putString(SocialController.KEY_ACCESS_TOKEN, mTencent.getAccessToken());
                                bundle.putString(SocialController.KEY_THIRD_UID, mTencent.getOpenId());
                                bundle.putString(SocialController.KEY_UNION_ID, mTencent.getOpenId());
                                bundle.putString(SocialController.KEY_ID, mTencent.getOpenId());

                                //昵称
                                bundle.putString(SocialController.KEY_NAME, jsonObject.optString("nickname"));
                                //头像
                                bundle.putString(SocialController.KEY_PORTRAIT, jsonObject.optString("figureurl_qq_2"));
                                //性别
                                String sex = jsonObject.optString(SocialController.KEY_GENDER);
                                if (!TextUtils.isEmpty(sex)) {
                                    if (sex.equals("男")) {
                                        bundle.putString(SocialController.KEY_GENDER, "1");
                                    } else {
                                        bundle.putString(SocialController.KEY_GENDER, "2");
                                    }
                                }
                                bundle.putString(KEY_SUCC, "1");
                            } else {
                                // A non-zero ret without "msg" stores no KEY_ERROR, so onError
                                // receives an Exception whose message is null.
                                if (jsonObject.has("msg")) {
                                    Log.e(TAG, "QqAuthTask AuthTask access_token error: " + o.toString());
                                    bundle.putString(SocialController.KEY_ERROR, jsonObject.getString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "QqAuthTask AuthTask access_token JSONException ", e);
                            bundle.putString(SocialController.KEY_ERROR, e.getMessage());
                        }
                        if (socialListener != null) {
                            // Success is decided by whether KEY_SUCC is present, the same rule
                            // AuthTask.onPostExecute applies.
                            if (bundle.containsKey(SocialController.KEY_SUCC)) {
                                socialListener.onComplete(bundle);
                            } else {
                                socialListener.onError(new Exception(bundle.getString(SocialController.KEY_ERROR)));
                            }
                        }
                    }

                    @Override
                    public void onError(UiError e) {
                        if (socialListener != null) {
                            socialListener.onError(new Exception(e.errorCode + ": " + e.errorMessage + ", " + e.errorDetail));
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (socialListener != null) {
                            socialListener.onCancel();
                        }
                    }
                });
                break;
            case SOCIAL_TYPE_WEIBO:
                new WeiboAuthTask(activity, type, socialListener).execute(bundle);
                break;
        }
    }

    /**
     * The host Activity must call this from its own onActivityResult. The QQ result is handed to
     * the SDK with a listener that ignores every outcome. The Weibo result goes to the SsoHandler
     * built in authorize. Weixin and any other type are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (currentSocialType) {
            case SOCIAL_TYPE_QQ:
                if (mTencent != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {

                        }
                        @Override
                        public void onError(UiError uiError) {

                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case SOCIAL_TYPE_WEIBO:
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Receives the outcome of auth: onComplete gets a bundle keyed by the KEY_* constants, onError
     * gets an Exception built from KEY_ERROR or an SDK error, and onCancel follows a user cancel.
     */
    public interface SocialListener {

        void onError(Exception e);

        void onCancel();

        void onComplete(Bundle result);

    }

    /**
     * Declares no members, so a subclass must implement all three SocialListener methods. Being an
     * inner class, it needs an enclosing SocialController instance.
     */
    public abstract class AbstractSocialListener implements SocialListener {
    }

    /**
     * Splits the work into two steps. inBackground runs on the worker thread and returns the
     * provider's raw data as a Bundle. postExecute runs on the main thread and maps that data to
     * the common keys. onPostExecute then adds KEY_TYPE and picks onComplete or onError.
     */
    public abstract class AuthTask extends AsyncTask<Bundle, Integer, Bundle> {

        Activity activity = null;
        SocialListener listener;
        int socialType;

        public AuthTask(Activity activity, int socialType, SocialListener listener) {
            this.activity = activity;
            this.listener = listener;
            this.socialType = socialType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog. Touching outside does not close it, but cancelling it,
            // for example with Back, cancels the task. A cancelled AsyncTask skips onPostExecute,
            // so the listener then gets no callback.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在获取用户信息...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(Bundle... params) {
            Bundle result = null;
            // With no parameter the result stays null.
            if (params != null && params.length > 0) {
                try {
                    // An exception from inBackground is reported to the listener here, on the
                    // worker thread, and the task returns null.
                    result = inBackground(params[0]);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            // The dialog is dismissed and the activity reference dropped before mapping, so
            // postExecute must not use activity.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            activity = null;
            Bundle result = null;
            try {
                // An exception thrown while mapping is reported through onError; result then stays
                // null and no second callback follows.
                result = postExecute(bundle);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
            // KEY_TYPE is added after mapping, so subclasses need not set it. A null result means
            // no further callback.
            if (result != null && listener != null) {
                result.putString(KEY_TYPE, String.valueOf(socialType));
                if (result.containsKey(KEY_SUCC)) {
                    listener.onComplete(result);
                } else {
                    listener.onError(new Exception(result.getString(KEY_ERROR)));
                }
            }
        }

        /**
         * inBackground runs on the worker thread; postExecute runs on the main thread and receives
         * inBackground's return value.
         */
        abstract Bundle inBackground(Bundle params);
        abstract Bundle postExecute(Bundle result);

    }

    /**
     * Exchanges the Weixin auth code for access_token and openid, then uses both to fetch the user
     * info. Both steps are form POSTs sent through one OkHttpClient with a 10-second connect
     * timeout.
     */
    public class WeixinAuthTask extends AuthTask {

        public WeixinAuthTask(Activity activity, int socialType, SocialListener listener) {
            super(activity, socialType, listener);
        }

        @Override
        Bundle inBackground(Bundle bundle) {
            //okhttp3访问http
            RequestBody requestBody = new FormBody.Builder()
                    .add("appid", WEIXIN_APP_KEY)
                    .add("secret", WEIXIN_APP_SECRET)
                    .add("code", bundle.getString("code"))
                    .add("grant_type", "authorization_code")
                    .build();
            //构造请求
            Request request = new Request.Builder()
                    .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                    .post(requestBody)
                    .build();
            //发送请求
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
            // An IOException is only printed and leaves response null, which the check below turns
            // into the connection-failure message under KEY_ERROR.
            Call call = okHttpClient.newCall(request);
            Response response = null;
            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bundle resultBundle = new Bundle();
            String access_token = null;
            String openid = null;
            if (response != null && response.isSuccessful()) {
                try {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    // An errcode reply is only logged. Both tokens stay null, so the later check
                    // stores "access_token is null" and the errcode text is lost.
                    if (jsonObject.has("errcode")) {
                        Log.e(TAG, "WeixinAuthTask AuthTask access_token error: " + result);
                    } else {
                        if (jsonObject.has("access_token")) {
                            access_token = jsonObject.getString("access_token");
                        }
                        if (jsonObject.has("openid")) {
                            openid = jsonObject.getString("openid");
                        }
                        // Both keys are written even if one was missing from the reply, in which
                        // case its value is null.
                        resultBundle.putString(KEY_ACCESS_TOKEN, access_token);
                        resultBundle.putString(KEY_THIRD_UID, openid);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "WeixinAuthTask AuthTask access_token JSONException ", e);
                    resultBundle.putString(KEY_ERROR, e.getMessage());
                }
            } else {
                resultBundle.putString(KEY_ERROR, "连接失败");
            }
            // The user-info request is sent only when both values are non-empty. If one is empty,
            // KEY_ERROR is set to "access_token is null", overwriting any earlier parse error.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                requestBody = new FormBody.Builder()
                        .add("access_token", access_token)
                        .add("openid", openid)
                        .add("lang", "zh_CN")
                        .build();
                request = new Request.Builder()
                        .url("https://api.weixin.qq.com/sns/userinfo")
                        .post(requestBody)
                        .build();
                call = okHttpClient.newCall(request);
                response = null;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        Log.e(TAG, "WeixinAuthTask AuthTask userinfo result: " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // Every user-info field is copied as a string, so a numeric sex of 1
                        // becomes "1". An errcode and errmsg in this reply are copied too, which
                        // lets postExecute report them.
                        Iterator<String> iterator = jsonObject.keys();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            resultBundle.putString(key, jsonObject.getString(key));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "WeixinAuthTask AuthTask userinfo JSONException ", e);
                        resultBundle.putString(KEY_ERROR, e.getMessage());
                    }
                } else {
                    resultBundle.putString(KEY_ERROR, "连接失败");
                }
            } else {
                resultBundle.putString(KEY_ERROR, "access_token is null");
            }
            return resultBundle;
        }

        @Override
        Bundle postExecute(Bundle bundle) {
            Bundle resultBundle = new Bundle();
            if (bundle.containsKey("unionid")) {
                resultBundle.putString(KEY_SUCC, "1");
                //获取用户信息成功
                resultBundle.putString(KEY_ACCESS_TOKEN, bundle.getString(KEY_ACCESS_TOKEN));
                resultBundle.putString(KEY_THIRD_UID, bundle.getString(KEY_THIRD_UID));
                resultBundle.putString(KEY_UNION_ID, bundle.getString("unionid"));
                resultBundle.putString(KEY_ID, bundle.getString("unionid"));
                //昵称
                resultBundle.putString(KEY_NAME, bundle.getString("nickname"));
                //头像
                resultBundle.putString(KEY_PORTRAIT, bundle.getString("headimgurl"));
                //性别
                String sex = bundle.getString("sex");
                if (!TextUtils.isEmpty(sex)) {
                    // A sex of "1" maps to "1", and any other non-empty value, such as "2" or "0",
                    // maps to "2".
                    if (sex.equals("1")) {
                        resultBundle.putString(KEY_GENDER, "1");
                    } else {
                        resultBundle.putString(KEY_GENDER, "2");
                    }
                }
                //个人简历
                resultBundle.putString(KEY_DESC, bundle.getString("description"));
                //国家
                resultBundle.putString(KEY_COUNTRY, bundle.getString("country"));
                //省
                resultBundle.putString(KEY_PROVINCE, bundle.getString("province"));
                //城市
                resultBundle.putString(KEY_CITY, bundle.getString("city"));
            } else if (bundle.containsKey("errcode")) {
                // Code and message are joined without a separator, so errcode "40003" and errmsg
                // "bad" give "40003bad".
                resultBundle.putString(KEY_ERROR, bundle.getString("errcode") + bundle.getString("errmsg"));
            } else if (bundle.containsKey(KEY_ERROR)) {
                resultBundle.putString(KEY_ERROR, bundle.getString(KEY_ERROR));
            } else {
                resultBundle.putString(KEY_ERROR, "unkonw");
            }
            return resultBundle;
        }

    }

    /**
     * Fetches the Weibo profile with one GET, using the uid and access_token from the SSO bundle
     * and the app key as source, with a 10-second connect timeout.
     */
    public class WeiboAuthTask extends AuthTask {

        public WeiboAuthTask(Activity activity, int socialType, SocialListener listener) {
            super(activity, socialType, listener);
        }

        @Override
        Bundle inBackground(Bundle bundle) {
            Request request = new Request.Builder()
                    .url(String.format("https://api.weibo.com/2/users/show.json?uid=%s&source=%s&access_token=%s",
                            bundle.getString("uid"),
                            WEIBO_APP_KEY,
                            bundle.getString("access_token")))
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
            // An IOException is only printed and leaves response null, which becomes the
            // connection-failure message below.
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String key;
            Bundle resultBundle = new Bundle();
            if (response != null && response.isSuccessful()) {
                try {
                    String result = response.body().string();
                    Log.e(TAG, "WeiboAuthTask AuthTask userinfo result: " + result);
                    // Token and uid are stored before the body is parsed. If parsing fails they
                    // stay in the bundle next to KEY_ERROR, and postExecute then takes the
                    // KEY_ERROR branch because "id" is absent.
                    resultBundle.putString(KEY_ACCESS_TOKEN, bundle.getString("access_token"));
                    resultBundle.putString(KEY_THIRD_UID, bundle.getString("uid"));
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        // Each profile field is copied as a string, and a nested object becomes
                        // its JSON text. The profile's "id" and "gender" land directly under
                        // KEY_ID and KEY_GENDER because those constants have the same names.
                        resultBundle.putString(key, jsonObject.getString(key));
                    }
                } catch (Exception e) {
                    resultBundle.putString(KEY_ERROR, e.getMessage());
                }
            } else {
                resultBundle.putString(KEY_ERROR, "连接失败");
            }
            return resultBundle;
        }

        @Override
        Bundle postExecute(Bundle bundle) {
            Bundle resultBundle = new Bundle();
            // Success requires "id", which is read back through KEY_ID since the constant equals
            // "id". The checks run in this order: id, error_code, KEY_ERROR, then the fallback
            // message.
            if (bundle.containsKey("id")) {
                resultBundle.putString(KEY_SUCC, "1");
                resultBundle.putString(KEY_ACCESS_TOKEN, bundle.getString(KEY_ACCESS_TOKEN));
                resultBundle.putString(KEY_THIRD_UID, bundle.getString(KEY_THIRD_UID));
                resultBundle.putString(KEY_ID, bundle.getString(KEY_ID));
                resultBundle.putString(KEY_NAME, bundle.getString("name"));
                resultBundle.putString(KEY_PORTRAIT, bundle.getString("avatar_large"));
                String gender = bundle.getString(KEY_GENDER);
                if (!TextUtils.isEmpty(gender)) {
                    // "m" maps to "1", and any other non-empty value, such as "f", maps to "2".
                    resultBundle.putString(KEY_GENDER, gender.equals("m") ? "1" : "2");
                }
                resultBundle.putString(KEY_DESC, bundle.getString("description"));
                // KEY_COUNTRY is filled from the profile's "lang" field.
                resultBundle.putString(KEY_COUNTRY, bundle.getString("lang"));
                resultBundle.putString(KEY_PROVINCE, bundle.getString("province"));
                resultBundle.putString(KEY_CITY, bundle.getString("city"));
            } else if (bundle.containsKey("error_code")) {
                // Code and message are joined without a separator, as in the Weixin mapping.
                resultBundle.putString(KEY_ERROR, bundle.getString("error_code") + bundle.getString("error"));
            } else if (bundle.containsKey(KEY_ERROR)) {
                resultBundle.putString(KEY_ERROR, bundle.getString(KEY_ERROR));
            } else {
                resultBundle.putString(KEY_ERROR, "unkonw");
            }

            return resultBundle;
        }
    }

}
