/*
 * Builds the account security screen, where each row opens a web page, a native screen or the
 * login flow. onCreate inflates the layout and runs the init methods, which look up the views and
 * attach click handlers. The phone-bind and real-name rows are shown, and their status requested,
 * in onStart. Results arrive asynchronously through the @CoreEvent methods, which write into the
 * text views the init methods stored. The password row's URL is built at click time by
 * urlWithParams, and onDestroy clears web session cookies.
 */
package com.yy.mobile.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.yylive.R;

import java.text.DecimalFormat;

public class SafeCenterActivity extends BaseActivity {

    private static final String EVTEREX_YY_REGISTER_SAFECENTER_URL = "http://promo.example/act/html/register.html";

    private static final String YY_REGISTER_SAFECENTER_URL = "http://billing.example/mobile/html/auth/register.html";

    /**
     * Passed to the profile core to query the phone-bind state; the answer comes back through
     * onBroadcastPhoneBindState.
     */
    private static final String YY_PHONE_BIND_STATE_URL = "http://billing.example/order/mobile/getAuthApplyCapable.action";

    /**
     * Base URLs that urlWithParams picks between: the first when logged in, the second when not.
     */
    private static final String YY_UDB_MODIFY_PWD = "https://account.example/p/pwd/chg/m/indexv2.do";
    private static final String YY_UDB_FIND_PWD = "https://account.example/p/pwd/fgt/mnew/indexv2.do";
    /**
     * 返回入口
     */
    private SimpleTitleBar mTitleBar;
    /**
     * 违规查询
     */
    private ViewGroup mViolationQueryGroup;
    /**
     * 找回或修改密码
     */
    private ViewGroup mFindPwdGroup;
    /**
     * Title and description are set once in initFindPwd from the login state at creation, so they
     * do not follow a later login or logout while the screen is open.
     */
    private TextView mFindPwdTitle;
    private TextView mFindPwdDesc;

    /**
     * 账号解禁
     */
    private ViewGroup mAccountLiftbanGroup;

    /**
     * 海外登陆
     */
    private ViewGroup mOverseasLogin;


    /**
     * 手机绑定
     */
    private ViewGroup mPhoneNumGroup;
    /**
     * Written by onBroadcastPhoneBindState after the bind-state request made in
     * initPhoneAndAuthView.
     */
    private TextView mPhoneNumText;

    /**
     * 个人认证
     */
    private ViewGroup mPersonalAuthGroup;
    /**
     * Written by onRequestRealNameVerifyStatus after the request made in initPhoneAndAuthView.
     */
    private TextView mAuthText;

