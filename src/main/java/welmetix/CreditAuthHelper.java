/*
 * Starts the credit SDK's certification: the shared CreditApp instance is fetched with the
 * application context, while authenticate gets the activity itself, the caller's app id, signed
 * params, signature and listener.
 */
package welmetix;

import android.app.Activity;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the credit service's certification of the user with the signed request parameters.
 */
public class CreditAuthHelper {

    public static void creditAuth(Activity activity, String appId, String params, String sign, ICreditListener listener) {
        // Left empty, so no extra parameters go with the request.
        Map<String, String> extParams = new HashMap<String, String>();
        CreditApp.getOrCreateInstance(activity.getApplicationContext())
                .authenticate(activity, appId, null, params, sign, extParams, listener);
    }
}
