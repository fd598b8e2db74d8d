/*
 * Bridges a credit-authorization request to a view callback. doCreditRequest hands the app id,
 * parameters and signature to CreditAuthHelper.creditAuth with an anonymous listener, which
 * forwards each complete, error or cancel result unchanged to the stored ICertifyView. The
 * activity and view are fixed at construction and shared by every request.
 */
package welmetix;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.yy.mobile.util.log.MLog;

public class CertifyPresenterImpl implements ICertifyPresenter {
    private static final String TAG = "ZHIMA_CertifyPresenterImpl";


    ICertifyView customerCertify;
    Activity activity;
    public CertifyPresenterImpl(Activity activity, ICertifyView customerCertify) {
        this.activity = activity;
        this.customerCertify = customerCertify;
    }

    @Override
    public void doCreditRequest(String appid, String param, String sign) {
        // Without a view there is nowhere to deliver results, so the request is never started.
        if (customerCertify == null) {
            MLog.debug(TAG, "zhima-doCreditRequest customerCertify == null ");
            return;
        }

        CreditAuthHelper.creditAuth(activity, appid, param, sign, new ICreditListener() {
            @Override
            public void onComplete(Bundle bundle) {
                customerCertify.onComplete(bundle);
            }

            @Override
            public void onError(Bundle bundle) {
                customerCertify.onError(bundle);
            }

            @Override
            public void onCancel() {
                customerCertify.onCancel();
            }
        });
    }



}