    private ViewGroup mRenpingzhiGroup;
    /**
     * Score text, filled by onQueryUserMoralRsp once the request sent in initRenpinzhi returns.
     */
    private TextView mRenpingzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the init calls, since each of them reads its views with findViewById.
        setContentView(R.layout.activity_safecenter);
        initTitleBar();
        initViolationQuery();
        initFindPwd();
        initAccountLiftban();
        initOverseasLogin();
        // These two only find views and attach handlers; visibility and status requests happen in
        // onStart, which runs after onCreate, so the fields are set by then.
        initPhoneNum();
        initPersonalAuth();
        initRenpinzhi();


    }

    private void initRenpinzhi() {
        mRenpingzhiGroup = (ViewGroup) findViewById(R.id.ll_renpingzhi_query);
        mRenpingzhi = (TextView) findViewById(R.id.tv_renpingzhi_fenshu);
        mRenpingzhiGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A session that was logged in but is now disconnected still opens the score page;
                // any other state goes to the login screen instead.
                if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                    // 人品值查询统计
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51408", "0001");
                    NavigationUtils.toJSSupportedWebView(SafeCenterActivity.this, UriProvider.USER_RENPINZHI_URL);
                } else {
                    NavigationUtils.toLogin(SafeCenterActivity.this, true, false);
                }

            }
        });

        // 人品值入口由开关控制，仅在开启且已登录时显示
        String switchs = CommonPref.instance().getString("me_geidview_renpingzhi_item", "0");
        // The pref is compared as the string "1", and the "0" default keeps the entry hidden when
        // the pref was never written; the score is only requested when the row is shown and the
        // user is logged in.
        if (switchs != null && switchs.equals("1") && CoreManager.getAuthCore().isLogined()) {

            CoreManager.getCore(IChatEmotionCore.class).requestQueryUserMoral();
            findViewById(R.id.ll_renpingzhi).setVisibility(View.VISIBLE);
            findViewById(R.id.renpingzhi_down_devide).setVisibility(View.VISIBLE);

        } else {

            findViewById(R.id.ll_renpingzhi).setVisibility(View.GONE);
            findViewById(R.id.renpingzhi_down_devide).setVisibility(View.GONE);

        }

    }

    private void initPhoneAndAuthView() {

        // Runs on every onStart, so returning from the bind-phone or certification screens
        // requests fresh statuses; logged-out users get both rows and the divider hidden.
        if (CoreManager.getAuthCore().isLogined()) {
            mPhoneNumGroup.setVisibility(View.VISIBLE);
            mPersonalAuthGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.phone_down_devide).setVisibility(View.VISIBLE);

            // Both requests are asynchronous; nothing here waits for them.
            CoreManager.getCore(IUserInfoCore.class).requestRealNameVerifyStatus(CoreManager.getAuthCore().getUserId());
            CoreManager.getCore(IProfileCore.class).reqPhoneBindState(YY_PHONE_BIND_STATE_URL);
        } else {
            mPhoneNumGroup.setVisibility(View.GONE);
            mPersonalAuthGroup.setVisibility(View.GONE);
            findViewById(R.id.phone_down_devide).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Kept in onStart rather than onCreate so the phone and real-name statuses refresh each
        // time the screen becomes visible.
        initPhoneAndAuthView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化 标题栏
     */
    private void initTitleBar() {

        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.str_safe_center));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 违规查询
     */
    public void initViolationQuery() {
        mViolationQueryGroup = (ViewGroup) findViewById(R.id.ll_violation_query);
        mViolationQueryGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 违规查询统计
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51408", "0002");
                navViolationQuery();
            }
        });
    }

    /**
     * 找回或修改密码
     */
    public void initFindPwd() {
        mFindPwdGroup = (ViewGroup) findViewById(R.id.ll_find_pwd);
        mFindPwdTitle = (TextView) findViewById(R.id.tv_fp_title);
        mFindPwdDesc = (TextView) findViewById(R.id.tv_fp_desc);

        // Login decides the wording: "重置密码" for a logged-in user, otherwise "忘记密码" with the
        // lost-password string.
        if (CoreManager.getAuthCore().isLogined()) {
            mFindPwdTitle.setText("重置密码");
            mFindPwdDesc.setText("设置密码，修改密码，在这里操作！");
        } else {
            mFindPwdTitle.setText("忘记密码");
            mFindPwdDesc.setText(getString(R.string.str_evterex_yylive_lost_password));
        }

        mFindPwdGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MLog.info(SafeCenterActivity.class.getSimpleName(), "mFindPwdGroup clicked");
                // Navigation only happens when checkNetToast returns true.
                if(checkNetToast()){
                    // The URL is built on each click, so a logged-in user gets a new one-time
                    // ticket from AuthSDK.getOTP every time.
                    NavigationUtils.toJSSupportedWebView(SafeCenterActivity.this, urlWithParams());
                }

            }
        });
    }

    /**
     * 账号解禁
     */
    public void initAccountLiftban() {
        mAccountLiftbanGroup = (ViewGroup) findViewById(R.id.ll_account_liftban);
        mAccountLiftbanGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 海外登陆
     */
    public void initOverseasLogin() {
        mOverseasLogin = (ViewGroup) findViewById(R.id.ll_overseas_login);
        mOverseasLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavigationUtils.toJSSupportedWebView(SafeCenterActivity.this, EVTEREX_YY_REGISTER_SAFECENTER_URL);

            }
        });
    }

    /**
     * 手机绑定
     */
    private void initPhoneNum() {
        mPhoneNumGroup = (ViewGroup) findViewById(R.id.ll_phone_num);
        mPhoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        mPhoneNumGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MLog.info(SafeCenterActivity.class.getSimpleName(), "BindPhoneNumBtn clicked.");
                // Opens the native bind-phone screen rather than a web page.
                NavigationUtils.toBindPhoneNumberActivity(SafeCenterActivity.this);
            }
        });
    }

    /**
     * 个人认证
     */
    private void initPersonalAuth() {
        mPersonalAuthGroup = (ViewGroup) findViewById(R.id.ll_personal_auth);
        mAuthText = (TextView) findViewById(R.id.tv_personal_auth);
        mPersonalAuthGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the current user id read at click time.
                NavigationUtils.toRealNameCertificateWebView(SafeCenterActivity.this, CoreManager.getAuthCore().getUserId());
            }
        });
    }

    /**
     * 打开违规查询
     */
    private void navViolationQuery() {
        String url = UriProvider.SAFE_CENTER_VIOLATION_QUERY;
        if (null != url && url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (URLUtil.isValidUrl(url)) {
            long uid = CoreManager.getAuthCore().getUserId();
            // The uid and web ticket are appended only for a logged-in user with a non-zero id,
            // e.g. uid 123 gives ".../index?uid=123&ticket=…"; otherwise the bare URL is opened.
            if (uid != 0 && CoreManager.getAuthCore().isLogined()) {
                url = url + "/index?uid=" + uid + "&ticket=" + AuthSDK.getWebToken();
                // The regex masks the ticket value, up to the next '&' or the end, so the token
                // never reaches the log.
                MLog.debug(this, "violation: " + url.replaceAll("ticket=[^&]*", "ticket=***"));
            }

            NavigationUtils.toJSSupportedWebView(this, url, 17, false, false, "history");
        } else {
            toast("invalid url!");
        }
    }

    private DialogManager getDialog() {
        return this.getDialogManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除网页会话 cookie
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
    }

    private void navBindPhoneNumberWeb(){
        final String appId = "YOUR_APP_ID";

        StringBuffer sb = new StringBuffer(UriProvider.YY_UDB_BINDPHONE_URL);
        sb.append("?");
        sb.append("appid=" + appId);
        sb.append("&action=1");
        sb.append("&ticket=" + AuthSDK.getOTP(appId));
        sb.append("&ticketType=2");
        sb.append("&yyuid=" + CoreManager.getAuthCore().getUserId());
        sb.append("&deviceData=" + AuthSDK.getDeviceData());
        NavigationUtils.toJSSupportedWebView(this, sb.toString());
    }


    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onRequestRealNameVerifyStatus(int error,long mid,int status){
        MLog.info(this,"onRequestRealNameVerifyStatus:result:" + error + "uid:" + mid + "status:" + status);
        if(mAuthText!=null){
            if(error==0){
                if(status == 0){
                    mAuthText.setText(getResources().getString(R.string.str_safe_personal_state_auth));
                    mAuthText.setTextColor(Color.parseColor("#5bd505"));
                }else if(status == 3){
                    mAuthText.setText(getResources().getString(R.string.str_safe_personal_state_check));
                    mAuthText.setTextColor(Color.parseColor("#999999"));
                }else {
                    mAuthText.setText(getResources().getString(R.string.str_safe_personal_state_unauth));
                    mAuthText.setTextColor(Color.parseColor("#999999"));
                }
            }
        }

    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onBroadcastPhoneBindState(int state){
        // The null check skips the update if the callback fires before initPhoneNum has assigned
        // the view.
        if(mPhoneNumText!=null){
            // State 0 shows the bound string in green; any other value shows the unbound string in
            // grey.
            if(state==0){
                mPhoneNumText.setText(getResources().getString(R.string.str_safe_phone_bind));
                mPhoneNumText.setTextColor(Color.parseColor("#5bd505"));
            }else {
                mPhoneNumText.setText(getResources().getString(R.string.str_safe_phone_unbind));
                mPhoneNumText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }


    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPwdKickOff() {
        // Closes the screen when the auth core reports the kick-off event, which ends the session
        // shown here.
        finish();
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onQueryUserMoralRsp(int point) {
        // The score arrives in hundredths and is shown with one decimal, e.g. 8750 becomes 87.5
        // and is displayed as "87.5分".
        float point_f = (float) (point / 100.0);
        DecimalFormat df = new DecimalFormat("#0.0");
        mRenpingzhi.setText(df.format(point_f) + "分");
    }

    /**
     * Static and reads the login state at call time. Logged in, it builds the modify URL with
     * appid, action=1, a one-time ticket, ticketType=2, the user id and the device data. Logged
     * out, it builds the find URL with only appid, action=1 and the device data, since there is no
     * user to issue a ticket for.
     */
    public static String urlWithParams() {
        StringBuffer sb = null;
        if (CoreManager.getAuthCore().isLogined()) {
            final String appId = "YOUR_APP_ID";

            String url = YY_UDB_MODIFY_PWD;
            sb = new StringBuffer(url);
            sb.append("?");
            sb.append("appid=" + appId);
            sb.append("&action=1");
            sb.append("&ticket=" + AuthSDK.getOTP(appId));
            sb.append("&ticketType=2");
            sb.append("&yyuid=" + CoreManager.getAuthCore().getUserId());
            sb.append("&deviceData=" + AuthSDK.getDeviceData());

        } else {
            final String appId = "YOUR_APP_ID";

            String url = YY_UDB_FIND_PWD;
            sb = new StringBuffer(url);
            sb.append("?");
            sb.append("appid=" + appId);
            sb.append("&action=1");
            sb.append("&deviceData=" + AuthSDK.getDeviceData());

        }
        // The ticket is masked the same way as in navViolationQuery before the URL is logged.
        MLog.info("SafeCenterActivity", "FindOrModifyPwd url : " + sb.toString().replaceAll("ticket=[^&]*", "ticket=***"));

        return sb.toString();
    }
}
