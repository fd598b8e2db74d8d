/*
 * Runs one credit-authorization round. onCreate sets up logging, reads the app id, signature and
 * parameters from the launching intent, and passes them to a CertifyPresenterImpl that reports
 * back to this same activity. On completion, the result bundle's params and sign plus the ticket
 * and uid extras go into a query URL, and an in-app web screen opens before this activity
 * finishes. Error and cancel only finish it, and onDestroy releases CreditApp.
 */
package welmetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

public class ZhimaCustomerCertifyActivity extends Activity implements ICertifyView {

    private final static String TAG = "ZhiMaCustomerCertifyActivity";

    /**
     * Intent extra keys a caller uses to pass the request inputs, plus the ticket and uid added to
     * the result URL.
     */
    public static final String CERTIFY_APPID = "certify_appid";
    public static final String CERTIFY_SIGN = "certify_sign";
    public static final String CERTIFY_PARAMS = "certify_param";
    public static final String CERTIFY_UID = "certify_uid";
    public static final String CERTIFY_TICKET = "certify_ticket";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logging is configured before the superclass setup and before the request starts.
        initLog();
        super.onCreate(savedInstanceState);

        String appid = getIntent().getStringExtra(CERTIFY_APPID);

        String sign = getIntent().getStringExtra(CERTIFY_SIGN);

        String params = getIntent().getStringExtra(CERTIFY_PARAMS);

        // The activity is both the SDK host and the view, so all three outcomes return to the
        // callbacks below.
        CertifyPresenterImpl certifyPresenter = new CertifyPresenterImpl(this, this);
        certifyPresenter.doCreditRequest(appid, params, sign);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to CreditApp as well, whatever its request code.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(final Bundle bundle) {
        MLog.info(TAG, "zhima-onComplete()");
        // The completion work is posted rather than run inline, and finish is called inside the
        // posted task, so the activity stays open until that task runs.
        SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler();
        safeDispatchHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null bundle opens nothing and only finishes. A missing ticket extra becomes an
                // empty string and a missing uid becomes 0, while missing params or sign become
                // empty strings.
                if (bundle != null) {
                    String ticket = getIntent().hasExtra(CERTIFY_TICKET)?getIntent().getStringExtra(CERTIFY_TICKET):"";
                    long yyuid = getIntent().getLongExtra(CERTIFY_UID, 0);
                    toRealNameCertificateResultWebView(ZhimaCustomerCertifyActivity.this,
                            ticket,
                            yyuid,
                            bundle.getString("params", ""),
                            bundle.getString("sign", ""));
                }
                ZhimaCustomerCertifyActivity.this.finish();
            }
        });
    }

    @Override
    public void onError(Bundle bundle) {
        MLog.info(TAG, "zhima-onError()");
        // Each key in the error bundle is logged at debug level, read as a string, before
        // finishing.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                MLog.debug(TAG, "zhima-" + key + " = " + bundle.getString(key));
            }
        }
        this.finish();
    }

    @Override
    public void onCancel() {
        MLog.info(TAG, "zhima-onCancel()");
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CreditApp is destroyed after the superclass teardown, when this activity ends.
        CreditApp.destroy();
    }

    /**
     * 初始化Logger
     */
    protected void initLog() {
        // The log and config directories are set as relative paths under one root. Logger only
        // gets an explicit directory when BasicConfig resolves one; otherwise the default
        // LogConfig is used.
        BasicConfig.getInstance().setAppContext(getApplicationContext());
        BasicConfig.getInstance().startExternalState();
        BasicConfig.getInstance().setLogDir("garvato" + File.separator + "logs");
        BasicConfig.getInstance().setConfigDir("garvato" + File.separator + "config");
        BasicConfig.getInstance().setRootDir("garvato");
        Logger.LogConfig logCfg = new Logger.LogConfig();
        if (BasicConfig.getInstance().getLogDir() != null) {
            logCfg.dir = BasicConfig.getInstance().getLogDir().getAbsolutePath();
        }
        Logger.init(logCfg);
    }

    /**
     * 支付宝认证sdk回调webview
     */
    public void toRealNameCertificateResultWebView(Activity context, String ticket, long yyuid, String params, String sign) {
        String paramsEncode;
        String signEncode;
        try {
            // Both values are URL-encoded because they become query values. If UTF-8 is rejected,
            // both fall back to empty strings.
            paramsEncode = URLEncoder.encode(params,"UTF-8");
            signEncode = URLEncoder.encode(sign,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            paramsEncode = "";
            signEncode = "";
            e.printStackTrace();
        }

        // The base result address gets fixed query fields, then the ticket, uid, device IMEI, and
        // the encoded params and sign. The ticket and IMEI are appended unencoded. For example,
        // uid 42 adds "&yyuid=42".
        final StringBuilder sb = new StringBuilder(UriProvider.USER_INFO_VERIFY_RESULT);
        sb.append("?");
        sb.append("appid=yy_mob");
        sb.append("&ticket=").append(ticket);// 票据 用户票据
        sb.append("&ticketAppid=5060");// 票据appid
        sb.append("&ticketType=0");//票据类型
        sb.append("&yyuid=").append(yyuid);
        sb.append("&deviceId=").append(TelephonyUtils.getImei(context));
        sb.append("&params=").append(paramsEncode);// 报文
        sb.append("&sign=").append(signEncode);//签名信息

        // only the base address is logged, the query carries the user ticket
        MLog.debug(TAG, "toRealNameCertificateResultWebView url:" + UriProvider.USER_INFO_VERIFY_RESULT);
        // A null context returns before any intent is built.
        if(context == null) {
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }

        Intent intent = new Intent();
        // The web screen is reached by action string within this app. The extras carry the URL and display flags.
        intent.setAction("com.yy.mobile.ui.common.JsSupportWebAcitivity");
        // Restricting the intent to this app's package keeps the action from resolving to an
        // activity in another app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("yyweburl", sb.toString());
        intent.putExtra("webviewFeature", 17);
        intent.putExtra("return_refresh", 0);

        context.startActivity(intent);
    }
}
